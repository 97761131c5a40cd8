/*
 * Shows one user from a RegionItem as a row with avatar, nickname and a separate action view. Taps
 * on the action view reach the listener with code 1 and taps elsewhere on the row with code 0,
 * both with the current adapter position. bind uses the session user's gender, not the item's, to
 * pick the default head image.
 */
package app.ui.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.milavia.yehou.R;
import com.milavia.yehou.widget.CircleBorderImageView;

import app.config.UserSession;
import app.model.RegionItem;
import app.model.UserInfo;
import app.util.ImageLoader;

public class UserViewHolder extends BaseViewHolder implements View.OnClickListener {
    public CircleBorderImageView avatarView;
    public TextView nameView;
    public TextView actionView;

    public AdapterView.OnItemClickListener listener;

    public UserViewHolder(View itemView) {
        super(itemView);
        avatarView = itemView.findViewById(R.id.iv_head);
        nameView = itemView.findViewById(R.id.tv_name);
        actionView = itemView.findViewById(R.id.tv_action);

        // The action view is registered separately, so its tap is routed by view id to the code-1
        // branch instead of being treated as a row tap.
        actionView.setOnClickListener(this);
        itemView.setOnClickListener(this);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_action:
                if (listener != null) {
                    listener.onItemClick(null, v, getAdapterPosition(), 1);
                }
                break;
            default:
                if (listener != null) {
                    listener.onItemClick(null, v, getAdapterPosition(), 0);
                }
                break;
        }
    }

    public void bind(Context context, RegionItem item) {
        UserInfo userInfo = UserSession.getInstance().getUserInfo();
        int resId = 0;
        if (userInfo != null) {
            // Gender 1 gives R.mipmap.default_head_female and gender 2 gives R.mipmap.default_head_male, as in SystemMsgViewHolder.
            // Any other gender falls to the second value here but to the first there. With no
            // user, resId is 0.
            resId = userInfo.getGender() == 1 ? R.mipmap.default_head_female : R.mipmap.default_head_male;
        }
        String avatarUrl = item.headImgThum;
        // A non-empty thumbnail URL is loaded with the default head and the avatar error image
        // passed to the loader; an empty or null one shows the default head resource directly.
        if (!TextUtils.isEmpty(avatarUrl)) {
            ImageLoader.getInstance().loadImageWithSize(context, avatarView, avatarUrl, resId, R.mipmap.icon_avatar_error);
        } else {
            ImageLoader.getInstance().loadResourceImage(context, avatarView, resId);
        }
        nameView.setText(item.nickName);
    }
}
