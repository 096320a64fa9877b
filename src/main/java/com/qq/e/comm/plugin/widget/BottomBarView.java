/*
 * Blue text bar that adds itself to its anchor, which must be a ViewGroup, and removes itself on
 * dismiss.
 */
package com.qq.e.comm.plugin.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qq.e.comm.plugin.util.DisplayUtil;

public class BottomBarView extends TextView {
    private final View anchor;

    public BottomBarView(Context context, View anchor, String info) {
        super(context);
        this.anchor = anchor;
        setText(info);
        setTextColor(Color.WHITE);
        setBackgroundColor(0xFF1565C0);
        int padding = DisplayUtil.dpToPx(context, 12);
        setPadding(padding, padding, padding, padding);
    }

    public void setClickListener(View.OnClickListener listener) {
        setOnClickListener(listener);
    }

    public void show(int marginDp, int topDp, boolean isVideoAd) {
        // Full width minus side margins, content height; e.g. marginDp 12 at density 2 gives 24 px
        // each side.
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(-1, -2);
        int margin = DisplayUtil.dpToPx(getContext(), marginDp);
        // The top margin places the bar below the anchor's top edge; show must not run again
        // before dismiss, as a view has only one parent.
        params.setMargins(margin, DisplayUtil.dpToPx(getContext(), topDp), margin, 0);
        ((ViewGroup) this.anchor).addView(this, params);
    }

    public void dismiss() {
        ((ViewGroup) this.anchor).removeView(this);
    }
}
