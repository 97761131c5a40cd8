/*
 * Renders one user in a friend list row and turns taps into item-click callbacks. The constructor
 * wires both the whole row and the more icon to onClick, which tells them apart by view id. It
 * passes the adapter position with id 0 for the row or 1 for the more icon. bind fills the avatar,
 * badges, age, profession and nature from a LikeUser.
 */
package app.ui.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.qmuiteam.qmui.widget.QMUIRadiusImageView;
import com.milavia.yehou.R;

import app.model.LikeUser;
import app.util.ImageLoader;

public class FriendHolder extends BaseItemHolder implements View.OnClickListener {
    public QMUIRadiusImageView avatar;
    public TextView nameText;
    public ImageView goddessIcon, faceAuthIcon;
    public TextView ageText;
    public TextView professionText;
    public TextView natureText;

    public ImageView moreButtonIcon;

    public AdapterView.OnItemClickListener itemClickListener40;
    public FriendHolder(View itemView) {
        super(itemView);
        avatar = itemView.findViewById(R.id.friend_avatar);
        nameText = itemView.findViewById(R.id.text_nickname);
        goddessIcon = itemView.findViewById(R.id.friend_goddess_icon);
        faceAuthIcon = itemView.findViewById(R.id.ic_live);
        ageText = itemView.findViewById(R.id.friend_age_text);
        moreButtonIcon = itemView.findViewById(R.id.more_icon);
        natureText = itemView.findViewById(R.id.nature);
        professionText = itemView.findViewById(R.id.profession);

        moreButtonIcon.setOnClickListener(this);
        itemView.setOnClickListener(this);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        itemClickListener40 = listener;
    }

    @Override
    public void onClick(View v) {
        // Both branches pass a null parent, so the listener must choose its action from the view,
        // the position and the id value alone.
        if (v.getId() != R.id.more_icon) {
            if (itemClickListener40 != null) {
                itemClickListener40.onItemClick(null, v, getAdapterPosition(), 0);
            }
        } else {
            if (itemClickListener40 != null) {
                itemClickListener40.onItemClick(null, v, getAdapterPosition(), 1);
            }
        }
    }

    /**
     * Every view is set on each call, so a recycled row keeps nothing from its previous user. user
     * must not be null.
     */
    public void bind(Context context, LikeUser user) {
        ImageLoader.getInstance().loadImageWithError(context, avatar, user.headImgThum, R.mipmap.icon_avatar_round);
        nameText.setText(user.nickName);
        // For both faceAuth and goddess, only the value 1 shows the icon and any other value hides
        // it.
        faceAuthIcon.setVisibility(user.faceAuth == 1 ? View.VISIBLE : View.GONE);
        goddessIcon.setVisibility(user.goddess == 1 ? View.VISIBLE : View.GONE);
        ageText.setText(user.age + "岁");
        // An empty or null profession shows the fixed text 保密 instead of a blank.
        if (TextUtils.isEmpty(user.profession)) {
            professionText.setText("保密");
        } else {
            professionText.setText(user.profession);
        }
        // With no nature text the fallback depends on gender: 1 gives 稳重型 and any other value
        // gives 清纯型.
        if (TextUtils.isEmpty(user.nature)) {
            if (user.gender == 1) {
                natureText.setText("稳重型");
            } else {
                natureText.setText("清纯型");
            }
        } else {
            natureText.setText(user.nature);
        }
    }
}
