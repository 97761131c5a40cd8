/*
 * Blurs a bitmap for Glide. It first shrinks the bitmap by the sampling factor onto a pooled
 * ARGB_8888 bitmap, then runs RenderScript's intrinsic Gaussian blur over that smaller copy. Only
 * radius and sampling define the result, so equals, hashCode and the disk-cache key are all built
 * from those two fields.
 */
package app.image.transform;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

import java.security.MessageDigest;

public class BlurTransformation extends BitmapTransformation {
  /**
   * Shared, mutable defaults read only by the no-argument constructor; changing them affects
   * instances created afterwards.
   */
  public static int defaultRadius = 25;
  public static int defaultSampling = 1;

  public int radius;
  public int sampling;

  //默认半径为25，缩放倍数为1
  public BlurTransformation() {
    this(defaultRadius, defaultSampling);
  }

  public BlurTransformation(int radius, int sampling) {
    this.radius = radius;
    this.sampling = sampling;
  }

  @Override public void updateDiskCacheKey(MessageDigest messageDigest) {
    // Key text is the class label followed by radius and sampling, e.g. radius 25 and sampling 1
    // append 251.
    messageDigest.update(
        ("transformations.BlurTransformation" + radius + sampling).getBytes(Key.CHARSET));
  }

  @Override public Bitmap transformBitmap(Context context, BitmapPool pool, Bitmap toTransform,
      int outWidth, int outHeight) {
    int width = toTransform.getWidth();
    int height = toTransform.getHeight();
    // Integer division: a 401×300 source with sampling 2 gives 200×150, and sampling must be
    // positive since zero throws ArithmeticException here.
    int scaledWidth = width / sampling;
    int scaledHeight = height / sampling;

    Bitmap bitmap = pool.get(scaledWidth, scaledHeight, Bitmap.Config.ARGB_8888);
    bitmap.setDensity(toTransform.getDensity());

    Canvas canvas = new Canvas(bitmap);
    // Scaling the canvas by 1/sampling fits the full-size source, drawn at the origin, into the
    // smaller bitmap; the filter flag smooths the downscale.
    canvas.scale(1 / (float) sampling, 1 / (float) sampling);
    Paint paint = new Paint();
    paint.setFlags(Paint.FILTER_BITMAP_FLAG);
    canvas.drawBitmap(toTransform, 0, 0, paint);

    return blur(context, bitmap, radius);
  }

  //RenderScript配合ScriptIntrinsicBlur来实现高斯模糊
  public static Bitmap blur(Context context, Bitmap image, int radius) {
    Bitmap outputBitmap = Bitmap.createBitmap(image);
    // A fresh RenderScript context is created on each call and destroyed at the end, so no native
    // object outlives the blur; U8_4 matches the four 8-bit channels of ARGB_8888.
    final RenderScript rs = RenderScript.create(context);
    final ScriptIntrinsicBlur blur = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
    final Allocation tmpIn = Allocation.createFromBitmap(rs, image);
    final Allocation tmpOut = Allocation.createFromBitmap(rs, outputBitmap);
    blur.setRadius(radius);
    blur.setInput(tmpIn);
    blur.forEach(tmpOut);
    // The blurred pixels land in the output allocation and are copied back into outputBitmap
    // before the native objects are released.
    tmpOut.copyTo(outputBitmap);
    tmpIn.destroy();
    tmpOut.destroy();
    blur.destroy();
    rs.destroy();
    return outputBitmap;
  }

  @Override public boolean equals(Object o) {
    if (o instanceof BlurTransformation) {
      BlurTransformation other = (BlurTransformation) o;
      return other.radius == radius && other.sampling == sampling;
    }
    return false;
  }

  @Override public int hashCode() {
    return 1998626132 + radius * 1000 + sampling * 10;
  }

  @Override public String toString() {
    return "BlurTransformation(radius=" + radius + ", sampling=" + sampling + ")";
  }
}
