/*
 * Receives VideoDownloadManager callbacks for one full-screen video and applies them to the
 * VideoPresenter it was built with, reading and writing that presenter's fields directly. Progress
 * updates fill the byte counters and the progress view. Success hands the file to the player
 * unless streaming has already begun. Timeout, error and cancel each report event 10013 under the
 * ad's trace id, then call listener.onVideoError with false as the first argument.
 */
package com.qq.e.comm.plugin.fullscreen.view;

import android.text.TextUtils;
import android.view.View;

import com.qq.e.comm.plugin.download.DownloadException;
import com.qq.e.comm.plugin.fullscreen.FullScreenReporter;
import com.qq.e.comm.plugin.fullscreen.FullScreenStats;
import com.qq.e.comm.plugin.fullscreen.VideoDownloadManager;
import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.GDTLogger;

import java.io.File;

class DownloadListener implements VideoDownloadManager.DownloadCallback {
    final VideoPresenter presenter;
    /**
     * Source url: when it is non-empty and the presenter has already started playback, a finished
     * download is ignored.
     */
    final String url;

    DownloadListener(VideoPresenter videoPresenter, String url) {
        this.presenter = videoPresenter;
        this.url = url;
    }

    @Override
    public void onDownloadTimeout() {
        GDTLogger.e("视频下载超时");
        // Sends the last counters stored by onDownloadProgress, so a timeout report shows how far
        // the download got.
        FullScreenStats.reportDownloadTimeout(this.presenter.adInfo, this.presenter.progressPercent, this.presenter.downloadedBytes, this.presenter.totalBytes);
        FullScreenReporter.getInstance().report(this.presenter.adInfo.getTraceId(), 10013, new AdError(5002, "download video timeout!"));
        if (this.presenter.listener != null) {
            // The listener gets -2 for a timeout, -1 for a cancel and the exception's own code for
            // an error.
            this.presenter.listener.onVideoError(false, -2, null);
        }
    }

    @Override
    public void onDownloadProgress(int progress, long downloaded, long total) {
        // PlayerEventListener.onVideoStart also reads these counters when it reports playback that
        // began while downloading.
        this.presenter.totalBytes = total;
        this.presenter.downloadedBytes = downloaded;
        this.presenter.progressPercent = progress;
        if (this.presenter.downloadProgressView != null) {
            this.presenter.downloadProgressView.setProgress(progress);
        }
    }

    @Override
    public void onDownloadError(DownloadException e) {
        GDTLogger.e("视频下载失败", e);
        e.printStackTrace();
        FullScreenReporter.getInstance().report(this.presenter.adInfo.getTraceId(), 10013, new AdError(5002, "download video error!"));
        if (this.presenter.listener != null) {
            this.presenter.listener.onVideoError(false, e.getErrorCode(), e);
        }
    }

    @Override
    public void onDownloadSuccess(String path) {
        // When streaming an online url that has already started playing, the downloaded file is not used.
        if (TextUtils.isEmpty(this.url) || !this.presenter.videoStarted) {
            if (this.presenter.downloadProgressView != null) {
                this.presenter.downloadProgressView.setVisibility(View.GONE);
            }
            if (this.presenter.player != null && path != null) {
                FullScreenReporter.getInstance().report(this.presenter.adInfo.getTraceId(), 10006);
                // The timestamp and file size set here feed the start-cost report in
                // PlayerEventListener.onVideoStart.
                this.presenter.loadStartMs = System.currentTimeMillis();
                // Shifting right by 10 turns bytes into whole kilobytes, so 3,146,000 bytes give
                // 3072.
                this.presenter.fileSizeKb = (int) (new File(path).length() >> 10);
                this.presenter.player.setVideoPath(path);
            }
            if (this.presenter.listener != null) {
                // Called whenever this branch runs, even if the player or path is null and nothing
                // was loaded.
                this.presenter.listener.onVideoDownloaded();
            }
        }
    }

    @Override
    public void onCancel() {
        GDTLogger.w("视频下载被取消");
        FullScreenReporter.getInstance().report(this.presenter.adInfo.getTraceId(), 10013, new AdError(5002, "download video cancel!"));
        if (this.presenter.listener != null) {
            this.presenter.listener.onVideoError(false, -1, null);
        }
    }

    @Override
    public void onStart() {
        if (this.presenter.downloadProgressView != null) {
            this.presenter.downloadProgressView.setVisibility(View.VISIBLE);
        }
        FullScreenReporter.getInstance().report(this.presenter.adInfo.getTraceId(), 10007);
    }
}
