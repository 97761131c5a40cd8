/*
 * A TabLayout whose tabs carry custom text views that are styled by selection state. The
 * constructor reads colours, pixel text sizes, background drawables and the bold flag from
 * attributes. It also registers a listener that restyles a tab's view when the tab is selected or
 * unselected. addLabeledTab builds such a tab through createTabView, which gives it the unselected
 * look until the listener changes it.
 */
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
import com.qmuiteam.qmui.util.QMUIDisplayHelper;

public class StressTabLayout extends TabLayout {

    public boolean selectedBold;

    public int unselectedTextColor;
    public int selectedTextColor;
    public int unselectedTextSize;
    public int selectedTextSize;
    public int unselectedBackground;
    public int selectedBackground;
    /**
     * Restyling happens only when the tab's custom view is itself a TextView; any other view keeps
     * the look set in createTabView.
     */
    public TabLayout.OnTabSelectedListener tabSelectedListener = new TabLayout.OnTabSelectedListener() {
        // 选中
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            if (tab.getCustomView() != null) {
                View view = tab.getCustomView();
                if (view != null && view instanceof TextView) {
                    TextView textView = (TextView) view;
                    // The sizes are already in pixels, so COMPLEX_UNIT_PX stops them from being
                    // scaled a second time.
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, selectedTextSize);
                    textView.setTextColor(selectedTextColor);
                    textView.setBackgroundResource(selectedBackground);
                    // When selectedBold is false, the typeface is left as it is.
                    if (selectedBold) {
                        textView.setTypeface(Typeface.DEFAULT_BOLD);
                    }
                }
            }
        }

        // 取消选中
        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
            View view = tab.getCustomView();
            if (view != null && view instanceof TextView) {
                TextView textView = (TextView) view;
                textView.setTextColor(unselectedTextColor);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, unselectedTextSize);
                // The typeface is always reset to normal here, which undoes the bold applied on
                // selection.
                textView.setTypeface(Typeface.DEFAULT);
                textView.setBackgroundResource(unselectedBackground);
            }
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {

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
        // Values are read by raw index into the StressTabLayout styleable array. The defaults are
        // black text, a transparent shape background, bold on and a 1 dp text size.
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.StressTabLayout);
        selectedBold = typedArray.getBoolean(2, true);
        unselectedTextColor = typedArray.getColor(3, Color.BLACK);
        selectedTextColor = typedArray.getColor(4, Color.BLACK);
        selectedBackground = typedArray.getResourceId(1, R.drawable.transparent_shape);
        unselectedBackground = typedArray.getResourceId(0, R.drawable.transparent_shape);
        unselectedTextSize = typedArray.getDimensionPixelSize(5, QMUIDisplayHelper.dp2px(context, 1));
        selectedTextSize = typedArray.getDimensionPixelSize(6, QMUIDisplayHelper.dp2px(context, 1));
        typedArray.recycle();
        // The listener is registered here, before any tab is added, so a tab added as selected
        // gets the selected style.
        addOnTabSelectedListener(tabSelectedListener);
    }

    public void addLabeledTab(String label, int color, boolean isSelect) {
        TabLayout.Tab tab = newTab();
        tab.setCustomView(createTabView(label));
        // The second argument goes to addTab as the insert position.
        addTab(tab, color, isSelect);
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
