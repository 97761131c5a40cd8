/*
 * Displays BannerItem entries with the item_notice_banner layout, passing each one with the
 * context to a NoticeHolder2 through bindNotice and attaching the constructor's click listener on
 * every bind. The base adapter supplies counting, row types and the load-more footer.
 */
package app.chat.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.recyclerview.widget.RecyclerView;

import app.feature.user.model.BannerItem;
import app.ui.holder.NoticeHolder2;
import com.milavia.yehou.R;

public class ServiceAdapter extends HeaderFooterAdapter<BannerItem, RecyclerView.ViewHolder> {
    public ServiceAdapter(Context context, AdapterView.OnItemClickListener itemClickListener) {
        super(context, itemClickListener);
    }

    @Override
    public int resolveViewType(int position) {
        return itemType;
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, BannerItem noticeItem, int position) {
        NoticeHolder2 noticeHolder = (NoticeHolder2) holder;
        noticeHolder.bindNotice(context, noticeItem);
        // This is set again on every bind, so a recycled holder always carries the adapter's
        // current itemClickListener, a public field that callers may replace.
        noticeHolder.setOnItemClickListener(itemClickListener);
    }

    @Override
    public RecyclerView.ViewHolder createHeaderHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public RecyclerView.ViewHolder createItemHolder(ViewGroup parent, int viewType) {
        View view = inflateView(R.layout.item_notice_banner, parent);
        return new NoticeHolder2(view);
    }

    public View inflateView(int layoutId, ViewGroup parent) {
        return inflater.inflate(layoutId, parent, false);
    }
}
