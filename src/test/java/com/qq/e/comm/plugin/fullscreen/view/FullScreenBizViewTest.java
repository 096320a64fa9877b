package com.qq.e.comm.plugin.fullscreen.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.FrameLayout;

import com.qq.e.comm.plugin.video.player.VideoPlayer;
import com.qq.e.comm.plugin.widget.BottomBarView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FullScreenBizViewTest {
    private static final String AD = "{\"trace_id\":\"t1\",\"bottom_bar_info\":\"Install\",\"demo_game_show_sec\":5}";

    private static FullScreenAdActivity start(String video, boolean template) {
        Intent intent = new Intent().putExtra("ad", AD).putExtra("video", video).putExtra("template", template);
        return Robolectric.buildActivity(FullScreenAdActivity.class, intent).setup().get();
    }

    @Test
    public void hostsViewWithBarAndEntryUnlessTemplated() {
        FullScreenAdActivity activity = start(null, false);
        FrameLayout container = activity.container;
        assertSame(activity.view, container.getChildAt(0));
        assertTrue(container.getChildAt(1) instanceof DemoGameEntryView);
        activity.view.onPlaybackProgress(VideoPlayer.State.PLAY, 30000, 0);
        assertTrue(container.getChildAt(2) instanceof BottomBarView);
        activity.view.detachFrom(container);
        assertEquals(1, container.getChildCount());

        FullScreenAdActivity templated = start(null, true);
        templated.view.onPlaybackProgress(VideoPlayer.State.PLAY, 30000, 0);
        assertEquals(1, templated.container.getChildCount());
    }
}
