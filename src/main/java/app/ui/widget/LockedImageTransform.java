package app.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

import app.util.BlurUtils;

/**
 * Rounded-corner transformation that also blurs the image, for photos the viewer may not see yet.
 */
public class LockedImageTransform extends RoundedCornersTransform {

    public LockedImageTransform(Context context, int radiusDp) {
        super(context, radiusDp);
    }

    @Override
    public Bitmap transformBitmap(Context context, BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // Blurring a quarter-size copy and scaling it back keeps the box blur cheap.
        Bitmap small = Bitmap.createScaledBitmap(toTransform, Math.max(1, toTransform.getWidth() / 4),
                Math.max(1, toTransform.getHeight() / 4), true);
        Bitmap blurred = Bitmap.createScaledBitmap(BlurUtils.getInstance().blur(small, 6),
                toTransform.getWidth(), toTransform.getHeight(), true);
        return round(pool, blurred, radius);
    }
}
