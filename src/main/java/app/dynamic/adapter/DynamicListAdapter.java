/*
 * Feeds a paged list of DynamicInfo into rows of the feed layout, where each entry's type picks
 * what its DynamicViewHolder shows: a post, topics, users, chat users, a video post or banners. A
 * separate dynamics list, set through setDynamics, gates binding by size, and the banners list is
 * pushed into every holder that is bound.
 */
package app.dynamic.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.paging.PagedListAdapter;
import androidx.recyclerview.widget.DiffUtil;

import app.model.LikeUser;
import app.dynamic.data.DynamicInfo;
import app.util.LogUtils;
import com.milavia.yehou.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class DynamicListAdapter extends PagedListAdapter<DynamicInfo, DynamicViewHolder> {


    public static final DiffUtil.ItemCallback<DynamicInfo> DIFF_CALLBACK = new DiffUtil.ItemCallback<DynamicInfo>() {
        @Override
        public boolean areItemsTheSame(DynamicInfo oldItem, DynamicInfo newItem) {
            return oldItem.equals(newItem);
        }

        @Override
        public boolean areContentsTheSame(DynamicInfo oldItem, DynamicInfo newItem) {
            return oldItem == newItem;
        }

    };

    public WeakReference<Fragment> fragmentRef;
    /**
     * Read here only for its size in onBindViewHolder; it starts empty, so no entry is bound until
     * setDynamics supplies a list.
     */
    public List<DynamicInfo> dynamics = new ArrayList<>();
    /**
     * Overwritten on each bind with the item at that position, so it holds the most recently bound
     * entry.
     */
    public DynamicInfo selectedItem;
    public List<LikeUser> banners = new ArrayList<>();
    public int source = 0;


    public DynamicListAdapter(Fragment fragment, WeakReference<Fragment> fr, int source) {
        super(DIFF_CALLBACK);
        this.source = source;
        this.fragmentRef = fr;
    }

    @Override
    public void onBindViewHolder(DynamicViewHolder holder, int position) {
        // Runs before the type dispatch, so every bound row first gets the chat-user list whenever
        // it is non-empty.
        if (banners != null && banners.size() > 0) {
            holder.showChatUsers(banners);
        }
        // A position is bound only when it is below the size of dynamics; with 3 entries,
        // positions 0 to 2 bind and position 3 gets only the banners step above.
        if (dynamics != null && dynamics.size() > position) {
            selectedItem = getItem(position);
            if (holder instanceof DynamicViewHolder) {
                // Types 1 and 4 both bind a post, the video one with the last flag true; a type
                // not listed here leaves the holder as it was.
                if (selectedItem.getType() == 1) {
                    if (selectedItem != null) {
                        holder.bindDynamic(selectedItem.getDynamic(), 1, false);
                    } else {
                        LogUtils.logError("DynamicListAdapter ,it's exception ");
                    }
                } else if (selectedItem.getType() == 2) {
                    holder.showTopics(selectedItem.getTopics());
                } else if (selectedItem.getType() == 3) {
                    holder.showUsers(selectedItem.getEnjoyUsers());
                } else if (selectedItem.getType() == 5) {
                    holder.showChatUsers(selectedItem.getLikeUsers());
                } else if (selectedItem.getType() == 4) {
                    holder.bindDynamic(selectedItem.getDynamicVideo(), 1, true);
                } else if (selectedItem.getType() == 6) {
                    holder.showBanners(selectedItem.getBanner());
                }
            }
        }

    }

    @Override
    public int getItemViewType(int position) {
        // Returns 1 for every position, so all rows share one holder pool and onCreateViewHolder
        // takes its else branch.
        return 1;
    }

    @Override
    public DynamicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 2) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dynamic_feed, parent, false);
            DynamicViewHolder holder = new DynamicViewHolder(view, fragmentRef, 2, source);
            return holder;
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dynamic_feed, parent, false);
            return new DynamicViewHolder(view, fragmentRef, 1, source);
        }
    }

    public void setDynamics(List<DynamicInfo> dynamics) {
        this.dynamics = dynamics;
    }
}
