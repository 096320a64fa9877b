/*
 * Holds the decoded bitmap passed to ImageLoadCallback on success.
 */
package com.qq.e.comm.plugin.image;

import android.graphics.Bitmap;

public class ImageData {
    public final Bitmap bitmap;

    public ImageData(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
