/*
 * Reports whether the device has a usable Wi-Fi or mobile connection and whether the GPS location
 * provider is on, and reads the build channel name from the application's manifest meta-data.
 */
package cn.dorlavik.tingshuo.android.mobile.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;

public class NetworkUtils {

    /**
     * 判断网络是否连接 对于wifi的判断我们通过判断是否能够连接和是否有ip地址来判断的 分几步
     * 1.判断是否有网络可以使用， 有网络 就进入第2步骤
     * 2.是否是wifi， 是 就进入第4步骤， 否 就做下一步
     * 3.是否是手机， 是手机就做很多手机app手机api操作， 否 说明没有网络
     * 4.是否有ip地址， 有，说明有网络， 否，说明没有网络
     * 5.到最后就是有网络可以使用，并且是wifi或者手机
     *
     * @param context Context对象
     * @return 网络是否连接，true 是， false 否
     */
    public static boolean isNetworkConnected(Context context) {
        boolean flag = false;

        ConnectivityManager cManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Without a ConnectivityManager the check falls back to Wi-Fi alone, requiring Wi-Fi to be
        // enabled and to hold a nonzero IP address.
        if (null == cManager) {
            // 手机上面没有提供链接设备
            WifiManager wManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wManager.getConnectionInfo();

            int ip = 0;
            // Missing connection info is treated like IP 0, which counts as not connected.
            if (null == info) {
                ip = 0;
            } else {
                ip = info.getIpAddress();
            }
            // 这个说明wifi没有打开， 打开了也不能连接上和没有ip地址
            if (wManager.isWifiEnabled() && ip != 0) {
                flag = true;
            }
        } else {
            // 这个地方是有方法能够判断手机的， 这个就应该调用了，不用wifi的进行判断了
            NetworkInfo networkInfo = cManager.getActiveNetworkInfo();
            if (null == networkInfo || !networkInfo.isAvailable()) {
                flag = false;
            } else {
                int type = networkInfo.getType();
                // Only Wi-Fi and mobile count, so an available network of any other type, such as
                // Ethernet, leaves flag false.
                if (type == ConnectivityManager.TYPE_WIFI) {
                    flag = true;
                } else if (type == ConnectivityManager.TYPE_MOBILE) {
                    flag = true;
                }
            }
        }
        return flag;
    }

    public static boolean isGpsEnabled(Context context) {
        // Asks the secure settings whether the GPS provider is enabled. This reflects the setting,
        // not whether a location fix exists.
        return Settings.Secure.isLocationProviderEnabled(context.getContentResolver(),
                LocationManager.GPS_PROVIDER);
    }

    /**
     * 获取渠道名称
     */
    public static String getChannelName(Context ctx) {
        String channelName = "";
        try {
            PackageManager pm = ctx.getPackageManager();
            ApplicationInfo appInfo = pm.getApplicationInfo(ctx.getPackageName(),
                    PackageManager.GET_META_DATA);
            // Bundle.getString returns null when the key is absent, and only NameNotFoundException
            // leaves the empty-string default.
            channelName = appInfo.metaData.getString("UMENG_CHANNEL");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return channelName;
    }
}
