package com.telvivio.messagelibs.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Small helpers shared by the message library and the app.
 */
public class CommonUtil {

    /**
     * Compares two Integers, counting null as 0: (null, 0) is true, (null, 5) false.
     */
    public static boolean equal(Integer int1, Integer int2) {
        int value1 = int1 == null ? 0 : int1;
        int value2 = int2 == null ? 0 : int2;
        return value1 == value2;
    }

    /**
     * True when the active network is connected. A null context counts as no network.
     */
    public static boolean isNetworkConnected(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Orders two decimal id strings by value: a longer number is larger, equal lengths compare
     * digit by digit. For example "10" > "9".
     */
    public static int compare(String id1, String id2) {
        if (id1.length() != id2.length()) {
            return id1.length() - id2.length();
        }
        return id1.compareTo(id2);
    }
}
