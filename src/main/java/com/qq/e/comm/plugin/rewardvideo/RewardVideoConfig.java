/*
 * Seconds before the demo game entry shows, or -1 when the ad sets none.
 */
package com.qq.e.comm.plugin.rewardvideo;

import com.qq.e.comm.plugin.model.BaseAdInfo;

public class RewardVideoConfig {
    public static int getDemoGameShowSeconds(BaseAdInfo adInfo) {
        return adInfo.getJson().optInt("demo_game_show_sec", -1);
    }
}
