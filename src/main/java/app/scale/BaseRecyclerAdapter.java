package app.scale;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.math.BigDecimal;

import app.scale.comp.PaddingScaler;
import app.scale.comp.Scaler;
import app.scale.comp.TextSizeScaler;

/**
 * Rescales a view tree: the padding and text size of each view, by one ratio.
 */
public class BaseRecyclerAdapter {
    private final Context context;
    private final Scaler[] scalers = {new PaddingScaler(), new TextSizeScaler()};

    public BaseRecyclerAdapter(Context context, Activity activity) {
        this.context = context;
    }

    /** A null ratio is the screen's density, so sizes given in pixels grow as dp would. */
    public void apply(View view, BigDecimal ratio) {
        if (ratio == null) {
            ratio = new BigDecimal(Float.toString(context.getResources().getDisplayMetrics().density));
        }
        for (Scaler scaler : scalers) {
            scaler.applyScale(view, ratio);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                apply(group.getChildAt(i), ratio);
            }
        }
    }
}
