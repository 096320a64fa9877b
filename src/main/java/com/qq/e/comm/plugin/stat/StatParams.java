package com.qq.e.comm.plugin.stat;

import com.qq.e.comm.plugin.model.BaseAdInfo;

// Stand-in for the ad network's stats parameters: what a report line shows of the ad.
public class StatParams {
    private final String summary;

    private StatParams(String summary) {
        this.summary = summary;
    }

    public static StatParams from(BaseAdInfo adInfo) {
        // The summary is built once, so later changes to the ad JSON do not show.
        return new StatParams("trace " + adInfo.getTraceId() + ", template " + adInfo.getTemplateType());
    }

    @Override
    public String toString() {
        return this.summary;
    }
}
