/*
 * Robolectric tests that drive FullScreenBizView through FullScreenAdActivity against a local HTTP
 * server, using the activity's logged listener callbacks as the record of events. Downloads and
 * image loads run on real background threads, so waitFor repeatedly sleeps and drains the paused
 * main looper until a condition holds, while playFor advances main-looper time to move the shadow
 * player and its 250 ms progress loop. Each test starts fresh activities, and urls get unique
 * suffixes so the temp-dir video cache never matches an earlier run.
 */
package com.qq.e.comm.plugin.fullscreen.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.qq.e.comm.plugin.track.TouchTrackManager;
import com.qq.e.comm.plugin.util.DisplayUtil;
import com.qq.e.comm.plugin.video.player.VideoPlayer;
import com.qq.e.comm.plugin.widget.BottomBarView;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class FullScreenBizViewTest {
    /**
     * trace_id t1, a bottom bar text and a demo game entry shown at 5 s; ad() can prepend more
     * fields.
     */
    private static final String AD = "{\"trace_id\":\"t1\",\"bottom_bar_info\":\"Install\",\"demo_game_show_sec\":5}";
    private static final String FILE = "/data/ad.mp4";
    private static final VideoPlayer.State PLAY = VideoPlayer.State.PLAY;
    private final AtomicInteger videoRequests = new AtomicInteger();
    private HttpServer server;
    private String base;

    @Before
    public void setUp() throws Exception {
        // Every media source lasts 30000 ms and prepares without delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(30000, 0));
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // Port 0 picks a free port, read back for base.
        this.server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        this.server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            // "/slow" never answers, so its download stays pending.
            if (!path.startsWith("/slow")) {
                // /cover serves a 4x4 PNG, /video 40000 bytes, and other paths an empty 404.
                byte[] body = path.startsWith("/cover") ? png.toByteArray() : path.startsWith("/video") ? new byte[40000] : new byte[0];
                // Counts only /video requests, to show that a cached file is not fetched again.
                this.videoRequests.addAndGet(path.startsWith("/video") ? 1 : 0);
                exchange.sendResponseHeaders(body.length > 0 ? 200 : 404, body.length);
                exchange.getResponseBody().write(body);
                exchange.close();
            }
        });
        this.server.start();
        this.base = "http://127.0.0.1:" + this.server.getAddress().getPort() + "/";
    }

    @After
    public void tearDown() {
        this.server.stop(0);
    }

    // A new path each time, so that no file cached by an earlier run is found.
    private String url(String path) {
        return this.base + path + System.nanoTime();
    }

    private static Intent ad(String field, String video) {
        // Inserts field after the opening brace, e.g. "template_type":1, gives
        // {"template_type":1,"trace_id":"t1",...}.
        return new Intent().putExtra("ad", AD.replace("{", "{" + field)).putExtra("video", video);
    }

    private static ActivityController<FullScreenAdActivity> start(Intent intent) {
        // setup takes the activity through creation to resumed and visible.
        return Robolectric.buildActivity(FullScreenAdActivity.class, intent).setup();
    }

    private static List<String> events() {
        return ShadowLog.getLogsForTag(FullScreenAdActivity.TAG).stream().map(log -> log.msg).collect(Collectors.toList());
    }

    private static boolean logged(String event) {
        // Prefix match, so "onVideoError[false, 404" matches a logged argument list that begins
        // with those values.
        return events().stream().anyMatch(msg -> msg.startsWith(event));
    }

    private static void waitFor(BooleanSupplier condition) {
        // Up to 300 rounds of 10 ms, about 3 s, before the final assert fails.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            LockSupport.parkNanos(10_000_000L);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    private static void playFor(long ms) {
        // Advances main-looper time, running posted and delayed tasks due within ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static View last(ViewGroup group) {
        return group.getChildAt(group.getChildCount() - 1);
    }

    private static void touch(View target, float downX, float downY, float upX, float upY) {
        // Down at time 0 and up at 50 ms; playFor(0) then runs whatever the events posted.
        target.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, downX, downY, 0));
        target.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, upX, upY, 0));
        playFor(0);
    }

    @Test
    public void hostsViewWithBarAndEntryUnlessTemplated() {
        // Without a template the view sits first, the demo entry second, and the bottom bar joins
        // third on the first progress report; detaching leaves one child.
        FullScreenAdActivity activity = start(ad("", null)).get();
        FrameLayout container = activity.container;
        assertSame(activity.view, container.getChildAt(0));
        assertTrue(container.getChildAt(1) instanceof DemoGameEntryView);
        activity.view.onPlaybackProgress(PLAY, 30000, 0);
        assertTrue(container.getChildAt(2) instanceof BottomBarView);
        activity.view.detachFrom(container);
        assertEquals(1, container.getChildCount());

        // With a template neither entry nor bar is added.
        FullScreenAdActivity templated = start(ad("", null).putExtra("template", true)).get();
        templated.view.onPlaybackProgress(PLAY, 30000, 0);
        assertEquals(1, templated.container.getChildCount());
    }

    @Test
    public void downloadsThenPlaysThenPlaysItsFileAndIgnoresEmptyUrl() {
        String url = url("video");
        FullScreenAdActivity activity = start(ad("", url)).get();
        waitFor(() -> logged("onVideoStart"));
        VideoPresenter presenter = activity.view.playerPresenter;
        // The download finished before playback, so its bar reads 100 and onVideoDownloaded
        // precedes onVideoStart.
        assertEquals(100, presenter.downloadProgressView.getProgress());
        assertTrue(events().indexOf("onVideoDownloaded") < events().indexOf("onVideoStart"));
        assertEquals(View.INVISIBLE, presenter.coverImage.getVisibility());
        playFor(15000);
        // 15000 of 30000 ms is 50 percent, allowing 1 for timing.
        assertEquals(50, presenter.progressBar.getProgress(), 1);
        // An empty url is ignored: videoUrl keeps the previous url.
        activity.view.setVideoUrl("");
        assertEquals(url, activity.view.videoUrl);

        ShadowLog.reset();
        // A second activity with the same url finds the cached file: no onVideoDownloaded, and
        // still one /video request in all.
        start(ad("", url));
        waitFor(() -> logged("onVideoStart"));
        assertFalse(logged("onVideoDownloaded"));
        assertEquals(1, this.videoRequests.get());
    }

    @Test
    public void failuresReachOnVideoError() {
        start(ad("", url("missing")));
        // The 404 download failure arrives with fromPlayer false and code 404.
        waitFor(() -> logged("onVideoError[false, 404"));
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(30000, 0);
            // Player error 100 scheduled 1000 ms into playback, expected with fromPlayer true.
            info.scheduleErrorAtOffset(1000, 100, 0);
            return info;
        });
        start(ad("", FILE));
        waitFor(() -> logged("onVideoStart"));
        playFor(2000);
        assertTrue(logged("onVideoError[true, 100"));
    }

    @Test
    public void streamsAndDestroyReleasesPlayerAndCancelsDownload() {
        // /slow never answers, so playback here comes from streaming the url while its download
        // stays pending.
        ActivityController<FullScreenAdActivity> controller = start(ad("", url("slow")).putExtra("stream", true));
        waitFor(() -> logged("onVideoStart"));
        controller.pause().stop().destroy();
        // After destroy the test expects onVideoError with fromPlayer false and code -1, and a
        // player no longer ready.
        assertTrue(logged("onVideoError[false, -1"));
        assertFalse(controller.get().view.isPlaybackReady());
    }

    @Test
    public void progressShowsBarOnceAndEntryAtItsSecondUnlessEndCard() {
        FullScreenAdActivity activity = start(ad("", FILE)).get();
        View entry = activity.container.getChildAt(1);
        waitFor(() -> logged("onVideoStart"));
        // At 4 s the entry, due at 5 s, is still hidden, while the bar is already placed.
        playFor(4000);
        assertEquals(View.INVISIBLE, entry.getVisibility());
        int offsetPx = activity.view.getHeight() - DisplayUtil.dpToPx(activity, 60);
        int topMargin = ((ViewGroup.MarginLayoutParams) last(activity.container).getLayoutParams()).topMargin;
        // The bar's top margin is the view height minus the 60 dp offset, round-tripped through
        // dp; e.g. density 1.5 and 1000 px: 1000 - 90 = 910 px, 607 dp, 911 px.
        assertEquals(DisplayUtil.dpToPx(activity, DisplayUtil.pxToDp(activity, offsetPx)), topMargin);
        playFor(2000);
        assertEquals(View.VISIBLE, entry.getVisibility());
        // The bar was added once despite many progress reports.
        assertEquals(3, activity.container.getChildCount());

        FullScreenAdActivity ended = start(ad("", FILE)).get();
        View endedEntry = ended.container.getChildAt(1);
        // Once the end card is marked, the entry stays hidden even past its 5 s.
        ended.view.markEndCardShown();
        waitFor(() -> ended.view.getPlayerView().isPlaying());
        playFor(6000);
        assertEquals(View.INVISIBLE, endedEntry.getVisibility());
    }

    @Test
    public void controlsAndAutoPlayOnlyWhenAsked() {
        FullScreenAdActivity activity = start(ad("", null)).get();
        FullScreenBizView view = activity.view;
        MediaPlayer player = ReflectionHelpers.getField(view.getPlayerView(), "mediaPlayer");
        // autoPlay is switched off before the url, so preparation must not start playback.
        activity.autoPlay = false;
        view.setVideoUrl(FILE);
        // Preparation is asynchronous, so readiness is false right after setVideoUrl.
        assertFalse(view.isPlaybackReady());
        waitFor(view::isPlaybackReady);
        assertFalse(player.isPlaying());
        view.resumeVideo();
        assertTrue(logged("onVideoStart") && player.isPlaying());
        view.pauseVideo();
        assertTrue(logged("onVideoPause") && !player.isPlaying());
        view.resumeVideo();
        assertTrue(player.isPlaying());
        view.setVolume(0f);
        assertEquals(0f, shadowOf(player).getLeftVolume(), 0);
        // Any non-zero volume plays at full volume.
        view.setVolume(0.3f);
        assertEquals(1f, shadowOf(player).getLeftVolume(), 0);
    }

    @Test
    public void backLeavesOnlyAfterSkipTime() {
        FullScreenAdActivity activity = start(ad("", FILE).putExtra("skipAfterMs", 5000L)).get();
        waitFor(() -> logged("onVideoStart"));
        // Before skipAfterMs of 5000 ms, back neither finishes the activity nor stops playback;
        // after it, back does both.
        playFor(1000);
        activity.onBackPressed();
        assertTrue(!activity.isFinishing() && activity.view.getPlayerView().isPlaying());
        playFor(5000);
        activity.onBackPressed();
        assertTrue(activity.isFinishing() && !activity.view.getPlayerView().isPlaying());
    }

    @Test
    public void coverFitsOnlyOnceLoaded() {
        ImageView missing = start(ad("\"cover_url\":\"" + url("missing") + "\",", null)).get().view.playerPresenter.coverImage;
        ImageView cover = start(ad("\"cover_url\":\"" + url("cover") + "\",", null)).get().view.playerPresenter.coverImage;
        waitFor(() -> cover.getScaleType() == ImageView.ScaleType.FIT_CENTER);
        // Gives the failing cover load time to finish on its thread before its result is drained
        // from the main looper.
        LockSupport.parkNanos(200_000_000L);
        playFor(0);
        // A failed cover keeps CENTER_CROP; only the loaded one switched to FIT_CENTER.
        assertEquals(ImageView.ScaleType.CENTER_CROP, missing.getScaleType());
    }

    @Test
    public void onlyTouchedClicksReachListener() {
        FullScreenAdActivity activity = start(ad("", null)).get();
        FrameLayout container = activity.container;
        // A click with no recorded touch, and a touch travelling about 212 px, are not reported.
        activity.view.performClick();
        touch(container, 50, 50, 200, 200);
        assertFalse(logged("onContainerClick"));
        // A touch moving about 2.2 px is within slop and reported, and the container's shared
        // tracker kept its up event.
        touch(container, 50, 50, 52, 51);
        assertTrue(logged("onContainerClick"));
        assertEquals(52f, TouchTrackManager.getInstance().getTracker(container).up.getX(), 0);
        // The demo entry reports index 0.
        container.getChildAt(1).performClick();
        assertTrue(logged("onDemoGameClick[0]"));
        activity.view.onPlaybackProgress(PLAY, 30000, 0);
        last(container).performClick();
        assertTrue(logged("onBottomBarClick"));

        ShadowLog.reset();
        // Template type 1 is interactive: its bar click is not reported.
        FullScreenAdActivity interactive = start(ad("\"template_type\":1,", null)).get();
        interactive.view.onPlaybackProgress(PLAY, 30000, 0);
        last(interactive.container).performClick();
        assertFalse(logged("onBottomBarClick"));
    }

    @Test
    public void activityPauseAndResumeFollowVideoWhileAttached() {
        ActivityController<FullScreenAdActivity> controller = start(ad("", FILE));
        VideoPlayer player = controller.get().view.getPlayerView();
        waitFor(player::isPlaying);
        // While attached, activity pause and resume pause and resume the video; after detachFrom,
        // pause no longer stops it.
        controller.pause();
        assertFalse(player.isPlaying());
        controller.resume();
        assertTrue(player.isPlaying());
        controller.get().view.detachFrom(controller.get().container);
        controller.pause();
        assertTrue(player.isPlaying());
    }
}
