/*
 * Ad data for full-screen ads, adding a demo game switch that reads false when the JSON lacks it.
 */
package com.qq.e.comm.plugin.fullscreen;

import com.qq.e.comm.plugin.model.BaseAdInfo;

import org.json.JSONObject;

public class FullScreenAdInfo extends BaseAdInfo {
    public FullScreenAdInfo(JSONObject json) {
        super(json);
    }

    public boolean isDemoGameDisabled() {
        return getJson().optBoolean("demo_game_disabled");
    }
}
