/*
 * Displays StationMediaBean entries of an expandable list as tiles inflated from item_image_act
 * through a supplied Context. For each row, the bean's image type and flags choose the overlays
 * and the image URL. That URL is stored in imageUrl and then loaded with Glide, center-cropped.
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

public class VideoListAdapter extends BaseExpandableAdapter<StationMediaBean, VideoListAdapter.VideoViewHolder> {

    public Context context;
    /**
     * Shared across rows and replaced on each bind right before the load, so it does not identify
     * any one row.
     */
    public String imageUrl;

    public VideoListAdapter(List<StationMediaBean> infoList, Context context) {
        super(infoList);
        this.context = context;
    }

    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_image_act, parent, false);
        return new VideoViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(VideoViewHolder holder, StationMediaBean stationMediaBean, int groupPosition, int position) {

        // A null context ends the bind early, before any view of the holder is changed.
        if(context == null){
            return;
        }

        // Because holders are reused, every path sets the visibility of all three overlays. Image
        // type 1 hides the video icon and duration; whether the fire label shows then depends on
        // type, and the fire flag picks its icon and text.
        if(stationMediaBean.getImageType() == 1){
            holder.videoIcon.setVisibility(View.GONE);
            holder.duration.setVisibility(View.GONE);
            if (stationMediaBean.getType() == 2) {
                holder.fireText.setVisibility(View.VISIBLE);
                imageUrl = stationMediaBean.getImageUrlBlur();
                // Fire 0 selects the blue icon and any other value the gray one, each with its own
                // label.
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
            // videoTime is parsed with Long.parseLong, which throws NumberFormatException unless
            // it holds a decimal integer.
            holder.duration.setText(TimeUtils.formatDuration(Long.parseLong(stationMediaBean.videoTime)));
        }else{
            holder.fireText.setVisibility(View.GONE);
            holder.videoIcon.setVisibility(View.GONE);
            holder.duration.setVisibility(View.GONE);
            imageUrl = stationMediaBean.getImageUrlOri();

        }
        // Loads through Glide with the adapter's Context and no placeholder.
        Glide.with(context).load(imageUrl).centerCrop().into(holder.image);

    }


    public class VideoViewHolder extends RecyclerView.ViewHolder {
        public TextView fireText;
        public ImageView image, videoIcon;
        public TextView duration;

        public VideoViewHolder(View itemView) {
            super(itemView);
            fireText = itemView.findViewById(R.id.fire_text);
            image = itemView.findViewById(R.id.station_image);
            videoIcon = itemView.findViewById(R.id.video_icon);
            duration = itemView.findViewById(R.id.tv_duration);

        }
    }
}
