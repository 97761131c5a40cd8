/*
 * Draws itemCount dots centered in the view, with the dot at index selected in white and the rest
 * in gray. Each setter redraws the view.
 */
package com.milavia.yehou.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A centered row of dots, one per page, with the current page's dot in white.
 */
public class PagePointView extends View {
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public int itemCount;
    public int selected;

    public PagePointView(Context context) {
        this(context, null);
    }

    public PagePointView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
        invalidate();
    }

    public void setItemSelect(int selected) {
        this.selected = selected;
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        float density = getResources().getDisplayMetrics().density;
        float radius = 3 * density, gap = 8 * density;
        // start is the first dot's center, and centers are 2r + gap = 14 dp apart. With three dots
        // at density 1 the centers lie at half the width minus 14, at half the width, and at half
        // the width plus 14.
        float start = getWidth() / 2f - (itemCount - 1) * (2 * radius + gap) / 2;
        for (int i = 0; i < itemCount; i++) {
            // A selected index outside 0 to itemCount - 1 leaves every dot gray.
            paint.setColor(i == selected ? Color.WHITE : Color.GRAY);
            canvas.drawCircle(start + i * (2 * radius + gap), getHeight() / 2f, radius, paint);
        }
    }
}
