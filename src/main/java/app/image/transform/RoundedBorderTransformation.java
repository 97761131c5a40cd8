/*
 * Clips an image to a rounded rectangle and strokes a coloured border along the same outline.
 * transformBitmap fills a source-sized ARGB_8888 bitmap through a BitmapShader. drawRoundedBorder
 * then builds one path and paints it twice, first with the image shader and then with the border
 * stroke. Equality, hash and disk-cache key all depend on cornerRadius, borderWidth and
 * borderColor.
 */
package app.image.transform;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

import java.nio.charset.Charset;
import java.security.MessageDigest;

public class RoundedBorderTransformation extends BitmapTransformation {

  public static final String cacheKey = "";
  private static final byte[] cacheKeyBytes = RoundedBorderTransformation.class.getName().getBytes(
      Charset.forName("UTF-8"));

  public int cornerRadius;
  public int borderWidth;
  public int borderColor;

  public RoundedBorderTransformation(int cornerRadius, int borderWidth, int borderColor) {
    this.cornerRadius = cornerRadius;
    this.borderWidth = borderWidth;
    this.borderColor = borderColor;
  }

  @Override public Bitmap transformBitmap(Context context, BitmapPool pool, Bitmap toTransform,
      int outWidth, int outHeight) {
    int width = toTransform.getWidth();
    int height = toTransform.getHeight();
    Bitmap bitmap = pool.get(width, height, Bitmap.Config.ARGB_8888);
    if (bitmap == null) {
      bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    }

    Canvas canvas = new Canvas(bitmap);

    Paint paint = new Paint();
    paint.setAntiAlias(true);
    // The shader paints source pixels wherever the path is filled, which is what clips the image
    // to the rounded shape.
    BitmapShader bitmapShader = new BitmapShader(toTransform, Shader.TileMode.CLAMP,
        BitmapShader.TileMode.CLAMP);
    paint.setShader(bitmapShader);

    Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    borderPaint.setColor(borderColor);
    borderPaint.setStyle(Paint.Style.STROKE);
    borderPaint.setStrokeWidth(borderWidth);

    drawRoundedBorder(canvas, paint, width, height, borderPaint);
    return bitmap;
  }

  @Override public boolean equals(Object o) {
    if (o instanceof RoundedBorderTransformation) {
      final RoundedBorderTransformation other = (RoundedBorderTransformation) o;
      return other.cornerRadius == cornerRadius && other.borderWidth == borderWidth
          && other.borderColor == borderColor;
    }
    return false;
  }

  @Override public int hashCode() {
    return cacheKey.hashCode() + cornerRadius + borderWidth + borderColor;
  }

  public final void drawRoundedBorder(Canvas canvas, Paint paint, float w, float h,
      Paint borderPaint) {
    // Integer division happens before the float conversion: a border of 5 gives 2, not 2.5.
    float halfBorder = borderWidth / 2;
    Path path = new Path();
    float[] arr = new float[8];
    // Eight radii: an x and y pair for each of the four corners, all set to cornerRadius.
    for (int i = 3; i >= 0; i--) {
      arr[i * 2] = cornerRadius;
      arr[i * 2 + 1] = cornerRadius;
    }

    // A stroke straddles its path, so insetting by half the border keeps the outer edge inside the
    // bitmap; a 200×100 image with border 4 gives the rectangle 2,2 to 198,98.
    RectF rectF = new RectF(halfBorder, halfBorder, w - halfBorder, h - halfBorder);
    path.addRoundRect(rectF, arr, Path.Direction.CW);
    // Fill goes first so the border stroke is drawn over the image edge.
    canvas.drawPath(path, paint);
    canvas.drawPath(path, borderPaint);
  }

  @Override public void updateDiskCacheKey(MessageDigest messageDigest) {
    messageDigest.update(
        (cacheKey + cornerRadius + borderWidth + borderColor).getBytes(Key.CHARSET));
  }
}
