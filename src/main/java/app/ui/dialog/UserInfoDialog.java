/*
 * Full-width bottom sheet that shows the session user's avatar, nickname and a gender icon.
 * bindViews looks up the three views, and onActivityCreated then fills them through initData.
 * onStart re-pins the window to the bottom each time the dialog starts.
 */
package app.ui.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.milavia.yehou.R;
import com.milavia.yehou.widget.CircleBorderImageView;

import app.config.UserSession;
import app.model.UserInfo;

public class UserInfoDialog extends BaseDialogFragment {
    public CircleBorderImageView avatarView;
    public ImageView genderIcon;
    public TextView nickNameText;

    public static UserInfoDialog newInstance() {
        UserInfoDialog fragment = new UserInfoDialog();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public UserInfoDialog() {

    }

    @Override
    public void bindViews(View view) {
        super.bindViews(view);

        avatarView = (CircleBorderImageView) view.findViewById(R.id.avatarView);

        genderIcon = (ImageView) view.findViewById(R.id.gender_Icon);

        nickNameText = (TextView) view.findViewById(R.id.nickNameText);
    }

    public final void initData() {
        UserInfo userInfo = UserSession.getInstance().getUserInfo();
        // With no user in the session, all three views keep their layout defaults. Otherwise Glide
        // loads the avatar thumbnail, tied to the hosting activity.
        if (userInfo != null) {
            Glide.with(getActivity()).load(userInfo.getHeadImgThum()).into(avatarView);
            nickNameText.setText(userInfo.getNickName());
            // Gender 1 picks the male icon; every other value shows the female icon.
            if (userInfo.getGender() == 1) {
                genderIcon.setImageResource(R.drawable.ic_user_male);
            } else {
                genderIcon.setImageResource(R.drawable.ic_user_female);
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        initData();
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_user_info;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Zero decor padding and a transparent background let the full-width sheet sit flush
        // against the bottom of the screen, and these settings are reapplied on every start.
        Window window = getDialog().getWindow();
        window.setBackgroundDrawableResource(R.color.transparent);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
