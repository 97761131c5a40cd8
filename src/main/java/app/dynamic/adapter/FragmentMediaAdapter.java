/*
 * Binds StationMediaBean items from an expandable list into image tiles hosted by a fragment. Each
 * bind reads the bean's image type and flags to pick a display URL and the visibility of three
 * overlay views. It stores that URL in the shared imageUrl field, then hands it to Glide tied to
 * the fragment. Rows are inflated from item_image_act with the fragment's context.
 */
package app.dynamic.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.R;
import app.dynamic.data.StationMediaBean;
import app.ui.widget.expandable.adapter.BaseExpandableAdapter;
import app.util.TimeUtils;

import java.util.List;

public class FragmentMediaAdapter extends BaseExpandableAdapter<StationMediaBean, FragmentMediaAdapter.FragmentMediaViewHolder> {

    public Fragment fragment;
    /**
     * Scratch value rewritten by every bind just before the Glide load; it holds the URL of the
     * last bound item, not per-row state.
     */
    public String imageUrl;

    public FragmentMediaAdapter(List<StationMediaBean> infoList, Fragment fragment,boolean isNothing) {
        super(infoList);
        this.fragment = fragment;
    }

    @Override
    public FragmentMediaViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(fragment.getContext()).inflate(R.layout.item_image_act, parent, false);
        return new FragmentMediaViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(FragmentMediaViewHolder holder, StationMediaBean stationMediaBean, int groupPosition, int position) {

        // Binding needs the fragment still attached to an activity; otherwise the method returns
        // before touching the holder.
        if(fragment == null || fragment.getActivity() == null){
            return;
        }

        // Each branch sets all three overlay views explicitly, because holders are recycled and
        // would otherwise keep the previous item's visibility. For example, image type 1 with type
        // 2 shows the label and loads the blurred URL, while image type 1 with any other type
        // hides the label and loads the original URL.
        if(stationMediaBean.getImageType() == 1){
            holder.videoIcon.setVisibility(View.GONE);
            holder.duration.setVisibility(View.GONE);
            if (stationMediaBean.getType() == 2) {
                holder.fireText.setVisibility(View.VISIBLE);
                imageUrl = stationMediaBean.getImageUrlBlur();
                // Fire 0 gets the blue icon and the first label; any other fire value gets the
                // gray icon and the second label.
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
            // videoTime must be a decimal integer string, since Long.parseLong throws
            // NumberFormatException on null or non-numeric text and that exception leaves this
            // method.
            holder.duration.setText(TimeUtils.formatDuration(Long.parseLong(stationMediaBean.videoTime)));
        }else{
            holder.fireText.setVisibility(View.GONE);
            holder.videoIcon.setVisibility(View.GONE);
            holder.duration.setVisibility(View.GONE);
            imageUrl = stationMediaBean.getImageUrlOri();

        }
        // Glide.with(fragment) ties the request to the fragment's lifecycle; the default avatar
        // shows until the image arrives, and centerCrop fills the tile.
        Glide.with(fragment).load(imageUrl).placeholder(R.drawable.default_avatar_96).centerCrop().into(holder.image);

    }


    public class FragmentMediaViewHolder extends RecyclerView.ViewHolder {
        public TextView fireText;
        public ImageView image, videoIcon;
        public TextView duration;

        public FragmentMediaViewHolder(View itemView) {
            super(itemView);
            fireText = itemView.findViewById(R.id.fire_text);
            image = itemView.findViewById(R.id.station_image);
            videoIcon = itemView.findViewById(R.id.video_icon);
            duration = itemView.findViewById(R.id.tv_duration);

        }
    }
}
