/*
 * Writes a line of text onto a copy of the image, centred horizontally and placed near the top, in
 * the middle or near the bottom. transformBitmap copies the source onto a pooled or new bitmap of
 * the same size, measures the text with a TextPaint and draws it at a computed baseline. The
 * disk-cache key covers the text's hash, colour, size and alignment.
 */
package app.image.transform;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.text.TextPaint;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.util.Util;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * 字体水印
 */

public class TextWatermarkTransformation extends BitmapTransformation {

  public static final String cacheKey = "";
  public static final byte[] cacheKeyBytes =
      TextWatermarkTransformation.class.getName().getBytes(Charset.forName("UTF-8"));

  public int textSize;
  public int textColor;
  public String text;
  public TextAlign align;

  public enum TextAlign {
    ALIGN_TYPE_TOP(1),
    ALIGN_TYPE_CENTER(2),
    ALIGN_TYPE_BOTTON(3);

    TextAlign(int value) {}
  }

  public TextWatermarkTransformation(String text, int textColor, int textSize, TextAlign align) {
    this.text = text;
    this.textColor = textColor;
    this.textSize = textSize;
    this.align = align;
  }

  @Override
  public Bitmap transformBitmap(Context context, BitmapPool pool, Bitmap toTransform, int outWidth,
      int outHeight) {
    int width = toTransform.getWidth();
    int height = toTransform.getHeight();
    Bitmap bitmap = pool.get(width, height, Bitmap.Config.ARGB_8888);
    if (bitmap == null) {
      bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    }

    if (bitmap == null) return toTransform;

    Canvas canvas = new Canvas(bitmap);
    canvas.drawBitmap(toTransform, 0, 0, null);

    TextPaint textPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG | TextPaint.DEV_KERN_TEXT_FLAG);
    textPaint.setTextSize(textSize);
    textPaint.setColor(textColor);

    Rect bounds = new Rect();
    // text must not be null; it is measured here and compared in equals.
    textPaint.getTextBounds(text, 0, text.length(), bounds);
    // The horizontal start centres the measured width: a 400-wide image with text 100 wide starts
    // at x 150.
    int textWidth = (width - bounds.width()) / 2;
    int textHeight;
    // Values are baselines for drawText: with height 300 and text 20 high, top gives 32, centre
    // gives 160, and any other alignment gives 288, which is 12 pixels above the bottom.
    if (align == TextAlign.ALIGN_TYPE_TOP) {
      textHeight = 12 + bounds.height();
    } else if (align == TextAlign.ALIGN_TYPE_CENTER) {
      textHeight = height / 2 + bounds.height() / 2;
    } else {
      textHeight = height - 12;
    }
    canvas.drawText(text, textWidth, textHeight, textPaint);

    return bitmap;
  }

  @Override public boolean equals(Object o) {
    return (o instanceof TextWatermarkTransformation) && ((TextWatermarkTransformation) o).text.equals(
        text) && ((TextWatermarkTransformation) o).textColor == textColor
        && ((TextWatermarkTransformation) o).textSize == textSize
        && ((TextWatermarkTransformation) o).align == align;
  }

  @Override public int hashCode() {
    return Util.hashCode(cacheKey.hashCode(), text.hashCode());
  }

  @Override public void updateDiskCacheKey(MessageDigest messageDigest) {
    messageDigest.update(cacheKeyBytes);
    // Sixteen bytes follow the class name: text hash, colour, size and alignment ordinal, each as
    // a four-byte int.
    ByteBuffer buffer = ByteBuffer.allocate(4 * (Integer.SIZE / Byte.SIZE)).putInt(text.hashCode())
        .putInt(textColor).putInt(textSize).putInt(align.ordinal());
    messageDigest.update(buffer.array());
  }
}
