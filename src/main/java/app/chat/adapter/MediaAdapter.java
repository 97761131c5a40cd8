package app.chat.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.entity.LocalMedia;

import app.ui.holder.SimpleMediaHolder;

public class MediaAdapter extends HeaderFooterAdapter<LocalMedia, RecyclerView.d0> {



    public MediaAdapter(Context context, AdapterView.OnItemClickListener itemClickListener) {
        super(context, itemClickListener);
    }

    @Override
    public RecyclerView.d0 createItemHolder(ViewGroup parent, int item) {
        // The view type argument is ignored, so every row becomes a SimpleMediaHolder.
        View view = createItemView(2131493397, parent);
        return new SimpleMediaHolder(view);
    }

    public View createItemView(int item, ViewGroup viewGroup) {
        // Inflating without attaching lets RecyclerView add the row itself while the parent's
        // layout params still apply.
        return this.inflater.inflate(item, viewGroup, false);
    }

    @Override
    public void bindItem(RecyclerView.d0 holder, LocalMedia item, int i) {
        if (TextUtils.isEmpty(item.getPath())) {
            setSelectedIndex(i);
        }
        // The cast holds only while createItemHolder builds nothing but SimpleMediaHolder.
        SimpleMediaHolder holder2 = (SimpleMediaHolder) holder;
        holder2.bindItem(context, item);
        holder2.setOnItemClickListener(itemClickListener);
    }

    @Override
    public int resolveViewType(int i) {
        return itemType;
    }

    @Override
    public RecyclerView.d0 createHeaderHolder(ViewGroup parent, int item) {
        return null;
    }

    public void setMultiSelect(boolean multiSelect) {

    }

    public void setSelectedIndex(int index) {

    }
}
