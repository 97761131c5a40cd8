/*
 * Base for image loaders: it makes a bordered image view with a light grey border of width 4, and
 * subclasses fill that view in loadImage from a value of type T.
 */
package app.chat.adapter;

import android.content.Context;
import android.graphics.Color;
import android.widget.ImageView;

import app.ui.widget.BorderedImageView;

public abstract class BorderedImageLoader<T> {
    public ImageView createImageView(Context context) {
        BorderedImageView imageView = new BorderedImageView(context);
        imageView.setBorderColor(Color.parseColor("#dcdcdc"));
        imageView.setBorderWidth(4);
        return imageView;
    }

    public abstract void loadImage(Context context, ImageView imageView, T t);
}
