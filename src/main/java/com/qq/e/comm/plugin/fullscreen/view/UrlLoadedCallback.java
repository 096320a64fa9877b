package com.qq.e.comm.plugin.fullscreen.view;

class UrlLoadedCallback implements Runnable {
    final VideoUrlLoader outer;
    final String url;

    UrlLoadedCallback(VideoUrlLoader videoUrlLoader, String str) {
        this.outer = videoUrlLoader;
        this.url = str;
    }

    @Override
    public void run() {
        // Runs on the main thread with the proxied url.
        this.outer.view.playerPresenter.setVideoPath(this.url);
    }
}
