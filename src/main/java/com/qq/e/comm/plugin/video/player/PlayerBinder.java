/*
 * Inserts the player at index 0 so other children draw over it, filling or wrapping the container,
 * and mutes it when videoSettings has mute true.
 */
package com.qq.e.comm.plugin.video.player;

import android.view.ViewGroup;

import org.json.JSONObject;

public class PlayerBinder {
    public static void bind(ViewGroup container, JSONObject videoSettings, VideoPlayer player, boolean fill) {
        int size = fill ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
        container.addView(player, 0, new ViewGroup.LayoutParams(size, size));
        player.setVolume(videoSettings.optBoolean("mute") ? 0f : 1f);
    }
}
