/*
 * Hosts a full-screen ad's video through a VideoPresenter and layers a bottom bar and a demo game
 * entry over it as playback progresses. The constructor builds the presenter, click validation and
 * exposure checking, and creates the bar and entry only when no TemplateContext is given.
 * setVideoUrl hands the url to VideoUrlLoader on a background pool, which posts UrlLoadedCallback
 * back to set the presenter's path. During PLAY progress, the progress bar is updated, the bottom
 * bar is shown once, and the entry appears after the configured seconds unless an end card was
 * marked. Clicks go to the FullScreenActionListener, and onDestroy releases the presenter and
 * cancels the download.
 */
package com.qq.e.comm.plugin.fullscreen.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.qq.e.comm.plugin.click.ClickValidator;
import com.qq.e.comm.plugin.exposure.ExposureChecker;
import com.qq.e.comm.plugin.fullscreen.FullScreenAdInfo;
import com.qq.e.comm.plugin.fullscreen.FullScreenUtil;
import com.qq.e.comm.plugin.fullscreen.VideoDownloadManager;
import com.qq.e.comm.plugin.fullscreen.template.TemplateContext;
import com.qq.e.comm.plugin.model.BaseAdInfo;
import com.qq.e.comm.plugin.rewardvideo.RewardVideoConfig;
import com.qq.e.comm.plugin.track.TouchTrackManager;
import com.qq.e.comm.plugin.track.touch.TouchTracker;
import com.qq.e.comm.plugin.util.DisplayUtil;
import com.qq.e.comm.plugin.util.LogUtil;
import com.qq.e.comm.plugin.util.ThreadPools;
import com.qq.e.comm.plugin.video.player.PlayerBinder;
import com.qq.e.comm.plugin.video.player.VideoPlayer;
import com.qq.e.comm.plugin.widget.BottomBarView;
import com.qq.e.comm.plugin.widget.ProgressBarView;
import com.qq.e.comm.util.GDTLogger;

@SuppressLint({"ViewConstructor"})
public class FullScreenBizView extends RelativeLayout implements View.OnClickListener, ExposureChecker.Callback, FullScreenView {
    private final View anchorView;
    private Activity activity;
    private final BaseAdInfo adInfo;
    private BottomBarView bottomBar;
    private boolean bottomBarShown;
    private ExposureChecker exposureHelper;
    private FullScreenActionListener actionListener;
    private DemoGameEntryView demoGameEntryView;
    // Seconds of playback before the demo game entry appears; a negative value keeps the entry
    // from being created.
    private final int demoGameShowSec;
    private boolean demoGameShown;
    private boolean endCardShown;
    private final boolean isVideoAd;
    // Package-visible so that UrlLoadedCallback can pass it the resolved url.
    final VideoPresenter playerPresenter;
    private boolean resumedOnce;
    // Back presses are refused until the player position reaches this many milliseconds.
    private final long skipAfterMs;
    private final ClickValidator touchHelper;
    // Written by setVideoUrl and read on a background thread by VideoUrlLoader; volatile makes the
    // new value visible there. It is also the key passed to VideoDownloadManager.cancel in
    // onDestroy.
    volatile String videoUrl;

    public FullScreenBizView(Activity activity, View anchorView, BaseAdInfo baseAdInfo, boolean isVideoAd, TemplateContext templateContext, boolean streamWhileDownloading, boolean clickable, long skipAfterMs, boolean resumedOnce) {
        super(activity);
        this.touchHelper = new ClickValidator(activity);
        this.anchorView = anchorView;
        this.adInfo = baseAdInfo;
        this.isVideoAd = isVideoAd;
        this.skipAfterMs = skipAfterMs;
        this.resumedOnce = resumedOnce;
        this.demoGameShowSec = RewardVideoConfig.getDemoGameShowSeconds(baseAdInfo);
        this.activity = activity;
        this.exposureHelper = new ExposureChecker(this);
        this.playerPresenter = new VideoPresenter(getContext(), this, baseAdInfo, templateContext, streamWhileDownloading, isVideoAd);
        if (clickable) {
            setOnClickListener(this);
        }
        // With a template context neither view exists, and the later null checks turn every bar
        // and entry step into a no-op.
        if (templateContext == null) {
            setupBottomBar();
            setupDemoGameEntry();
        }
        PlayerBinder.bind(this, baseAdInfo.getVideoSettings(), this.playerPresenter.getPlayer(), true);
    }

    private void setupDemoGameEntry() {
        // adInfo must be a FullScreenAdInfo here or the cast throws. The entry is made only when
        // it is not disabled, the show time is non-negative, and the template is non-interactive
        // or the ad is not a video.
        if (!((FullScreenAdInfo) this.adInfo).isDemoGameDisabled() && this.demoGameShowSec >= 0 && (!FullScreenUtil.isInteractive(this.adInfo.getTemplateType()) || !this.isVideoAd)) {
            this.demoGameEntryView = new DemoGameEntryView(getContext(), this.adInfo);
            this.demoGameEntryView.setOnClickListener(this);
        }
    }

    private void setupBottomBar() {
        String bottomBarInfo = this.adInfo.getBottomBarInfo();
        // An empty bottom bar info string means no bar at all. For interactive templates the bar
        // is built, but its clicks are not routed to onClick.
        if (!TextUtils.isEmpty(bottomBarInfo)) {
            this.bottomBar = new BottomBarView(getContext(), this.anchorView, bottomBarInfo);
            if (!FullScreenUtil.isInteractive(this.adInfo.getTemplateType())) {
                this.bottomBar.setClickListener(this);
            }
        }
    }

    private void showBottomBar() {
        // This runs on every PLAY progress tick, so the flag makes the bar show only once.
        if (!this.bottomBarShown && this.bottomBar != null) {
            // The offset is the view height less the bottom offset, worked in px and converted
            // back to dp. At 3 px per dp, a 1920 px view with a 50 dp offset leaves 1770 px, about
            // 590 dp, or 541 dp for a resumed video ad.
            int remainingPx = getHeight() - DisplayUtil.dpToPx(getContext(), FullScreenUtil.getBottomOffsetDp(this.adInfo, this.isVideoAd));
            int offsetDp = DisplayUtil.pxToDp(getContext(), remainingPx);
            if (this.isVideoAd && this.resumedOnce) {
                offsetDp -= 49;
            }
            this.bottomBar.show(8, offsetDp, this.isVideoAd);
            this.bottomBarShown = true;
        }
    }

    @Override
    public void pauseVideo() {
        // Acts only when the playing state differs, so repeated calls do not re-trigger the
        // player.
        if (this.playerPresenter != null && this.playerPresenter.getPlayer().isPlaying()) {
            this.playerPresenter.getPlayer().pause();
        }
    }

    @Override
    public void resumeVideo() {
        if (this.playerPresenter != null && !this.playerPresenter.getPlayer().isPlaying()) {
            this.playerPresenter.getPlayer().play();
        }
    }

    @Override
    public void setVolume(float volume) {
        // Only on or off is applied: 0.3 enables sound, 0 mutes, and the level itself is dropped.
        this.playerPresenter.setSoundEnabled(volume > 0.0f);
    }

    @Override
    public void attachTo(ViewGroup viewGroup) {
        // Adds the view only when it has no parent. The demo entry goes into the same group as a
        // sibling so it can sit above the video.
        if (viewGroup != null && getParent() == null) {
            viewGroup.addView(this, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            if (this.demoGameEntryView != null && this.demoGameEntryView.getParent() == null) {
                this.demoGameEntryView.attachTo(viewGroup);
            }
        }
    }

    @Override
    public void setActionListener(FullScreenActionListener fullScreenActionListener) {
        this.actionListener = fullScreenActionListener;
        if (this.playerPresenter != null) {
            // The presenter gets the same listener, so view clicks and presenter events reach one
            // handler.
            this.playerPresenter.setActionListener(fullScreenActionListener);
        }
    }

    @Override
    public void setVideoUrl(String url) {
        // An empty url is logged and ignored, leaving any earlier videoUrl in place.
        if (TextUtils.isEmpty(url)) {
            GDTLogger.e("setVideoUrl错误, video url为空");
            return;
        }
        this.videoUrl = url;
        ThreadPools.background.submit(new VideoUrlLoader(this));
    }

    @Override
    public boolean onPlaybackProgress(VideoPlayer.State state, long duration, long position) {
        if (this.playerPresenter == null) {
            return false;
        }
        // Only PLAY ticks update the UI; other states still return true while the presenter
        // exists.
        if (state == VideoPlayer.State.PLAY) {
            ProgressBarView progressView = this.playerPresenter.getProgressView();
            if (progressView != null && duration > 0) {
                // The percent is computed in long arithmetic and guarded against a zero duration,
                // so position 15000 of 60000 ms gives 25.
                progressView.setProgress((int) ((100 * position) / duration));
            }
            showBottomBar();
            // demoGameShowSec is in seconds and position in ms, so a value of 5 shows the entry
            // from 5000 ms on. It shows once, and never after markEndCardShown.
            if (position >= this.demoGameShowSec * 1000) {
                if (!(this.demoGameShown || this.endCardShown)) {
                    LogUtil.d("FSBizView", "mDemoGameEntryView.showWithAnim()");
                    if (this.demoGameEntryView != null) {
                        this.demoGameEntryView.bringToFront();
                        this.demoGameEntryView.invalidate();
                        this.demoGameEntryView.showWithAnim();
                        this.demoGameShown = true;
                    }
                }
            }
        }
        return true;
    }

    @Override
    public void markEndCardShown() {
        this.endCardShown = true;
    }

    @Override
    public void detachFrom(ViewGroup viewGroup) {
        if (viewGroup != null) {
            viewGroup.removeView(this);
            // The entry is removed only if it was attached to this same group.
            if (this.demoGameEntryView != null && this.demoGameEntryView.getParent() == viewGroup) {
                viewGroup.removeView(this.demoGameEntryView);
            }
        }
    }

    @Override
    public boolean isPlaybackReady() {
        return this.playerPresenter.isReady();
    }

    @Override
    public void dismissBottomBar() {
        if (this.bottomBar != null) {
            this.bottomBar.dismiss();
        }
    }

    @Override
    public VideoPlayer getPlayerView() {
        return this.playerPresenter.getPlayer();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Exposure checking runs only while the view is attached to a window and is stopped again
        // in onDetachedFromWindow.
        this.exposureHelper.start(this.activity);
    }

    @Override
    public boolean onBackPressed() {
        // Exit is allowed once the position reaches skipAfterMs. With 5000, a back press at 3200
        // ms returns false and does nothing.
        boolean canExit = this.playerPresenter == null || this.playerPresenter.getPlayer().getCurrentPosition() >= this.skipAfterMs;
        if (canExit) {
            if (this.playerPresenter != null) {
                this.playerPresenter.exit();
            }
        } else {
            LogUtil.d("FSBizView", "back button click, no op");
        }
        return canExit;
    }

    @Override
    public void onClick(View view) {
        if (view == this) {
            // A container click passes only when ClickValidator accepts the touches recorded in
            // onTouchEvent.
            if (this.actionListener != null && this.touchHelper.isValidClick()) {
                this.actionListener.onContainerClick();
            }
        } else if (view == this.bottomBar) {
            if (this.actionListener != null) {
                this.actionListener.onBottomBarClick();
            }
        } else if (view == this.demoGameEntryView && this.actionListener != null) {
            this.actionListener.onDemoGameClick(0);
        }
    }

    @Override
    public void onDestroy() {
        if (this.playerPresenter != null) {
            this.playerPresenter.release();
        }
        // Cancels by videoUrl, which stays null if setVideoUrl never received a non-empty url.
        VideoDownloadManager.getInstance().cancel(this.videoUrl);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (this.exposureHelper != null) {
            this.exposureHelper.stop(this.activity);
        }
    }

    @Override
    @SuppressLint({"ClickableViewAccessibility"})
    public boolean onTouchEvent(MotionEvent motionEvent) {
        TouchTracker tracker = TouchTrackManager.getInstance().getTracker(this.anchorView);
        if (tracker != null) {
            tracker.track(motionEvent, false);
        }
        // Touches are recorded before super handles them, because the click that super triggers is
        // checked against them in onClick.
        this.touchHelper.recordTouch(motionEvent);
        return super.onTouchEvent(motionEvent);
    }
}
