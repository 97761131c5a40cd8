/*
 * Binds one option string into a TextView, styles it as selected or not, and reports taps on the
 * row to an AdapterView.OnItemClickListener.
 */
package app.park.pager;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.milavia.yehou.R;

import app.ui.holder.BaseItemHolder;
import app.util.ResourceUtil;

/**
 * 选项
 */
public class StringViewHolder extends BaseItemHolder implements View.OnClickListener {

    public TextView titleView;

    public AdapterView.OnItemClickListener itemClickListener;

    public StringViewHolder(@NonNull View itemView) {
        super(itemView);
        this.titleView = itemView.findViewById(R.id.title);

        // The holder itself handles clicks on the whole row.
        itemView.setOnClickListener(this);
    }

    public void setItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onClick(View v) {
        if (this.itemClickListener != null) {
            // There is no AdapterView here, so parent is null, position is the adapter position
            // and id is always 1.
            this.itemClickListener.onItemClick(null, v, this.getAdapterPosition(), 1);
        }
    }

    public void bindTitle(String title, int selectedPosition) {
        // A null title leaves the row as it was last bound.
        if (title != null) {
            titleView.setText(title);


            boolean selected =  false;

            // Selected only when selectedPosition is not negative and equals this row's adapter
            // position; for example, selectedPosition 2 highlights only the row at position 2.
            if(selectedPosition >= 0 && this.getAdapterPosition() == selectedPosition){
                selected = true;
            }

            titleView.setBackgroundResource(selected?R.drawable.pink_corner3_rect50:R.drawable.btn_select_night_channel);
            titleView.setTextColor(ResourceUtil.getColor(selected? R.color.white: R.color.common_orange_content));

        }
    }
}
