/*
 * Binds a user card for a liked user: avatar with an error drawable, nickname, face-auth and
 * goddess badges, age, profession and nature. Empty profession or nature fall back to fixed text,
 * the nature fallback depending on gender. A tap anywhere on the card is reported to the item
 * listener with code 0.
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

public class UserCardHolder3 extends BaseViewHolder implements View.OnClickListener {

    public QMUIRadiusImageView avatarView;
    public ImageView faceAuthBadge, goddessBadge;
    public TextView nicknameView, ageView, natureView, professionView;

    public AdapterView.OnItemClickListener itemClickListener;

    public UserCardHolder3(View itemView) {
        super(itemView);
        avatarView = (QMUIRadiusImageView) itemView.findViewById(R.id.imageView);
        nicknameView = (TextView) itemView.findViewById(R.id.textView15);
        goddessBadge = (ImageView) itemView.findViewById(R.id.iv_goddess_badge);
        faceAuthBadge = (ImageView) itemView.findViewById(R.id.imageView5);
        ageView = (TextView) itemView.findViewById(R.id.tv_age);
        natureView = (TextView) itemView.findViewById(R.id.textView4);
        professionView = (TextView) itemView.findViewById(R.id.textView5);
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

    public void bind(Context context, LikeUser likeUser) {
        // If the thumbnail fails to load, the loader shows the white 8dp shape instead.
        ImageLoader.getInstance().loadImageWithError(context, avatarView, likeUser.headImgThum, R.drawable.shape_white_8dp);
        nicknameView.setText(likeUser.nickName);
        // Each badge is shown only when its flag equals 1; any other value hides it.
        faceAuthBadge.setVisibility(likeUser.faceAuth == 1 ? View.VISIBLE : View.GONE);
        goddessBadge.setVisibility(likeUser.goddess == 1 ? View.VISIBLE : View.GONE);
        // The age gets a "岁" suffix, so 24 shows as "24岁".
        ageView.setText(likeUser.age + "岁");
        // An empty or null profession shows "保密" instead of blank text.
        if (TextUtils.isEmpty(likeUser.profession)) {
            professionView.setText("保密");
        } else {
            professionView.setText(likeUser.profession);
        }

        // Without a nature, gender 1 gets "稳重型" and any other gender, including unset values, gets
        // "清纯型".
        if (!TextUtils.isEmpty(likeUser.nature)) {
            natureView.setText(likeUser.nature);
        } else {
            if (likeUser.gender == 1) {
                natureView.setText("稳重型");
            } else {
                natureView.setText("清纯型");
            }
        }
    }
}
