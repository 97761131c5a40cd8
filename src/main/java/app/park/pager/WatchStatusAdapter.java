/*
 * Binds StationMediaBean entries into an expandable list, each as an image with an optional status
 * label. Type 2 shows the label and the blurred image: watch 2 gives the 阅后即焚 label with one icon,
 * and any other watch value gives 已焚毁 with another. Other types hide the label and load the
 * original image.
 */
package app.park.pager;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.milavia.yehou.R;

import app.dynamic.data.StationMediaBean;
import app.ui.widget.expandable.adapter.BaseExpandableAdapter;

import java.util.List;

public class WatchStatusAdapter extends BaseExpandableAdapter<StationMediaBean, WatchStatusAdapter.WatchViewHolder> {

    /**
     * Scratch field rewritten on every bind just before Glide reads it.
     */
    public String imageUrl;

    public WatchStatusAdapter(List<StationMediaBean> imageBeans, FragmentActivity activity) {
        super(imageBeans);
        this.activity = activity;
    }

    /**
     * Set in the constructor; used for inflation and as the Glide context.
     */
    public FragmentActivity activity;

    @Override
    public WatchViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_watch_image,viewGroup,false);
        return new WatchViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull WatchViewHolder viewHolder, StationMediaBean bean, int viewType, int position) {
        // Without an activity nothing is bound, so the holder keeps whatever it showed before.
        if (activity == null || activity == null) {
            return;
        }
        if (bean.type ==2) {
            // The label is shown only for type 2; the else branch hides it again because holders
            // are recycled.
            viewHolder.statusText.setVisibility(View.VISIBLE);
            imageUrl = bean.imageUrlBlur;
            if (bean.watch == 2) {
                viewHolder.statusText.setText("阅后即焚");
                viewHolder.statusText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_watch_addr,0,0,0);
            } else {
                viewHolder.statusText.setText("已焚毁");
                viewHolder.statusText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_watch_removed,0,0,0);
            }
        } else {
            viewHolder.statusText.setVisibility(View.GONE);
            imageUrl = bean.imageUrlOri;
        }
        // The image is center-cropped into the cell.
        Glide.with(activity).load(imageUrl).centerCrop().into(viewHolder.imageView);
    }

    public class WatchViewHolder extends RecyclerView.ViewHolder {

        public TextView statusText;
        public ImageView imageView;

        public WatchViewHolder(@NonNull View itemView) {
            super(itemView);
            statusText = itemView.findViewById(R.id.status_text);
            imageView = itemView.findViewById(R.id.imageView);
        }
    }

}
