/*
 * Fetches an image url on a background thread, decodes it, and on the main thread sets it into the
 * ImageView and reports success or failure.
 */
package com.qq.e.comm.plugin.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.qq.e.comm.plugin.util.MainThreadUtil;
import com.qq.e.comm.plugin.util.ThreadPools;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class ImageLoader {
    public static final int ERROR_LOAD = -1;

    public static void load(String url, ImageView imageView, ImageLoadCallback callback) {
        ThreadPools.background.submit(() -> {
            try (InputStream in = new URL(url).openStream()) {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                // Data that does not decode as an image is reported as a failure like a network
                // error.
                if (bitmap == null) {
                    throw new IOException("not an image: " + url);
                }
                MainThreadUtil.post(() -> {
                    imageView.setImageBitmap(bitmap);
                    callback.onImageLoaded(url, imageView, new ImageData(bitmap));
                });
            } catch (IOException e) {
                // Also covers bad urls: an empty url throws MalformedURLException, which is an
                // IOException.
                MainThreadUtil.post(() -> callback.onImageLoadFailed(url, ERROR_LOAD, e));
            }
        });
    }
}
