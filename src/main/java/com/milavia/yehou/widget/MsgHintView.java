/*
 * Styles a text view as a badge with a red background, 100 px corners, white centered 10 sp text
 * and 4 dp side padding. setHintValue shows the count, so 100 becomes "99+" and 7 stays "7".
 */
package com.milavia.yehou.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Red unread-count badge; counts above 99 show as "99+".
 */
public class MsgHintView extends AppCompatTextView {

    public MsgHintView(Context context) {
        this(context, null);
    }

    public MsgHintView(Context context, AttributeSet attrs) {
        super(context, attrs);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.RED);
        background.setCornerRadius(100);
        setBackground(background);
        setTextColor(Color.WHITE);
        setTextSize(10);
        setGravity(Gravity.CENTER);
        int padding = (int) (4 * getResources().getDisplayMetrics().density);
        setPadding(padding, 0, padding, 0);
    }

    public void setHintValue(int value) {
        // Zero and negative values are shown as they are.
        setText(value > 99 ? "99+" : String.valueOf(value));
    }
}
