/*
 * Shows banner images: each BannerItem gets a full-size ImageView, and its img URL is loaded with
 * Glide tied to the owning fragment's lifecycle. The fragment passed in is kept and checked at
 * bind time, so loads only start while it is attached to an activity.
 */
package app.dynamic.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.feature.user.model.BannerItem;
import app.ui.widget.expandable.adapter.BaseExpandableAdapter;
import com.milavia.yehou.R;

import java.util.List;

public class BannerAdapter extends BaseExpandableAdapter<BannerItem, BannerAdapter.BannerHolder> {

    public Fragment fragment;

    public BannerAdapter(List<BannerItem> items, Fragment fa) {
        super(items);
        this.fragment = fa;
    }

    @Override
    public BannerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(parent.getContext());
        // The view fills its parent in both directions, and FIT_XY stretches the picture to that
        // box without keeping its aspect ratio.
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        BannerHolder holder = new BannerHolder(imageView);
        return holder;
    }

    @Override
    public void onBindViewHolder(BannerHolder holder, BannerItem item, int groupPosition, int childPosition) {
        try {
            // Glide.with(fragment) needs an attached fragment; when the fragment or its activity
            // is null the row is not loaded, and any exception from the load is caught and
            // dropped.
            if (fragment != null && fragment.getActivity() != null) {
                Glide.with(fragment).load(item.img).placeholder(R.drawable.ic_banner_placeholder).into(holder.image);
            }
        } catch (Exception e) {

        }
    }



    //================================内部类

    public class BannerHolder extends RecyclerView.ViewHolder {

        public ImageView image;

        public BannerHolder(ImageView itemView) {
            super(itemView);
            image = itemView;
        }
    }
}
