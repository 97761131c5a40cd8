/*
 * Shows LocalMedia thumbnails as MediaHolder rows and tracks one selected index. Binding a row
 * whose media path is empty records that row's position as selected, and getSelectedIndex falls
 * back to the end of the list when nothing is recorded. Switching multi-select off clears the
 * recorded index.
 */
package app.chat.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.entity.LocalMedia;

import app.ui.holder.MediaHolder;
import com.milavia.yehou.R;

public class MediaPickerAdapter extends HeaderFooterAdapter<LocalMedia, RecyclerView.ViewHolder> {

    /**
     * A value of -1 means no index has been recorded.
     */
    public int selectedIndex = -1;


    public boolean isMultiSelect() {
        return multiSelect;
    }

    public boolean multiSelect;

    public MediaPickerAdapter(Context context, AdapterView.OnItemClickListener itemClickListener) {
        super(context, itemClickListener);
    }

    @Override
    public RecyclerView.ViewHolder createItemHolder(ViewGroup parent, int item) {
        View view = createItemView(R.layout.item_media_thumb, parent);
        return new MediaHolder(view);
    }

    public void setMultiSelect(boolean multiSelect) {
        this.multiSelect = multiSelect;
        // Turning multi-select off resets the index to -1, while turning it on keeps the current
        // index.
        if (!multiSelect) {
            this.selectedIndex = -1;
        }
    }

    // without a selection the last item is used
    public int getSelectedIndex() {
        if (this.selectedIndex < 0) {
            // With 4 rows and no selection this returns 3, and with no rows it returns -1.
            return getItemCount() - 1;
        }
        return selectedIndex;
    }


    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }


    public View createItemView(int item, ViewGroup viewGroup) {
        return this.inflater.inflate(item, viewGroup, false);
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, LocalMedia item, int i) {
        // If several rows have an empty path, the one bound last wins, so the recorded index
        // follows the order in which rows are bound.
        if (TextUtils.isEmpty(item.getPath())) {
            setSelectedIndex(i);
        }
        MediaHolder holder2 = (MediaHolder) holder;
        holder2.bindItem(context, item);
        holder2.setOnItemClickListener(itemClickListener);
    }

    @Override
    public int resolveViewType(int i) {
        return itemType;
    }

    @Override
    public RecyclerView.ViewHolder createHeaderHolder(ViewGroup parent, int item) {
        return null;
    }
}
