/*
 * Base RecyclerView holder that adds only a public item click listener field, with no view lookups
 * or binding of its own.
 */
package app.ui.holder;

import android.view.View;
import android.widget.AdapterView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView的item点击监听Holder
 * 父类
 */

public class BaseItemHolder extends RecyclerView.ViewHolder {

    public AdapterView.OnItemClickListener itemClickListener;

    public BaseItemHolder(@NonNull View itemView) {
        super(itemView);
    }
}
