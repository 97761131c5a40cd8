/*
 * Shows CommentInfo rows through a header/footer adapter base, with every position mapped to the
 * inherited item type and rows inflated from item_person_list into CommentHolder. Each bind passes
 * the holder the adapter's own context, the item and the current userId, plus the inherited click
 * listener.
 */
package app.dynamic.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.recyclerview.widget.RecyclerView;

import app.R;
import app.chat.adapter.HeaderFooterAdapter;
import app.model.CommentInfo;
import app.ui.holder.CommentHolder;

/**
 * Adapter component of person dynamic list.
 *
 */
public class PersonListAdapter extends HeaderFooterAdapter<CommentInfo, RecyclerView.ViewHolder> {

    /**
     * Null until setUserId is called; rows bound before that receive null and keep it until they
     * are bound again.
     */
    public String userId;
    public Context context3;

    public PersonListAdapter(Context context, AdapterView.OnItemClickListener listener) {
        super(context, listener);
        // Kept in its own field and used for binding in place of the inherited context.
        context3 = context;
    }

    @Override
    public int resolveViewType(int position) {
        return itemType;
    }

    @Override
    public RecyclerView.ViewHolder createHeaderHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public RecyclerView.ViewHolder createItemHolder(ViewGroup parent, int viewType) {
        View itemView = inflateView(R.layout.item_person_list, parent);
        return new CommentHolder(itemView);
    }

    public View inflateView(int layoutRes, ViewGroup parent) {
        return inflater.inflate(layoutRes, parent, false);
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, CommentInfo item, int layoutPosition) {
        CommentHolder itemHolder = (CommentHolder) holder;
        itemHolder.bind(context3, item, userId);
        itemHolder.setOnItemClickListener(itemClickListener);
    }

    public void setUserId(String id){
        userId = id;
    }
}
