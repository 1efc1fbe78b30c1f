/*
 * A replacement for the PushDownAnim library (com.thekhaeng.pushdownanim), written for this app.
 * A small stand-in: a view shrinks to the given scale while pressed and the click still fires.
 */
package com.thekhaeng.pushdownanim;

import android.view.MotionEvent;
import android.view.View;

public class PushDownAnim {
    public static final int MODE_SCALE = 0;
    private final View[] views;
    private float scale = 1f;

    private PushDownAnim(View... views) {
        this.views = views;
        for (View view : views) {
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    int action = event.getActionMasked();
                    if (action == MotionEvent.ACTION_DOWN) {
                        v.setScaleX(scale);
                        v.setScaleY(scale);
                    } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                        v.setScaleX(1f);
                        v.setScaleY(1f);
                    }
                    return false;
                }
            });
        }
    }

    public static PushDownAnim setPushDownAnimTo(View... views) {
        return new PushDownAnim(views);
    }

    /**
     * The mode argument is ignored, so scale is always a scale factor, whereas the library's
     * MODE_STATIC_DP reads the value as a shrink in dp.
     */
    public PushDownAnim setScale(int mode, float scale) {
        this.scale = scale;
        return this;
    }

    public PushDownAnim setOnClickListener(View.OnClickListener listener) {
        for (View view : views) {
            view.setOnClickListener(listener);
        }
        return this;
    }
}
