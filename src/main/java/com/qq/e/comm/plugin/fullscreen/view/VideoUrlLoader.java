package com.qq.e.comm.plugin.fullscreen.view;

import com.qq.e.comm.plugin.cache.VideoCacheProxy;
import com.qq.e.comm.plugin.util.MainThreadUtil;

// Resolves the playable url off the main thread, then hands it to the presenter on the main thread.
class VideoUrlLoader implements Runnable {
    final FullScreenBizView view;

    VideoUrlLoader(FullScreenBizView fullScreenBizView) {
        this.view = fullScreenBizView;
    }

    @Override
    public void run() {
        // videoUrl is read when this runs, so a newer setVideoUrl made before then takes effect.
        MainThreadUtil.post(new UrlLoadedCallback(this, VideoCacheProxy.getInstance().getProxyUrl(this.view.videoUrl)));
    }
}
