/*
 * Glide bitmap transformation that paints the source through a shader onto a pooled bitmap of the
 * same size, as a rectangle with rounded corners. The radius is turned from dp into pixels once,
 * in the constructor. The cache key, equals and hashCode each depend on the class and the radius,
 * so only same-class transforms with equal radii share cached results. Subclasses can call the
 * static round after changing the bitmap themselves.
 */
package app.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

import java.nio.charset.Charset;
import java.security.MessageDigest;

import app.image.transform.BitmapTransformation;

/**
 * Glide transformation that rounds the image's corners by a radius given in dp.
 */
public class RoundedCornersTransform extends BitmapTransformation {
    public final float radius;

    public RoundedCornersTransform(Context context, int radiusDp) {
        // For example, 8 dp at density 3 gives a radius of 24 px.
        radius = radiusDp * context.getResources().getDisplayMetrics().density;
    }

    @Override
    public Bitmap transformBitmap(Context context, BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return round(pool, toTransform, radius);
    }

    public static Bitmap round(BitmapPool pool, Bitmap source, float radius) {
        // ARGB_8888 gives the bitmap an alpha channel, so the cut-off corners can be transparent.
        Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // The rectangle matches the source size and starts at the origin, so the shader maps each
        // source pixel to the same place.
        new Canvas(result).drawRoundRect(new RectF(0, 0, source.getWidth(), source.getHeight()), radius, radius, paint);
        return result;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // Putting the class name in the key keeps a subclass, such as the blurring one, from
        // sharing cache entries with this class. The radius is appended as a float, for example
        // "24.0".
        messageDigest.update((getClass().getName() + radius).getBytes(Charset.forName("UTF-8")));
    }

    @Override
    public boolean equals(Object o) {
        return o != null && o.getClass() == getClass() && ((RoundedCornersTransform) o).radius == radius;
    }

    @Override
    public int hashCode() {
        // Cutting the radius to an int keeps hashCode consistent with equals, because equal radii
        // always give the same int.
        return getClass().getName().hashCode() + (int) radius;
    }
}
