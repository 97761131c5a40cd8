/*
 * Renders StationMediaBean entries of an expandable list as image tiles built from item_image,
 * using a plain Context for both inflation and Glide loads. The bean's image type decides which
 * overlays show and which URL is loaded. The chosen URL passes through the imageUrl field to Glide
 * at the end of each bind.
 */
package app.dynamic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import androidx.recyclerview.widget.RecyclerView;

import app.R;
import app.dynamic.data.StationMediaBean;
import app.ui.widget.expandable.adapter.BaseExpandableAdapter;
import app.util.TimeUtils;

import java.util.List;

public class ImageListAdapter extends BaseExpandableAdapter<StationMediaBean, ImageListAdapter.ImageViewHolder> {

    public Context context;
    /**
     * Overwritten on every bind; it only carries the URL of the row bound most recently.
     */
    public String imageUrl;

    public ImageListAdapter(List<StationMediaBean> infoList, Context context) {
        super(infoList);
        this.context = context;
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_image, parent, false);
        return new ImageViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ImageViewHolder holder, StationMediaBean stationMediaBean, int groupPosition, int position) {

        // With no context the bind stops before any view of the holder is changed.
        if(context == null){
            return;
        }

        // A recycled holder may come from any kind of item, so every path sets the visibility of
        // the fire label, the video icon and the duration. For example, image type 2 hides the
        // label, shows icon and duration, and loads videoCover, while any type other than 1 or 2
        // hides all three and loads the original URL.
        if(stationMediaBean.getImageType() == 1){
            holder.videoIcon.setVisibility(View.GONE);
            holder.duration.setVisibility(View.GONE);
            // Type 2 images load the blurred URL instead of the original and show the fire label.
            if (stationMediaBean.getType() == 2) {
                holder.fireText.setVisibility(View.VISIBLE);
                imageUrl = stationMediaBean.getImageUrlBlur();
                if(stationMediaBean.getFire() == 0) {
                    holder.fireText.setText("阅后即焚");
                    holder.fireText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_fire_blue, 0, 0, 0);
                }else{
                    holder.fireText.setText("已焚毁");
                    holder.fireText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_fire_gray, 0, 0, 0);

                }
            }else{
                holder.fireText.setVisibility(View.GONE);
                imageUrl = stationMediaBean.getImageUrlOri();

            }

        }else if(stationMediaBean.getImageType() == 2){
            holder.fireText.setVisibility(View.GONE);
            holder.videoIcon.setVisibility(View.VISIBLE);
            holder.duration.setVisibility(View.VISIBLE);
            imageUrl = stationMediaBean.videoCover;
            // Long.parseLong throws on a null or non-numeric videoTime, so video items need a
            // numeric duration string.
            holder.duration.setText(TimeUtils.formatDuration(Long.parseLong(stationMediaBean.videoTime)));
        }else{
            holder.fireText.setVisibility(View.GONE);
            holder.videoIcon.setVisibility(View.GONE);
            holder.duration.setVisibility(View.GONE);
            imageUrl = stationMediaBean.getImageUrlOri();

        }
        // The load is bound to the supplied Context, and unlike FragmentMediaAdapter no
        // placeholder is set.
        Glide.with(context).load(imageUrl).centerCrop().into(holder.image);

    }


    public class ImageViewHolder extends RecyclerView.ViewHolder {
        public TextView fireText;
        public ImageView image, videoIcon;
        public TextView duration;

        public ImageViewHolder(View itemView) {
            super(itemView);
            fireText = itemView.findViewById(R.id.fire_text);
            image = itemView.findViewById(R.id.station_image);
            videoIcon = itemView.findViewById(R.id.video_icon);
            duration = itemView.findViewById(R.id.tv_duration);

        }
    }
}
