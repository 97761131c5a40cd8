/*
 * Lists users who liked something, built on the header/footer base adapter: every item row is an
 * inflated user row wrapped in UserOnlineHolder, and binding hands the user, its position and the
 * shared click listener to that holder.
 */
package app.dynamic.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.recyclerview.widget.RecyclerView;

import app.chat.adapter.HeaderFooterAdapter;
import app.model.LikeUser;
import app.ui.holder.UserOnlineHolder;
import com.milavia.yehou.R;

public class CommentAdapter extends HeaderFooterAdapter<LikeUser, RecyclerView.ViewHolder> {

    public CommentAdapter(Context context, AdapterView.OnItemClickListener itemClickListener) {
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
        View holder = inflateView(R.layout.item_user_online, parent);
        return new UserOnlineHolder(holder);
    }

    @Override
    public RecyclerView.ViewHolder createHeaderHolder(ViewGroup parent, int viewType) {
        return null;
    }

    public View inflateView(int id, ViewGroup parent) {
        // attachToRoot is false so the parent only supplies layout params, and RecyclerView
        // attaches the view itself.
        return inflater.inflate(id, parent, false);
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder viewHolder, LikeUser appUser, int position) {
        UserOnlineHolder holder = (UserOnlineHolder) viewHolder;
        // The cast relies on createItemHolder in this class building only UserOnlineHolder
        // instances.
        holder.bindOnline(context, appUser, position);
        holder.setOnItemClickListener(itemClickListener);
    }
}
