/*
 * Builds the option list each time it is shown, from whichever of the two options are enabled, and
 * reports the fixed id (1 or 2) of the tapped option, not its position in the list.
 */
package app.core.common.ui.base.dialog;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import com.milavia.yehou.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Offers the enabled ones of two options, pictures (1) and a video (2).
 */
public class MediaOptionDialog {
    private final Context context;
    private boolean firstEnabled = true, secondEnabled = true;
    private Listener listener;

    public MediaOptionDialog(Context context) {
        this.context = context;
    }

    public void setFirstOptionEnabled(boolean enabled) {
        firstEnabled = enabled;
    }

    public void setSecondOptionEnabled(boolean enabled) {
        secondEnabled = enabled;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void show() {
        // ids runs in parallel with names, so the tapped index maps back to its option id. With
        // only the second option enabled, position 0 yields id 2.
        final List<Integer> ids = new ArrayList<>();
        List<String> names = new ArrayList<>();
        if (firstEnabled) {
            ids.add(1);
            names.add(context.getString(R.string.publish_program_pictures));
        }
        if (secondEnabled) {
            ids.add(2);
            names.add(context.getString(R.string.text_video));
        }
        // The flags are read only at this point, so changes made between show() calls take effect
        // on the next call. If both options are disabled, the dialog opens with an empty list.
        new AlertDialog.Builder(context)
                .setItems(names.toArray(new String[0]), (dialog, which) -> {
                    if (listener != null) {
                        listener.onOptionSelected(ids.get(which));
                    }
                })
                .show();
    }

    public interface Listener {
        void onOptionSelected(int optionId);
    }
}
