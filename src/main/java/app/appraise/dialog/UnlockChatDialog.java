/*
 * Shows a bottom sheet that offers to unlock a chat with another user, by paying, using a
 * membership quota or a free unlock. newInstance stores a ChatBean in the arguments. bindViews
 * reads it back, binds the views and then calls bindChatBean, which sets texts and visibility from
 * the device brand, the gender, VIP status, face-auth status and remaining unlock count. Button
 * taps are only forwarded to an UnlockListener set through setListener, so the caller decides what
 * paying, closing or opening VIP does.
 */
package app.appraise.dialog;

import android.os.Build;
import android.os.Bundle;
import android.util.Log;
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

import app.dynamic.viewmodel.DataViewModel;
import app.feature.user.model.ChatBean;
import app.util.SpUtil;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import app.ui.dialog.BaseDialogFragment;

public class UnlockChatDialog extends BaseDialogFragment implements View.OnClickListener {

    public ImageView closeButton;
    public TextView payButton;
    public TextView tipText;
    public TextView vipButton;
    public TextView subtitleText;
    public TextView hintText;
    public TextView unbanCountText;
    /**
     * Built in onActivityCreated.
     */
    public QMUITipDialog loadingDialog;
    public UnlockListener listener;
    /**
     * True only after bindChatBean finds a gender-1 user with vipStatus 1; it selects the tip text
     * and hides the pay button.
     */
    public boolean vipUnlock = false;
    /**
     * Set to true only when a gender-2 user's faceAuth is not 2, and never set back to false
     * within this class; it selects the tip text.
     */
    public boolean faceAuthPassed = false;
    public ChatBean chatBean;

    @Override
    public int getLayoutId() {
        return R.layout.dialog_unlock_chat;
    }

    @Override
    public void bindViews(View view) {
        super.bindViews(view);
        Bundle bundle = getArguments();
        // The key check keeps chatBean unchanged when the argument is missing.
        if (bundle != null && bundle.containsKey("INTENTCHATBEAN")) {
            chatBean = (ChatBean) bundle.getSerializable("INTENTCHATBEAN");
        }
        DataViewModel mDataViewModel = new ViewModelProvider(UnlockChatDialog.this).get(DataViewModel.class);
        closeButton = view.findViewById(R.id.unlock_dialog_close_iv);
        payButton = view.findViewById(R.id.unlock_dialog_pay_tv);
        tipText = view.findViewById(R.id.unlock_dialog_tip_tv);
        vipButton = view.findViewById(R.id.vip_goto_pay);
        subtitleText = view.findViewById(R.id.unlock_dialog_subtitle_tv);
        hintText = view.findViewById(R.id.unlock_dialog_hint_tv);
        unbanCountText = view.findViewById(R.id.unlock_dialog_count_tv);
        vipButton.setOnClickListener(this);
        payButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        // Runs last because bindChatBean writes to every view looked up above; a null bean leaves
        // the layout defaults untouched.
        bindChatBean(chatBean);
    }

    /**
     * Puts the views back into pay mode: it clears vipUnlock, shows pay texts and hides the quota
     * count and hint. It needs the views from bindViews.
     */
    public final void resetUnlockState() {
        vipUnlock = false;
        payButton.setText("支付并私聊");
        subtitleText.setText("(会员免费)");
        vipButton.setText("开通会员");
        unbanCountText.setVisibility(View.GONE);
        hintText.setVisibility(View.GONE);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        QMUITipDialog.Builder loadingDialogBuilder = new QMUITipDialog.Builder(getContext());
        loadingDialogBuilder.setIconType(1);
        loadingDialog = loadingDialogBuilder.create();
        // Registers this instance with RxBus as a subscriber.
        RxBus.get().register(this);
    }

    @Override
    public void onClick(View view) {
        // Each tap is only forwarded to the listener, which is skipped when null; no case
        // dismisses the dialog itself.
        switch (view.getId()) {
            case R.id.unlock_dialog_pay_tv://立即支付
                if (listener != null) {
                    listener.onPayChat();
                }
                break;
            case R.id.unlock_dialog_close_iv://关闭
                if (listener != null) {
                    listener.onClose();
                }
                break;
            case R.id.vip_goto_pay://开通会员
                if (listener != null) {
                    listener.onOpenVip();
                }
                break;
            default:
                break;
        }
    }

    public interface UnlockListener {
        //关闭
        void onClose();

        //支付私聊
        void onPayChat();

        //开通会员
        void onOpenVip();
    }


    @Override
    public void onStart() {
        super.onStart();
        //拿到Window对象
        Window window = getDialog().getWindow();
        //设置Window背景颜色为透明色
        window.setBackgroundDrawableResource(R.color.transparent);
        //去掉内边距
        window.getDecorView().setPadding(0, 0, 0, 0);

        //获取LayoutParams对象
        WindowManager.LayoutParams params = window.getAttributes();
        //设置显示方向
        params.gravity = Gravity.BOTTOM;
        //设置宽高
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        //把修改后的LayoutParams设置给Window
        window.setAttributes(params);
    }

    /**
     * Uses the "INTENTCHATBEAN" key that bindViews reads back.
     */
    public static UnlockChatDialog newInstance(ChatBean chatBean) {
        UnlockChatDialog dialog = new UnlockChatDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("INTENTCHATBEAN", chatBean);
        dialog.setArguments(bundle);
        return dialog;
    }


    /**
     * description：绑定数据
     */
    public final void bindChatBean(ChatBean chatBean) {
        if (chatBean != null) {
            // Because && binds tighter than ||, this is vivo OR (OPPO and freeUnbanNum != 0): any
            // vivo device always takes the free-unlock path, while OPPO takes it only with free
            // unlocks left.
            if (Build.BRAND.equals("vivo") || Build.BRAND.equals("OPPO") && chatBean.freeUnbanNum != 0) {
                subtitleText.setVisibility(View.GONE);
                hintText.setVisibility(View.VISIBLE);
                payButton.setVisibility(View.GONE);
                unbanCountText.setVisibility(View.VISIBLE);
                hintText.setText("本次聊天将免费解锁");
                unbanCountText.setVisibility(View.GONE);
                vipButton.setText("确认并私聊");
                tipText.setText("今日可免费解锁聊天1次");
            } else {
                // Gender 1 path: a VIP (vipStatus 1) unlocks from the quota shown as remaining/10,
                // and a missing userVip or any other status falls back to pay mode.
                if (chatBean.gender == 1) {
                    Log.e("New", "解锁：" + chatBean.toString());
                    //再判断用户是否是VIP
                    if (chatBean.userVip == null) {
                        resetUnlockState();
                    } else {
                        if (chatBean.userVip.vipStatus == 1) {
                            vipUnlock = true;
                            subtitleText.setVisibility(View.GONE);
                            hintText.setVisibility(View.VISIBLE);
                            unbanCountText.setVisibility(View.VISIBLE);
                            hintText.setText("本次聊天将消耗一次解锁");
                            // For example, surplusUnbanNum 4 shows "4/10次"; at 0 the texts switch
                            // to pay even though vipUnlock stays true and the pay button stays
                            // hidden.
                            unbanCountText.setText(chatBean.surplusUnbanNum + "/10次");
                            vipButton.setText("确认并私聊");
                            if (chatBean.surplusUnbanNum == 0) {
                                vipButton.setText("支付并私聊");
                                hintText.setText("本次私聊需支付100花瓣");
                            }
                        } else {
                            resetUnlockState();
                        }
                    }
                    // Both lines read vipUnlock as set above, so for a VIP the separate pay button
                    // is hidden and the VIP button carries the action.
                    tipText.setText(vipUnlock ? "今日会员专属免费解锁聊天次数" : "本次私聊需要支付100爱豆");
                    payButton.setVisibility(vipUnlock ? View.GONE : View.VISIBLE);
                } else if (chatBean.gender == 2) {
                    if (chatBean.faceAuth != 2) {
                        faceAuthPassed = true;
                        vipButton.setText("真人认证");
                        subtitleText.setText("(真人认证免费)");
                        hintText.setVisibility(View.GONE);
                        unbanCountText.setVisibility(View.GONE);
                        payButton.setText("支付并私聊");
                        // A stored RECHARGESTATUS_KEY value of 1 hides the pay option; any other
                        // value, including an absent key, shows it.
                        if (SpUtil.getInt("RECHARGESTATUS_KEY") == 1) {
                            payButton.setVisibility(View.GONE);
                        } else {
                            payButton.setVisibility(View.VISIBLE);
                        }
                    } else {
                        payButton.setVisibility(View.GONE);
                        vipButton.setText("确认并私聊");
                        subtitleText.setVisibility(View.GONE);
                        unbanCountText.setText(chatBean.surplusUnbanNum + "/10次");
                        // A goddess value of 2 raises the shown denominator, so surplusUnbanNum 3
                        // displays "3/15次" instead of "3/10次".
                        if (chatBean.goddess == 2) {
                            unbanCountText.setText(chatBean.surplusUnbanNum + "/15次");
                        }
                        // With no free unlocks left the action turns into the paid option, in the
                        // same way as the VIP path.
                        if (chatBean.surplusUnbanNum == 0) {
                            vipButton.setText("支付并私聊");
                            hintText.setText("本次私聊需支付100花瓣");
                        }
                    }
                    tipText.setText(faceAuthPassed ? "进行真人认证即可免费私聊" : "今日免费解锁聊天次数");
                }
            }
        }
    }

    public void setListener(UnlockListener listener) {
        this.listener = listener;
    }

}
