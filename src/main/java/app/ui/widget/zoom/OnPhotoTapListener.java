package app.ui.widget.zoom;

import android.widget.ImageView;

/**
 * A single tap on the photo; x and y are fractions of the view's width and height.
 */
public interface OnPhotoTapListener {
    void onPhotoTap(ImageView view, float x, float y);
}
