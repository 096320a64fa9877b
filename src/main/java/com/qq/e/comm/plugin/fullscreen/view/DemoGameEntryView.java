/*
 * Orange "Play" button that is added hidden, positioned later, then faded in at leftPos and
 * topPos.
 */
package com.qq.e.comm.plugin.fullscreen.view;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qq.e.comm.plugin.model.BaseAdInfo;
import com.qq.e.comm.plugin.util.DisplayUtil;

class DemoGameEntryView extends TextView {
    // Left, top, right, bottom, in px.
    final int[] margins;
    /**
     * Position in px that showWithAnim applies; 0 until assigned.
     */
    int topPos;
    int leftPos;

    DemoGameEntryView(Context context, BaseAdInfo adInfo) {
        super(context);
        setText("Play");
        setTextColor(Color.WHITE);
        setBackgroundColor(0xFFE65100);
        int padding = DisplayUtil.dpToPx(context, 10);
        setPadding(padding, padding, padding, padding);
        int margin = DisplayUtil.dpToPx(context, 16);
        // 16 dp on each side, e.g. 32 px at density 2.
        this.margins = new int[]{margin, margin, margin, margin};
    }

    void attachTo(ViewGroup viewGroup) {
        // Invisible but laid out, so PositionUpdater can read its size.
        setVisibility(INVISIBLE);
        viewGroup.addView(this, new ViewGroup.LayoutParams(-2, -2));
        // PositionUpdater runs later on the main thread, after this call returns.
        post(new PositionUpdater(this));
    }

    void showWithAnim() {
        setX(this.leftPos);
        setY(this.topPos);
        setAlpha(0f);
        setVisibility(VISIBLE);
        // Fades from transparent to opaque over 300 ms.
        animate().alpha(1f).setDuration(300);
    }
}
