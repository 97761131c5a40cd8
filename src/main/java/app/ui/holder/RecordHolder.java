/*
 * Binds one record row, showing content, time and number texts from a RecordItem, and sends row
 * taps to the listener with the adapter position and id 0.
 */
package app.ui.holder;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.milavia.yehou.R;

import app.model.RecordItem;

public class RecordHolder extends BaseItemHolder implements View.OnClickListener {

    public TextView contentText;
    public TextView timeText;
    public TextView numText;
    public AdapterView.OnItemClickListener itemClickListener;

    public RecordHolder(View itemView) {
        super(itemView);
        contentText = itemView.findViewById(R.id.name_text);
        timeText = itemView.findViewById(R.id.time_text);
        numText = itemView.findViewById(R.id.text_num);

        itemView.setOnClickListener(this);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(null, v, getAdapterPosition(), 0);
        }
    }

    public void bindItem(Context context, RecordItem item, int type) {
        // A null item skips binding entirely, so the three texts keep whatever a recycled row
        // showed last.
        if (item != null) {
            contentText.setText(item.content);
            timeText.setText(item.cTime);
            numText.setText(item.num);
        }
    }
}
