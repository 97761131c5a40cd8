/*
 * Base for the app's Glide bitmap transformations: transform checks the requested size, swaps the
 * original-size marker for the source bitmap's own width or height, and hands the bitmap, target
 * size and Glide's shared BitmapPool to the subclass's transformBitmap. It then wraps the result
 * in a Resource. Subclasses implement only transformBitmap.
 */
package app.image.transform;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.bumptech.glide.util.Util;

public abstract class BitmapTransformation implements Transformation<Bitmap> {
  @Override public final Resource<Bitmap> transform(Context context, Resource<Bitmap> resource,
      int outWidth, int outHeight) {
    if (!Util.isValidDimensions(outWidth, outHeight)) {
      throw new IllegalArgumentException(
          "Cannot apply transformation on width: " + outWidth + " or height: " + outHeight
              + " less than or equal to zero and not Target.SIZE_ORIGINAL");
    }
    BitmapPool pool = Glide.get(context).getBitmapPool();
    Bitmap toTransform = resource.get();
    // Integer.MIN_VALUE stands for the original size
    final int targetWidth = outWidth == Integer.MIN_VALUE ? toTransform.getWidth() : outWidth;
    final int targetHeight = outHeight == Integer.MIN_VALUE ? toTransform.getHeight() : outHeight;

    Bitmap transformed =
        transformBitmap(context.getApplicationContext(), pool, toTransform, targetWidth,
            targetHeight);

    final Resource<Bitmap> result;
    // When the subclass returns its input unchanged, the incoming resource is handed back as is,
    // so only one Resource owns that bitmap; a new bitmap is wrapped together with the pool so
    // Glide can recycle it later.
    if (toTransform.equals(transformed)) {
      result = resource;
    } else {
      result = BitmapResource.obtain(transformed, pool);
    }
    return result;
  }

  /**
   * Receives the application context and the resolved target size; returning toTransform itself
   * signals that nothing changed.
   */
  public abstract Bitmap transformBitmap(Context context, BitmapPool pool, Bitmap toTransform,
      int outWidth, int outHeight);
}
