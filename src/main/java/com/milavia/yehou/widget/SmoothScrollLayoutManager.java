/*
 * Replaces LinearLayoutManager's smooth scroll with a LinearSmoothScroller that brings the target
 * item to the start edge of the list at a fixed physical speed.
 */
package com.milavia.yehou.widget;

import android.content.Context;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.recyclerview.widget.LinearSmoothScroller;

public class SmoothScrollLayoutManager extends LinearLayoutManager {

    public SmoothScrollLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        RecyclerView.SmoothScroller test = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            public int getHorizontalSnapPreference() {
                // -1 is LinearSmoothScroller's SNAP_TO_START, which lines up the target's left or
                // top edge with the list's.
                return -1;
            }

            @Override
            public int getVerticalSnapPreference() {
                return -1;
            }

            @Override
            public float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // The result is milliseconds per pixel, giving 25 ms per inch. At 480 dpi each
                // pixel takes about 0.052 ms, so 1000 px scroll in about 52 ms.
                return 25f / displayMetrics.densityDpi;
            }
        };
        test.setTargetPosition(position);
        startSmoothScroll(test);
    }
}
