/*
 * Draws a drawable resource, chosen by maskId, over a copy of the image at one of five anchor
 * points. transformBitmap copies the source onto a pooled or new ARGB_8888 bitmap of the source's
 * own size, places the drawable at its intrinsic size according to position, and returns the
 * source untouched when the drawable is larger than the image. The disk-cache key combines the
 * class name with maskId and the position's ordinal.
 */
package app.image.transform;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Build;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.util.Util;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * 给图片加蒙层的Transformation
 */

public class MaskTransformation extends BitmapTransformation {

  public int maskId;
  public Position position;

  public enum Position {
    CENTER, TOP_LEFT, TOP_RIGHT, BOTTOM_LEFT, BOTTOM_RIGHT
  }

  public static final String cacheKey = "";
  public static final byte[] cacheKeyBytes =
      MaskTransformation.class.getName().getBytes(Charset.forName("UTF-8"));

  public MaskTransformation(int maskId, Position position) {
    this.maskId = maskId;
    this.position = position;
  }

  @Override
  public Bitmap transformBitmap(Context context, BitmapPool pool, Bitmap toTransform, int outWidth,
      int outHeight) {
    Drawable maskDw = getMaskDrawable(context, maskId);
    if (maskDw == null) return toTransform;

    int width = toTransform.getWidth();
    int height = toTransform.getHeight();
    // Output size follows the source bitmap, not outWidth or outHeight.
    Bitmap bitmap = pool.get(width, height, Bitmap.Config.ARGB_8888);
    if (bitmap == null) {
      bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    }

    if (bitmap == null) return toTransform;

    int maskWidth = maskDw.getIntrinsicWidth();
    int maskHeight = maskDw.getIntrinsicHeight();
    //原始图片不够大则不添加遮罩
    if (width < maskWidth || height < maskHeight) return toTransform;

    Canvas canvas = new Canvas(bitmap);
    // The source is copied first so the mask drawn next sits on top of it.
    canvas.drawBitmap(toTransform, 0, 0, null);

    int left;
    int top;
    int right;
    int bottom;
    // Corners pin the mask's edges to the matching image edges; e.g. a 300×200 image with a 100×50
    // mask at BOTTOM_RIGHT gives bounds 200,150 to 300,200.
    if (position == Position.TOP_LEFT) {
      left = 0;
      top = 0;
      right = left + maskWidth;
      bottom = top + maskHeight;
    } else if (position == Position.TOP_RIGHT) {
      right = width;
      top = 0;
      left = right - maskWidth;
      bottom = top + maskHeight;
    } else if (position == Position.BOTTOM_LEFT) {
      left = 0;
      bottom = height;
      top = bottom - maskHeight;
      right = left + maskWidth;
    } else if (position == Position.BOTTOM_RIGHT) {
      bottom = height;
      right = width;
      top = bottom - maskHeight;
      left = right - maskWidth;
    } else {
      // Any other position, CENTER included, centres the mask: the same example gives left 100 and
      // top 75.
      left = (width - maskWidth) / 2;
      right = left + maskWidth;
      top = (height - maskHeight) / 2;
      bottom = top + maskHeight;
    }
    maskDw.setBounds(left, top, right, bottom);
    maskDw.draw(canvas);

    return bitmap;
  }

  @Override public boolean equals(Object o) {
    return o instanceof MaskTransformation && ((MaskTransformation) o).maskId == maskId
        && ((MaskTransformation) o).position == position;
  }

  @Override public int hashCode() {
    return Util.hashCode(cacheKey.hashCode(), maskId);
  }

  @Override public void updateDiskCacheKey(MessageDigest messageDigest) {
    messageDigest.update(cacheKeyBytes);
    // Eight bytes follow the class name: maskId, then the position ordinal, each as a four-byte
    // int.
    ByteBuffer buffer = ByteBuffer.allocate(2 * (Integer.SIZE / Byte.SIZE)).putInt(maskId)
        .putInt(position.ordinal());
    messageDigest.update(buffer.array());
  }

  @SuppressWarnings("deprecation")
  public static Drawable getMaskDrawable(Context context, int maskId) {
    final Drawable maskDw =
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? context.getDrawable(maskId)
            : context.getResources().getDrawable(maskId);
    if (maskDw == null) throw new IllegalArgumentException("maskId is invalid");
    return maskDw;
  }
}
