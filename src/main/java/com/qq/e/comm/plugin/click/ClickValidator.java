/*
 * Accepts a click only when the last tracked gesture's down and up points lie within the system
 * touch slop, in px.
 */
package com.qq.e.comm.plugin.click;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.qq.e.comm.plugin.track.touch.TouchTracker;

public class ClickValidator {
    private final TouchTracker touches = new TouchTracker();
    private final int touchSlop;

    public ClickValidator(Context context) {
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void recordTouch(MotionEvent event) {
        this.touches.track(event, false);
    }

    public boolean isValidClick() {
        MotionEvent down = this.touches.down;
        MotionEvent up = this.touches.up;
        // Both events are needed; e.g. down (50, 50) and up (52, 51) are about 2.2 px apart.
        return down != null && up != null && Math.hypot(up.getX() - down.getX(), up.getY() - down.getY()) <= this.touchSlop;
    }
}
