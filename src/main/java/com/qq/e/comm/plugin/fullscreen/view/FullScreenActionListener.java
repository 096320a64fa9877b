package com.qq.e.comm.plugin.fullscreen.view;

public interface FullScreenActionListener {
    void onContainerClick();

    void onBottomBarClick();

    void onDemoGameClick(int index);

    void onVideoDownloaded();

    void onVideoStart();

    void onVideoPause();

    void onVideoComplete();

    // fromPlayer is true for a playback error, false for a download that failed, timed out or was cancelled.
    void onVideoError(boolean fromPlayer, int errorCode, Exception exception);

    /**
     * Answering false leaves a prepared video paused until it is resumed.
     */
    boolean shouldAutoPlay();
}
