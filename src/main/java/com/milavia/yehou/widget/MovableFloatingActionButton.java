/*
 * Lets the button be dragged within its parent through its own touch listener. ACTION_DOWN records
 * where the finger went down and its offset from the button. Each move places the button at the
 * finger position plus that offset, clamped to the parent. A lift counts as a click only when the
 * finger stayed within the touch slop.
 */
package com.milavia.yehou.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * Floating button the user can drag anywhere inside its parent. A touch that moves less than the
 * touch slop is a click.
 */
public class MovableFloatingActionButton extends FloatingActionButton implements View.OnTouchListener {
    public float downRawX, downRawY, dX, dY;

    public MovableFloatingActionButton(Context context) {
        this(context, null);
    }

    public MovableFloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        View parent = (View) view.getParent();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                // Raw screen coordinates are used because the view moves under the finger, which
                // would shift view-local ones.
                dX = view.getX() - downRawX;
                dY = view.getY() - downRawY;
                return true;
            case MotionEvent.ACTION_MOVE:
                // Clamping to the range from 0 to parent size minus button size keeps the button
                // fully inside the parent.
                float x = Math.max(0, Math.min(parent.getWidth() - view.getWidth(), event.getRawX() + dX));
                float y = Math.max(0, Math.min(parent.getHeight() - view.getHeight(), event.getRawY() + dY));
                view.animate().x(x).y(y).setDuration(0).start();
                return true;
            case MotionEvent.ACTION_UP:
                int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                if (Math.abs(event.getRawX() - downRawX) < slop && Math.abs(event.getRawY() - downRawY) < slop) {
                    return performClick();
                }
                return true;
            default:
                // Other actions, such as a cancel, are left unhandled.
                return false;
        }
    }
}
