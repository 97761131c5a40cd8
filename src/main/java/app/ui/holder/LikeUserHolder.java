/*
 * Fills a user card in a likes list: round avatar, nickname, badges for face verification and the
 * goddess flag, age, personality type and profession. Only the card itself is registered for
 * clicks, and onClick's switch has only a default branch, so every tap reports id 0. Empty text
 * fields fall back to fixed labels, so the view is never left blank.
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

public class LikeUserHolder extends BaseItemHolder implements View.OnClickListener {

    public QMUIRadiusImageView avatarImage;
    public TextView nickNameText;
    public ImageView goddessIcon;
    public ImageView verifiedIcon;
    public TextView ageText;
    public TextView natureText;
    public TextView professionText;
    public AdapterView.OnItemClickListener itemClickListener;


    public LikeUserHolder(View itemView) {
        super(itemView);
        avatarImage = itemView.findViewById(R.id.avatar_image);
        nickNameText = itemView.findViewById(R.id.name_text);
        goddessIcon = itemView.findViewById(R.id.goddess_icon);
        verifiedIcon = itemView.findViewById(R.id.verified_icon);
        ageText = itemView.findViewById(R.id.user_age_text);
        natureText = itemView.findViewById(R.id.user_type_text);
        professionText = itemView.findViewById(R.id.career_text);

        itemView.setOnClickListener(this);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(null, v, getAdapterPosition(), 0);
                }
                break;
        }
    }

    public void bindItem(Context context, LikeUser likeUser) {

        // The same round avatar resource is passed as the error image, shown if headImgThum cannot
        // be loaded.
        ImageLoader.getInstance().loadImageWithError(context, avatarImage, likeUser.headImgThum, R.mipmap.icon_avatar_round);

        nickNameText.setText(likeUser.nickName);
        // Each badge is shown only for the exact value 1. Any other value hides it, which also
        // resets recycled cards.
        verifiedIcon.setVisibility(likeUser.faceAuth == 1 ? View.VISIBLE : View.GONE);
        goddessIcon.setVisibility(likeUser.goddess == 1 ? View.VISIBLE : View.GONE);
        // The age is followed by a fixed suffix, so age 25 is shown as "25岁".
        ageText.setText(likeUser.age + "岁");

        // An empty or null profession shows a fixed fallback label instead.
        if (TextUtils.isEmpty(likeUser.profession)) {
            professionText.setText("保密");
        } else {
            professionText.setText(likeUser.profession);
        }

        // A missing nature gets a default label chosen by the card user's gender: 1 gets one label
        // and every other value gets the other.
        if (TextUtils.isEmpty(likeUser.nature)) {
            if (likeUser.gender == 1) {
                natureText.setText("稳重型");
            } else {
                natureText.setText("清纯型");
            }
        } else {
            natureText.setText(likeUser.nature);
        }
    }

}
