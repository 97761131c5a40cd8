/*
 * Lists plain String rows in TextHolder views. It uses item_settings_layout, the same layout as
 * ListItemAdapter. bindItem passes only the text to the holder, then sets the inherited click
 * listener.
 */
package app.chat.adapter;

import com.milavia.yehou.R;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.holder.TextHolder;

public class StringListAdapter extends HeaderFooterAdapter<String, RecyclerView.ViewHolder> {

    public StringListAdapter(Context context, AdapterView.OnItemClickListener listener) {
        super(context, listener);
    }

    @Override
    public RecyclerView.ViewHolder createItemHolder(ViewGroup parent, int viewType) {
        return new TextHolder(inflateItemView(R.layout.item_settings_layout, parent));
    }

    public View inflateItemView(int resId, ViewGroup parent) {
        // Unattached inflate, because RecyclerView adds the row view itself.
        return inflater.inflate(resId, parent, false);
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, String data, int position) {
        // The cast matches createItemHolder, which builds only TextHolder.
        TextHolder viewHolder = (TextHolder) holder;
        viewHolder.bindText(data);
        viewHolder.setOnItemClickListener(itemClickListener);
    }

    @Override
    public int resolveViewType(int position) {
        return itemType;
    }

    @Override
    public RecyclerView.ViewHolder createHeaderHolder(ViewGroup parent, int viewType) {
        return null;
    }
}
