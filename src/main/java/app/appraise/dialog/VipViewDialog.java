/*
 * Shows a bottom prompt asking a user to upgrade or verify before viewing (lookType 1) or
 * commenting (any other value). initData reads the session user. Gender 1 is judged by VIP status
 * and gender 2 by face auth, and that choice sets the tip text, the main button label and whether
 * the leave button shows. The leave and main buttons only notify the Listener; the close button
 * dismisses the dialog. onActivityCreated builds a tip dialog, registers with RxBus, then runs
 * initData.
 */
package app.appraise.dialog;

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
import app.config.UserSession;
import app.dynamic.viewmodel.DataViewModel;
import app.ui.dialog.BaseDialogFragment;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

/**
 * VIP引导弹窗
 * 男性用户非会员、女性用户未进行真人认证时的引导弹窗
 */

public class VipViewDialog extends BaseDialogFragment implements View.OnClickListener {
    public ImageView closeButton;
    public TextView leaveButton;
    public TextView tipText;
    public TextView openVipButton;
    public TextView freeHintText;
    public QMUITipDialog dialog;
    public Listener listener;

    /**
     * 查看/评论类型
     * 1-查看 | 其他-评论
     */
    public int lookType;
    /**
     * 是否是VIP
     */
    public boolean isVip = false;
    /**
     * 是否需要真人认证
     */
    public boolean needFaceAuth = false;

    /**
     * Fragment arguments survive recreation, and bindViews reads lookType back from the same key.
     */
    public static VipViewDialog newInstance(int look_type) {
        VipViewDialog dialog = new VipViewDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("look_type", look_type);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void bindViews(View view) {
        super.bindViews(view);
        Bundle bundle = getArguments();
        // Without arguments lookType stays 0, which initData treats as the comment case.
        if (bundle != null) {
            lookType = bundle.getInt("look_type");
        }

        DataViewModel dataViewModel = new ViewModelProvider(this).get(DataViewModel.class);

        closeButton = view.findViewById(R.id.btn_close);
        leaveButton = view.findViewById(R.id.tv_logout); //离开
        tipText = view.findViewById(R.id.tv_vip_tip);
        openVipButton = view.findViewById(R.id.tv_open_vip);
        freeHintText = view.findViewById(R.id.tv_xu_hao);

        openVipButton.setOnClickListener(this);
        leaveButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
    }

    public final void initData() {
        UserInfo user = UserSession.getInstance().getUserInfo();
        if (user == null) return;
        // Only genders 1 and 2 are handled; any other value leaves the layout's texts and
        // visibility unchanged.
        if (user.getGender() == 1) {
            //非会员
            if (user.getUserVip() == null) {
                isVip = false;
                leaveButton.setText("离开");
                freeHintText.setText("(会员免费)");
            } else if (user.getUserVip().vipStatus == 1) { //是VIP
                isVip = true;
            }
            if (lookType == 1) { //查看
                tipText.setText(isVip ? "尊贵的会员,您的本次发布将免费,并将得到更多的曝光率" : "今日查看次数已用完,\n升级会员即可免费查看");
                openVipButton.setText(isVip ? "继续查看" : "开通会员");
            } else { //评论
                tipText.setText(isVip ? "尊贵的会员,您的本次发布将免费,并将得到更多的曝光率" : "尊敬的用户!\n升级会员即可评论");
                openVipButton.setText(isVip ? "继续查看" : "开通会员");
            }
            // VIP users see only the main button; other gender-1 users also see the leave button.
            leaveButton.setVisibility(isVip ? View.GONE : View.VISIBLE);
        } else if (user.getGender() == 2) {
            leaveButton.setText("离开");
            freeHintText.setText("(真人认证免费)");
            // Example: face auth 2 with lookType 1 labels the main button for continuing to view,
            // keeps needFaceAuth false and hides the leave button.
            if (user.getFaceAuth() == 2) {
                openVipButton.setText(lookType == 1 ? "继续查看" : "继续评论");
            } else { //没有真人认证
                needFaceAuth = true;
                openVipButton.setText("去认证");
            }
            if (lookType == 1) { //查看
                tipText.setText(needFaceAuth ? "今日查看次数已用完,\n进行真人认证即可免费查看" : "！尊贵的女神,您的本次发布将免费," + "\n并将得到更多的曝光率");
            } else{ //评论
                tipText.setText(needFaceAuth ? "尊敬的用户!\n进行真人认证即可评论" : "！尊贵的女神,您的本次发布将免费," + "\n并将得到更多的曝光率");
            }
            leaveButton.setVisibility(needFaceAuth ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_vip_view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        window.setBackgroundDrawableResource(R.color.transparent);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // init dialog
        QMUITipDialog.Builder dialogBuilder = new QMUITipDialog.Builder(getContext());
        dialogBuilder.setIconType(1);
        dialog = dialogBuilder.create();
        RxBus.get().register(this);
        // initData writes into the views found in bindViews and uses the lookType read there, so
        // both must be set by this point.
        initData();
    }

    @Override
    public void onClick(View view) {
        // Leave and the main button only notify the listener and do nothing without one; only the
        // close button dismisses the dialog itself.
        switch (view.getId()) {
            case R.id.tv_logout: //离开
                if (listener != null) {
                    listener.onContinue();
                }
                break;
            case R.id.btn_close:
                dismiss();
                break;
            case R.id.tv_open_vip: //开通会员 / 去认证
                if (listener != null) {
                    listener.onOpenVip();
                }
                break;

        }
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public interface Listener {
        /**
         * 点击开通会员/去认证按钮
         */
        void onOpenVip();

        /**
         * 点击离开按钮
         */
        void onContinue();
    }
}
