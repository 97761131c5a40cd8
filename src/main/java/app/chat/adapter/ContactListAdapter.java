/*
 * Lists ContactItem rows through UserCardHolder views inflated from item_user_view. Rows are built
 * in createItemHolder and filled in bindItem, which gives each holder the inherited context and
 * click listener. Every row uses the one inherited itemType.
 */
package app.chat.adapter;

import com.milavia.yehou.R;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.recyclerview.widget.RecyclerView;

import app.model.ContactItem;
import app.ui.holder.UserCardHolder;

public class ContactListAdapter extends HeaderFooterAdapter<ContactItem, RecyclerView.ViewHolder> {

    public ContactListAdapter(Context context, AdapterView.OnItemClickListener listener) {
        super(context, listener);
    }


    @Override
    public RecyclerView.ViewHolder createItemHolder(ViewGroup parent, int viewType) {

        UserCardHolder userCardHolder = new UserCardHolder(inflateItemView(R.layout.item_user_view, parent));
        return userCardHolder;
    }

    public View inflateItemView(int resId, ViewGroup parent) {
        // Inflated unattached because RecyclerView adds the row view itself; parent only shapes
        // the layout params.
        return inflater.inflate(resId, parent, false);
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, ContactItem contactItem, final int position) {

        // The cast matches createItemHolder, which is the only place holders for item rows are
        // made.
        UserCardHolder userCardHolder = (UserCardHolder) holder;
        userCardHolder.bind(context, contactItem);
        // Reassigned on each bind, so recycled holders keep the current listener.
        userCardHolder.setOnItemClickListener(itemClickListener);
    }

    @Override
    public int resolveViewType(int position) {
        return itemType;
    }

    @Override
    public RecyclerView.ViewHolder createHeaderHolder(ViewGroup parent, int viewType) {
        return null;
    }

}
