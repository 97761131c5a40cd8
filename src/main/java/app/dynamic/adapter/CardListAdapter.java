/*
 * Shows a list of TopicInfo items in a RecyclerView with one row layout and one holder type. The
 * base HeaderFooterAdapter asks resolveViewType for a type. It then calls createItemHolder to
 * inflate layout_circle_item into a TopicViewHolder, and bindItem to fill that holder and attach
 * the click listener passed to the constructor.
 */
package app.dynamic.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.annotation.LayoutRes;
import androidx.recyclerview.widget.RecyclerView;

import com.milavia.yehou.R;

import app.chat.adapter.HeaderFooterAdapter;
import app.ui.holder.TopicViewHolder;
import app.net.bean.main.TopicInfo;

public class CardListAdapter extends HeaderFooterAdapter<TopicInfo, RecyclerView.ViewHolder> {
    public CardListAdapter(Context context, AdapterView.OnItemClickListener itemClickListener) {
        super(context, itemClickListener);
    }

    @Override
    public int resolveViewType(int position) {
        // Every position gets the same inherited itemType, so createItemHolder never has to branch
        // on viewType.
        return itemType;
    }

    @Override
    public RecyclerView.ViewHolder createHeaderHolder(ViewGroup parent, int headerType) {
        return null;
    }

    public View inflateView(@LayoutRes int resource, ViewGroup parent) {
        // attachToRoot is false, so the parent's layout params apply but the RecyclerView attaches
        // the view itself.
        return inflater.inflate(resource, parent, false);
    }

    @Override
    public RecyclerView.ViewHolder createItemHolder(ViewGroup parent, int viewType) {
        @SuppressLint("InflateParams")
        View view = inflateView(R.layout.layout_circle_item, parent);
        return new TopicViewHolder(view);
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, TopicInfo topicInfo, int position) {
        // The cast holds because createItemHolder only ever builds TopicViewHolder instances.
        TopicViewHolder viewHolder = (TopicViewHolder) holder;
        viewHolder.bind(context, topicInfo, position);
        viewHolder.setItemClickListener(itemClickListener);
    }
}
