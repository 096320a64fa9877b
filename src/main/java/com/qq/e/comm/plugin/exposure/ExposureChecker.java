/*
 * Forwards one activity's lifecycle to a video Callback: once start registers it, each resume of
 * the activity calls resumeVideo and each pause calls pauseVideo, while the other lifecycle events
 * do nothing. stop must get the same activity to unregister it, after which pauses no longer reach
 * the video.
 */
package com.qq.e.comm.plugin.exposure;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public class ExposureChecker implements Application.ActivityLifecycleCallbacks {
    private final Callback callback;

    public interface Callback {
        void pauseVideo();

        void resumeVideo();
    }

    public ExposureChecker(Callback callback) {
        this.callback = callback;
    }

    public void start(Activity activity) {
        // Registering on the activity itself reports only that activity's events.
        activity.registerActivityLifecycleCallbacks(this);
    }

    public void stop(Activity activity) {
        activity.unregisterActivityLifecycleCallbacks(this);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        this.callback.resumeVideo();
    }

    @Override
    public void onActivityPaused(Activity activity) {
        this.callback.pauseVideo();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
