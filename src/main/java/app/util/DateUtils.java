package app.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dates as the app shows and sends them: strings in a given pattern, ages in whole years.
 */
public class DateUtils {

    /** Whole years from the birth date to today; -1 for no date. */
    public static int getAge(Date birthday) {
        if (birthday == null) {
            return -1;
        }
        Calendar now = Calendar.getInstance();
        Calendar birth = Calendar.getInstance();
        birth.setTime(birthday);
        int age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
        if (now.get(Calendar.MONTH) < birth.get(Calendar.MONTH)
                || (now.get(Calendar.MONTH) == birth.get(Calendar.MONTH)
                && now.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH))) {
            age--;
        }
        return age;
    }

    /** The date the text gives in the pattern, or null when it gives none. */
    public static Date parseDate(String text, String pattern) {
        if (text == null) {
            return null;
        }
        try {
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    /** The date re-written from one pattern into another; text that isn't a date comes back as it is. */
    public static String formatDate(String text, String fromPattern, String toPattern) {
        Date date = parseDate(text, fromPattern);
        if (date == null) {
            return text;
        }
        return new SimpleDateFormat(toPattern, Locale.getDefault()).format(date);
    }

    /** A server time (yyyy-MM-dd HH:mm:ss) as a list shows it: HH:mm today, 昨天 HH:mm yesterday, else MM-dd HH:mm. */
    public static String formatTime(String time) {
        Date date = parseDate(time, "yyyy-MM-dd HH:mm:ss");
        if (date == null) {
            return time;
        }
        String day = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(date);
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        if (day.equals(getTodayText())) {
            return new SimpleDateFormat("HH:mm", Locale.getDefault()).format(date);
        } else if (day.equals(new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(yesterday.getTime()))) {
            return new SimpleDateFormat("昨天 HH:mm", Locale.getDefault()).format(date);
        }
        return new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault()).format(date);
    }

    /** Now, in the pattern. */
    public static String format(String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date());
    }

    public static long getCurrentTime() {
        return System.currentTimeMillis();
    }

    public static int getCurrentYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    public static int getCurrentHour() {
        return Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
    }

    /** Days in the month (1-12) of the year. */
    public static int getMonthDays(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /** Today as yyyy-MM-dd. */
    public static String getTodayText() {
        return format("yyyy-MM-dd");
    }

    /** Whether the yyyy-MM-dd date is today. */
    public static boolean isToday(String date) {
        return getTodayText().equals(date);
    }

    /** A yyyy-MM-dd birthday is valid when it makes its user at least 18. */
    public static boolean isValidDate(String date) {
        return getAge(parseDate(date, "yyyy-MM-dd")) >= 18;
    }
}
