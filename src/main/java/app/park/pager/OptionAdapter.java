/*
 * Adapter for a list of string options where at most one position is highlighted. selectedPosition
 * is shared state that every bind reads, and each holder decides its highlight by comparing that
 * value with its own adapter position.
 */
package app.park.pager;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.recyclerview.widget.RecyclerView;

import com.milavia.yehou.R;

import app.chat.adapter.HeaderFooterAdapter;

public class OptionAdapter extends HeaderFooterAdapter<String, RecyclerView.ViewHolder> {

    /**
     * -1 means no option is selected; any negative value highlights nothing.
     */
    public int selectedPosition = -1;

    public OptionAdapter(Context context, AdapterView.OnItemClickListener listener) {
        super(context, listener);
    }


    @Override
    public RecyclerView.ViewHolder createItemHolder(ViewGroup parent, int type) {
        View v = this.inflateView(R.layout.item_view_type_option, parent);
        return new OptionViewHolder(v);
    }


    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // Rebinds every row so the old selection loses its highlight at the same time as the new
        // one gains it.
        this.notifyDataSetChanged();
    }

    public View inflateView(int resid, ViewGroup parent) {
        View v = inflater.inflate(resid, parent, false);
        return v;
    }

    @Override
    public RecyclerView.ViewHolder createHeaderHolder(ViewGroup parent, int type) {
        return null;
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, String item, int position) {
        // The cast holds because createItemHolder only builds OptionViewHolder instances.
        OptionViewHolder quickAskHolder = (OptionViewHolder) holder;
        quickAskHolder.bindLabel(item, selectedPosition);
        quickAskHolder.setOnItemClickListener(this.itemClickListener);
    }

    @Override
    public int resolveViewType(int position) {
        return itemType;
    }
}
