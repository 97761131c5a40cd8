/*
 * Fills one user card: an avatar with an error fallback, a nickname shortened past four
 * characters, face-auth and goddess badges, age, city name and gender label. The avatar, gender
 * label, card container and row all send taps to one item listener, with id 1 for the avatar, 2
 * for the gender label and 0 for the rest.
 */
package app.ui.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.milavia.yehou.R;

import app.model.ContactItem;
import app.util.ResourceUtil;
import app.util.SystemInfo;
import app.util.ImageLoader;

public class UserCardHolder extends BaseItemHolder implements View.OnClickListener {

    public ImageView avatar;
    public AdapterView.OnItemClickListener itemClickListener;
    public TextView nickNameText;
    public ImageView faceAuthIcon;
    public ImageView goddessBadge;

    public TextView ageText;
    public TextView cityText;
    public TextView genderText;
    public ConstraintLayout cardContainer;

    public UserCardHolder(@NonNull View itemView) {
        super(itemView);
        avatar = itemView.findViewById(R.id.iv_user_avatar);
        nickNameText = itemView.findViewById(R.id.tv_nick_name);
        faceAuthIcon = itemView.findViewById(R.id.iv_face_auth);
        goddessBadge = itemView.findViewById(R.id.iv_goddess);
        ageText = itemView.findViewById(R.id.tv_age);
        cityText = itemView.findViewById(R.id.tv_city);
        genderText = itemView.findViewById(R.id.tv_gender);
        cardContainer = itemView.findViewById(R.id.cl_card_container);
        avatar.setOnClickListener(this);
        genderText.setOnClickListener(this);
        cardContainer.setOnClickListener(this);
        itemView.setOnClickListener(this);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        itemClickListener = onItemClickListener;
    }

    public void bind(Context context, ContactItem item) {
        // R.mipmap.user is shown if loading the thumbnail fails.
        ImageLoader.getInstance().loadImageWithError(context, avatar, item.thumImageUrl, R.mipmap.user);
        String name = item.nickName;
        // Empty or null names are set unchanged. Longer names are cut to four characters, so
        // "Alexander" becomes "Alex...", while "Anna" stays whole.
        if (TextUtils.isEmpty(name)) {
            nickNameText.setText(name);
        } else if (name.length() > 4) {
            String subName = name.substring(0, 4);
            subName = subName + "...";
            nickNameText.setText(subName);
        } else {
            nickNameText.setText(name);
        }
        // The goddess badge and the face-auth icon never show together; goddess hides face-auth
        // whatever faceAuth says.
        if (item.goddess) {
            faceAuthIcon.setVisibility(View.GONE);
        } else {
            faceAuthIcon.setVisibility(item.faceAuth ? View.VISIBLE : View.GONE);
        }
        goddessBadge.setVisibility(item.goddess ? View.VISIBLE : View.GONE);
        // Age is computed from the birthday and followed by the localized age suffix; the city id
        // is turned into a display name.
        ageText.setText(SystemInfo.getAge(item.birthday) + ResourceUtil.getString(R.string.age));
        cityText.setText(SystemInfo.getNameByCode(item.cityId));
        // The gender label is the item's own gender (1 man).
        genderText.setText(item.gender == 1 ? R.string.male_with_male_sign : R.string.female_with_female_sign);
    }

    @Override
    public void onClick(View v) {
        // The card container and itemView both fall to default, so a tap anywhere but the avatar
        // or gender label reports 0.
        switch (v.getId()) {
            case R.id.iv_user_avatar:
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(null, v, getAdapterPosition(), 1L);
                }
                break;
            case R.id.tv_gender:
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(null, v, getAdapterPosition(), 2L);
                }
                break;
            default:
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(null, v, getAdapterPosition(), 0L);
                }
                break;
        }
    }
}
