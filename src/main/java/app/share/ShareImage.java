/*
 * Holds a bitmap for sharing through a weak reference, so getImage returns null once the bitmap
 * has been collected.
 */
package app.share;

import android.graphics.Bitmap;

import com.milavia.yehou.annotation.NetData;

import java.lang.ref.WeakReference;

@NetData public class ShareImage {
  public WeakReference<Bitmap> image;

  public ShareImage(Bitmap image) {
    this.image = new WeakReference<>(image);
  }

  public Bitmap getImage() {
    return image.get();
  }
}
