/*
 * Shows a bottom-anchored confirmation sheet before publishing, with texts and buttons chosen from
 * the cached session user, and hands the two action buttons to a caller-supplied PublishListener.
 * bindViews finds the views and sets this class as their click listener. onActivityCreated then
 * builds the loading tip dialog, registers with RxBus and runs initData, which writes to those
 * views. onStart resizes the dialog window. The dialog closes itself only from the close icon;
 * what the primary and secondary buttons do is left entirely to the listener.
 */
package app.feature.park.media;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.hwangjr.rxbus.RxBus;
import com.milavia.yehou.R;

import app.model.UserInfo;
import app.dynamic.viewmodel.DataViewModel;
import app.ui.dialog.BaseDialogFragment;
import app.config.UserSession;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

/**
 * 发布确认
 */

public class ConfirmPublishDialog extends BaseDialogFragment
        implements View.OnClickListener {

    public ImageView closeButton;

    public TextView tipText;

    public TextView primaryButton;

    public TextView secondaryButton;

    public QMUITipDialog loadingDialog;

    /**
     * Target of the primary and secondary clicks; while null those two buttons do nothing, and
     * only the close icon has an effect.
     */
    public PublishListener listener;

    /**
     * isVip and needFaceAuth are set by initData and read only there, to pick the tip text, button
     * labels and secondary-button visibility.
     */
    public boolean isVip = false;

    public boolean needFaceAuth = false;

    /**
     * An empty Bundle is attached anyway, so getArguments() returns a non-null bundle.
     */
    public static ConfirmPublishDialog newInstance() {

        Bundle args = new Bundle();

        ConfirmPublishDialog fragment = new ConfirmPublishDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_confirm_publish;
    }

    @Override
    public void bindViews(View view) {
        super.bindViews(view);

        DataViewModel viewModel = new ViewModelProvider(this).get(DataViewModel.class);

        closeButton = view.findViewById(R.id.iv_close);
        secondaryButton = view.findViewById(R.id.tv_secondary_button);
        tipText = view.findViewById(R.id.tv_tip);
        primaryButton = view.findViewById(R.id.tv_main_button);

        primaryButton.setOnClickListener(this);
        secondaryButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
    }

    /**
     * With no session user it returns before touching any view, so the layout's default texts
     * remain. Only gender values 1 and 2 have branches; any other value also leaves the layout
     * defaults.
     */
    public final void initData() {

        UserInfo userInfo = UserSession.getInstance().getUserInfo();
        if (userInfo == null) {
            return;
        }

        if (userInfo.getGender() == 1) {

            // A missing userVip object counts the same as a vipStatus other than 1, so both take
            // the non-VIP texts.
            if (userInfo.getUserVip() == null ||
                    userInfo.getUserVip().vipStatus != 1) {

                isVip = false;
                secondaryButton.setText("支付并发布");
            } else {
                isVip = true;
            }

            tipText.setText(isVip ? "尊贵的会员,您的本次发布将免费,并将得到更多的曝光率" :
                    "本次发布需要支付100花瓣");
            primaryButton.setText(isVip ? "确认发布" : "开通会员");
            // The secondary button is shown only in the non-VIP case, where it carries the
            // pay-and-publish label set above.
            secondaryButton.setVisibility(isVip ? View.GONE : View.VISIBLE);
        } else if (userInfo.getGender() == 2) {

            // Any faceAuth value other than 2 sets needFaceAuth, which relabels both buttons and
            // shows the secondary one.
            if (userInfo.getFaceAuth() != 2) {

                // 未通过真人认证
                needFaceAuth = true;

                primaryButton.setText("去认证");
                secondaryButton.setText("离开");
            } else {

                primaryButton.setText("确认发布");
            }

            tipText.setText(needFaceAuth ? "Hi 您好\n要先进行真人认证后再进行发布哦" :
                    "您的本次发布将免费,\n并将得到更多的曝光率");
            secondaryButton.setVisibility(needFaceAuth ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        QMUITipDialog.Builder builder = new QMUITipDialog.Builder(getContext());
        builder.setIconType(1);
        loadingDialog = builder.create();

        RxBus.get().register(this);

        // initData writes to views bound in bindViews, so it runs last here, after the loading
        // dialog is built and the RxBus registration is done.
        initData();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.iv_close:

                dismiss();
                break;

            case R.id.tv_main_button:

                if (listener != null) {
                    listener.onPrimaryClick();
                }
                break;

            case R.id.tv_secondary_button:

                if (listener != null) {
                    listener.onSecondaryClick();
                }
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // Done in onStart, when the dialog window exists: a transparent background, zero decor
        // padding and MATCH_PARENT width make the sheet span the full screen width at the bottom.
        Window window = getDialog().getWindow();
        window.setBackgroundDrawableResource(R.color.transparent);
        window.getDecorView().setPadding(0, 0, 0, 0);

        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
    }

    public void setListener(PublishListener listener) {
        this.listener = listener;
    }

    /**
     * Callers give the buttons their meaning, since initData changes the labels per user: for
     * example the primary button reads either as confirm or as open-membership or as go-verify.
     */
    public interface PublishListener {

        // 主按钮事件
        void onPrimaryClick();

        // 次按钮事件
        void onSecondaryClick();
    }
}
