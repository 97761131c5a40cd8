/*
 * Draws a row of page dots centred in the view. setCount hides the view when there are fewer than
 * two pages, setCurrent picks the wide white dot, and both redraw.
 */
package app.ui.widget.banner;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * Dots under a banner, one per page; the current page's dot is white and wider.
 */
public class BannerIndicator extends View {
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public int count;
    public int current;

    public BannerIndicator(Context context) {
        super(context);
    }

    public void setCount(int count) {
        this.count = count;
        setVisibility(count > 1 ? VISIBLE : GONE);
        invalidate();
    }

    public void setCurrent(int current) {
        this.current = current;
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        float density = getResources().getDisplayMetrics().density;
        float radius = 3 * density, gap = 6 * density, selectedWidth = 12 * density;
        // This is the row width: one dot plus one gap for each page but the last, plus the wide
        // dot. For example, 3 pages at density 2 give 2*(12+12)+24 = 72 px.
        float total = (count - 1) * (2 * radius + gap) + selectedWidth;
        float x = (getWidth() - total) / 2, cy = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            float w = i == current ? selectedWidth : 2 * radius;
            paint.setColor(i == current ? Color.WHITE : Color.argb(128, 255, 255, 255));
            // The corner radius is half the height, so narrow dots come out as circles and the
            // wide dot as a pill.
            canvas.drawRoundRect(x, cy - radius, x + w, cy + radius, radius, radius, paint);
            x += w + gap;
        }
    }
}
