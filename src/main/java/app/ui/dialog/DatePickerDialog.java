/*
 * Shows a bottom-anchored birthday picker made of three wheels for year, month and day, holding
 * zero-based indices. A year index maps to 1950 + index, and month and day indices map to value +
 * 1. onCreate finds the views and then calls initPickers. That fills the wheels, attaches
 * listeners that rebuild the day wheel and the preview text whenever the year or month changes,
 * and presets the wheels from initialDate or from the session user's birthday. Confirming
 * validates the yyyy-MM-dd string from getSelectedDate before passing it to the listener.
 */
package app.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import app.config.UserSession;
import app.demo.furthings.R;
import app.model.UserInfo;
import app.util.DateUtils;
import app.util.LogUtils2;
import app.util.ResourceUtil;
import app.util.ToastUtils2;

import com.milavia.yehou.widget.NumberPickerView;

public class DatePickerDialog extends BottomDialog implements View.OnClickListener {

    public String TAG="DatePickerDlg";

    public NumberPickerView yearPicker;
    public NumberPickerView monthPicker;
    public NumberPickerView dayPicker;
    public TextView confirmButton;
    public TextView cancelButton;
    public TextView dateText;


    /**
     * Expected in yyyy-MM-dd form. It must be set before onCreate, because initPickers reads it
     * only once; when it is empty, the logged-in user's birthday is used instead.
     */
    public String initialDate;
    public DateSelectedListener listener;

    public DatePickerDialog(Context context) {
        super(context);
    }

    public final void initYears() {
        //最晚可选年份为当前年份减18
        int yearCount = DateUtils.getCurrentYear() - 18 - 1950;
        // The range is inclusive, so the count is (current year − 18 − 1950) + 1, covering every
        // year from 1950 up to the current year minus 18.
        yearCount += 1;
        String[] years = new String[yearCount];
        for (int i = 0; i < years.length; ++i) {
            years[i] = String.valueOf(1950 + i);
        }
        yearPicker.setDisplayedValues(years);
        yearPicker.setMaxValue(years.length - 1);
        yearPicker.setMinValue(0);
        // The default year index is 53, which maps to 1950 + 53. setDate may later move it.
        yearPicker.setValue(53);
    }

    public final void initViews() {
        yearPicker = (NumberPickerView) findViewById(R.id.year_picker);
        monthPicker = (NumberPickerView) findViewById(R.id.month_picker);
        dayPicker = (NumberPickerView) findViewById(R.id.day_picker);
        confirmButton = (TextView) findViewById(R.id.date_confirm_button);
        cancelButton = (TextView) findViewById(R.id.date_cancel_button);
        dateText = (TextView) findViewById(R.id.selected_date_view);
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        // Wrapping is turned off so scrolling stops at the first and last entries instead of
        // jumping from the last year, month or day back to the first.
        yearPicker.setWrapSelectorWheel(false);
        monthPicker.setWrapSelectorWheel(false);
        dayPicker.setWrapSelectorWheel(false);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.date_confirm_button) {
            String selectedDate = getSelectedDate();
            LogUtils2.debug(TAG, "selectDate = " + selectedDate);
            // An invalid selection keeps the dialog open and shows a toast, and the listener is
            // not called.
            if (!DateUtils.isValidDate(selectedDate)) {
                ToastUtils2.showToastResId(R.string.year_too_small);
                return;
            }
            if (listener != null) {
                listener.onDateSelected(selectedDate);
            }
            dismiss();
        } else if (id == R.id.date_cancel_button) {
            dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        initPickers();

    }

    /**
     * Rebuilds the day wheel with dayCount labels, always resetting the selection to day index 0.
     * For example, 29 gives labels 1 to 29 and a maximum index of 28.
     */
    public final void setDayCountSafe(int dayCount) {
        String[] days = new String[dayCount];
        for (int i = 0; i < days.length; ++i) {
            days[i] = (i + 1) + ResourceUtil.getString(R.string.day);
        }
        // The steps are ordered so the displayed-values array always covers the current range.
        // When shrinking, the maximum is lowered before the shorter array is set. When growing,
        // the longer array is set before the maximum is raised.
        if (dayPicker.getMaxValue() >= dayCount) {
            dayPicker.setMaxValue(dayCount - 1);
            dayPicker.setMinValue(0);
            dayPicker.setDisplayedValues(days);
            dayPicker.setValue(0);
        } else {
            dayPicker.setDisplayedValues(days);
            dayPicker.setMaxValue(dayCount - 1);
            dayPicker.setMinValue(0);
            dayPicker.setValue(0);
        }
    }

    public final void initPickers() {
        dateText.setText(DateUtils.getTodayText());
        initYears();
        initMonths();
        // The month wheel starts at index 0, the first month, so the day wheel starts with 31
        // entries.
        setDayCount(31);
        monthPicker.setOnValueChangedListener(new NumberPickerView.OnValueChangedListener() {
            @Override
            public void onValueChanged(NumberPickerView picker, int oldVal, int newVal) {

                // The day count is recomputed from the current year and month; for example, year
                // index 50 and month index 1 query getMonthDays(2000, 2). The year listener below
                // does the same work, so a change on either wheel keeps the day wheel in step.
                int year = 1950 + yearPicker.getValue();
                int month = monthPicker.getValue() + 1;
                int dayCount = DateUtils.getMonthDays(year, month);
                setDayCountSafe(dayCount);
                // The preview converts the yyyy-MM-dd selection into a pattern that puts the
                // localized year, month and day words after each number.
                dateText.setText(DateUtils.formatDate(getSelectedDate(), "yyyy-MM-dd",
                        "yyyy" + ResourceUtil.getString(R.string.year) + "MM" + ResourceUtil.getString(R.string.month) + "dd" + ResourceUtil.getString(R.string.day)));
            }
        });
        yearPicker.setOnValueChangedListener(new NumberPickerView.OnValueChangedListener() {
            @Override
            public void onValueChanged(NumberPickerView picker, int oldVal, int newVal) {
                int year = 1950 + yearPicker.getValue();
                int month = monthPicker.getValue() + 1;
                int dayCount = DateUtils.getMonthDays(year, month);
                setDayCountSafe(dayCount);
                dateText.setText(DateUtils.formatDate(getSelectedDate(), "yyyy-MM-dd",
                        "yyyy" + ResourceUtil.getString(R.string.year) + "MM" + ResourceUtil.getString(R.string.month) + "dd" + ResourceUtil.getString(R.string.day)));
            }
        });
        dayPicker.setOnValueChangedListener(new NumberPickerView.OnValueChangedListener() {
            @Override
            public void onValueChanged(NumberPickerView picker, int oldVal, int newVal) {
                dateText.setText(DateUtils.formatDate(getSelectedDate(), "yyyy-MM-dd",
                        "yyyy" + ResourceUtil.getString(R.string.year) + "MM" + ResourceUtil.getString(R.string.month) + "dd" + ResourceUtil.getString(R.string.day)));
            }
        });
        // The source value is given in yyyy-MM-dd and reformatted to yyyy/MM/dd, because setDate
        // splits on "/". No preset happens when initialDate is empty and no user is in session.
        if (TextUtils.isEmpty(initialDate)) {
            UserInfo userInfo = UserSession.getInstance().getUserInfo();
            if (userInfo != null) {
                setDate(DateUtils.formatDate(userInfo.getBirthday(), "yyyy-MM-dd", "yyyy/MM/dd"));
            }
        } else {
            setDate(DateUtils.formatDate(initialDate, "yyyy-MM-dd", "yyyy/MM/dd"));
        }
    }

    public final void initMonths() {
        String[] months = new String[12];
        for (int i = 0; i < months.length; ++i) {
            months[i] = (i + 1) + ResourceUtil.getString(R.string.month);
        }
        monthPicker.setDisplayedValues(months);
        monthPicker.setMaxValue(months.length - 1);
        monthPicker.setMinValue(0);
        monthPicker.setValue(0);
    }


    @Override
    public void configureWindow(Window window) {
        super.configureWindow(window);
        window.setGravity(Gravity.BOTTOM);
    }

    @Override
    public void configureLayoutParams(WindowManager.LayoutParams lp) {
        super.configureLayoutParams(lp);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
    }

    /**
     * 设置选中的日期
     *
     * @param date yyyy/MM/dd
     */
    public void setDate(String date) {
        Log.e(TAG, "initDate-date = " + date);
        if (TextUtils.isEmpty(date)) {
            return;
        }
        // Input must have at least three "/"-separated parts, otherwise it is ignored. A part that
        // is not numeric makes Integer.parseInt throw NumberFormatException.
        String[] tokens = date.split("/");
        if (tokens.length < 3) {
            return;
        }
        int year = Integer.parseInt(tokens[0]);
        int month = Integer.parseInt(tokens[1]);
        int day = Integer.parseInt(tokens[2]);
        Log.e(TAG, "initDate-year = " + year);
        Log.e(TAG, "initDate-day = " + day);
        Log.e(TAG, "initDate-month = " + month);

        int yearIndex = year - 1950;
        int monthIndex = month - 1;
        int dayIndex = day - 1;
        Log.e(TAG, "initDate-yearIndex = " + yearIndex);
        Log.e(TAG, "initDate-monthIndex = " + monthIndex);
        Log.e(TAG, "initDate-dayIndex = " + dayIndex);
        // Negative indices abort the whole preset. Each index above its wheel's maximum is skipped
        // on its own, so a partly valid date can still move some wheels.
        if (dayIndex < 0 || monthIndex < 0 || yearIndex < 0) {
            return;
        }
        if (dayIndex <= dayPicker.getMaxValue()) {
            dayPicker.setValue(dayIndex);
        }
        if (monthIndex <= monthPicker.getMaxValue()) {
            monthPicker.setValue(monthIndex);
        }
        if (yearIndex <= yearPicker.getMaxValue()) {
            yearPicker.setValue(yearIndex);
        }


    }

    /**
     * 返回yyyy-MM-dd格式的日期
     */
    public final String getSelectedDate() {
        String temp = "";
        int year = 1950 + yearPicker.getValue();
        int month = monthPicker.getValue() + 1;
        int day = dayPicker.getValue() + 1;
        if (listener != null) {
            String monthString = "-" + month;
            String dayString = "-" + day;
            // Month and day are zero-padded to two digits; for example, month 3 and day 12 give
            // "-03" and "-12".
            if (month < 10) {
                monthString = "-0" + month;
            }
            if (day < 10) {
                dayString = "-0" + day;
            }
            temp = "" + year + monthString + dayString;
        }
        return temp;
    }

    public void setInitialDate(String initialDate) {
        this.initialDate = initialDate;
    }

    /**
     * Builds the day wheel without the shrink/grow ordering of setDayCountSafe. It is called from
     * initPickers, where it sets the starting 31 days.
     */
    public final void setDayCount(int days) {
        String[] ds = new String[days];
        for (int i = 0; i < ds.length; ++i) {
            ds[i] = (i + 1) + ResourceUtil.getString(R.string.day);
        }
        dayPicker.setDisplayedValues(ds);
        dayPicker.setMaxValue(ds.length - 1);
        dayPicker.setMinValue(0);
        dayPicker.setValue(0);
    }

    public void setListener(DateSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_date_picker;
    }

    public interface DateSelectedListener {
        void onDateSelected(String selectedDate);
    }
}
