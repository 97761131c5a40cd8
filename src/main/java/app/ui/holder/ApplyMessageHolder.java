/*
 * Binds one friend-request row: the sender's name, text, time and avatar, plus either agree/reject
 * buttons or a status label chosen from the message type. Taps on the avatar, both buttons and the
 * row itself all reach one onClick. It forwards them to a single item-click listener with the
 * adapter position and an action code in the id argument. Until the listener is set through the
 * setter, taps are dropped.
 */
package app.ui.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milavia.yehou.R;

import app.config.UserSession;
import app.station.model.StationMessage;
import app.util.ImageLoader;

/*
申请好友view
 */
public class ApplyMessageHolder extends BaseViewHolder implements View.OnClickListener {

    /**
     * Receives every tap from this holder; the AdapterView argument is always null, and the id
     * argument carries the action code.
     */
    private AdapterView.OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    ImageView avatarView;
    TextView nickNameView;
    TextView contentView;
    TextView timeView;
    LinearLayout actionLayout;
    TextView agreeButton;
    TextView rejectButton;
    TextView statusView;
    private int placeholderRes;

    public ApplyMessageHolder(View itemView) {
        super(itemView);
        avatarView = itemView.findViewById(R.id.chat_item_avatar);
        nickNameView = itemView.findViewById(R.id.chat_item_title);
        contentView = itemView.findViewById(R.id.chat_item_content);
        timeView = itemView.findViewById(R.id.chat_item_date);
        actionLayout = itemView.findViewById(R.id.chat_item_layout_action);
        agreeButton = itemView.findViewById(R.id.chat_item_action_agree);
        rejectButton = itemView.findViewById(R.id.chat_item_action_reject);
        statusView = itemView.findViewById(R.id.chat_item_action_status);
        rejectButton.setOnClickListener(this);
        agreeButton.setOnClickListener(this);
        avatarView.setOnClickListener(this);

        // A tap anywhere on the row outside the three registered children lands here and is
        // reported with code 2.
        itemView.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        // Codes sent as id are avatar 1, agree 3, reject 4 and anything else 2. The position is
        // read at click time, so it follows the row after the list changes.
        switch (view.getId()) {
            case R.id.chat_item_avatar:
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(null, view, getAdapterPosition(), 1);
                }
                break;
            case R.id.chat_item_action_reject:
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(null, view, getAdapterPosition(), 4);
                }
                break;
            case R.id.chat_item_action_agree:
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(null, view, getAdapterPosition(), 3);
                }
                break;
            default:
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(null, view, getAdapterPosition(), 2);
                }
                break;
        }
    }

    public void bindFeed(Context context, StationMessage event) {
        nickNameView.setText(event.userInfo.nickName);
        contentView.setText(event.content);
        timeView.setText(event.createTime);
        // The placeholder follows the signed-in user's gender from UserSession, not the sender's:
        // 2 picks default_boy, and any other value picks default_girl.
        placeholderRes = UserSession.getInstance().getUserInfo().getGender() == 2 ? R.drawable.default_boy : R.drawable.default_girl;
        // A null or empty thumbnail url skips the network load and shows the placeholder directly.
        if (!TextUtils.isEmpty(event.userInfo.thumHeadImg)) {
            ImageLoader.getInstance().loadImageWithSize(context, avatarView, event.userInfo.thumHeadImg, placeholderRes, placeholderRes);
        } else {
            ImageLoader.getInstance().loadResourceImage(context, avatarView, placeholderRes);
        }
        // Visibility is set in both branches because the holder is reused; only type 2201 shows
        // the action buttons.
        if (event.msgType == 2201) {
            actionLayout.setVisibility(View.VISIBLE);
        } else {
            actionLayout.setVisibility(View.GONE);
        }
        //同意了
        if (event.msgType == 2202) {
            statusView.setVisibility(View.VISIBLE);
            statusView.setText("已同意");
        } else if (event.msgType == 2203) {
            //拒绝了
            statusView.setVisibility(View.VISIBLE);
            statusView.setText("已拒绝");
        } else {
            // Any type other than 2202 or 2203, including 2201, hides the status label, so this
            // method never shows the buttons and the status together.
            statusView.setVisibility(View.GONE);
        }

    }

}
