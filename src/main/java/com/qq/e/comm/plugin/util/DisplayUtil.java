/*
 * dp and px conversions rounding to the nearest int; at density 1.5, 10 dp is 15 px and 25 px is
 * 17 dp.
 */
package com.qq.e.comm.plugin.util;

import android.content.Context;

public class DisplayUtil {
    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int pxToDp(Context context, int px) {
        return Math.round(px / context.getResources().getDisplayMetrics().density);
    }
}
