/*
 * Binds a user profile card: avatar, nickname, age with a gender icon, personality, profession,
 * creation time, and a cover image that can mark a video with its duration. Five views send clicks
 * here, each with its own code for the shared listener: badge 1, cover 2, avatar 3, follow text 4,
 * and the rest of the card 0. In bindItem, each visibility check sets both views in both branches,
 * so recycled cards do not keep the previous state. Images are loaded with Glide.
 */
package app.ui.holder;

import com.bumptech.glide.Glide;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.milavia.yehou.R;
import com.milavia.yehou.widget.CircleBorderImageView;

import app.dynamic.data.UserProfile;
import app.ui.widget.RoundedCornersTransform;
import app.util.TimeUtils;

public class ProfileViewHolder extends BaseItemHolder implements View.OnClickListener {
    public TextView createTimeText;
    public ImageView badgeView;
    public CircleBorderImageView headImageView;
    public TextView nickNameText;
    public ImageView vipIcon;
    public ImageView levelIcon;
    public ImageView verifyIcon;
    public TextView ageText;
    public TextView natureText;
    public TextView professionText;
    public ImageView coverImage;
    public ImageView videoIcon;
    public TextView followText;
    public TextView statusText;
    public TextView durationText;
    public RelativeLayout statusLayout;
    public AdapterView.OnItemClickListener itemClickListener;


    public ProfileViewHolder(View itemView) {
        super(itemView);
        createTimeText = itemView.findViewById(R.id.create_time_text);
        badgeView = itemView.findViewById(R.id.badge_image);
        headImageView = itemView.findViewById(R.id.user_avatar_image);
        nickNameText = itemView.findViewById(R.id.nickname_text);
        levelIcon = itemView.findViewById(R.id.level_icon);
        vipIcon = itemView.findViewById(R.id.vip_icon);
        verifyIcon = itemView.findViewById(R.id.verify_icon);
        ageText = itemView.findViewById(R.id.age_text);
        natureText = itemView.findViewById(R.id.nature_text);
        professionText = itemView.findViewById(R.id.profession_text);
        followText = itemView.findViewById(R.id.follow_text);
        statusText = itemView.findViewById(R.id.status_text);
        coverImage = itemView.findViewById(R.id.cover_image);
        videoIcon = itemView.findViewById(R.id.video_icon);
        statusLayout = itemView.findViewById(R.id.status_layout);
        durationText = itemView.findViewById(R.id.duration_text);
        // The row and four of its children share this listener. A tap on one of those children is
        // handled by the child, so code 0 is sent only for taps outside them.
        itemView.setOnClickListener(this);

        coverImage.setOnClickListener(this);
        badgeView.setOnClickListener(this);
        headImageView.setOnClickListener(this);
        followText.setOnClickListener(this);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.badge_image:
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(null, v, getAdapterPosition(), 1);
                }
                break;
            case R.id.cover_image:
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(null, v, getAdapterPosition(), 2);
                }
                break;
            case R.id.user_avatar_image:
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(null, v, getAdapterPosition(), 3);
                }
                break;
            case R.id.follow_text:
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(null, v, getAdapterPosition(), 4);
                }
                break;
            default:
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(null, v, getAdapterPosition(), 0);
                }
                break;

        }
    }

    public void bindItem(Context context, UserProfile userProfile) {
        // fileStatus 1 shows statusText and hides statusLayout; every other value does the
        // reverse. After each bind, exactly one of the two is visible.
        if (userProfile.fileStatus == 1) {
            statusLayout.setVisibility(View.GONE);
            statusText.setVisibility(View.VISIBLE);
        } else {
            statusLayout.setVisibility(View.VISIBLE);
            statusText.setVisibility(View.GONE);
        }

        createTimeText.setText(userProfile.createTime);
        nickNameText.setText(userProfile.nickName);


        // Gender 2 puts the female icon to the left of the age text. Any other value, including 0,
        // gets the male icon.
        if (userProfile.gender == 2) {
            ageText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.chuanwei_gender_female, 0, 0, 0);
        } else {
            ageText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.chuanwei_gender_male, 0, 0, 0);
        }
        ageText.setText(userProfile.age + "岁");


        // For the avatar placeholder, gender 1 selects the man picture and any other value selects
        // the woman picture.
        int placeHolder = userProfile.gender == 1 ? R.mipmap.default_avatar_man : R.mipmap.default_avatar_woman;

        // While headImg loads, the placeholder is shown. No error image is set on this request.
        Glide.with(context)
                .load(userProfile.headImg)
                .placeholder(placeHolder)
                .into(headImageView);

        // Empty personality and profession fields get fixed fallback labels; for personality, the
        // label is chosen by gender 1 versus the rest.
        if(TextUtils.isEmpty(userProfile.nature)) {
            if (userProfile.gender == 1) {
                natureText.setText("稳重型");
            } else {
                natureText.setText("清纯型");
            }
        }else{
            natureText.setText(userProfile.nature);
        }

        if (TextUtils.isEmpty(userProfile.profession)) {
            professionText.setText("保密");
        } else {
            professionText.setText(userProfile.profession);
        }


        // An empty videoUrl hides both the video icon and the duration. Otherwise videoTime is
        // turned into text and parsed with Long.parseLong, so its text form must be a whole
        // number, such as 95 rather than 9.5, before TimeUtils.formatDuration formats it.
        if (TextUtils.isEmpty(userProfile.videoUrl)) {
            videoIcon.setVisibility(View.GONE);
            durationText.setVisibility(View.GONE);
        } else {
            videoIcon.setVisibility(View.VISIBLE);
            durationText.setVisibility(View.VISIBLE);
            durationText.setText(TimeUtils.formatDuration(Long.parseLong(String.valueOf(userProfile.videoTime))));
        }

        // The cover shows a gray rounded drawable while loading and is drawn through
        // RoundedCornersTransform with 6 as its argument.
        int videoPlaceHolder = R.drawable.filter_bg_round_gray;
        Glide.with(context)
                .load(userProfile.imgUrl)
                .placeholder(videoPlaceHolder)
                .centerCrop()
                .transform(new RoundedCornersTransform(context, 6))
                .into(coverImage);
    }



}
