/*
 * Lists topics using the header/footer base adapter: every item row is an inflated topic-name row
 * in a TopicHolder, bound with the topic, its position and the shared click listener.
 */
package app.dynamic.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.recyclerview.widget.RecyclerView;

import app.chat.adapter.HeaderFooterAdapter;
import app.net.bean.main.TopicInfo;
import app.ui.holder.TopicHolder;
import com.milavia.yehou.R;

public class NoticeAdapter extends HeaderFooterAdapter<TopicInfo, RecyclerView.ViewHolder> {

    public NoticeAdapter(Context context, AdapterView.OnItemClickListener itemClickListener) {
        super(context, itemClickListener);
    }

    @Override
    public int resolveViewType(int position) {
        // Every position handed to this method resolves to the base class's item type;
        // createHeaderHolder returns null in this adapter.
        return itemType;
    }

    @Override
    public RecyclerView.ViewHolder createItemHolder(ViewGroup parent, int viewType) {
        View holder = inflateView(R.layout.item_topic_name, parent);
        return new TopicHolder(holder);
    }

    @Override
    public RecyclerView.ViewHolder createHeaderHolder(ViewGroup parent, int viewType) {
        return null;
    }

    public View inflateView(int id, ViewGroup parent) {
        // attachToRoot is false so the parent only supplies layout params.
        return inflater.inflate(id, parent, false);
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder viewHolder, TopicInfo topic, int position) {
        // The cast relies on createItemHolder in this class building only TopicHolder instances.
        TopicHolder holder = (TopicHolder) viewHolder;
        holder.bindTopic(context, topic, position);
        holder.setOnItemClickListener(itemClickListener);
    }
}
