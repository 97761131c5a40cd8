/*
 * Binds one activity-feed notice: the poster's name, text, time and avatar, and an optional cover
 * thumbnail from the post. Taps on the avatar, the extra-value view and the row go to a single
 * onClick. It forwards them to the item-click listener with an action code as the id. bindDynamic
 * has to run on every reuse because it sets the state of each view it touches.
 */
package app.ui.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.milavia.yehou.R;
import com.milavia.yehou.widget.RoundRectImageView;

import app.config.UserSession;
import app.station.model.StationDynamic;
import app.util.ImageLoader;

public class DynamicMessageHolder extends BaseViewHolder implements View.OnClickListener {

    private AdapterView.OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    ImageView avatarView;
    TextView titleView;
    TextView timeView;
    RoundRectImageView thumbView;
    TextView contentView;
    TextView actionView;
    private int placeholderRes;


    public DynamicMessageHolder(View itemView) {
        super(itemView);
        avatarView = itemView.findViewById(R.id.chat_item_avatar);
        titleView = itemView.findViewById(R.id.chat_item_title);
        timeView = itemView.findViewById(R.id.chat_item_date);
        thumbView = itemView.findViewById(R.id.chat_item_extra_cover);
        contentView = itemView.findViewById(R.id.chat_item_content);
        actionView = itemView.findViewById(R.id.chat_item_extra_value);
        actionView.setOnClickListener(this);
        avatarView.setOnClickListener(this);


        itemView.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        // Codes sent as id are avatar 2, extra-value view 1 and row 0. The avatar code differs
        // from the one ApplyMessageHolder sends, so a listener can't assume the same meaning
        // across holders.
        switch (view.getId()) {

            case R.id.chat_item_avatar:
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(null, view, getAdapterPosition(), 2);
                }
                break;
            case R.id.chat_item_extra_value:
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(null, view, getAdapterPosition(), 1);
                }
                break;
            default:
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(null, view, getAdapterPosition(), 0);
                }
                break;
        }
    }


    public void bindDynamic(Context context, StationDynamic event, int position) {
        titleView.setText(event.userInfo.nickName);
        contentView.setText(event.content);
        timeView.setText(event.createTime);
        // The placeholder follows the signed-in user's gender from UserSession: 2 gives
        // default_boy, and any other value gives default_girl.
        placeholderRes = UserSession.getInstance().getUserInfo().getGender() == 2 ? R.drawable.default_boy : R.drawable.default_girl;
        if (!TextUtils.isEmpty(event.userInfo.thumHeadImg)) {
            ImageLoader.getInstance().loadImageWithSize(context, avatarView, event.userInfo.thumHeadImg, placeholderRes, placeholderRes);
        } else {
            ImageLoader.getInstance().loadResourceImage(context, avatarView, placeholderRes);
        }

        // The cover is made visible first, so a row that hid it on an earlier bind shows it again.
        // Only a null thumFirstImg hides it; an empty string is still passed to the loader.
        thumbView.setVisibility(View.VISIBLE);
        if (event.dynamicsInfo.thumFirstImg != null) {
            ImageLoader.getInstance().loadImage(context, thumbView, event.dynamicsInfo.thumFirstImg);
        } else {
            thumbView.setVisibility(View.GONE);
        }

    }
}
