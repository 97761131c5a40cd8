/*
 * Renders UserProfile search results with the item_search_result layout, binding each profile and
 * the context through a ProfileViewHolder and attaching the constructor's click listener. Row
 * typing, counts and the load-more footer come from the base adapter, so setLoadState on this
 * adapter controls the footer under the results.
 */
package app.chat.adapter;

import com.milavia.yehou.R;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.recyclerview.widget.RecyclerView;

import app.dynamic.data.UserProfile;
import app.ui.holder.ProfileViewHolder;

public class SearchAdapter extends HeaderFooterAdapter<UserProfile, RecyclerView.ViewHolder> {

    public SearchAdapter(Context context, AdapterView.OnItemClickListener itemClickListener) {
        super(context, itemClickListener);
    }

    @Override
    public int resolveViewType(int position) {
        return itemType;
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, UserProfile userProfile, int position) {
        // Every data position resolves to itemType, whose holder is always a ProfileViewHolder, so
        // this cast holds for data rows.
        ProfileViewHolder profileViewHolder = (ProfileViewHolder) holder;
        profileViewHolder.bindItem(context, userProfile);
        profileViewHolder.setOnItemClickListener(itemClickListener);
    }

    @Override
    public RecyclerView.ViewHolder createHeaderHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public RecyclerView.ViewHolder createItemHolder(ViewGroup parent, int viewType) {
        View view = inflateView(R.layout.item_search_result, parent);
        return new ProfileViewHolder(view);
    }

    public View inflateView(int layoutId, ViewGroup parent) {
        return inflater.inflate(layoutId, parent, false);
    }
}
