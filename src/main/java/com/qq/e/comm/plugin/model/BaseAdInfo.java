/*
 * Read-only accessors over the ad JSON, which is stored as passed in; missing string fields read
 * as "" and a missing template_type as 0.
 */
package com.qq.e.comm.plugin.model;

import org.json.JSONObject;

public class BaseAdInfo {
    private final JSONObject json;

    public BaseAdInfo(JSONObject json) {
        this.json = json;
    }

    public JSONObject getJson() {
        return this.json;
    }

    public String getTraceId() {
        return this.json.optString("trace_id");
    }

    public int getTemplateType() {
        return this.json.optInt("template_type");
    }

    public String getBottomBarInfo() {
        return this.json.optString("bottom_bar_info");
    }

    public JSONObject getVideoSettings() {
        JSONObject settings = this.json.optJSONObject("video_settings");
        // A new empty object when absent, so callers need no null check, but changes to it are not
        // kept.
        return settings == null ? new JSONObject() : settings;
    }

    public String getStatInfo() {
        return this.json.optString("stat_info");
    }

    public String getCoverUrl() {
        return this.json.optString("cover_url");
    }
}
