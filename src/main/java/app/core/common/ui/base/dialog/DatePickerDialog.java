/*
 * Shows a list of seven consecutive dates, today first, each formatted yyyy-MM-dd in the default
 * locale, and passes the tapped string to the listener when one is set.
 */
package app.core.common.ui.base.dialog;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.milavia.yehou.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Picks a program's date among the next days, today first, as yyyy-MM-dd.
 */
public class DatePickerDialog extends DialogFragment {
    private static final int DAYS = 7;

    private Listener listener;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final String[] dates = new String[DAYS];
        Calendar day = Calendar.getInstance();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        // Each pass formats the current day and then moves the calendar on by one, so Calendar.add
        // carries a run that starts near the end of a month into the next month, and into the next
        // year when needed.
        for (int i = 0; i < DAYS; i++) {
            dates[i] = format.format(day.getTime());
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.publish_program_date)
                .setItems(dates, (dialog, which) -> {
                    // The listener is read when a row is tapped, not when the dialog is built, so
                    // a listener set after the dialog is shown still receives the date.
                    if (listener != null) {
                        listener.onDateSelected(dates[which]);
                    }
                })
                .create();
    }

    public interface Listener {
        void onDateSelected(String date);
    }
}
