/*
 * Implements a 3x3 pattern grid. Dots are numbered 0 to 8 row by row inside a centered square
 * whose side is the smaller view dimension. onTouchEvent adds the dots the finger comes near to
 * path, and onDraw highlights them, joins them in order and draws a line from the last one to the
 * finger.
 */
package com.milavia.yehou.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 3x3 pattern lock. Dragging across the dots links them; lifting the finger reports the pattern
 * as the digits 1-9 of the linked dots in order, then clears it.
 */
public class LockView extends View {
    public final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Holds the indices of the linked dots in the order they were reached; each index appears at
     * most once.
     */
    public final List<Integer> path = new ArrayList<>();
    public float touchX, touchY;
    public OnDrawCompleteListener listener;

    public LockView(Context context) {
        this(context, null);
    }

    public LockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
        linePaint.setColor(Color.parseColor("#FF6A8E"));
    }

    public void setOnDrawCompleteListener(OnDrawCompleteListener listener) {
        this.listener = listener;
    }

    public final float cellSize() {
        return Math.min(getWidth(), getHeight()) / 3f;
    }

    public final float centerX(int index) {
        // For a 300 x 400 view the cell is 100 and the grid starts 50 px down, so dot 4 is
        // centered at (150, 200).
        return (getWidth() - cellSize() * 3) / 2 + cellSize() * (index % 3 + 0.5f);
    }

    public final float centerY(int index) {
        return (getHeight() - cellSize() * 3) / 2 + cellSize() * (index / 3 + 0.5f);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        touchX = event.getX();
        touchY = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new gesture clears the old pattern and stops the parent from taking the drag.
                // It then falls through, so the dot under the first touch is linked.
                path.clear();
                getParent().requestDisallowInterceptTouchEvent(true);
            case MotionEvent.ACTION_MOVE:
                for (int i = 0; i < 9; i++) {
                    // A dot is linked when the touch is within a third of a cell from its center,
                    // a wider area than the drawn dot, whose radius is an eighth of a cell.
                    if (!path.contains(i) && Math.hypot(touchX - centerX(i), touchY - centerY(i)) < cellSize() / 3) {
                        path.add(i);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                StringBuilder password = new StringBuilder();
                for (int i : path) {
                    // Each digit is the index plus one, so the path 0, 4, 8 gives "159".
                    password.append(i + 1);
                }
                // The path is cleared before the listener runs. status is true for a lift and
                // false for a cancel, and an empty pattern is not reported.
                path.clear();
                if (listener != null && password.length() > 0) {
                    listener.onPatternComplete(password.toString(), event.getActionMasked() == MotionEvent.ACTION_UP);
                }
                break;
        }
        invalidate();
        return true;
    }

    @Override
    public void onDraw(Canvas canvas) {
        float radius = cellSize() / 8;
        for (int i = 0; i < 9; i++) {
            dotPaint.setColor(path.contains(i) ? Color.parseColor("#FF6A8E") : Color.LTGRAY);
            canvas.drawCircle(centerX(i), centerY(i), radius, dotPaint);
        }
        for (int i = 1; i < path.size(); i++) {
            canvas.drawLine(centerX(path.get(i - 1)), centerY(path.get(i - 1)), centerX(path.get(i)), centerY(path.get(i)), linePaint);
        }
        if (!path.isEmpty()) {
            int last = path.get(path.size() - 1);
            canvas.drawLine(centerX(last), centerY(last), touchX, touchY, linePaint);
        }
    }

    public interface OnDrawCompleteListener {
        void onPatternComplete(String password, boolean status);
    }
}
