/*
 * Adapter that shows BannerItem entries in a RecyclerView, each as an image message row. The base
 * class builds rows through createItemHolder and fills them through bindItem, and every row shares
 * one view type and one click listener.
 */
package app.park.pager;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.recyclerview.widget.RecyclerView;

import com.milavia.yehou.R;

import app.chat.adapter.HeaderFooterAdapter;
import app.feature.user.model.BannerItem;
import app.ui.holder.ImageMessageHolder;

public class ImageAdapter extends HeaderFooterAdapter<BannerItem, RecyclerView.ViewHolder>{
    public ImageAdapter(Context context, AdapterView.OnItemClickListener listener) {
        super(context, listener);
        Log.e("New", "Adaper适配");
    }

    @Override
    public RecyclerView.ViewHolder createItemHolder(ViewGroup parent, int type) {

        // Every item gets an ImageMessageHolder, which is why bindItem can cast the holder without
        // checking its type.
        View v = inflateView(R.layout.item_view_type_image_message, parent);
        return new ImageMessageHolder(v);
    }

    public View inflateView(int resid, ViewGroup parent) {
        // attachToRoot is false because RecyclerView adds the row view itself, while parent is
        // still passed so the row's layout params are resolved against it.
        View v = inflater.inflate(resid, parent, false);
        return v;
    }

    @Override
    public RecyclerView.ViewHolder createHeaderHolder(ViewGroup parent, int type) {
        return null;
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, BannerItem item, int position) {
        Log.e("New", "adaper图片数据：" + item.img);
        ImageMessageHolder imageMessageHolder = (ImageMessageHolder) holder;
        imageMessageHolder.bind(context, item);
        imageMessageHolder.setOnItemClickListener(itemClickListener);
    }

    @Override
    public int resolveViewType(int position) {
        // Every position reports the same itemType field value, so all rows come from the same
        // holder type.
        return this.itemType;
    }
}
