/*
 * Error and warning logging under the fixed tag "AdPlugin", with an optional throwable whose stack
 * trace is logged too.
 */
package com.qq.e.comm.util;

import android.util.Log;

public class GDTLogger {
    private static final String TAG = "AdPlugin";

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void e(String msg, Throwable throwable) {
        Log.e(TAG, msg, throwable);
    }

    public static void w(String msg) {
        Log.w(TAG, msg);
    }
}
