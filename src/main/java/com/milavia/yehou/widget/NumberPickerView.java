/*
 * Wraps the platform picker so that listeners receive this subclass instead of a plain
 * NumberPicker. setOnValueChangedListener adapts the callback, and a null listener clears it.
 */
package com.milavia.yehou.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

/**
 * Scroll wheel over the platform NumberPicker, reporting changes with this view as the picker.
 */
public class NumberPickerView extends NumberPicker {

    public NumberPickerView(Context context) {
        this(context, null);
    }

    public NumberPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Blocking descendant focus keeps the picker's inner text field from taking focus, so
        // values change by scrolling rather than by typing.
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
    }

    public void setOnValueChangedListener(final OnValueChangedListener listener) {
        setOnValueChangedListener(listener == null ? null : new OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                listener.onValueChanged(NumberPickerView.this, oldVal, newVal);
            }
        });
    }

    public interface OnValueChangedListener {
        void onValueChanged(NumberPickerView picker, int oldVal, int newVal);
    }
}
