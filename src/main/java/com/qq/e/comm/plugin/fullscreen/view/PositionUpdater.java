/*
 * Computes topPos and leftPos from the parent's size and the view's own size. A parent of
 * 1080x1920 and a view of 200x100 with margins[2] 24 and margins[3] 48 give leftPos 856 and topPos
 * 1772. Without a parent, nothing changes.
 */
package com.qq.e.comm.plugin.fullscreen.view;

import android.view.View;

// Places the entry view at the bottom-right of its parent, keeping its margins.
class PositionUpdater implements Runnable {
    final DemoGameEntryView view;

    PositionUpdater(DemoGameEntryView demoGameEntryView) {
        this.view = demoGameEntryView;
    }

    @Override
    public void run() {
        View parent = (View) this.view.getParent();
        if (parent != null) {
            int width = parent.getWidth();
            int height = parent.getHeight();
            this.view.topPos = (height - this.view.getHeight()) - this.view.margins[3];
            this.view.leftPos = (width - this.view.getWidth()) - this.view.margins[2];
        }
    }
}
