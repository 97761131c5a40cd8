/*
 * Pages MyDynamicInfo feed entries into a RecyclerView through the Paging library's
 * PagedListAdapter, which diffs each new page list with DIFF_CALLBACK off the main thread. Each
 * row is an item_dynamic_feed view held by a MyDynamicViewHolder, and each holder also receives
 * the hosting Fragment and the action listener given to the constructor.
 */
package app.chat.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.paging.PagedListAdapter;
import androidx.recyclerview.widget.DiffUtil;

import com.milavia.yehou.bean.MyDynamicInfo;

import app.feature.park.media.DynamicFragment.DynamicActionListener;
import app.mydynamic.adapter.MyDynamicViewHolder;
import app.util.LogUtils;
import com.milavia.yehou.R;

public class DynamicListAdapter extends PagedListAdapter<MyDynamicInfo, MyDynamicViewHolder> {
    /**
     * areItemsTheSame compares only getId() with ==, so two items with the same id count as the same
     * item; areContentsTheSame compares the items themselves with equals().
     */
    public static final DiffUtil.ItemCallback<MyDynamicInfo> DIFF_CALLBACK =
            new DiffUtil.ItemCallback<MyDynamicInfo>() {
                @Override
                public boolean areItemsTheSame(MyDynamicInfo oldItem, MyDynamicInfo newItem) {
                    return oldItem.getId() == newItem.getId();
                }

                @Override
                public boolean areContentsTheSame(MyDynamicInfo oldItem, MyDynamicInfo newItem) {
                    return oldItem.equals(newItem);

                }
            };

    /**
     * Passed to every holder this adapter creates.
     */
    public Fragment fragment;

    public DynamicActionListener actionListener;

    public DynamicListAdapter(Fragment fragment, DynamicActionListener actionListener) {
        super(DIFF_CALLBACK);
        this.fragment = fragment;
        this.actionListener = actionListener;
    }

    @Override
    public void onBindViewHolder(MyDynamicViewHolder holder, int position) {
        // getItem returns null for a position whose page has not loaded yet when placeholders are
        // enabled. Such a row is logged and left unbound, so it keeps whatever the recycled holder
        // showed before.
        MyDynamicInfo product = getItem(position);
        if (product != null) {
            holder.bind(product);
        } else {
            LogUtils.logError("DynamicListAdapter ,it's exception ");
        }
    }

    @Override
    public MyDynamicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Uses the parent's context, with attachToRoot false since RecyclerView attaches the row
        // itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_dynamic_feed, parent, false);
        return new MyDynamicViewHolder(view, fragment, actionListener);
    }
}
