package com.qq.e.comm.plugin.fullscreen;

import com.qq.e.comm.plugin.util.LogUtil;

// Stand-in for the ad network's stats service: each report is one log line.
public class FullScreenReporter {
    private static final FullScreenReporter INSTANCE = new FullScreenReporter();

    public static FullScreenReporter getInstance() {
        return INSTANCE;
    }

    public void report(String traceId, int code) {
        report(traceId, code, null);
    }

    /**
     * The extra is appended after a space only when non-null. The two-argument form passes null.
     */
    public void report(String traceId, int code, Object extra) {
        LogUtil.d("FullScreenReporter", traceId + " " + code + (extra == null ? "" : " " + extra));
    }
}
