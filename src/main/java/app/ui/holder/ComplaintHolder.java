/*
 * Shows one complaint row: bind sets the complaint name, and a tap anywhere on the row reports its
 * adapter position to the item listener with id 0.
 */
package app.ui.holder;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.milavia.yehou.R;

import app.feature.user.model.ComplaintItem;

public class ComplaintHolder extends BaseItemHolder implements View.OnClickListener {
    public TextView titleText, nameText;
    public AdapterView.OnItemClickListener itemClickListener;

    public ComplaintHolder(@NonNull View itemView) {
        super(itemView);
        this.titleText = itemView.findViewById(R.id.tv_title);
        this.nameText = itemView.findViewById(R.id.tv_complain_name);
        itemView.setOnClickListener(this);
    }


    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        itemClickListener = onItemClickListener;
    }

    public void bind(ComplaintItem item) {
        // Only the name view is filled here; titleText is not touched by bind.
        nameText.setText(item.complainName);
    }

    @Override
    public void onClick(View v) {
        // The listener is optional; with none set, taps do nothing.
        if (itemClickListener != null) {
            itemClickListener.onItemClick(null, v, getAdapterPosition(), 0L);
        }
    }
}
