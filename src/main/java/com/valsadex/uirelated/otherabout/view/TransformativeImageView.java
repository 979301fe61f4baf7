/*
 * An ImageView that sends every touch to a GestureDetector. A double tap toggles the view's scale
 * between 1 and 2 around the touched point, and a confirmed single tap is passed on as
 * performClick. There is no drag or pinch handling, so a zoomed view shows only the part scaled
 * around that point.
 */
package com.valsadex.uirelated.otherabout.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * Zoomable image of a photo-viewer page: a double tap zooms in at the tapped point and back out;
 * a single tap is the view's click.
 */
public class TransformativeImageView extends ImageView {
    private static final float ZOOM_SCALE = 2f;
    private final GestureDetector mGestureDetector;

    public TransformativeImageView(Context context) {
        this(context, null);
    }

    public TransformativeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event makes the detector receive the rest of the gesture;
                // without it no tap callbacks would fire.
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Reported only after the double-tap timeout has passed with no second tap, so a
                // double tap never also clicks.
                return performClick();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Any scale other than 1 returns to 1. Example: scale 1 becomes 2, and scale 2
                // becomes 1.
                float scale = getScaleX() == 1f ? ZOOM_SCALE : 1f;
                // Pivoting on the touch point keeps that point still on screen while the image
                // grows around it.
                setPivotX(e.getX());
                setPivotY(e.getY());
                setScaleX(scale);
                setScaleY(scale);
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch goes through the detector, so its return value decides whether this view
        // keeps the gesture.
        return mGestureDetector.onTouchEvent(event);
    }
}
