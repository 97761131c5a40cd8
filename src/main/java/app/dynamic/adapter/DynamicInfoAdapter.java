/*
 * Pages DynamicItem entries into a RecyclerView, each row inflated from the feed layout and bound
 * through DynamicViewHolder. Paging diffs rows with the nested callback keyed on the item's
 * dynamicsId, and the fragment is reached only through the weak reference handed to every holder.
 */
package app.dynamic.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.paging.PagedListAdapter;
import androidx.recyclerview.widget.DiffUtil;

import app.dynamic.data.DynamicItem;
import app.util.LogUtils;
import com.milavia.yehou.R;

import java.lang.ref.WeakReference;

public class DynamicInfoAdapter extends PagedListAdapter<DynamicItem, DynamicViewHolder> {
    public static final DiffUtil.ItemCallback<DynamicItem> DIFF_CALLBACK = new DiffUtil.ItemCallback<DynamicItem>() {
        @Override
        public boolean areItemsTheSame(DynamicItem oldItem, DynamicItem newItem) {
            // Two items count as the same row when their dynamicsId values are equal; the old
            // item's id must not be null, since equals is called on it.
            return oldItem.getDynamicInfo().getDynamicsId().equals(newItem.getDynamicInfo().getDynamicsId());
        }

        @Override
        public boolean areContentsTheSame(DynamicItem oldItem, DynamicItem newItem) {

            return oldItem.getDynamicInfo().getDynamicsId() == newItem.getDynamicInfo().getDynamicsId();
        }

    };

    public WeakReference<Fragment> fragmentRef;

    public DynamicInfoAdapter(Fragment fragment, WeakReference<Fragment> fr) {
        super(DIFF_CALLBACK);
        this.fragmentRef = fr;
    }

    @Override
    public void onBindViewHolder(DynamicViewHolder holder, int position) {
        DynamicItem dynamicItem = getItem(position);
        // getItem returns null for a placeholder that paging has not loaded yet; such rows are
        // logged and left unbound.
        if (dynamicItem != null) {
            holder.bindDynamic(dynamicItem, 2, false);
        } else {
            LogUtils.logError("DynamicListAdapter ,it's exception ");
        }

    }

    @Override
    public DynamicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dynamic_feed, parent, false);
        // Every holder is created with the fixed values 1 and 0, while binding passes 2 and false.
        DynamicViewHolder holder = new DynamicViewHolder(view, fragmentRef, 1, 0);
        return holder;
    }


}
