/*
 * Animates a list of Star bitmaps that fall and spin across the view. A repeating ValueAnimator
 * serves only as a frame tick. Each update advances every star by the real time since the last
 * frame, wraps any star that passes the bottom, and invalidates so onDraw paints the stars rotated
 * about their centres. Resizing rebuilds the star list and restarts the tick, and stop releases
 * the animator for good.
 */
package app.ui.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.view.View;
import com.milavia.yehou.R;

import java.util.ArrayList;

public class StarView extends View {
    public ValueAnimator animator;
    public Context context;
    public long lastFrameTime;
    public Matrix matrix = new Matrix();
    /**
     * Number of stars in the list that are updated and drawn; addStars and onSizeChanged keep it
     * in step with stars.
     */
    public int starCount = 0;
    public int[] starImageIds = {R.drawable.star_1, R.drawable.star_2, R.drawable.star_3, R.drawable.star_4};
    public ArrayList<Star> stars = new ArrayList<>();
    public long startTime;

    public StarView(Context context) {
        super(context);
        this.context = context;
        this.animator = ValueAnimator.ofFloat(0.0f, 1.0f);
        // A repeat count of -1 repeats without end, so ticks continue until stop cancels them. The
        // animated 0 to 1 value itself is never read.
        this.animator.setRepeatCount(-1);
        this.animator.setDuration(500);
        this.animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                long now = System.currentTimeMillis();
                // Uses wall-clock time rather than the animated fraction; for example, 16 ms since
                // the last frame moves a star falling at 120 px/s by about 1.9 px.
                float elapsedTime = ((float) (now - StarView.this.lastFrameTime)) / 1000.0f;
                StarView.this.lastFrameTime = now;
                for (int i = 0; i < StarView.this.starCount; i++) {
                    Star star = StarView.this.stars.get(i);
                    star.y += star.fallSpeed * elapsedTime;
                    // Wrap around to the top once below the view
                    if (star.y > ((float) StarView.this.getHeight())) {
                        // Restarts the star just above the top so it slides in again, keeping its
                        // x position.
                        star.y = (float) (0 - star.height);
                    }
                    star.rotation += star.spinSpeed * elapsedTime;
                }
                StarView.this.invalidate();
            }
        });
    }

    public void start() {
        // Resetting lastFrameTime avoids a large first step that would cover the time spent
        // stopped.
        this.startTime = System.currentTimeMillis();
        this.lastFrameTime = this.startTime;
        if (this.animator != null && !this.animator.isRunning()) {
            this.animator.start();
        }
    }

    /**
     * Leaves animator null, which isRunning, start and onSizeChanged check for.
     */
    public void stop() {
        if (this.animator.isRunning()) {
            this.animator.cancel();
        }
        this.animator.removeAllUpdateListeners();
        this.animator = null;
    }

    public int getStarNums() {
        return this.starCount;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 0; i < this.starCount; i++) {
            Star star = this.stars.get(i);
            // Moves the bitmap's centre to the origin, rotates it there, then moves it to its
            // position, so each star rotates about its own centre. The halving is integer
            // division, so a width of 81 gives 40.
            this.matrix.setTranslate((float) (-star.width / 2), (float) (-star.height / 2));
            this.matrix.postRotate(star.rotation);
            this.matrix.postTranslate(star.x + ((float) (star.width / 2)), star.y + ((float) (star.height / 2)));
            canvas.drawBitmap(star.bitmap, this.matrix, null);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Existing stars were placed for the old width, so they are discarded before new ones are
        // added.
        this.stars.clear();
        this.starCount = 0;
        addStars(0);
        if (this.animator == null) {
            return;
        }
        this.animator.cancel();
        this.startTime = System.currentTimeMillis();
        this.lastFrameTime = this.startTime;
        this.animator.start();
    }

    public void addStars(int count) {
        // Stars are added only while the count is at most 50, and each new star takes the drawable
        // ids in turn by loop index.
        if (this.starCount <= 50) {
            for (int i = 0; i < count; i++) {
                this.stars.add(Star.create((float) getWidth(), this.starImageIds[i % this.starImageIds.length], this.context));
            }
            this.starCount += count;
        }
    }

    public boolean isRunning() {
        if (this.animator == null) {
            return false;
        }
        return this.animator.isRunning();
    }
}
