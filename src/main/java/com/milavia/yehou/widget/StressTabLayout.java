package com.milavia.yehou.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.milavia.yehou.R;

public class StressTabLayout extends TabLayout {

    public boolean selectedBold;

    public int unselectedTextColor;
    public int selectedTextColor;
    public int unselectedTextSize;
    public int selectedTextSize;
    public int unselectedBackground;
    public int selectedBackground;
    public TabLayout.d_2 tabSelectedListener = new TabLayout.d_2() {
        // 选中
        @Override
        public void b(TabLayout.g_2 tab) {
            if (tab.a() != null) {
                View view = tab.a();
                if (view != null && view instanceof TextView) {
                    TextView textView = (TextView) view;
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, selectedTextSize);
                    textView.setTextColor(selectedTextColor);
                    textView.setBackgroundResource(selectedBackground);
                    if (selectedBold) {
                        textView.setTypeface(Typeface.DEFAULT_BOLD);
                    }
                }
            }
        }

        // 取消选中
        @Override
        public void c(TabLayout.g_2 tab) {
            View view = tab.a();
            if (view != null && view instanceof TextView) {
                TextView textView = (TextView) view;
                textView.setTextColor(unselectedTextColor);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, unselectedTextSize);
                textView.setTypeface(Typeface.DEFAULT);
                textView.setBackgroundResource(unselectedBackground);
            }
        }

        @Override
        public void a(TabLayout.g_2 tab) {

        }
    };

    public StressTabLayout(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public StressTabLayout(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        initAttributes(context, attributeSet);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    public final void initAttributes(Context context, AttributeSet attributeSet) {
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.StressTabLayout);
        selectedBold = typedArray.getBoolean(2, true);
        unselectedTextColor = typedArray.getColor(3, Color.BLACK);
        selectedTextColor = typedArray.getColor(4, Color.BLACK);
        selectedBackground = typedArray.getResourceId(1, R.drawable.transparent_shape);
        unselectedBackground = typedArray.getResourceId(0, R.drawable.transparent_shape);
        unselectedTextSize = typedArray.getDimensionPixelSize(5, e.v.a.p.b.b(context, 1));
        selectedTextSize = typedArray.getDimensionPixelSize(6, e.v.a.p.b.b(context, 1));
        typedArray.recycle();
        a(tabSelectedListener);
    }

    public void addLabeledTab(String label, int color, boolean isSelect) {
        TabLayout.g_2 tab = e();
        tab.a(createTabView(label));
        a(tab, color, isSelect);
    }

    public final View createTabView(String label) {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.tab_title, null);
        TextView title = v.findViewById(R.id.tv_title);
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, unselectedTextSize);
        title.setTextColor(unselectedTextColor);
        title.setTypeface(Typeface.DEFAULT);
        title.setText(label);
        return v;
    }
}
