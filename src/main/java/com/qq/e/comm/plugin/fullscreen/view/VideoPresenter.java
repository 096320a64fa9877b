/*
 * Owns the VideoPlayer of a full-screen view and, without a template, a cover image, a playback
 * progress bar, a download progress bar and a Chronometer placed over it. The player reports
 * events to a PlayerEventListener and progress to the view. setVideoPath plays local paths
 * directly, and for http urls starts a download and, when streaming is on, plays the url at the
 * same time.
 */
package com.qq.e.comm.plugin.fullscreen.view;

import android.content.Context;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.qq.e.comm.plugin.fullscreen.VideoDownloadManager;
import com.qq.e.comm.plugin.fullscreen.template.TemplateContext;
import com.qq.e.comm.plugin.image.ImageLoader;
import com.qq.e.comm.plugin.model.BaseAdInfo;
import com.qq.e.comm.plugin.video.player.VideoPlayer;
import com.qq.e.comm.plugin.widget.ProgressBarView;

class VideoPresenter {
    final BaseAdInfo adInfo;
    final VideoPlayer player;
    final View readyView;
    ImageView coverImage;
    ProgressBarView progressBar;
    ProgressBarView downloadProgressView;
    Chronometer videoView;
    FullScreenActionListener listener;
    // The online url while it streams; empty when the file plays once downloaded.
    String videoUrl;
    boolean videoStarted;
    boolean playbackResumed;
    int progressPercent;
    long downloadedBytes;
    long totalBytes;
    long loadStartMs;
    int fileSizeKb;
    private final boolean streamWhileDownloading;

    VideoPresenter(Context context, FullScreenBizView view, BaseAdInfo adInfo, TemplateContext templateContext, boolean streamWhileDownloading, boolean isVideoAd) {
        this.adInfo = adInfo;
        this.streamWhileDownloading = streamWhileDownloading;
        this.player = new VideoPlayer(context);
        this.player.setEventListener(new PlayerEventListener(this));
        this.player.setProgressListener(view);
        // readyView is the player itself, starting invisible.
        this.readyView = this.player;
        this.readyView.setVisibility(View.INVISIBLE);
        // With a template the cover and progress views stay null, and without a video ad only the
        // cover is created.
        if (templateContext == null) {
            this.coverImage = new ImageView(context);
            this.coverImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Added first, so the bars added after it draw above the cover.
            view.addView(this.coverImage, new RelativeLayout.LayoutParams(-1, -1));
            ImageLoader.load(adInfo.getCoverUrl(), this.coverImage, new ImageLoadListener(this));
            if (isVideoAd) {
                this.progressBar = add(view, new ProgressBarView(context), -1, RelativeLayout.ALIGN_PARENT_BOTTOM, View.INVISIBLE);
                this.downloadProgressView = add(view, new ProgressBarView(context), -1, RelativeLayout.CENTER_IN_PARENT, View.GONE);
                this.videoView = add(view, new Chronometer(context), -2, RelativeLayout.ALIGN_PARENT_END, View.INVISIBLE);
            }
        }
    }

    private static <T extends View> T add(RelativeLayout parent, T child, int width, int rule, int visibility) {
        // Height always wraps content; width -1 fills the parent and -2 wraps.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, -2);
        params.addRule(rule);
        child.setVisibility(visibility);
        parent.addView(child, params);
        return child;
    }

    VideoPlayer getPlayer() {
        return this.player;
    }

    ProgressBarView getProgressView() {
        return this.progressBar;
    }

    void setActionListener(FullScreenActionListener listener) {
        this.listener = listener;
    }

    void setVideoPath(String path) {
        // Anything not starting with "http" (e.g. "/data/ad.mp4") plays directly; "https" urls
        // also count as http.
        if (!path.startsWith("http")) {
            this.player.setVideoPath(path);
            return;
        }
        // When streaming, playback of the url starts now while the download below runs in
        // parallel.
        if (this.streamWhileDownloading) {
            this.videoUrl = path;
            this.player.setVideoPath(path);
        }
        VideoDownloadManager.getInstance().download(path, new DownloadListener(this, this.videoUrl));
    }

    boolean isReady() {
        return this.player.isPrepared();
    }

    void exit() {
        this.player.stop();
    }

    void release() {
        this.player.release();
    }

    void setSoundEnabled(boolean enabled) {
        // Only on or off: full volume 1 or silence 0.
        this.player.setVolume(enabled ? 1f : 0f);
    }
}
