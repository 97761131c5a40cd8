package com.milavia.yehou.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.List;

import app.chat.adapter.BorderedImageLoader;

/**
 * A row of small overlapping round images, one per data item, each made and filled by the
 * adapter.
 */
public class CoverView extends LinearLayout {
    public BorderedImageLoader adapter;

    public CoverView(Context context) {
        this(context, null);
    }

    public CoverView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setAdapter(BorderedImageLoader adapter) {
        this.adapter = adapter;
    }

    public <T> void setData(List<T> data) {
        removeAllViews();
        if (adapter == null || data == null) {
            return;
        }
        int size = (int) (24 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < data.size(); i++) {
            ImageView imageView = adapter.createImageView(getContext());
            LayoutParams lp = new LayoutParams(size, size);
            // Each image covers the right third of the one before it.
            lp.leftMargin = i == 0 ? 0 : -size / 3;
            addView(imageView, lp);
            adapter.loadImage(getContext(), imageView, data.get(i));
        }
    }
}
