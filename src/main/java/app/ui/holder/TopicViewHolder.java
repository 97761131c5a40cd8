/*
 * Shows a topic card with a title, a hashtag-wrapped name, a read count, a hot marker, a cover
 * image and a strip of user avatars, and reports taps on the row to the item listener with id 0.
 */
package app.ui.holder;

import com.bumptech.glide.Glide;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import app.chat.adapter.BorderedImageLoader;
import app.net.bean.main.TopicInfo;
import com.milavia.yehou.R;
import com.milavia.yehou.widget.CoverView;

public class TopicViewHolder extends BaseItemHolder implements View.OnClickListener {

    public ImageView coverImage;
    public ImageView hotIcon;
    public TextView titleText;
    public TextView topicText;
    public TextView readCountText;
    public CoverView headersView;
    public BorderedImageLoader<String> headerAdapter;

    public TopicViewHolder(View itemView) {
        super(itemView);
        headersView = itemView.findViewById(R.id.cover);
        coverImage = itemView.findViewById(R.id.image_cover);
        titleText = itemView.findViewById(R.id.text_topic_title);
        topicText = itemView.findViewById(R.id.text_topic_name);
        readCountText = itemView.findViewById(R.id.text_read_count);
        hotIcon = itemView.findViewById(R.id.image_hot);
        itemView.setOnClickListener(this);
    }

    public void setItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onClick(View v) {
        // The listener is read once into a local, so the null check and the call use the same
        // value.
        AdapterView.OnItemClickListener listener = itemClickListener;
        if (listener != null) {
            listener.onItemClick(null, v, getAdapterPosition(), 0);
        }
    }

    public void bind(Context context, TopicInfo topic, int position) {
        titleText.setText(topic.title);
        // The topic name is wrapped in # on both sides, so a topic named foo shows as #foo#.
        topicText.setText("#" + topic.topic + "#");
        readCountText.setText("阅读" + topic.readCount);
        // Hot status 1 and 2 pick one of two marker images; 0 hides the marker.
        if (topic.hotStatus != 0) {
            hotIcon.setVisibility(View.VISIBLE);
            if (topic.hotStatus == 1) {
                hotIcon.setImageResource(R.drawable.icon_topic_hot);
            } else if (topic.hotStatus == 2) {
                hotIcon.setImageResource(R.drawable.icon_ice_top);
            }
        } else {
            hotIcon.setVisibility(View.GONE);
        }
        Glide.with(context)
                .load(topic.img)
                .centerCrop()
                .into(coverImage);
        // A new avatar loader is made on every bind. It is installed before the old avatar views
        // are removed and the new header list is set.
        headerAdapter = new BorderedImageLoader<String>() {
            @Override
            public void loadImage(Context loaderContext, ImageView imageView, String uri) {
                // Loads with the context passed to bind, not the one handed to the loader
                Glide.with(context).load(uri).into(imageView);
            }
        };
        headersView.setAdapter(headerAdapter);
        if (headersView != null) {
            headersView.removeAllViews();
        }
        headersView.setData(topic.userHeaders);
    }
}
