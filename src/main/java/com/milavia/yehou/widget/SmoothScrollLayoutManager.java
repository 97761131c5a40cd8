package com.milavia.yehou.widget;

import android.content.Context;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import c.v.d.o;

public class SmoothScrollLayoutManager extends LinearLayoutManager {

    public SmoothScrollLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.a0 state, int position) {
        RecyclerView.z test = new o(recyclerView.getContext()) {
            @Override
            public int i() {
                return -1;
            }

            @Override
            public int k() {
                return -1;
            }

            @Override
            public float a(DisplayMetrics displayMetrics) {
                return 25f / displayMetrics.densityDpi;
            }
        };
        test.c(position);
        startSmoothScroll(test);
    }
}
