package app.core.common.ui.base.dialog;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import com.milavia.yehou.R;

/**
 * Picks a program's time section; the value sent is the section's place, from 1 (the morning,
 * after 6 o'clock) to 4 (the evening, after 18 o'clock).
 */
public class TimeDialog {
    private final Context context;
    private String date;
    private Listener listener;

    public TimeDialog(Context context) {
        this.context = context;
    }

    /** The program's date, shown as the title. */
    public void setDate(String date) {
        this.date = date;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void show() {
        final String[] sections = context.getResources().getStringArray(R.array.program_time_sections);
        new AlertDialog.Builder(context)
                .setTitle(date == null || date.isEmpty() ? context.getString(R.string.publish_program_time) : date)
                .setItems(sections, (dialog, which) -> {
                    if (listener != null) {
                        listener.onTimeSelected(which + 1, sections[which]);
                    }
                })
                .show();
    }

    public interface Listener {
        void onTimeSelected(int timeValue, String timeSection);
    }
}
