/*
 * Full-width centered dialog that shows the current user's avatar, with two tappable texts that
 * open the real-identity screen and a close icon. bindViews finds the views and registers this
 * fragment as their click handler. onActivityCreated then loads the avatar, once the views exist.
 * onStart reapplies the window size and gravity each time the dialog starts. Tapping either text
 * starts RealIdentityNewActivity and leaves the dialog open.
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
import com.milavia.yehou.main.me.ui.RealIdentityNewActivity;
import com.milavia.yehou.widget.CircleBorderImageView;

import app.config.UserSession;
import app.model.UserInfo;

public class RealNameDialog extends BaseDialogFragment implements View.OnClickListener {
    public CircleBorderImageView avatarView;
    public TextView verifyText, verifyHintText;
    public ImageView closeIcon;

    public static RealNameDialog newInstance() {
        RealNameDialog fragment = new RealNameDialog();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public RealNameDialog() {

    }

    @Override
    public void bindViews(View view) {
        super.bindViews(view);

        avatarView = (CircleBorderImageView) view.findViewById(R.id.realNameAvatar);

        verifyText = (TextView) view.findViewById(R.id.verifyHintText);
        verifyHintText = (TextView) view.findViewById(R.id.verifyText);

        closeIcon = (ImageView) view.findViewById(R.id.ic_close);
        closeIcon.setOnClickListener(this);

        verifyHintText.setOnClickListener(this);
        verifyText.setOnClickListener(this);
    }

    public final void initData() {
        // With no user in the session, the avatar view is left as laid out. Otherwise Glide loads
        // the thumbnail into it, tied to the hosting activity.
        UserInfo userInfo = UserSession.getInstance().getUserInfo();
        if (userInfo != null) {
            Glide.with(getActivity()).load(userInfo.getHeadImgThum()).into(avatarView);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        initData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ic_close:
                dismiss();
                break;
            // Both text ids fall through to the same launch, which passes 0 as the second
            // argument; only the close icon dismisses.
            case R.id.verifyHintText:
            case R.id.verifyText:
                RealIdentityNewActivity.start(getActivity(), 0);
                break;
            default:
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_realname;
    }

    @Override
    public void onStart() {
        super.onStart();

        // The transparent background and zero decor padding let the layout's own shape show at
        // full width.
        Window window = getDialog().getWindow();
        window.setBackgroundDrawableResource(R.color.transparent);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
