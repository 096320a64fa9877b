/*
 * Horizontal progress bar with a maximum of 100, so progress is a percentage.
 */
package com.qq.e.comm.plugin.widget;

import android.content.Context;
import android.widget.ProgressBar;

public class ProgressBarView extends ProgressBar {
    public ProgressBarView(Context context) {
        super(context, null, android.R.attr.progressBarStyleHorizontal);
        setMax(100);
    }
}
