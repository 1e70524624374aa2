/*
 * Reports whether the device has a connected mobile or Wi-Fi network, asking the Android
 * connectivity service; Wi-Fi is only consulted when mobile is absent or disconnected.
 */
package com.milavio.translation.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetCheckUtil {
    public static boolean checkNet(Context mContext) {
        boolean isConnected = false;
        ConnectivityManager connManager = (ConnectivityManager)
                mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getNetworkInfo returns null on devices without that network type, hence the null checks.
        NetworkInfo mobInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (mobInfo != null && mobInfo.isConnected()) {
            isConnected = true;
        } else {
            NetworkInfo wifiInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (wifiInfo != null && wifiInfo.isConnected()) {
                isConnected = true;
            }
        }
        return isConnected;
    }
}
