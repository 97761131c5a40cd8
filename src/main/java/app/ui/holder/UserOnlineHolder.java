/*
 * Binds one online-user tile: nickname, a rounded avatar loaded through Glide, and an indicator
 * whose visibility comes from the online field. Any row tap is forwarded to the item-click
 * listener with code 3.
 */
package app.ui.holder;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.milavia.yehou.R;
import com.milavia.yehou.widget.CircleBorderImageView;

import app.model.LikeUser;
import app.ui.widget.RoundedCornersTransform;
import com.bumptech.glide.Glide;

/*
用户在线信息
 */
public class UserOnlineHolder extends BaseViewHolder implements View.OnClickListener {

    CircleBorderImageView avatarView;
    TextView nickNameView;
    ImageView onlineIcon;
    private AdapterView.OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public UserOnlineHolder(View itemView) {
        super(itemView);
        avatarView = itemView.findViewById(R.id.history_item_avatar);
        nickNameView = itemView.findViewById(R.id.history_item_nickname);
        onlineIcon = itemView.findViewById(R.id.avatar_online_bg);
        itemView.setOnClickListener(this);

    }



    public void bindOnline(Context context, LikeUser user, int position) {
        // The indicator shows when online equals 0 and is hidden for every other value. Both
        // branches set it because recycled rows keep their last state.
        if (user.online == 0){
            onlineIcon.setVisibility(View.VISIBLE);
        }else {
            onlineIcon.setVisibility(View.GONE);
        }
        nickNameView.setText(user.nickName);
        // centerCrop runs before the rounded-corner transform, so the corners are cut from the
        // already cropped image.
        Glide.with(context).load(user.headImgThum).centerCrop().transform(new RoundedCornersTransform(context,6)).into(avatarView);
    }

    @Override
    public void onClick(View view) {
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(null, view, getAdapterPosition(),3);
        }

    }
}
