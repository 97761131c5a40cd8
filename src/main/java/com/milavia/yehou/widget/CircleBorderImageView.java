/*
 * Clips the image to a circle centred in the view, with a radius of half the shorter side, then
 * draws a white ring after the clip is lifted. CENTER_CROP makes the image fill that circle.
 */
package com.milavia.yehou.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Avatar image cut to a circle, with a thin white ring around it.
 */
public class CircleBorderImageView extends AppCompatImageView {
    /**
     * Reused on every draw instead of allocating a new Path.
     */
    public final Path clipPath = new Path();
    public final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CircleBorderImageView(Context context) {
        this(context, null);
    }

    public CircleBorderImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.CENTER_CROP);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.WHITE);
        // The stroke is 1 dp, so 3 px at density 3.
        borderPaint.setStrokeWidth(getResources().getDisplayMetrics().density);
    }

    @Override
    public void onDraw(Canvas canvas) {
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        clipPath.reset();
        clipPath.addCircle(getWidth() / 2f, getHeight() / 2f, radius, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        // Restoring before drawing the ring keeps the ring from being clipped with the image.
        canvas.restore();
        // Inset by half the stroke so the whole ring lies inside the view. For a 100x80 view at
        // density 2, the radius is 40 and the ring is drawn at 39, covering 38 to 40.
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius - borderPaint.getStrokeWidth() / 2, borderPaint);
    }
}
