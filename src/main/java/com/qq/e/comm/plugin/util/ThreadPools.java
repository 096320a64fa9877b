/*
 * Shared cached pool: adds threads on demand and reuses idle ones.
 */
package com.qq.e.comm.plugin.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadPools {
    public static final ExecutorService background = Executors.newCachedThreadPool();
}
