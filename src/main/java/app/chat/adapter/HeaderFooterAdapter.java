/*
 * Base RecyclerView adapter that lays out one list as an optional leading header slot, then the
 * data rows from items, then an optional load-more footer. getItemViewType splits positions into
 * these three bands, and onCreateViewHolder builds a holder for each type: header and data holders
 * come from subclasses, the footer holder from this class. onBindViewHolder sends footer holders
 * to bindFooter and every other holder to the subclass bindItem. loadState and color decide how
 * the footer looks.
 */
package app.chat.adapter;

import com.milavia.yehou.R;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.holder.LoadMoreViewHolder;

import java.util.ArrayList;
import java.util.List;

public abstract class HeaderFooterAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Changed by addItem, insertItem, addAll, removeItem and clear, and none of these notify
     * RecyclerView, so callers must send the matching notify call after changing data.
     */
    public List<T> items = new ArrayList<>();
    public final Context context;
    public int color;
    public final LayoutInflater inflater;

    public int headerCount = 1;
    public int footerEnabled = 1;
    public int headerType = 0;
    public int itemType = 1;
    public int footerType = 2;
    public AdapterView.OnItemClickListener itemClickListener;
    /**
     * Starts at 1, the state that shows the progress bar and title. Change it through setLoadState
     * so the footer is rebound.
     */
    public int loadState = 1;
    public boolean headerVisible = true;
    public boolean footerVisible = true;

    public void setFooterVisible(boolean footerVisible) {
        this.footerVisible = footerVisible;
        footerEnabled = footerVisible ? 1 : 0;
        notifyDataSetChanged();
    }

    public void setHeaderVisible(boolean headerVisible) {
        this.headerVisible = headerVisible;
        headerCount = headerVisible ? 1 : 0;
        notifyDataSetChanged();
    }

    public HeaderFooterAdapter(Context context, AdapterView.OnItemClickListener itemClickListener) {
        this.context = context;
        color = context.getResources().getColor(R.color.title);
        this.itemClickListener = itemClickListener;
        inflater = LayoutInflater.from(context);
    }

    public abstract int resolveViewType(int position);

    public abstract void bindItem(VH holder, T t, int position);

    public abstract VH createHeaderHolder(ViewGroup parent, int viewType);

    public abstract VH createItemHolder(ViewGroup parent, int viewType);

    public boolean isHeaderPosition(int position) {
        return headerCount != 0 && position < headerCount;
    }

    public boolean isFooterPosition(int position) {
        final int count = footerEnabled;
        return count != 0 && position >= headerCount + getDataCount();
    }

    public int getDataCount() {
        return items == null ? 0 : items.size();
    }

    public void clear() {
        items.clear();
    }

    public void removeItem(int incomingRequestIndex) {
        if (incomingRequestIndex < 0 || incomingRequestIndex >= items.size()) {
            return;
        }
        items.remove(incomingRequestIndex);
    }

    public void setColor(int color) {
        // Takes a color resource id and stores the resolved color value. The footer label picks it
        // up on its next bind, since nothing is notified here.
        this.color = context.getResources().getColor(color);
    }

    public void setLoadState(int loadState) {
        this.loadState = loadState;
        notifyDataSetChanged();
    }

    public void addItem(T t) {
        if (t != null) {
            items.add(t);
        }
    }

    public void insertItem(int index, T t) {
        if (t != null) {
            items.add(index, t);
        }
    }

    /**
     * Any position outside 0 to size minus 1 is replaced by 0, so with three items getItem(7)
     * returns the first item. An empty list gives null.
     */
    public T getItem(int position) {
        if (position < 0 || position >= items.size()) {
            position = 0;
        }
        return items == null || items.size() == 0 ? null : items.get(position);
    }

    public void addAll(List<T> newItems) {
        if (newItems != null) {
            items.addAll(newItems);
        }
    }

    @Override
    public int getItemCount() {
        return headerCount + getDataCount() + footerEnabled;
    }

    @Override
    public int getItemViewType(int position) {
        // Example with headerCount 1, three items and the footer on: getItemCount is 5, position 0
        // is headerType, positions 1 to 3 go to resolveViewType, and position 4 is footerType.
        int dataCount = getDataCount();
        if (headerCount != 0 && position < headerCount) {
            return headerType;
        } else if (footerEnabled != 0 && position >= headerCount + dataCount) {
            return footerType;
        } else {
            return resolveViewType(position);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final T item = getItem(position);
        // Footer holders are recognised by their class rather than by their position.
        if (holder instanceof LoadMoreViewHolder) {
            bindFooter((LoadMoreViewHolder) holder);
        } else {
            bindItem((VH) holder, item, position);
        }
    }

    public final void bindFooter(LoadMoreViewHolder footerView) {
        footerView.setLabelColor(color);
        // A loadState other than 1, 2 or 3 matches no case, so the footer views stay as a previous
        // bind left them.
        switch (loadState) {
            case 1:
                footerView.progressBar.setVisibility(View.VISIBLE);
                footerView.titleView.setVisibility(View.VISIBLE);
                footerView.container.setVisibility(View.GONE);
                break;
            case 2:
                footerView.progressBar.setVisibility(View.GONE);
                footerView.titleView.setVisibility(View.GONE);
                footerView.container.setVisibility(View.GONE);
                break;
            case 3:
                footerView.progressBar.setVisibility(View.GONE);
                footerView.titleView.setVisibility(View.GONE);
                footerView.container.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Types are compared in header, item, footer order, so if two type fields are set to the
        // same value the earlier branch wins. Any unknown type falls back to createItemHolder.
        if (viewType == headerType) {
            return createHeaderHolder(parent, viewType);
        }
        if (viewType == itemType) {
            return createItemHolder(parent, viewType);
        }
        if (viewType == footerType) {
            return new LoadMoreViewHolder(inflater.inflate(R.layout.list_footerview_item, parent, false));
        }
        return createItemHolder(parent, viewType);
    }

    public List<T> getItems() {
        return items;
    }
}
