/*
 * Shows a list of strings as selectable options. Each row is bound to a StringViewHolder that
 * highlights the entry at selectedPosition and forwards clicks to the listener given at
 * construction.
 */
package app.park.pager;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.recyclerview.widget.RecyclerView;

import com.milavia.yehou.R;

import app.chat.adapter.HeaderFooterAdapter;

public class StringListAdapter2 extends HeaderFooterAdapter<String, RecyclerView.ViewHolder> {

    /**
     * -1 means no entry is selected.
     */
    public int selectedPosition=-1;

    public StringListAdapter2(Context context, AdapterView.OnItemClickListener itemClickListener) {
        super(context, itemClickListener);
    }

    @Override
    public RecyclerView.ViewHolder createItemHolder(ViewGroup parent, int viewType) {
        View view = this.inflateItemView(R.layout.message_list_string, parent);
        return new StringViewHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder createHeaderHolder(ViewGroup parent, int viewType) {
        return null;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // Rebinds every row, so the old selection loses its highlight and the new one gains it.
        this.notifyDataSetChanged();
    }

    public View inflateItemView(int layoutId, ViewGroup parent) {
        return inflater.inflate(layoutId, parent, false);
    }

    @Override
    public int resolveViewType(int position) {
        // Every position uses the same view type, the itemType value held by the base class.
        return this.itemType;
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, String s, int position) {
        StringViewHolder stringViewHolder = (StringViewHolder) holder;
        stringViewHolder.bindTitle(s,selectedPosition);
        // The listener is set again on each bind, so a recycled holder reports to this adapter's
        // listener.
        stringViewHolder.setItemClickListener(this.itemClickListener);

    }
}
