package com.qq.e.comm.plugin.stat;

import com.qq.e.comm.plugin.model.BaseAdInfo;

// Stand-in for the ad network's stats parameters: what a report line shows of the ad.
public class StatParams {
    private final String traceId;
    private final int templateType;

    private StatParams(String traceId, int templateType) {
        this.traceId = traceId;
        this.templateType = templateType;
    }

    public static StatParams from(BaseAdInfo adInfo) {
        return new StatParams(adInfo.getTraceId(), adInfo.getTemplateType());
    }

    @Override
    public String toString() {
        return "trace " + this.traceId + ", template " + this.templateType;
    }
}
