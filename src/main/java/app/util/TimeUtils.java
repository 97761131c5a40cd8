/*
 * Formats durations and timestamps for display. A text-view helper shows only the time for today,
 * a localized yesterday prefix for the previous day, and a caller-chosen format otherwise.
 */
package app.util;

import android.widget.TextView;

import com.milavia.yehou.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

public class TimeUtils extends UtilBase {

    public static DateFormat timeFormat = new SimpleDateFormat("HH:mm");

    public static DateFormat dateTimeFormat = new SimpleDateFormat("MM-dd HH:mm");
    public static DateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");

    private static DateFormat yesterdayFormat = new SimpleDateFormat("昨天 HH:mm");

    private static DateFormat fullDateTimeFormat = new SimpleDateFormat("MM/dd/yyyy HH:mm");

    private static DateFormat yearDateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    /**
     * Duration is in seconds, and hours appear only when nonzero: 3725 gives "01:02:05" and 125
     * gives "02:05".
     */
    public static String formatDuration(long duration) {
        long sec = duration % 60;
        long min = duration / 60 % 60;
        long hour = duration / 3600;

        return hour > 0 ? (padTwoDigits(hour) + ":" + padTwoDigits(min) + ":" + padTwoDigits(sec)) : (padTwoDigits(min) + ":" + padTwoDigits(sec));
    }

    public static String padTwoDigits(long v) {
        // Negative values are returned unpadded, so -5 stays "-5".
        return (v >= 0 && v < 10) ? "0" + v : "" + v;
    }

    public static String format(long when, DateFormat format) {
        // A timestamp of zero stands for the current time.
        long now = when == 0 ? System.currentTimeMillis() : when;

        return format.format(now);
    }

    public static String formatTime(long when) {
        long now = when == 0 ? System.currentTimeMillis() : when;

        return timeFormat.format(now);
    }

    public static void setDateText(TextView dateText, long time) {
        setDateTextWithFormat(dateText, time, dateTimeFormat);
    }

    public static void setDateTextWithFormat(TextView dateText, long time, DateFormat format) {
        long nowTime = System.currentTimeMillis();
        // Days are compared as yyyyMMdd numbers, so a difference of 0 means the same date and 1
        // means the day before. Future times give negative values and fall to the last branch.
        long dateValue = Long.valueOf(dateFormat.format(time));
        long nowDateValue = Long.valueOf(dateFormat.format(nowTime));

        long dayDiff = nowDateValue - dateValue;

        if (dayDiff == 0) {
            dateText.setText(formatTime(time));
        } else if (dayDiff == 1) {
            dateText.setText(dateText.getContext().getString(R.string.Yesterday) + formatTime(time));
        } else {
            dateText.setText(format(time, format));
        }
    }

}
