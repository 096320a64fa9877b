/*
 * Template and layout helpers: template types 1 and 2 count as interactive, and the bottom offset
 * is a fixed 60 dp whatever ad or ad kind is passed.
 */
package com.qq.e.comm.plugin.fullscreen;

import com.qq.e.comm.plugin.model.BaseAdInfo;

public class FullScreenUtil {
    public static final int TEMPLATE_INTERACTIVE = 1;
    public static final int TEMPLATE_INTERACTIVE_GAME = 2;
    private static final int BOTTOM_OFFSET_DP = 60;

    public static boolean isInteractive(int templateType) {
        return templateType == TEMPLATE_INTERACTIVE || templateType == TEMPLATE_INTERACTIVE_GAME;
    }

    public static int getBottomOffsetDp(BaseAdInfo adInfo, boolean isVideoAd) {
        return BOTTOM_OFFSET_DP;
    }
}
