/*
 * Shows, hides or toggles the soft keyboard through InputMethodManager, and refreshes three static
 * network flags on Downloader from ConnectivityManager. updateNetworkStatus sets isNetOk from
 * whether any network is active, then sets isPhoneOk and isWifiOk from the separate Wi-Fi and
 * mobile connection states. The overall flag and the per-type flags are therefore computed
 * independently.
 */
package cn.dorlavik.tingshuo.android.mobile.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import cn.dorlavik.tingshuo.android.mobile.http.Downloader;
import cn.dorlavik.tingshuo.util.Logger2;

/**
 * 
 * <p>
 * Function: 输入键盘和数据请求的工具包
 * </p>
 */
public class InputNetworkUtils {
    /**
     * 隐藏键盘
     * 
     * @param context
     * @param editText
     */
    public static final void hideSoftInput(Context context, EditText editText) {
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // The window token ties the request to the window holding editText, and flag 0 hides the
        // keyboard whether it was shown implicitly or forced.
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);// 隐藏键盘
    }

    /**
     * 切换键盘显示状态
     * 
     * @param context
     * @param editText
     */
    public static final void toggleSoftInput2(Context context, EditText editText) {
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Shows the keyboard if it is hidden and hides it otherwise; HIDE_NOT_ALWAYS leaves it up
        // if it was shown with SHOW_FORCED.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public static final void showSoftInput2(Context context, EditText editText) {
        InputMethodManager inputManager = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_IMPLICIT marks the request as not coming directly from the user, so the system may
        // decline it, and editText should have focus.
        inputManager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }
    
    /**
     * 更新网络状态
     * @param context
     */
    public static void updateNetworkStatus(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Any active network, of any type, counts as connected here.
        if (connectivity.getActiveNetworkInfo() != null) {
            // 只要有网络连接
            Downloader.isNetOk = true;
            Logger2.error("Orin", "isNetOk = true");
        } else {
            Downloader.isNetOk = false;
            Logger2.error("Orin", "isNetOk = false");
        }

        // wifi网络状态
        NetworkInfo wifiInfo = connectivity.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        State wifiState = wifiInfo == null ? null : wifiInfo.getState();
        // mobile网络状态(2G 3G)
        NetworkInfo mobileInfo = connectivity.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        State mobileState = mobileInfo == null ? null : mobileInfo.getState();
        // 判断wifi
        if (wifiState != null && mobileState != null
                && State.CONNECTED != wifiState
                && State.CONNECTED == mobileState) {
        	Downloader.isPhoneOk = true;
        	Downloader.isWifiOk = false;
        } else {
            // 判断wifi
            if (wifiState != null && mobileState != null
                    && State.CONNECTED == wifiState
                    && State.CONNECTED != mobileState) {
            	Downloader.isPhoneOk = false;
            	Downloader.isWifiOk = true;

            } else {
                // 判断wifi
                if (wifiState != null && mobileState != null
                        && State.CONNECTED != wifiState
                        && State.CONNECTED != mobileState) {
                	Downloader.isPhoneOk = false;
                	Downloader.isWifiOk = false;
                } else {
                    // Reached when both Wi-Fi and mobile are connected, or when either state is
                    // null. Each flag is then true only for a CONNECTED state, so when both are
                    // connected both flags are set.
                    Downloader.isPhoneOk = State.CONNECTED == mobileState;
                    Downloader.isWifiOk = State.CONNECTED == wifiState;
                }
            }
        }
    }

}
