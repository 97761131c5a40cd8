/*
 * Shows a topic name prefixed with # and a badge icon picked from hotStatus, and forwards any row
 * tap to the item-click listener with code 0.
 */
package app.ui.holder;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.milavia.yehou.R;

import app.net.bean.main.TopicInfo;

public class TopicHolder extends BaseViewHolder implements View.OnClickListener {

    private AdapterView.OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    TextView topicView;
    ImageView hotIcon;

    public TopicHolder(View itemView) {
        super(itemView);
        topicView = itemView.findViewById(R.id.topic_name);
        hotIcon = itemView.findViewById(R.id.topic_hot);
        itemView.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(null, view, getAdapterPosition(),0);
        }
    }

    public void bindTopic(Context context, TopicInfo topic, int position) {

        topicView.setText("#" + topic.topic);
        // The branch below overrides this visibility and shows the icon for any nonzero status.
        hotIcon.setVisibility(topic.hotStatus == 1 ? View.VISIBLE : View.GONE);
        // hotStatus 1 uses hot_icon and 2 uses new_icon. Any other nonzero value shows the icon
        // with whatever image it already had, such as one left on a recycled row.
        if (topic.hotStatus!=0){
            hotIcon.setVisibility(View.VISIBLE);
            if (topic.hotStatus==1){
                hotIcon.setImageResource(R.drawable.hot_icon);
            }else if (topic.hotStatus==2){
                hotIcon.setImageResource(R.drawable.new_icon);
            }
        }else {
            hotIcon.setVisibility(View.GONE);
        }
    }


}
