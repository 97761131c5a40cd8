/*
 * Draws a progress ring with a centered label: a faint full ring, then a solid arc from the top
 * that sweeps the stored angle in degrees, so 90 fills a quarter. setProgress stores both values
 * and redraws.
 */
package com.milavia.yehou.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Ring that fills clockwise from the top by the given angle, with a label in its middle.
 */
public class CircleProgressView extends View {
    public final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF bounds = new RectF();
    public int angle;
    public String label = "";

    public CircleProgressView(Context context) {
        this(context, null);
    }

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(2 * density);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(12 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setProgress(int angle, String label) {
        this.angle = angle;
        this.label = label;
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The inset is half the stroke width, so the stroke, which is centered on the oval's edge,
        // is not clipped by the view.
        float inset = ringPaint.getStrokeWidth() / 2;
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        ringPaint.setColor(Color.argb(96, 255, 255, 255));
        // The oval follows the view's bounds, so a view that is not square gets an elliptical
        // ring.
        canvas.drawOval(bounds, ringPaint);
        ringPaint.setColor(Color.WHITE);
        canvas.drawArc(bounds, -90, angle, false, ringPaint);
        // Shifting by half of ascent plus descent centers the text vertically: an ascent of -11
        // and a descent of 3 put the baseline 4 px below the middle.
        canvas.drawText(label, getWidth() / 2f, getHeight() / 2f - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
    }
}
