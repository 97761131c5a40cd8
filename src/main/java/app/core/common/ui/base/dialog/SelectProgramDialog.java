/*
 * Resolves the eight program type names from string resources when the dialog is created, and
 * reports the tapped name together with its id, which is its list position plus one.
 */
package app.core.common.ui.base.dialog;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.milavia.yehou.R;

/**
 * Picks a program's type. The ids 1 to 8 are the types ProgramDetailFragment names.
 */
public class SelectProgramDialog extends DialogFragment {
    /**
     * The order of this array fixes the ids: the first entry is id 1 and the last is id 8, so
     * moving an entry changes what its id means.
     */
    private static final int[] NAMES = {R.string.program_music, R.string.program_dance, R.string.program_sing,
            R.string.program_don, R.string.program_hehe, R.string.program_duanzi, R.string.program_emotion,
            R.string.program_something};

    private Listener listener;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final String[] items = new String[NAMES.length];
        for (int i = 0; i < NAMES.length; i++) {
            items[i] = getString(NAMES[i]);
        }
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.publish_program_type)
                .setItems(items, (dialog, which) -> {
                    if (listener != null) {
                        // which is zero-based, so tapping the third row reports the program_sing
                        // text with id 3.
                        listener.onProgramSelected(items[which], which + 1);
                    }
                })
                .create();
    }

    public interface Listener {
        void onProgramSelected(String text, int programId);
    }
}
