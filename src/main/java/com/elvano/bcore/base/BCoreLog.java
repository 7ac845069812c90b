/*
 * Sends debug, warning and error messages to Android's log under the single tag "BCore".
 */
package com.elvano.bcore.base;

import android.util.Log;

public class BCoreLog {

    private static final String TAG = "BCore";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void w(String msg) {
        Log.w(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
