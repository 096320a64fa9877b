/*
 * Each player callback writes to the shared VideoPresenter fields and, where a listener is set,
 * calls it. Playback errors pass true as the first argument of onVideoError, unlike download
 * failures. onVideoStart sets videoStarted, which DownloadListener checks before loading a
 * finished file. It also reads the loadStartMs, fileSizeKb and byte counters that DownloadListener
 * stored.
 */
package com.qq.e.comm.plugin.fullscreen.view;

import android.text.TextUtils;
import android.view.View;

import com.qq.e.comm.plugin.fullscreen.FullScreenReporter;
import com.qq.e.comm.plugin.fullscreen.FullScreenStats;
import com.qq.e.comm.plugin.stat.StatParams;
import com.qq.e.comm.plugin.util.VideoStatsUtil;
import com.qq.e.comm.plugin.video.player.VideoPlayer;
import com.qq.e.comm.util.AdError;

/**
 * Maps player events to view visibility, stats reports and the presenter's listener.
 */
class PlayerEventListener implements VideoPlayer.EventListener {
    final VideoPresenter presenter;

    PlayerEventListener(VideoPresenter videoPresenter) {
        this.presenter = videoPresenter;
    }

    @Override
    public void showVideoView() {
        if (this.presenter.videoView != null) {
            this.presenter.videoView.setVisibility(View.VISIBLE);
            this.presenter.videoView.start();
        }
    }

    @Override
    public void onVideoError(int errorCode, Exception exception) {
        // AdError 5003 separates playback failures from the 5002 used for download failures under
        // the same event 10013.
        FullScreenReporter.getInstance().report(this.presenter.adInfo.getTraceId(), 10013, new AdError(5003, "video error while playing!"));
        if (this.presenter.listener != null) {
            this.presenter.listener.onVideoError(true, errorCode, exception);
        }
    }

    @Override
    public void hideVideoView() {
        if (this.presenter.videoView != null) {
            // Playback is stopped before the view is hidden, so a hidden view does not keep
            // playing.
            this.presenter.videoView.stop();
            this.presenter.videoView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onVideoLoading() {
    }

    @Override
    public void onVideoComplete() {
        FullScreenStats.reportPlayState(VideoPlayer.State.END, this.presenter.adInfo);
        if (this.presenter.progressBar != null) {
            // Forces a full bar, since the last progress tick may have landed below 100.
            this.presenter.progressBar.setProgress(100);
        }
        if (this.presenter.listener != null) {
            this.presenter.listener.onVideoComplete();
        }
        FullScreenReporter.getInstance().report(this.presenter.adInfo.getTraceId(), 10012);
    }

    @Override
    public void onVideoPause() {
        if (this.presenter.listener != null) {
            this.presenter.listener.onVideoPause();
        }
        FullScreenStats.reportPlayState(VideoPlayer.State.PAUSE, this.presenter.adInfo);
        FullScreenReporter.getInstance().report(this.presenter.adInfo.getTraceId(), 10011);
    }

    @Override
    public void onVideoReady() {
        if (this.presenter.downloadProgressView != null) {
            // INVISIBLE keeps the view's layout space here, while onVideoStart removes it with
            // GONE.
            this.presenter.downloadProgressView.setVisibility(View.INVISIBLE);
        }
        if (this.presenter.readyView != null) {
            this.presenter.readyView.setVisibility(View.VISIBLE);
        }
        // Auto play happens only when the listener asks for it and a player exists.
        if (this.presenter.listener != null && this.presenter.listener.shouldAutoPlay() && this.presenter.player != null) {
            this.presenter.player.play();
        }
        // A missing player reports a duration of 0.
        long duration = this.presenter.player == null ? 0 : this.presenter.player.getDuration();
        FullScreenReporter.getInstance().report(this.presenter.adInfo.getTraceId(), 10008, duration);
    }

    @Override
    public void onVideoResume() {
        FullScreenStats.reportPlayState(VideoPlayer.State.PLAY, this.presenter.adInfo);
        this.presenter.playbackResumed = true;
        FullScreenReporter.getInstance().report(this.presenter.adInfo.getTraceId(), 10010);
    }

    @Override
    public void onVideoStart() {
        if (this.presenter.downloadProgressView != null) {
            this.presenter.downloadProgressView.setVisibility(View.GONE);
        }
        if (this.presenter.progressBar != null) {
            this.presenter.progressBar.setVisibility(View.VISIBLE);
        }
        if (this.presenter.coverImage != null) {
            this.presenter.coverImage.setVisibility(View.INVISIBLE);
        }
        FullScreenReporter.getInstance().report(this.presenter.adInfo.getTraceId(), 10009);
        if (this.presenter.listener != null) {
            this.presenter.listener.onVideoStart();
        }
        // A loadStartMs of 0 means DownloadListener never loaded a file, so no start cost is sent.
        // Starting 850 ms after the load reports 850 together with fileSizeKb.
        if (this.presenter.loadStartMs != 0) {
            VideoStatsUtil.reportStartCost(System.currentTimeMillis() - this.presenter.loadStartMs, this.presenter.fileSizeKb, this.presenter.adInfo.getStatInfo(), StatParams.from(this.presenter.adInfo));
        }
        // The byte counters are those DownloadListener held at the moment playback began.
        if (!TextUtils.isEmpty(this.presenter.videoUrl)) {
            FullScreenStats.reportPlayWhileDownloading(this.presenter.adInfo, this.presenter.progressPercent, this.presenter.downloadedBytes, this.presenter.totalBytes);
        }
        // Set last, after the reports. While videoUrl is non-empty,
        // DownloadListener.onDownloadSuccess then skips loading the finished file.
        this.presenter.videoStarted = true;
    }

    @Override
    public void onVideoStop() {
    }
}
