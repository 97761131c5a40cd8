/*
 * Ties an endless rotation to visibility and attachment. The animator runs only while the view is
 * both VISIBLE and attached to a window, and any other combination cancels it.
 */
package com.milavia.yehou.util;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Loading image that keeps turning while it is shown and stops when hidden.
 */
public class AnimatorImageView extends AppCompatImageView {
    public final ObjectAnimator spin;

    public AnimatorImageView(Context context) {
        this(context, null);
    }

    public AnimatorImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // One full turn per second, repeated without end. The linear interpolator keeps the speed
        // even through each turn.
        spin = ObjectAnimator.ofFloat(this, "rotation", 0f, 360f);
        spin.setDuration(1000);
        spin.setRepeatCount(ValueAnimator.INFINITE);
        spin.setInterpolator(new LinearInterpolator());
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // The super constructor may set the visibility before spin exists.
        if (spin == null) {
            return;
        }
        // Becoming visible while detached does not start the spin. onAttachedToWindow starts it
        // later if the view is still visible.
        if (visibility == VISIBLE && isAttachedToWindow()) {
            spin.start();
        } else {
            spin.cancel();
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (getVisibility() == VISIBLE) {
            spin.start();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        // Cancelled on detach so the endless animator does not keep running for a view that is off
        // screen.
        spin.cancel();
        super.onDetachedFromWindow();
    }
}
