/*
 * Static entry point that builds a BaseRecyclerAdapter, with the activity passed as both
 * arguments, and applies it to the root view with a null second argument.
 */
package app.scale;

import android.app.Activity;
import android.view.View;

public class ScaleHelper {

    public static void apply(Activity context, View root){
        BaseRecyclerAdapter adapter = new BaseRecyclerAdapter(context, context);
        adapter.apply(root, null);
    }
}
