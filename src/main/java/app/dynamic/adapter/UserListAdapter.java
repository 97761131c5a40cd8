/*
 * Feeds paged CommentInfo items into CommentViewHolder rows. PagedListAdapter diffs each submitted
 * list with DIFF_CALLBACK, and every holder gets the same click listener when it is created. A
 * click is mapped back to the item at that position and forwarded to the ItemActionListener set
 * through setClickListener.
 */
package app.dynamic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.paging.PagedListAdapter;
import androidx.recyclerview.widget.DiffUtil;

import app.R;
import app.dynamic.data.ItemActionListener;
import app.model.CommentInfo;
import app.util.LogUtils;

import java.lang.ref.WeakReference;

public class UserListAdapter extends PagedListAdapter<CommentInfo, CommentViewHolder> {

    public UserListAdapter(WeakReference<Context> contextRef) {
        super(DIFF_CALLBACK);
        this.contextRef = contextRef;
    }


    /**
     * Both checks compare only getId(), so two items with the same id count as unchanged, and a
     * resubmitted list does not rebind such a row even if its other fields differ.
     */
    public static final DiffUtil.ItemCallback<CommentInfo> DIFF_CALLBACK = new DiffUtil.ItemCallback<CommentInfo>() {
        @Override
        public boolean areItemsTheSame(CommentInfo oldComment, CommentInfo newComment) {
            return oldComment.getId() == newComment.getId();
        }

        @Override
        public boolean areContentsTheSame(CommentInfo oldComment, CommentInfo newComment) {
            return oldComment.getId() == newComment.getId();
        }
    };
    /**
     * Held weakly; binding is skipped once the referenced context has been collected.
     */
    public WeakReference<Context> contextRef;
    public AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Negative positions are ignored, since getItem would throw for them.
            if (position < 0) return;

            CommentInfo item = (CommentInfo) getItemAt(UserListAdapter.this, position);
            // A paged list may hold null placeholders for rows not yet loaded, and no action is
            // sent for those.
            if (item == null) {
                return;
            }
            if(getClickListener(UserListAdapter.this) != null){
                getClickListener(UserListAdapter.this).onItemAction(item,position);
            }
        }
    };

    public ItemActionListener clickListener;

    public static Object getItemAt(UserListAdapter adapter, int position) {
        return adapter.getItem(position);
    }

    public static ItemActionListener getClickListener(UserListAdapter adapter){
        return adapter.clickListener;
    }

    @Override
    public CommentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_person, parent, false);
        CommentViewHolder commentHolder = new CommentViewHolder(view);
        // The listener is attached once per holder here rather than on every bind.
        commentHolder.setItemClickListener(itemClickListener);
        return commentHolder;
    }

    @Override
    public void onBindViewHolder(CommentViewHolder holder, int position) {
        CommentInfo commentInfo = getItem(position);

        // A null item is only logged, and the holder keeps whatever it showed from its last bind.
        if (commentInfo != null) {
            if (contextRef.get() != null) {
                holder.bind(contextRef.get(), commentInfo);
            }
        } else {
            LogUtils.logError("UserListAdapter onBindViewHolder get personBean is null ,it's exception ");
        }
    }


    public void onPlaceholder(String uid, String attr, int pos, String value) {

    }
    public void setClickListener(ItemActionListener listener){
        this.clickListener = listener;
    }
}
