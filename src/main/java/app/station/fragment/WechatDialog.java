/*
 * Shows a bottom sheet that collects a value for the user's wechat field and saves it to the
 * profile. onClick checks the input and calls submitWechat. submitWechat shows the loading tip and
 * sends the value through DataViewModel.editUserMsg. On result code 1 it stores the returned
 * UserInfo in the session and in preferences before calling SubmitListener.onSuccess. The close
 * icon only reports onCancel and does not dismiss, so the listener decides when the sheet closes.
 */
package app.station.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.hwangjr.rxbus.RxBus;
import com.milavia.yehou.R;

import app.model.UserInfoRequest;
import app.model.UserInfo;
import app.net.ResponseList;
import app.config.UserSession;
import app.dynamic.viewmodel.DataViewModel;
import app.ui.dialog.BaseDialogFragment;
import app.util.JsonUtils;
import app.util.SpUtil;
import app.util.SystemInfo;
import app.util.ToastUtils2;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

/*
* 填写微信号
* */
public class WechatDialog extends BaseDialogFragment implements View.OnClickListener {

    public QMUITipDialog loadingDialog;
    public DataViewModel viewModel;
    public ImageView closeIcon;
    public TextView confirmButton;
    public EditText wechatInput;
    /**
     * Optional; with no listener, close does nothing and a successful save gives no signal.
     */
    public SubmitListener listener;

    public void setListener(SubmitListener confirmListener) {
        listener = confirmListener;
    }

    public static WechatDialog newInstance() {
        Bundle args = new Bundle();
        WechatDialog fragment = new WechatDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        QMUITipDialog.Builder builder = new QMUITipDialog.Builder(getContext());
        builder.setIconType(1);
        loadingDialog = builder.create();
        RxBus.get().register(this);
        initData();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.close_icon:
                if (listener != null) {
                    listener.onCancel();
                }
                break;
            case R.id.confirm_button:
                // When SystemInfo.isFastClick() reports true, the tap is dropped before the input
                // is read.
                if (SystemInfo.isFastClick()) {
                    break;
                }
                String wechat = wechatInput.getText().toString();
                // Empty input shows a prompt and sends nothing. Whitespace-only text is not empty
                // by this check and is submitted.
                if (TextUtils.isEmpty(wechat)) {
                    ToastUtils2.showToast("请输入你的微信号");
                    return;
                }
                submitWechat(wechat);
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dismissed and dropped together with the view. The response observer is bound to the view
        // lifecycle, so it cannot fire after this.
        if (loadingDialog != null) loadingDialog.dismiss();
        loadingDialog = null;
        RxBus.get().unregister(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Applies the same bottom, full-width, wrap-height window setup as the confirm sheet.
        Window window = getDialog().getWindow();
        window.setBackgroundDrawableResource(R.color.transparent);
        final View decorView = window.getDecorView();
        decorView.setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }

    @Override
    public void bindViews(View view) {
        super.bindViews(view);
        // Created here so it exists before any click can reach submitWechat.
        viewModel = new ViewModelProvider(this).get(DataViewModel.class);
        closeIcon = view.findViewById(R.id.close_icon);
        confirmButton = view.findViewById(R.id.confirm_button);
        wechatInput = view.findViewById(R.id.wechat_input);

        closeIcon.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_wechat;
    }

    public final void initData() {

    }

    /*
     * 提交微信号
     * */
    public final void submitWechat(String wechat) {

        UserInfoRequest requestBean = new UserInfoRequest();
        requestBean.wechat = wechat;

        // Shown before the request and dismissed in the observer whatever the result code.
        loadingDialog.show();
        viewModel.editUserMsg(requestBean)
                .observe(getViewLifecycleOwner(), new Observer<ResponseList<Object>>() {
                    @Override
                    public void onChanged(ResponseList<Object> negotiableRooms) {
                        loadingDialog.dismiss();
                        // On code 1, data is a JSON string of the updated user. It replaces the
                        // session's UserInfo and is serialized again under USERINFO_KEY so the
                        // saved copy matches. Any other code toasts resultStr and leaves the sheet
                        // open for another try.
                        if (negotiableRooms.resultCode == 1) {
                            UserInfo userInfo = JsonUtils.fromJson((String) negotiableRooms.data, UserInfo.class);
                            UserSession.getInstance().setUserInfo(userInfo);
                            SpUtil.put("USERINFO_KEY", JsonUtils.toJson(userInfo));

                            if (listener != null) {
                                listener.onSuccess();
                            }

                        } else {
                            ToastUtils2.showToast(negotiableRooms.resultStr);
                        }
                    }
                });
    }


    /**
     * onSuccess follows a saved update and onCancel follows the close icon; this class dismisses
     * nothing after either.
     */
    public interface SubmitListener {
        void onSuccess();
        void onCancel();
    }
}
