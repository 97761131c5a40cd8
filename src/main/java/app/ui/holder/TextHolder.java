/*
 * Shows a single string in a row and forwards row taps to an AdapterView-style listener with the
 * adapter position and id 0. The listener is kept in a public field set by setOnItemClickListener,
 * and bindText only replaces the text.
 */
package app.ui.holder;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.milavia.yehou.R;

public class TextHolder extends BaseItemHolder implements View.OnClickListener {
    public TextView textView;
    public AdapterView.OnItemClickListener itemClickListener;

    public TextHolder(View itemView) {
        super(itemView);
        textView = itemView.findViewById(R.id.text_value);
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

    public void bindText(String text) {
        textView.setText(text);
    }
}
