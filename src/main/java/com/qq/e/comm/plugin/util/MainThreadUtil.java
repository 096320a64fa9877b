/*
 * Queues a runnable on the main looper and returns before it runs.
 */
package com.qq.e.comm.plugin.util;

import android.os.Handler;
import android.os.Looper;

public class MainThreadUtil {
    public static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
