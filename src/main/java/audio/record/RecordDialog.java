/*
 * Shows the recording dialog and switches it between cancel, too-short, error and volume displays.
 * show inflates the layout into a new Dialog and looks up the icon, the volume image and the hint
 * text. Every other method acts only while that dialog exists and is showing, so calls made before
 * show or after dismissDialog do nothing.
 */
package audio.record;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.milavia.yehou.R;

/**
 * 描述: 录音对话框
 */

public class RecordDialog {
    public Context context;
    public Dialog dialog;
    public ImageView icon;
    public ImageView volumeIcon;
    public TextView hintText;

    public RecordDialog(Context context) {
        this.context = context;
    }

    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    public void showCancelState() {
        if (dialog != null && dialog.isShowing()) {
            icon.setVisibility(View.VISIBLE);
            volumeIcon.setVisibility(View.VISIBLE);
            hintText.setVisibility(View.VISIBLE);
            icon.setImageResource(R.drawable.recording_cancel);
            hintText.setText(R.string.recorder_cancel_hint);
        }
    }

    public void show() {
        // Each call builds a new Dialog and replaces the reference, so a dialog that is already
        // showing is left without a handle.
        dialog = new Dialog(context, R.style.record_dialog);
        View view = LayoutInflater.from(context).inflate(R.layout.recorder_dialog_item, null);
        dialog.setContentView(view);
        icon = dialog.findViewById(R.id.dialog_icon);
        volumeIcon = dialog.findViewById(R.id.dialog_voice);
        hintText = dialog.findViewById(R.id.recorder_dialogtxt);
        dialog.show();
    }

    public void showTooShort() {
        if (dialog != null && dialog.isShowing()) {
            icon.setVisibility(View.VISIBLE);
            volumeIcon.setVisibility(View.GONE);
            hintText.setVisibility(View.VISIBLE);
            icon.setImageResource(R.drawable.voice_to_short);
            hintText.setText(R.string.recorder_too_short);
        }
    }

    public void showError() {
        if (dialog != null && dialog.isShowing()) {
            icon.setVisibility(View.VISIBLE);
            volumeIcon.setVisibility(View.GONE);
            hintText.setVisibility(View.VISIBLE);
            icon.setImageResource(R.drawable.camera_error);
            icon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            hintText.setText(R.string.recorder_error);
        }
    }

    public void setVolume(int volume) {
        if (dialog != null && dialog.isShowing()) {
            // The volume drawable is found by name, so setVolume(3) loads the drawable v3; a name
            // that does not exist gives an id of 0.
            int resId = context.getResources().getIdentifier("v" + volume, "drawable", context.getPackageName());
            volumeIcon.setImageResource(resId);
        }
    }
}
