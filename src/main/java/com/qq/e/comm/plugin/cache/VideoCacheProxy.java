/*
 * Maps a video url to what a player should open: the path of VideoDownloadManager's file for that
 * url when it exists, otherwise the url unchanged.
 */
package com.qq.e.comm.plugin.cache;

import com.qq.e.comm.plugin.fullscreen.VideoDownloadManager;

import java.io.File;

public class VideoCacheProxy {
    private static final VideoCacheProxy INSTANCE = new VideoCacheProxy();

    public static VideoCacheProxy getInstance() {
        return INSTANCE;
    }

    public String getProxyUrl(String url) {
        File file = VideoDownloadManager.getInstance().getFile(url);
        return file.exists() ? file.getPath() : url;
    }
}
