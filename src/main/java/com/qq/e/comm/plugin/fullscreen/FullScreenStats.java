/*
 * Writes full-screen video events as debug log lines that start with the ad's trace id.
 */
package com.qq.e.comm.plugin.fullscreen;

import com.qq.e.comm.plugin.model.BaseAdInfo;
import com.qq.e.comm.plugin.util.LogUtil;
import com.qq.e.comm.plugin.video.player.VideoPlayer;

// Stand-in for the ad network's stats service: each report is one log line.
public class FullScreenStats {
    private static final String TAG = "FullScreenStats";

    /**
     * With trace id t1, percent 20 and 8192 of 40000 bytes, this logs "t1 download timeout at 20%,
     * 8192/40000".
     */
    public static void reportDownloadTimeout(BaseAdInfo adInfo, int percent, long downloaded, long total) {
        LogUtil.d(TAG, adInfo.getTraceId() + " download timeout at " + percent + "%, " + downloaded + "/" + total);
    }

    public static void reportPlayState(VideoPlayer.State state, BaseAdInfo adInfo) {
        // The state prints by its enum name, such as PLAY.
        LogUtil.d(TAG, adInfo.getTraceId() + " play state " + state);
    }

    public static void reportPlayWhileDownloading(BaseAdInfo adInfo, int percent, long downloaded, long total) {
        LogUtil.d(TAG, adInfo.getTraceId() + " play while downloading at " + percent + "%, " + downloaded + "/" + total);
    }
}
