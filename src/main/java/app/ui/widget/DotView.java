/*
 * Draws a filled, anti-aliased circle of the set radius and colour, and sizes itself to the
 * circle's diameter plus padding unless the measure spec fixes a dimension. Changing the radius
 * triggers a redraw, while setSize only scales the already drawn view.
 */
package app.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

public class DotView extends View {

    public int radius;
    /**
     * Defaults to -1, which as an ARGB colour int is opaque white.
     */
    public int color = -1;

    public DotView(Context context) {
        super(context);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint p = new Paint();
        p.setColor(this.color);
        p.setStyle(Paint.Style.FILL);
        p.setAntiAlias(true);
        // The centre sits at (radius, radius) and padding is ignored, so a radius of 10 draws a
        // circle spanning 0 to 20 on both axes.
        canvas.drawCircle((float) this.radius, (float) this.radius, (float) this.radius, p);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width;
        int height;
        if (View.MeasureSpec.getMode(widthMeasureSpec) == 1073741824) {
            width = View.MeasureSpec.getSize(widthMeasureSpec);
        } else {
            // For any mode other than the compared one, the width is padding plus diameter; for
            // example, radius 10 with 4 px of padding on each side gives 28.
            width = getPaddingLeft() + (this.radius * 2) + getPaddingRight();
        }
        if (View.MeasureSpec.getMode(heightMeasureSpec) == 1073741824) {
            height = View.MeasureSpec.getSize(heightMeasureSpec);
        } else {
            height = getPaddingTop() + (this.radius * 2) + getPaddingBottom();
        }
        setMeasuredDimension(width, height);
    }

    public void setPointColor(int color) {
        this.color = color;
    }

    public void setPointRadius(int radius) {
        this.radius = radius;
        invalidate();
    }

    public void setSize(float scale) {
        setScaleX(scale);
        setScaleY(scale);
    }
}
