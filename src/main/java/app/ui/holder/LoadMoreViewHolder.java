/*
 * Holds the views of a load-more footer row: a progress bar, the title and label texts, and their
 * container. All are found once in the constructor for the adapter to set.
 */
package app.ui.holder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.milavia.yehou.R;

public class LoadMoreViewHolder extends RecyclerView.ViewHolder {
    public LinearLayout container;
    public TextView titleView, labelView;
    public ProgressBar progressBar;

    public LoadMoreViewHolder(View itemView) {
        super(itemView);
        progressBar = itemView.findViewById(R.id.progress);
        titleView = itemView.findViewById(R.id.text_title);
        labelView = itemView.findViewById(R.id.text_label);
        container = itemView.findViewById(R.id.layout_container);
    }

    /**
     * Takes a resolved colour int, not a colour resource id.
     */
    public void setLabelColor(int color){
        labelView.setTextColor(color);
    }
}
