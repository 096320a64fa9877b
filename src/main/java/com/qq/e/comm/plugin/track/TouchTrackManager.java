/*
 * Hands out one TouchTracker per view, created on first request; weak keys let an entry go once
 * its view is unreachable, and a null view gets null.
 */
package com.qq.e.comm.plugin.track;

import android.view.View;

import com.qq.e.comm.plugin.track.touch.TouchTracker;

import java.util.Map;
import java.util.WeakHashMap;

public class TouchTrackManager {
    private static final TouchTrackManager INSTANCE = new TouchTrackManager();
    private final Map<View, TouchTracker> trackers = new WeakHashMap<>();

    public static TouchTrackManager getInstance() {
        return INSTANCE;
    }

    public TouchTracker getTracker(View anchor) {
        return anchor == null ? null : this.trackers.computeIfAbsent(anchor, view -> new TouchTracker());
    }
}
