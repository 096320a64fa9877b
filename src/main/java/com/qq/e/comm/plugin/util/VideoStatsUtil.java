package com.qq.e.comm.plugin.util;

import com.qq.e.comm.plugin.stat.StatParams;

// Stand-in for the ad network's stats service: each report is one log line.
public class VideoStatsUtil {
    public static void reportStartCost(long costMs, int sizeKb, String statInfo, StatParams params) {
        // params prints as its prebuilt trace and template summary.
        LogUtil.d("VideoStats", "start cost " + costMs + " ms, " + sizeKb + " KB, " + statInfo + ", " + params);
    }
}
