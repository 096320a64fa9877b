/*
 * Downloads each video url once into a temp-dir file named from the url, reporting progress and at
 * most one outcome through a DownloadCallback. download answers a cached file at once, otherwise
 * records the callback in pending and fetches on the background pool; fetch, cancel and finish all
 * consult pending, so results reach only the callback the url still maps to. Bytes go to a ".part"
 * file that is renamed into place, so a cancelled copy never appears under the final name.
 */
package com.qq.e.comm.plugin.fullscreen;

import com.qq.e.comm.plugin.download.DownloadException;
import com.qq.e.comm.plugin.util.MainThreadUtil;
import com.qq.e.comm.plugin.util.ThreadPools;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

// Downloads videos into the cache dir; callbacks run on the main thread.
public class VideoDownloadManager {
    public static final int ERROR_IO = -3;
    private static final int TIMEOUT_MS = 15000;
    private static final VideoDownloadManager INSTANCE = new VideoDownloadManager();
    /**
     * Synchronized because the background fetch and callers on other threads both read and change
     * it.
     */
    private final Map<String, DownloadCallback> pending = Collections.synchronizedMap(new HashMap<>());

    public interface DownloadCallback {
        void onStart();

        void onDownloadProgress(int progress, long downloaded, long total);

        void onDownloadSuccess(String path);

        void onDownloadError(DownloadException e);

        void onDownloadTimeout();

        void onCancel();
    }

    public static VideoDownloadManager getInstance() {
        return INSTANCE;
    }

    public File getFile(String url) {
        return new File(System.getProperty("java.io.tmpdir"), UUID.nameUUIDFromBytes(url.getBytes()) + ".video");
    }

    public void download(String url, DownloadCallback callback) {
        File file = getFile(url);
        // A cached file succeeds at once, on the caller's thread and without onStart.
        if (file.exists()) {
            callback.onDownloadSuccess(file.getPath());
            return;
        }
        // A second download of the same url replaces the earlier callback, so the earlier fetch
        // stops at its next loop check.
        this.pending.put(url, callback);
        ThreadPools.background.submit(() -> fetch(url, file, callback));
    }

    public void cancel(String url) {
        // onCancel runs on the caller's thread; the removed entry makes the running fetch leave
        // its loop and drop its result.
        DownloadCallback callback = this.pending.remove(url);
        if (callback != null) {
            callback.onCancel();
        }
    }

    private void fetch(String url, File file, DownloadCallback callback) {
        MainThreadUtil.post(callback::onStart);
        File part = new File(file.getPath() + ".part");
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            int status = connection.getResponseCode();
            // Any non-2xx status, e.g. 404 (404 / 100 = 4), becomes a DownloadException whose code
            // is the status.
            if (status / 100 != 2) {
                throw new DownloadException(status, "HTTP " + status + " for " + url);
            }
            long total = connection.getContentLengthLong();
            long downloaded = 0;
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[8192];
                for (int n; this.pending.get(url) == callback && (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                    downloaded += n;
                    // total is -1 when the length is unknown, so percent stays 0; with 8192 of
                    // 40000 bytes it is 819200 / 40000 = 20.
                    int percent = total > 0 ? (int) (downloaded * 100 / total) : 0;
                    long done = downloaded;
                    MainThreadUtil.post(() -> callback.onDownloadProgress(percent, done, total));
                }
            }
            if (this.pending.get(url) == callback && part.renameTo(file)) {
                finish(url, callback, () -> callback.onDownloadSuccess(file.getPath()));
            }
        } catch (SocketTimeoutException e) {
            // SocketTimeoutException is an IOException, so it is caught first to be reported as a
            // timeout.
            finish(url, callback, callback::onDownloadTimeout);
        } catch (DownloadException e) {
            finish(url, callback, () -> callback.onDownloadError(e));
        } catch (IOException e) {
            finish(url, callback, () -> callback.onDownloadError(new DownloadException(ERROR_IO, e.toString())));
        }
    }

    private void finish(String url, DownloadCallback callback, Runnable result) {
        // This remove succeeds only if the url still maps to this callback, so a cancelled or
        // replaced download reports nothing.
        if (this.pending.remove(url, callback)) {
            MainThreadUtil.post(result);
        }
    }
}
