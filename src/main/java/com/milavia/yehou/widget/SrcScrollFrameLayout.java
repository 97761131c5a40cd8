/*
 * Draws one bitmap tiled along a single axis behind the layout's children and moves it a little on
 * each frame, giving an endless scrolling backdrop. The bitmap comes from a drawable attribute or
 * from setSrcBitmap, and it is scaled to fill the cross axis once the size is known. repeatCount
 * holds how many extra tiles follow the first one. Scrolling is a loop: onDraw posts runnable,
 * runnable shifts offset and invalidates, and the next onDraw posts it again, until stopScroll
 * clears scrolling.
 */
package com.milavia.yehou.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.milavia.yehou.R;

public class SrcScrollFrameLayout extends FrameLayout {

    public Paint paint;
    public Matrix matrix;
    public float offset = 0;
    public float speed = 0.5f;
    public int orientation;//0:竖向滚动 1:横向滚动
    public Bitmap scrollBitmap;
    public int repeatCount = 0;
    public Drawable drawable;
    public boolean scrolling;
    public int backgroundColor;

    public SrcScrollFrameLayout(Context context) {
        this(context, null, 0);
    }

    public SrcScrollFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SrcScrollFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.SrcScrollFrameLayout, defStyleAttr, 0);
        int speedFactor = typedArray.getInteger(3, 3);
        orientation = typedArray.getInteger(2, 0);
        // The pixels moved per tick are 0.5 times the speed factor, which is 1.5 with the default
        // factor of 3.
        speed *= speedFactor;
        drawable = typedArray.getDrawable(4);
        scrolling = typedArray.getBoolean(0, true);
        backgroundColor = typedArray.getColor(1, Color.TRANSPARENT);
        typedArray.recycle();
        // A FrameLayout skips onDraw by default; clearing this flag lets the tiles be drawn.
        setWillNotDraw(false);
        paint = new Paint();
        matrix = new Matrix();
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only a BitmapDrawable can be tiled here; any other drawable leaves scrollBitmap null,
        // and then nothing is drawn.
        if (drawable == null || !(drawable instanceof BitmapDrawable)) {
            return;
        }
        if (getVisibility() == View.GONE) {
            return;
        }
        if(w == 0 || h == 0) {
            return;
        }
        // The bitmap is built only once. setSrcBitmap clears it when called before measurement, so
        // it is rebuilt here.
        if (scrollBitmap == null) {
            // RGB_565 drops alpha and stores two bytes per pixel.
            Bitmap src = ((BitmapDrawable) drawable).getBitmap().copy(Bitmap.Config.RGB_565, true);
            scrollBitmap = scaleBitmap(src);
            // This is integer division plus one. A 1000 px view with 400 px tiles gives 3 extra
            // tiles, enough to cover the view even when the first tile has almost gone.
            repeatCount = (isVertical() ? getMeasuredHeight() / scrollBitmap.getHeight() : getMeasuredWidth() / scrollBitmap.getWidth()) + 1;//需要循环的次数
            if (!src.isRecycled()) {
                src.isRecycled();
                System.gc();
            }
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(scrollBitmap == null) return;
        float headerHeight = isVertical() ? scrollBitmap.getHeight() : scrollBitmap.getWidth();
        // sum is where the first tile ends. With a 400 px tile and an offset of -150 it is 250, so
        // the next tiles start at 250, 650 and 1050.
        float sum = offset + headerHeight;
        // At exactly 0 the first tile lies wholly outside the view and is skipped.
        if (sum != 0) {
            matrix.reset();
            if (isVertical()) {
                matrix.postTranslate(0, offset);
            } else {
                matrix.postTranslate(offset, 0);
            }
            canvas.drawBitmap(scrollBitmap, matrix, paint);
        }
        // Extra tiles are needed only when the first tile stops short of the far edge.
        if (sum < (isVertical() ? getMeasuredHeight() : getMeasuredWidth())) {
            for (int i = 0; i < repeatCount; i++) {
                matrix.reset();
                if (isVertical()) {
                    matrix.postTranslate(0, offset + headerHeight * (i + 1));
                } else {
                    matrix.postTranslate(offset + headerHeight * (i + 1), 0);
                }
                canvas.drawBitmap(scrollBitmap, matrix, paint);
            }
        }
        // The colour is painted over the tiles, so a translucent colour tints them and an opaque
        // one hides them.
        if(backgroundColor != 0) {
            canvas.drawColor(backgroundColor);
        }
        if (scrolling) {
            getHandler().postDelayed(runnable, 5);
        }
    }

    public Runnable runnable = new Runnable() {
        @Override
        public void run() {
            float headerHeight = isVertical() ? scrollBitmap.getHeight() : scrollBitmap.getWidth();
            float sum = offset + headerHeight;
            // Once the first tile has scrolled fully out, offset returns to 0. The tiles look the
            // same, so the loop appears seamless and offset stays within about one tile length
            // below 0.
            if (sum <= 0) {
                offset = 0;
            }
            offset -= speed;
            invalidate();
        }
    };

    public void setSrcBitmap(Bitmap src) {
        // Before measurement there is no size to scale to, so the source is kept as a drawable for
        // onSizeChanged and the pending tick is dropped.
        if (getMeasuredWidth() == 0 || getMeasuredHeight() == 0) {
            //尚未测量，等待onSizeChanged时再缩放
            removeCallbacks(runnable);
            drawable = new BitmapDrawable(getResources(), src);
            scrollBitmap = null;
            return;
        }
        // The scrolling state is saved and restored around the swap, so no tick runs while
        // scrollBitmap and repeatCount change.
        boolean restart = scrolling;
        if(restart) {
            stopScroll();
        }
        //将图片转换成RGB_565
        Bitmap bitmap;
        if (src.getConfig() != Bitmap.Config.RGB_565) {
            if (!src.isMutable()) {
                bitmap = src.copy(Bitmap.Config.RGB_565, true);
            } else {
                bitmap = src.copy(Bitmap.Config.RGB_565, true);
            }
        } else {
            bitmap = src;
        }
        scrollBitmap = scaleBitmap(bitmap);
        repeatCount = (isVertical() ? getMeasuredHeight() / scrollBitmap.getHeight() : getMeasuredWidth() / scrollBitmap.getWidth()) + 1;//需要循环的次数
        if (!src.isRecycled()) {
            src.isRecycled();
            System.gc();
        }
        if (!bitmap.isRecycled()) {
            bitmap.isRecycled();
            System.gc();
        }
        if(restart) {
            startScroll();
        }
    }

    public void startScroll() {
        // These guards keep a second tick loop from being started alongside the first.
        if(scrolling) return;
        scrolling = true;
        getHandler().postDelayed(runnable, 5);
    }
    public void stopScroll() {
        if(!scrolling) return;
        scrolling = false;
        getHandler().removeCallbacks(runnable);
    }

    public final boolean isVertical() {
        return orientation == 0;
    }

    public final Bitmap scaleBitmap(Bitmap src) {
        int bitmapWidth = src.getWidth();
        int bitmapHeight = src.getHeight();
        int scaledWidth, scaledHeight;
        // The aspect ratio is kept while the cross axis fills the view. For example, a 500x800
        // bitmap in a 1000 px wide vertical view becomes 1000x1600.
        if (isVertical()) {
            scaledWidth = getMeasuredWidth();
            scaledHeight = bitmapHeight * scaledWidth / bitmapWidth;
        } else {
            scaledHeight = getMeasuredHeight();
            scaledWidth = bitmapWidth * scaledHeight / bitmapHeight;
        }
        return Bitmap.createScaledBitmap(src, scaledWidth, scaledHeight, true);
    }
}
