/*
 * Contract for the full-screen ad view, which also receives player progress by extending
 * VideoPlayer.ProgressListener; attachTo and detachFrom take the hosting ViewGroup.
 */
package com.qq.e.comm.plugin.fullscreen.view;

import android.view.ViewGroup;

import com.qq.e.comm.plugin.video.player.VideoPlayer;

public interface FullScreenView extends VideoPlayer.ProgressListener {
    void setVolume(float volume);

    void attachTo(ViewGroup viewGroup);

    void setActionListener(FullScreenActionListener listener);

    void setVideoUrl(String url);

    void markEndCardShown();

    void detachFrom(ViewGroup viewGroup);

    boolean isPlaybackReady();

    void dismissBottomBar();

    VideoPlayer getPlayerView();

    boolean onBackPressed();

    void onDestroy();
}
