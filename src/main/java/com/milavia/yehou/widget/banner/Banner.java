/*
 * Hosts a ViewPager2 that shows the adapter's pages, optionally with an indicator view along the
 * bottom that follows page selection. start sets started and posts loopTask, which turns to the
 * next page every loopTime and reposts itself. stop only removes the pending task, while destroy
 * also clears started. A press or detaching pauses the loop, and lifting or reattaching restarts
 * it only while started is set. The setters return this for chaining, and several are aliases of
 * one another.
 */
package com.milavia.yehou.widget.banner;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;

import androidx.viewpager2.widget.ViewPager2;

import app.ui.widget.banner.BannerClickListener;
import app.ui.widget.banner.BannerIndicator;
import app.ui.widget.expandable.adapter.BaseExpandableAdapter;

/**
 * Paged banner: shows the adapter's pages side by side, turns to the next page every loop time
 * (back to the first after the last) while started, pauses while touched, and can round its
 * corners and show dots for the pages.
 */
public class Banner extends FrameLayout {
    public final ViewPager2 pager;
    public BaseExpandableAdapter adapter;
    public BannerIndicator indicator;
    public BannerClickListener clickListener;
    public boolean autoLoop = true;
    public boolean started;
    public long loopTime = 3000;
    public int scrollTime = 800;
    /**
     * The task reposts itself even with one page or none, so the loop keeps ticking and resumes
     * turning once pages exist.
     */
    public final Runnable loopTask = new Runnable() {
        @Override
        public void run() {
            if (adapter != null && adapter.getItemCount() > 1) {
                scrollToNext();
            }
            // The new delay reads loopTime as it is now, so setLoopTime takes effect from the next
            // tick.
            postDelayed(this, loopTime);
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager2(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                if (indicator != null) {
                    indicator.setCurrent(position);
                }
            }
        });
    }

    public Banner setAdapter(BaseExpandableAdapter adapter) {
        this.adapter = adapter;
        // The adapter must not be null. It receives the current click listener, which stays null
        // until setOnBannerListener is called.
        adapter.setOnBannerListener(clickListener);
        pager.setAdapter(adapter);
        if (indicator != null) {
            indicator.setCount(adapter.getItemCount());
        }
        return this;
    }

    public Banner setIndicator(BannerIndicator indicator) {
        // A replaced indicator is removed from the view tree before the new one is added along the
        // bottom at 20 dp high.
        if (this.indicator != null) {
            removeView(this.indicator);
        }
        this.indicator = indicator;
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, (int) (20 * getResources().getDisplayMetrics().density), Gravity.BOTTOM);
        addView(indicator, lp);
        indicator.setCount(adapter == null ? 0 : adapter.getItemCount());
        // The indicator is synced to the current count and page straight away, since it may be set
        // after the pager has already chosen a page.
        indicator.setCurrent(pager.getCurrentItem());
        return this;
    }

    /**
     * Rounds the banner's corners by the given radius in dp.
     */
    public Banner setRadius(float radiusDp) {
        final float radius = radiusDp * getResources().getDisplayMetrics().density;
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        });
        // Clipping to the rounded outline also clips the pager and indicator drawn inside it.
        setClipToOutline(true);
        return this;
    }

    public Banner setCornerRadius(float radiusDp) {
        return setRadius(radiusDp);
    }

    public Banner start() {
        started = true;
        // Removing the task first stops repeated start calls from posting it twice.
        removeCallbacks(loopTask);
        if (autoLoop) {
            postDelayed(loopTask, loopTime);
        }
        return this;
    }

    public void stop() {
        removeCallbacks(loopTask);
    }

    public void destroy() {
        started = false;
        stop();
    }

    public final void scrollToNext() {
        int next = (pager.getCurrentItem() + 1) % adapter.getItemCount();
        // Wrapping back to the first page jumps without animation. An unmeasured pager or a fake
        // drag already in progress falls back to a smooth setCurrentItem.
        if (next == 0 || pager.getWidth() == 0 || pager.isFakeDragging()) {
            pager.setCurrentItem(next, next != 0);
            return;
        }
        // A fake drag over one page width lets the turn take scrollTime.
        final int[] dragged = {0};
        ValueAnimator animator = ValueAnimator.ofInt(0, pager.getWidth());
        animator.setDuration(scrollTime);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                // Each update drags by the change since the last one, negated to move forward:
                // updates at 0, 300, 700 and 1080 on a 1080 px pager drag by 0, -300, -400 and
                // -380.
                pager.fakeDragBy(-(value - dragged[0]));
                dragged[0] = value;
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Ending the fake drag lets the pager settle on the page it reached.
                pager.endFakeDrag();
            }
        });
        pager.beginFakeDrag();
        animator.start();
    }

    public void setLoopTime(long loopTime) {
        this.loopTime = loopTime;
    }

    public void setAutoPlayDelay(int delay) {
        setLoopTime(delay);
    }

    public void setScrollTime(int scrollTime) {
        this.scrollTime = scrollTime;
    }

    public void setScrollDuration(int duration) {
        setScrollTime(duration);
    }

    public void setAutoLoop(boolean autoLoop) {
        this.autoLoop = autoLoop;
        // Turning looping off removes a pending tick; turning it on posts nothing until start is
        // called.
        if (!autoLoop) {
            stop();
        }
    }

    public void setAutoPlay(boolean autoPlay) {
        setAutoLoop(autoPlay);
    }

    public void setOnBannerListener(BannerClickListener listener) {
        this.clickListener = listener;
        if (adapter != null) {
            adapter.setOnBannerListener(listener);
        }
    }

    public void setOnBannerClickListener(BannerClickListener listener) {
        setOnBannerListener(listener);
    }

    public void setBannerClickListener(BannerClickListener listener) {
        setOnBannerListener(listener);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            // A press pauses the loop. Lifting or cancelling restarts the full delay if the banner
            // was started and looping is on.
            stop();
        } else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && started) {
            start();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onDetachedFromWindow() {
        // Removing the task on detach keeps it from running while detached; onAttachedToWindow
        // restarts it.
        stop();
        super.onDetachedFromWindow();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (started) {
            start();
        }
    }
}
