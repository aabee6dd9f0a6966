/*
 * Process-wide singleton over ConnectivityManager that reports connection type, availability and
 * the mobile APN proxy. It also has static helpers that read Wi-Fi and interface IP addresses. It
 * pairs a Wi-Fi lock with a partial wake lock. Those locks are taken and dropped only after
 * setWifiPowerLock(true), and acquireWifiPowerLock and releaseWifiPowerLock are meant to be called
 * in pairs.
 */
package com.seldeno.push.sdk.util;

import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.net.wifi.WifiManager.WifiLock;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;
import android.telephony.TelephonyManager;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public final class NetworkUtil {
    private static final String WAKELOCK_NAME = "WAKELOCK";
    private static final String WIFILOCK_NAME = "WIFILOCK";
    /**
     * Guarded by the synchronized getInstance; the first caller's context fixes the instance for
     * the whole process.
     */
    private static NetworkUtil INSTANCE;

    private final Context mContext;
    private ConnectivityManager mConnectivityManager;

    private volatile WifiLock mWifiLock;
    private volatile WakeLock mWakeLock;
    /**
     * Gate checked by both acquire and release; turning it off while locks are held makes release
     * a no-op, so they stay held.
     */
    private volatile boolean mIsOpen;

    private NetworkUtil(Context context) {
        mContext = context.getApplicationContext();
        mConnectivityManager = (ConnectivityManager) mContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /**
     * A null context is rejected even after the instance exists; later contexts are otherwise
     * ignored.
     */
    public synchronized static NetworkUtil getInstance(Context context) {
        if (context == null) {
            throw new NullPointerException();
        }
        if (INSTANCE == null) {
            INSTANCE = new NetworkUtil(context);
        }
        return INSTANCE;
    }

    public int getNetworkType() {
        // Returns -1 unless there is an active network that is connected; otherwise a
        // ConnectivityManager TYPE_ value, such as TYPE_MOBILE.
        int networkType = -1;
        NetworkInfo networkInfo = mConnectivityManager.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected()) {
            networkType = networkInfo.getType();
        }
        return networkType;
    }

    /**
     * 得到wifi的IP
     */
    public static String getWifiIp(Context context) {
        String ip = "no wifi";
        WifiManager wifiManager = (WifiManager) context
                .getSystemService(Context.WIFI_SERVICE);
        if (wifiManager != null && null != wifiManager.getConnectionInfo()) {
            int ipAddress = wifiManager.getConnectionInfo().getIpAddress();
            ip = intToIp(ipAddress);
        }
        return ip;
    }

    /**
     * The int holds the address with its first octet in the lowest byte, so the bytes are printed
     * from low to high: a low byte of 192 comes out first.
     */
    private static String intToIp(int i) {
        return (i & 0xFF) + "." + ((i >> 8) & 0xFF) + "." + ((i >> 16) & 0xFF)
                + "." + (i >> 24 & 0xFF);
    }

    public static String getLocalIpAddress() {
        try {
            Enumeration<NetworkInterface> en = NetworkInterface
                    .getNetworkInterfaces();
            while (en.hasMoreElements()) {
                NetworkInterface intf = en.nextElement();
                Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses();
                while (enumIpAddr.hasMoreElements()) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    // Returns the first non-loopback address in enumeration order, which may be
                    // IPv6; null when none is found or the lookup throws.
                    if (!inetAddress.isLoopbackAddress()) {
                        return inetAddress.getHostAddress().toString();
                    }
                }
            }
        } catch (SocketException ex) {
            LogUtil.e("WifiPreference IpAddress", ex.toString());
        }
        return null;
    }

    /**
     * 是否3G网络
     */
    public boolean is3G() {
        boolean is3G = false;
        NetworkInfo info = mConnectivityManager.getActiveNetworkInfo();
        if (info == null) {
            return false;
        }
        // True for the listed subtypes, which include LTE and eHRPD; any other subtype, or no
        // active network, gives false.
        switch (info.getSubtype()) {
        case TelephonyManager.NETWORK_TYPE_UMTS:
        case TelephonyManager.NETWORK_TYPE_EVDO_0:
        case TelephonyManager.NETWORK_TYPE_EVDO_A:
        case TelephonyManager.NETWORK_TYPE_HSDPA:
        case TelephonyManager.NETWORK_TYPE_HSUPA:
        case TelephonyManager.NETWORK_TYPE_HSPA:
        case TelephonyManager.NETWORK_TYPE_EVDO_B:
        case TelephonyManager.NETWORK_TYPE_LTE:
        case TelephonyManager.NETWORK_TYPE_EHRPD:
        case TelephonyManager.NETWORK_TYPE_HSPAP:
            is3G = true;
            break;
        default:
            break;
        }
        return is3G;
    }

    /**
     * 检查是否有可用的网络连接
     */
    public boolean checkNetworkState() {
        if (mConnectivityManager == null
                || mConnectivityManager.getActiveNetworkInfo() == null) {
            return false;
        }
        // Uses isAvailable, while getNetworkType uses isConnected, so the two can disagree during
        // connection setup.
        return mConnectivityManager.getActiveNetworkInfo().isAvailable();
    }

    public InetSocketAddress getAPNProxy() {
        InetSocketAddress proxy = null;

        // The APN lookup runs only when the active connected network is mobile; otherwise null is
        // returned.
        if (getNetworkType() == ConnectivityManager.TYPE_MOBILE) {
            Uri uri = Uri.parse("content://telephony/carriers/preferapn");
            Cursor mCursor = mContext.getContentResolver().query(uri, null,
                    null, null, null);
            if (mCursor != null && mCursor.moveToFirst()) {
                String strProxy = mCursor.getString(mCursor
                        .getColumnIndex("proxy"));
                String strPort = mCursor.getString(mCursor
                        .getColumnIndex("port"));
                // A blank or missing proxy column leaves the result null.
                if (strProxy != null && strProxy.trim().length() > 0) {
                    // the port column may be empty or malformed; fall back to 80
                    int port = 80;
                    if (strPort != null) {
                        try {
                            port = Integer.parseInt(strPort.trim());
                        } catch (NumberFormatException e) {
                            port = 80;
                        }
                    }
                    proxy = new InetSocketAddress(strProxy, port);
                }
            }
            // Closed whether or not a row was found.
            if (mCursor != null) {
                mCursor.close();
            }
        }
        return proxy;
    }

    public synchronized void setWifiPowerLock(boolean isOpen) {
        mIsOpen = isOpen;
    }

    public synchronized void acquireWifiPowerLock() {
        // A no-op unless setWifiPowerLock(true) was called first.
        if (mIsOpen) {
            acquireWifiLock(false);
            acquireWakeLock(false);
        }
    }

    public synchronized void releaseWifiPowerLock() {
        if (mIsOpen) {
            releaseWifiLock();
            releaseWakeLock();
        }
    }

    private void acquireWifiLock(boolean isReferenceCounted) {
        if (null == mWifiLock) {
            WifiManager wm = (WifiManager) mContext
                    .getSystemService(Context.WIFI_SERVICE);
            mWifiLock = wm.createWifiLock(WIFILOCK_NAME);
            // Both locks are created with false here, so repeated acquires are undone by a single
            // release.
            mWifiLock.setReferenceCounted(isReferenceCounted);
        }
        mWifiLock.acquire();
    }

    private void releaseWifiLock() {
        // Releases only a held lock, then drops it, so the next acquire creates a new one.
        if (null != mWifiLock && mWifiLock.isHeld()) {
            mWifiLock.release();
            mWifiLock = null;
        }
    }

    private void acquireWakeLock(boolean isReferenceCounted) {
        if (null == mWakeLock) {
            PowerManager pm = (PowerManager) mContext
                    .getSystemService(Context.POWER_SERVICE);
            // A partial wake lock keeps the CPU running while the screen may turn off.
            mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
                    WAKELOCK_NAME);
            mWakeLock.setReferenceCounted(isReferenceCounted);
        }
        mWakeLock.acquire();
    }

    private void releaseWakeLock() {
        if (null != mWakeLock && mWakeLock.isHeld()) {
            mWakeLock.release();
            mWakeLock = null;
        }
    }
}
