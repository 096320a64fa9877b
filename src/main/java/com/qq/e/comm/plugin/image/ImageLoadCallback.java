/*
 * Result of ImageLoader.load, which calls either method on the main thread.
 */
package com.qq.e.comm.plugin.image;

import android.widget.ImageView;

public interface ImageLoadCallback {
    void onImageLoaded(String url, ImageView imageView, ImageData imageData);

    void onImageLoadFailed(String url, int errorCode, Exception exception);
}
