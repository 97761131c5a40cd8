package com.milavia.yehou.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView with a vertical list by default that asks its listener for the next page when the
 * last item scrolls into view, as long as setHasMore(true) was the last answer.
 */
public class LMRecyclerView extends RecyclerView {
    public LoadMoreListener loadMoreListener;
    public boolean hasMore = true;
    public boolean loading;

    public LMRecyclerView(Context context) {
        this(context, null);
    }

    public LMRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LMRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setLayoutManager(new LinearLayoutManager(context));
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if ((dx > 0 || dy > 0) && hasMore && !loading && loadMoreListener != null && isLastItemVisible()) {
                    loading = true;
                    loadMoreListener.onLoadMore();
                }
            }
        });
    }

    public final boolean isLastItemVisible() {
        Adapter adapter = getAdapter();
        int last = getChildCount() > 0 ? getChildAdapterPosition(getChildAt(getChildCount() - 1)) : -1;
        return adapter != null && last >= 0 && last >= adapter.getItemCount() - 1;
    }

    /**
     * Called when a page arrived: false stops further load-more requests.
     */
    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
        loading = false;
    }

    public void setLoadMoreListener(LoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    public interface LoadMoreListener {
        void onLoadMore();
    }
}
