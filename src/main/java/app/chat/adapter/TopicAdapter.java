/*
 * Shows UserProfile entries as UserInfoHolder rows from item_user_info, binding each with the
 * adapter's context and profile and giving it the shared click listener.
 */
package app.chat.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.recyclerview.widget.RecyclerView;

import app.net.bean.main.UserProfile;
import app.ui.holder.UserInfoHolder;
import com.milavia.yehou.R;

public class TopicAdapter extends HeaderFooterAdapter<UserProfile, RecyclerView.ViewHolder> {
    public TopicAdapter(Context context, AdapterView.OnItemClickListener itemClickListener, int itemType) {
        super(context, itemClickListener);
    }

    /**
     * Every row uses item_user_info, whatever view type is passed in.
     */
    @Override
    public RecyclerView.ViewHolder createItemHolder(ViewGroup parent, int item) {
        View view = createItemView(R.layout.item_user_info, parent);
        UserInfoHolder holder = new UserInfoHolder(view);
        return holder;
    }

    public View createItemView(int item, ViewGroup parent) {
        // A false attachToRoot leaves attaching the row to RecyclerView.
        View view = inflater.inflate(item, parent, false);
        return view;
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, UserProfile item, int i) {
        // The cast relies on createItemHolder returning only UserInfoHolder.
        UserInfoHolder holder2 = (UserInfoHolder) holder;
        holder2.bind(context, item);
        holder2.setOnItemClickListener(itemClickListener);
    }

    /**
     * Reports the base class's itemType field for every position.
     */
    @Override
    public int resolveViewType(int i) {
        return itemType;
    }

    /**
     * This adapter creates no header holder.
     */
    @Override
    public RecyclerView.ViewHolder createHeaderHolder(ViewGroup parent, int item) {
        return null;
    }
}
