/*
 * Keeps copies of the latest down and up events; a new down clears up, so up is null until that
 * gesture lifts.
 */
package com.qq.e.comm.plugin.track.touch;

import android.view.MotionEvent;

public class TouchTracker {
    public MotionEvent down;
    public MotionEvent up;

    public void track(MotionEvent event, boolean intercepted) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            this.down = MotionEvent.obtain(event);
            this.up = null;
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            this.up = MotionEvent.obtain(event);
        }
    }
}
