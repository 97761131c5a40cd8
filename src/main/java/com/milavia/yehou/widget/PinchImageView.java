/*
 * Adds zoom and pan to an image view through zoomMatrix, which onDraw applies on top of the normal
 * image drawing. A ScaleGestureDetector scales around the pinch focus, and a GestureDetector pans,
 * resets or clicks. Both keep scale and the matrix in step, and each pinch or pan goes through
 * clampAndInvalidate, which bounds the translation and redraws.
 */
package com.milavia.yehou.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image that zooms between 1x and 4x with two fingers, pans while zoomed, resets on a double tap,
 * and reports single taps as clicks.
 */
public class PinchImageView extends AppCompatImageView {
    public final Matrix zoomMatrix = new Matrix();
    public float scale = 1f;
    public final ScaleGestureDetector scaleDetector;
    public final GestureDetector gestureDetector;

    public PinchImageView(Context context) {
        this(context, null);
    }

    public PinchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The applied factor is trimmed so scale stays within 1 to 4. At scale 3.5 a pinch
                // factor of 1.5 would reach 5.25, so only 4 / 3.5, about 1.14, is applied.
                float factor = Math.max(1f, Math.min(4f, scale * detector.getScaleFactor())) / scale;
                scale *= factor;
                zoomMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                clampAndInvalidate();
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return performClick();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                scale = 1f;
                zoomMatrix.reset();
                invalidate();
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (scale > 1f) {
                    // Scroll distances are the finger's movement reversed, so negating them moves
                    // the content along with the finger.
                    zoomMatrix.postTranslate(-distanceX, -distanceY);
                    clampAndInvalidate();
                }
                return true;
            }
        });
    }

    /**
     * Keeps the zoomed view covering the whole widget, so panning stops at the image's edges.
     */
    public final void clampAndInvalidate() {
        float[] v = new float[9];
        zoomMatrix.getValues(v);
        // For a 100 px wide view at scale 2, the x translation is held between -100 and 0.
        float minX = getWidth() * (1 - scale), minY = getHeight() * (1 - scale);
        v[Matrix.MTRANS_X] = Math.max(minX, Math.min(0, v[Matrix.MTRANS_X]));
        v[Matrix.MTRANS_Y] = Math.max(minY, Math.min(0, v[Matrix.MTRANS_Y]));
        zoomMatrix.setValues(v);
        invalidate();
        // While the image is zoomed the parent may not intercept, so a scrolling parent cannot
        // take the pan; at 1x it may intercept again.
        getParent().requestDisallowInterceptTouchEvent(scale > 1f);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Both detectors see every event, and returning true keeps the rest of the gesture coming
        // to this view.
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        return true;
    }

    @Override
    public void onDraw(Canvas canvas) {
        canvas.save();
        canvas.concat(zoomMatrix);
        super.onDraw(canvas);
        canvas.restore();
    }
}
