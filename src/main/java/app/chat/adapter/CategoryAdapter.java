/*
 * Shows a list of SystemMessage entries in the shared header/footer list adapter, with every data
 * row built from list_notice_item as a NoticeHolder. The base class decides row types, counting
 * and the load-more footer. This class only supplies the item holder, binds each message together
 * with the context, and hands the click listener to each holder.
 */
package app.chat.adapter;

import com.milavia.yehou.R;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.recyclerview.widget.RecyclerView;

import app.net.bean.main.SystemMessage;
import app.ui.holder.NoticeHolder;

public class CategoryAdapter extends HeaderFooterAdapter<SystemMessage, RecyclerView.ViewHolder> {
    public CategoryAdapter(Context context, AdapterView.OnItemClickListener itemClickListener) {
        super(context, itemClickListener);
    }

    @Override
    public int resolveViewType(int position) {
        return itemType;
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, SystemMessage message, int position) {
        // The cast holds because data rows come only from createItemHolder, which always builds a
        // NoticeHolder, and footer holders are sent to bindFooter and never reach here.
        NoticeHolder noticeHolder = (NoticeHolder) holder;
        noticeHolder.bind(context, message);
        noticeHolder.setOnItemClickListener(itemClickListener);
    }

    @Override
    public RecyclerView.ViewHolder createHeaderHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public RecyclerView.ViewHolder createItemHolder(ViewGroup parent, int viewType) {
        View view = inflateView(R.layout.list_notice_item, parent);
        return new NoticeHolder(view);
    }

    public View inflateView(int layoutId, ViewGroup parent) {
        return inflater.inflate(layoutId, parent, false);
    }
}
