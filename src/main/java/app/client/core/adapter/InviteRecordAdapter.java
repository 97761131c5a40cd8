/*
 * Fills a list that can carry a header and footer with invite records: each row inflates
 * item_invite_record and shows the record's nickname and createTime strings as given, without
 * formatting. Every position reports the same inherited itemType, and no header holder is built.
 */
package app.client.core.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.milavia.yehou.R;

import app.chat.adapter.HeaderFooterAdapter;
import app.client.core.model.InviteRecord;

/**
 * Invite records: one row per invited user, with the nickname and the time the user signed up.
 */
public class InviteRecordAdapter extends HeaderFooterAdapter<InviteRecord, RecyclerView.ViewHolder> {

    public InviteRecordAdapter(Context context, AdapterView.OnItemClickListener listener) {
        super(context, listener);
    }

    @Override
    public RecyclerView.ViewHolder createItemHolder(ViewGroup parent, int viewType) {
        // The holder is an empty anonymous subclass because RecyclerView.ViewHolder is abstract;
        // bindItem looks up both text views again on every bind instead of keeping them in the
        // holder.
        return new RecyclerView.ViewHolder(inflater.inflate(R.layout.item_invite_record, parent, false)) {
        };
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, InviteRecord data, int position) {
        ((TextView) holder.itemView.findViewById(R.id.tv_name)).setText(data.nickName);
        ((TextView) holder.itemView.findViewById(R.id.tv_time)).setText(data.createTime);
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
