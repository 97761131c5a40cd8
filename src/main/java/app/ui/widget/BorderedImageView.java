/*
 * Draws the image cropped to the largest circle centred in the view, then strokes a ring over its
 * edge. The ring's colour and width come from the two setters, and each setter redraws. The ring
 * is drawn after the clip is undone, so the clip never cuts it.
 */
package app.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Round image with a coloured ring of the given width around it.
 */
public class BorderedImageView extends AppCompatImageView {
    public final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Path clipPath = new Path();

    public BorderedImageView(Context context) {
        super(context);
        setScaleType(ScaleType.CENTER_CROP);
        borderPaint.setStyle(Paint.Style.STROKE);
    }

    public void setBorderColor(int color) {
        borderPaint.setColor(color);
        invalidate();
    }

    public void setBorderWidth(int width) {
        borderPaint.setStrokeWidth(width);
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // This is the radius of the largest circle that fits. For example, a 100x60 view gives 30.
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        clipPath.reset();
        clipPath.addCircle(getWidth() / 2f, getHeight() / 2f, radius, Path.Direction.CW);
        // The save and restore limit the circular clip to the image drawn by super.
        canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restore();
        // A stroke is centred on its circle, so the radius is pulled in by half the width. With
        // radius 30 and width 4, the circle is at 28 and the ring covers 26 to 30, inside the
        // view.
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius - borderPaint.getStrokeWidth() / 2, borderPaint);
    }
}
