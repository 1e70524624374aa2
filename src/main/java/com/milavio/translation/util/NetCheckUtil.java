/*
 * Returns whether a mobile or Wi-Fi network is connected, checking mobile first and Wi-Fi only
 * when mobile is absent or disconnected.
 */
package com.milavio.translation.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetCheckUtil {

    public static boolean checkNet(Context context) {
        boolean hasInternet = false;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null result means the device lacks that network type. Other network types are never
        // checked, so they yield false.
        NetworkInfo mobNetInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (mobNetInfo != null && mobNetInfo.isConnected()) {
            hasInternet = true;
        } else {
            NetworkInfo wifiNetInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (wifiNetInfo != null && wifiNetInfo.isConnected()) {
                hasInternet = true;

            }

        }

        return hasInternet;
    }
}
