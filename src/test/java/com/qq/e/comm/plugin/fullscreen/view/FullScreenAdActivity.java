/*
 * Hosts a FullScreenBizView built from the intent extras "template", "stream" and "skipAfterMs",
 * and logs every listener callback so the tests can read them by TAG.
 */
package com.qq.e.comm.plugin.fullscreen.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.widget.FrameLayout;

import com.qq.e.comm.plugin.fullscreen.FullScreenAdInfo;
import com.qq.e.comm.plugin.fullscreen.template.TemplateContext;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Proxy;
import java.util.Arrays;

// The caller's part: hosts the view for the ad JSON in extra "ad" and plays the url in extra "video".
public class FullScreenAdActivity extends Activity {
    static final String TAG = "FullScreenAd";
    FrameLayout container;
    FullScreenBizView view;
    boolean autoPlay = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Intent intent = getIntent();
        FullScreenAdInfo adInfo;
        try {
            // The ad extra must be valid JSON; a parse failure ends onCreate with
            // IllegalArgumentException.
            adInfo = new FullScreenAdInfo(new JSONObject(intent.getStringExtra("ad")));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        this.container = new FrameLayout(this);
        setContentView(this.container);
        TemplateContext template = intent.getBooleanExtra("template", false) ? new TemplateContext() : null;
        // skipAfterMs defaults to 0 and streaming to off when the extras are absent.
        this.view = new FullScreenBizView(this, this.container, adInfo, true, template, intent.getBooleanExtra("stream", false), true, intent.getLongExtra("skipAfterMs", 0), false);
        this.view.attachTo(this.container);
        // Logs each callback, as "name[arguments]".
        this.view.setActionListener((FullScreenActionListener) Proxy.newProxyInstance(getClassLoader(), new Class<?>[]{FullScreenActionListener.class}, (proxy, method, args) -> {
            Log.d(TAG, method.getName() + (args == null ? "" : Arrays.toString(args)));
            // Only shouldAutoPlay returns a value; null suits the void methods, and autoPlay is
            // read at each call, so tests can change it.
            return method.getName().equals("shouldAutoPlay") ? this.autoPlay : null;
        }));
        // The listener is set before the url so that callbacks raised while loading are logged.
        this.view.setVideoUrl(intent.getStringExtra("video"));
    }

    @Override
    public void onBackPressed() {
        // The view decides whether back may leave; otherwise the press is consumed.
        if (this.view.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        this.view.onDestroy();
        super.onDestroy();
    }
}
