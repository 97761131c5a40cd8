/*
 * Shows RegionItem entries from the item_country_list layout, each bound through a UserViewHolder
 * that receives the context, the region item and the shared click listener. The base adapter
 * supplies positioning and the footer, and every data position resolves to itemType.
 */
package app.chat.adapter;

import com.milavia.yehou.R;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.holder.UserViewHolder;
import app.model.RegionItem;

public class RegionAdapter extends HeaderFooterAdapter<RegionItem, RecyclerView.ViewHolder> {
    public RegionAdapter(Context context, AdapterView.OnItemClickListener itemClickListener) {
        super(context, itemClickListener);
    }

    @Override
    public int resolveViewType(int position) {
        return itemType;
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, RegionItem regionItem, int position) {
        // The cast holds for holders from createItemHolder, which builds only UserViewHolder.
        // Footer holders never reach bindItem because onBindViewHolder routes them to bindFooter
        // first.
        UserViewHolder userViewHolder = (UserViewHolder) holder;
        userViewHolder.bind(context, regionItem);
        userViewHolder.setOnItemClickListener(itemClickListener);
    }

    @Override
    public RecyclerView.ViewHolder createHeaderHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public RecyclerView.ViewHolder createItemHolder(ViewGroup parent, int viewType) {
        View view = inflateView(R.layout.item_country_list, parent);
        return new UserViewHolder(view);
    }

    public View inflateView(int layoutId, ViewGroup parent) {
        return inflater.inflate(layoutId, parent, false);
    }
}
