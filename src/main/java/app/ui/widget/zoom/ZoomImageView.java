/*
 * Pinch-zoom image that passes every touch to a GestureDetector before the zoom handling in super.
 * The detector turns single taps, double taps and long presses into listener calls, and either
 * listener may be null. A long press sets longPressed. The next up or cancel clears it and calls
 * onLockedPress, so that call marks the release of a long press.
 */
package app.ui.widget.zoom;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.milavia.yehou.widget.PinchImageView;

/**
 * Pinch-zoom photo that reports single taps, long presses, their release and double taps to its listeners.
 */
public class ZoomImageView extends PinchImageView {
    public OnPhotoTapListener photoTapListener;
    public LongPressListener longPressListener;
    public final GestureDetector tapDetector;
    public boolean longPressed;

    public ZoomImageView(Context context) {
        super(context);
        tapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (photoTapListener != null) {
                    // Touch coordinates are divided by the view size to give fractions. For
                    // example, a tap at (150, 300) on a 300x600 view reports 0.5, 0.5.
                    photoTapListener.onPhotoTap(ZoomImageView.this, e.getX() / getWidth(), e.getY() / getHeight());
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (longPressListener != null) {
                    longPressListener.onDoubleTap(ZoomImageView.this);
                }
                // onTouchEvent ignores what the detector returns, so these return values have no
                // effect on how the touch is handled.
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                longPressed = true;
                if (longPressListener != null) {
                    longPressListener.onLongPress(ZoomImageView.this);
                }
            }
        });
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        this.photoTapListener = listener;
    }

    public void setOnLongPressListener(LongPressListener listener) {
        this.longPressListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector runs first so that it sees the up that ends a long press before the release
        // check below.
        tapDetector.onTouchEvent(event);
        if (longPressed && (event.getActionMasked() == MotionEvent.ACTION_UP || event.getActionMasked() == MotionEvent.ACTION_CANCEL)) {
            longPressed = false;
            if (longPressListener != null) {
                longPressListener.onLockedPress(this);
            }
        }
        // super gets every event whatever the detector did, so pinch and pan keep working.
        return super.onTouchEvent(event);
    }
}
