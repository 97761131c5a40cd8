/*
 * Runs pollTask on the view's own message queue, scrolling by 2 px on each axis about every 16 ms,
 * roughly 125 px per second. running means a loop was started, and canRun allows scrolling at all.
 * The task reposts itself only while both are true, so clearing either one ends the loop at its
 * next tick. A press stops the loop, and a lift restarts it when canRun is true.
 */
package com.milavia.yehou.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView that keeps creeping forward by a couple of pixels every few milliseconds while it
 * may run, pausing while the user touches it.
 */
public class AutoPollRecyclerView extends RecyclerView {
    public boolean canRun = true;
    public boolean running;
    public final Runnable pollTask = new Runnable() {
        @Override
        public void run() {
            if (running && canRun) {
                // RecyclerView scrolls only along the axes its layout manager allows, so the list
                // moves in one direction.
                scrollBy(2, 2);
                postDelayed(this, 16);
            }
        }
    };

    public AutoPollRecyclerView(Context context) {
        this(context, null);
    }

    public AutoPollRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCanRun(boolean canRun) {
        // Setting this back to true does not resume scrolling. start or a touch lift must do that.
        this.canRun = canRun;
    }

    public void start() {
        // Pending posts are removed first so that repeated start calls never run two loops at
        // double speed.
        removeCallbacks(pollTask);
        running = true;
        postDelayed(pollTask, 16);
    }

    public void stop() {
        running = false;
        removeCallbacks(pollTask);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        int action = e.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN && running) {
            stop();
        } else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && canRun) {
            start();
        }
        return super.onTouchEvent(e);
    }
}
