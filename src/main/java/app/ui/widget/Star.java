/*
 * Creates one falling star with a random horizontal position, a start point above the top edge, a
 * fall speed between 50 and 100 dp, a tilt and a spin rate. Decoded bitmaps are shared per
 * drawable id through a static cache.
 */
package app.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.HashMap;

public class Star {
    /**
     * Keyed by drawable id and shared by all stars.
     */
    public static HashMap<Integer, Bitmap> bitmapCache = new HashMap<>();

    public Bitmap bitmap;

    public float fallSpeed;
    public int height;
    public float rotation;
    public float spinSpeed;

    public int width;

    public float x;
    public float y;

    public static Star create(float maxX, int drawableId, Context context) {
        Star star = new Star();
        Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), drawableId);
        star.width = bmp.getWidth();
        star.height = bmp.getHeight();
        // x stays within [0, maxX - width), so the bitmap fits horizontally; for example, maxX
        // 1080 and width 80 give 0 up to 1000.
        star.x = ((float) Math.random()) * (maxX - ((float) star.width));
        // Start above the top edge so stars fall into view
        star.y = -(((float) Math.random()) * SizeUtil.getScreenHeight(context) + ((float) star.height));
        star.fallSpeed = SizeUtil.dp2px(context, 50.0f) + (((float) Math.random()) * SizeUtil.dp2px(context, 50.0f));
        // The initial tilt is in [-90, 90) degrees and the spin rate in [-45, 45) degrees per unit
        // of elapsed time.
        star.rotation = (((float) Math.random()) * 180.0f) - 90.0f;
        star.spinSpeed = (((float) Math.random()) * 90.0f) - 45.0f;
        star.bitmap = bitmapCache.get(drawableId);
        if (star.bitmap == null) {
            star.bitmap = Bitmap.createScaledBitmap(bmp, star.width, star.height, true);
            bitmapCache.put(drawableId, star.bitmap);
        }
        return star;
    }
}
