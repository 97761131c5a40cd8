/*
 * Fills a user profile header from a UserProfile and reports taps on an evaluate button to the
 * item listener with id 0. bind picks the avatar placeholder, badges and age styling by gender. It
 * also uses eval_status to decide whether the evaluate button is active. The row itself is
 * registered with onClick, but onClick reacts only to the evaluate button's id.
 */
package app.ui.holder;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;
import com.milavia.yehou.R;

import app.net.bean.main.UserProfile;
import app.util.ResourceUtil;

public class UserInfoHolder extends BaseItemHolder implements View.OnClickListener {
    public QMUIRadiusImageView avatar;
    public ImageView faceAuthIcon, goddessIcon, vipIcon;
    public TextView nameText, ageText, professionText, heightText;
    public TextView evaluateButton;
    public AdapterView.OnItemClickListener itemClickListener34;
    public UserInfoHolder(View itemView) {
        super(itemView);
        avatar = itemView.findViewById(R.id.info_avatar);
        faceAuthIcon = itemView.findViewById(R.id.info_face_auth_icon);
        goddessIcon = itemView.findViewById(R.id.info_goddess_icon);
        vipIcon = itemView.findViewById(R.id.info_vip_icon);
        nameText = itemView.findViewById(R.id.info_name_text);
        ageText = itemView.findViewById(R.id.info_age_text);
        professionText = itemView.findViewById(R.id.info_profession_text);
        heightText = itemView.findViewById(R.id.height_text);
        evaluateButton = itemView.findViewById(R.id.evaluate_button);
        itemView.setOnClickListener(this);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        itemClickListener34 = listener;
    }

    @Override
    public void onClick(View v) {
        // Row taps reach this method too, but only the evaluate button's id is forwarded. The
        // button has this listener only while eval_status is 1.
        if (v.getId() == R.id.evaluate_button) {
            if (itemClickListener34 != null) {
                itemClickListener34.onItemClick(null, v, getAdapterPosition(), 0);
            }
        }
    }



    public void bind(Context context, UserProfile profile) {
        // Gender 2 shows the female default head while the image loads, and any other value shows
        // the male one.
        int heroR = profile.gender == 2 ? R.mipmap.default_head_female : R.mipmap.default_head_male;
        Glide.with(context).load(profile.headImg).placeholder(heroR).into(avatar);
        nameText.setText(profile.nickName);
        heightText.setText(profile.height + "cm");
        // profession must not be null. An empty string hides the view, and the text is set either
        // way.
        if (!profile.profession.equals("")) {
            professionText.setVisibility(View.VISIBLE);
        } else {
            professionText.setVisibility(View.GONE);
        }
        professionText.setText(profile.profession);

        // Gender 1 shows only the VIP icon, and only when vipStatus is 1. Any other gender hides
        // the VIP icon and shows the face and goddess icons only for the value 2.
        if (profile.gender == 1) {
            goddessIcon.setVisibility(View.GONE);
            faceAuthIcon.setVisibility(View.GONE);
            if (profile.vipStatus == 1) {
                vipIcon.setVisibility(View.VISIBLE);
            } else {
                vipIcon.setVisibility(View.GONE);
            }
        } else {
            vipIcon.setVisibility(View.GONE);
            if (profile.faceAuth == 2) {
                faceAuthIcon.setVisibility(View.VISIBLE);
            } else {
                faceAuthIcon.setVisibility(View.GONE);
            }
            if (profile.goddess == 2) {
                goddessIcon.setVisibility(View.VISIBLE);
            } else {
                goddessIcon.setVisibility(View.GONE);
            }
        }
        ageText.setText(profile.age + "");
        // Gender 1 gets the male icon and background, and every other value, including 0, gets the
        // female styling.
        if (profile.gender == 1) {
            ageText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_male_mini, 0,0, 0);
            ageText.setBackgroundResource(R.drawable.age_male_bg);
        } else {
            ageText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_female_mini, 0,0, 0);
            ageText.setBackgroundResource(R.drawable.age_female_bg);
        }

        // Only eval_status 1 keeps the button active. Any other value shows it as done and removes
        // its click listener, so taps on it do nothing. This also undoes an active state left on a
        // recycled row.
        if (profile.eval_status == 1) {
            evaluateButton.setText("去评价");
            evaluateButton.setOnClickListener(this);
            evaluateButton.setBackgroundResource(R.drawable.bg_bianshenxingjian);
            evaluateButton.setTextColor(ResourceUtil.getColor(com.hyphenate.easecallkit.R.color.white));
        } else {
            evaluateButton.setText("已评价");
            evaluateButton.setBackgroundResource(R.drawable.evaluate_finished_bg);
            evaluateButton.setTextColor(ResourceUtil.getColor(R.color.main_note_greyish_30));
            evaluateButton.setOnClickListener(null);
        }
    }



}
