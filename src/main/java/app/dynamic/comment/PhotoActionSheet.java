/*
 * Builds a bottom sheet offering a camera choice and an album choice, and forwards each tap to a
 * caller-supplied PhotoActionListener. When the sheet is built, onCreateContentView inflates the
 * two buttons, wires them to this object and keeps the dialog. onClick then passes that same
 * dialog to the listener, so the caller decides whether and when to dismiss it.
 */
package app.dynamic.comment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheetRootLayout;
import com.milavia.yehou.R;

import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet;
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheetBaseBuilder;

public class PhotoActionSheet extends QMUIBottomSheetBaseBuilder<PhotoActionSheet> implements View.OnClickListener {
    private ImageView cameraView;
    private ImageView albumView;
    private PhotoActionListener listener;
    /**
     * Set only in onCreateContentView, so it stays null until the sheet has been built; the
     * listener receives whatever value it holds at click time.
     */
    private QMUIBottomSheet dialog;

    public PhotoActionSheet(Context context) {
        super(context);
    }

    /**
     * Returns this for chaining. The listener is read on each click, so it can be set or replaced
     * at any point before the user taps.
     */
    public PhotoActionSheet setListener(PhotoActionListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public View onCreateContentView(QMUIBottomSheet dialog, QMUIBottomSheetRootLayout rootLayout, Context context) {
        this.dialog = dialog;
        View v = LayoutInflater.from(context).inflate(R.layout.view_photo_action, null);
        cameraView = v.findViewById(R.id.btn_camera);
        albumView = v.findViewById(R.id.btn_album);
        albumView.setOnClickListener(this);
        cameraView.setOnClickListener(this);
        return v;
    }

    @Override
    public void onClick(View v) {
        // With no listener set, taps on either button do nothing and the sheet stays open.
        if (listener == null) return;
        if (v.getId() == R.id.btn_camera) {
            listener.onCameraClick(dialog);
        } else if (v.getId() == R.id.btn_album) {
            listener.onAlbumClick(dialog);
        }
    }

    public interface PhotoActionListener {
        void onCameraClick(QMUIBottomSheet dialog);
        void onAlbumClick(QMUIBottomSheet dialog);
    }
}
