package app.ui.widget.expandable.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.ui.widget.banner.BannerClickListener;

/**
 * Adapter for banner pages: holds the page data, binds each page with its data and index, and
 * reports taps on a page to the banner's click listener.
 */
public abstract class BaseExpandableAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    public List<T> items;
    public BannerClickListener<T> clickListener;

    public BaseExpandableAdapter(List<T> items) {
        this.items = items == null ? new ArrayList<T>() : items;
    }

    /**
     * position is the page's index and size the page count.
     */
    public abstract void onBindViewHolder(VH holder, T data, int position, int size);

    @Override
    public void onBindViewHolder(VH holder, final int position) {
        final T data = items.get(position);
        onBindViewHolder(holder, data, position, getItemCount());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onBannerClick(data, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setOnBannerListener(BannerClickListener<T> clickListener) {
        this.clickListener = clickListener;
    }
}
