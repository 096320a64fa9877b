/*
 * When the cover image finishes loading, this switches the presenter's coverImage to FIT_CENTER
 * scaling. A failure is ignored, so the cover keeps its earlier scale type.
 */
package com.qq.e.comm.plugin.fullscreen.view;

import android.widget.ImageView;

import com.qq.e.comm.plugin.image.ImageData;
import com.qq.e.comm.plugin.image.ImageLoadCallback;

class ImageLoadListener implements ImageLoadCallback {
    final VideoPresenter presenter;

    ImageLoadListener(VideoPresenter videoPresenter) {
        this.presenter = videoPresenter;
    }

    @Override
    public void onImageLoaded(String url, ImageView imageView, ImageData imageData) {
        this.presenter.coverImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
    }

    @Override
    public void onImageLoadFailed(String url, int errorCode, Exception exception) {
    }
}
