/*
 * Binds a topic list row: the topic name wrapped in hash marks, its title, a read count, and a hot
 * badge whose image depends on the hot level. A tap anywhere on the row is reported to the item
 * listener with code 0.
 */
package app.ui.holder;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.milavia.yehou.R;

import app.net.bean.main.TopicInfo;

public class TopicHolder2 extends BaseViewHolder implements View.OnClickListener {

    public TextView topicView, titleView, readCountView;
    public ImageView hotIcon;

    public AdapterView.OnItemClickListener itemClickListener;

    public TopicHolder2(View itemView) {
        super(itemView);
        topicView = (TextView) itemView.findViewById(R.id.tv_topic);
        titleView = (TextView) itemView.findViewById(R.id.tv_title);
        readCountView = (TextView) itemView.findViewById(R.id.tv_read_count);
        hotIcon = (ImageView) itemView.findViewById(R.id.iv_hot);
        itemView.setOnClickListener(this);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(null, v, getAdapterPosition(), 0L);
                }
                break;
        }
    }

    public void bind(Context context, TopicInfo topicInfo) {
        // The topic is wrapped in '#', so "travel" shows as "#travel#"; the read count gets the
        // "阅读" prefix.
        topicView.setText("#" + topicInfo.topic + "#");
        titleView.setText(topicInfo.title);
        readCountView.setText("阅读" + topicInfo.readCount);
        hotIcon.setVisibility(topicInfo.hotStatus == 1 ? View.VISIBLE : View.GONE);
        // hotStatus 0 hides the badge. 1 shows ic_topic_hot_1 and 2 shows ic_topic_hot_2; this
        // block sets the final visibility, overriding the one set just above.
        if (topicInfo.hotStatus != 0) {
            hotIcon.setVisibility(View.VISIBLE);
            if (topicInfo.hotStatus == 1) {
                hotIcon.setImageResource(R.drawable.ic_topic_hot_1);
            } else if (topicInfo.hotStatus == 2) {
                hotIcon.setImageResource(R.drawable.ic_topic_hot_2);
            }
        } else {
            hotIcon.setVisibility(View.GONE);
        }
    }
}
