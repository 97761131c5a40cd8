package app.ui.widget.zoom;

import android.view.View;

/**
 * Presses on a photo: a long press, its release (onLockedPress) and a double tap.
 */
public interface LongPressListener {
    void onLongPress(View view);

    default void onLockedPress(View view) {
    }

    default void onDoubleTap(View view) {
    }
}
