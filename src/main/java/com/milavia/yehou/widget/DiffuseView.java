/*
 * Animates three fading rings that spread out from the view's center. startDiffuse runs a
 * repeating 1.5 s animator whose value, kept in phase, drives each redraw. stopDiffuse cancels it,
 * and onDraw draws nothing while no animator exists.
 */
package com.milavia.yehou.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Rings that spread out from the center and fade, shown while a voice message is recorded.
 */
public class DiffuseView extends View {
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public ValueAnimator animator;
    public float phase;

    public DiffuseView(Context context) {
        this(context, null);
    }

    public DiffuseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.parseColor("#FF6A8E"));
    }

    public void startDiffuse() {
        // Any running animator is cancelled first, so only one animator ever updates phase.
        stopDiffuse();
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(1500);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                phase = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    public void stopDiffuse() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        phase = 0;
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Nothing is drawn once stopped, so the invalidate in stopDiffuse clears the rings.
        if (animator == null) {
            return;
        }
        float maxRadius = Math.min(getWidth(), getHeight()) / 2f;
        // Three rings a third of a cycle apart; each grows and fades as it goes out.
        for (int i = 0; i < 3; i++) {
            // Each ring's progress is phase shifted by a third and wrapped. At phase 0.5 the rings
            // sit at 0.5, 0.83 and 0.17 of the maximum radius, with alpha about 127, 42 and 212.
            float p = (phase + i / 3f) % 1f;
            paint.setAlpha((int) (255 * (1 - p)));
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, maxRadius * p, paint);
        }
    }
}
