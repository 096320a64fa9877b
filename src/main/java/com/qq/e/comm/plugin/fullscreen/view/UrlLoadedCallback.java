/*
 * Posted through MainThreadUtil by VideoUrlLoader, this passes the resolved proxy url to the
 * view's presenter through setVideoPath.
 */
package com.qq.e.comm.plugin.fullscreen.view;

class UrlLoadedCallback implements Runnable {
    final VideoUrlLoader loader;
    final String url;

    UrlLoadedCallback(VideoUrlLoader videoUrlLoader, String url) {
        this.loader = videoUrlLoader;
        this.url = url;
    }

    @Override
    public void run() {
        this.loader.view.playerPresenter.setVideoPath(this.url);
    }
}
