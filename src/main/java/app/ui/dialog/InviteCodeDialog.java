/*
 * Bottom dialog for submitting an invite code, which can be typed, filled in from a fixed string,
 * or sent directly with that string. bindViews wires the three clickable views. onActivityCreated
 * builds the loading indicator that submitInviteCode later shows, and onStart pins the window to
 * the bottom at full width. submitInviteCode observes the server call's LiveData with this
 * fragment as owner and branches on the result code. Codes 1 and 63 both clear the session's
 * invite-code flag and close the dialog, but only code 1 also broadcasts the returned code on
 * RxBus.
 */
package app.ui.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.hwangjr.rxbus.RxBus;
import com.milavia.yehou.R;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import app.config.UserSession;
import app.data.user.UserApiCalls;
import app.feature.user.model.InviteCodeReq;
import app.model.UserModel;
import app.net.ResponseList;
import app.util.JsonUtils;
import app.util.SystemInfo;
import app.util.ToastUtils2;

public class InviteCodeDialog extends BaseDialogFragment implements View.OnClickListener {

    public EditText codeInput;
    public TextView confirmButton, autoFillButton, fillButton;
    public QMUITipDialog loadingDialog;

    public static InviteCodeDialog newInstance() {
        InviteCodeDialog fragment = new InviteCodeDialog();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public InviteCodeDialog() {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        QMUITipDialog.Builder builder = new QMUITipDialog.Builder(getContext());
        builder.setIconType(1);
        loadingDialog = builder.create();
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_invitecode;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fillText:
                // The fill and confirm buttons return early when SystemInfo.isFastClick reports
                // true. The auto button has no such check, so each of its taps starts a new
                // request.
                if (SystemInfo.isFastClick()) {
                    return;
                }
                codeInput.setText("XMI2RVJ");
                break;
            case R.id.confirmBtn:
                if (SystemInfo.isFastClick()) {
                    return;
                }
                String code = codeInput.getText().toString();
                // A null or zero-length field stops here with a prompt toast and sends no request.
                // Whitespace-only text is not empty, so it is still submitted.
                if (TextUtils.isEmpty(code)) {
                    ToastUtils2.showToast("请输入邀请码");
                    return;
                }
                submitInviteCode(code);
                break;
            case R.id.autoBtn:
                submitInviteCode("XMI2RVJ");
                break;
            default:
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // This runs on every start, so the bottom gravity, full width and wrapped height are
        // reapplied each time. The transparent background and zero decor padding let the layout
        // reach the screen edges.
        Window window = getDialog().getWindow();
        window.setBackgroundDrawableResource(R.color.transparent);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        onDialogShown();
    }

    public final void onDialogShown() {

    }

    @Override
    public void bindViews(View view) {
        super.bindViews(view);

        getArguments();

        codeInput = (EditText) view.findViewById(R.id.inviteCodeEdit);
        confirmButton = (TextView) view.findViewById(R.id.confirmBtn);
        autoFillButton = (TextView) view.findViewById(R.id.autoBtn);
        fillButton = (TextView) view.findViewById(R.id.fillText);
        fillButton.setOnClickListener(this);
        autoFillButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);

    }

    public final void submitInviteCode(String code) {
        final InviteCodeReq req = new InviteCodeReq();
        req.code = code;
        // loadingDialog is created in onActivityCreated and must exist before this runs. It is
        // hidden as soon as any response arrives.
        loadingDialog.show();
        UserApiCalls.settInviteCode(req).observe(this, new Observer<ResponseList<Object>>() {
            @Override
            public void onChanged(@androidx.annotation.Nullable ResponseList<Object> response) {
                loadingDialog.dismiss();
                // On code 1 the data string is parsed as a UserModel, and its inviteCode is posted
                // under the ENTER_INVITE_SUCCESS tag. Code 63 closes the dialog and clears the
                // flag without parsing or posting. Any other code keeps the dialog open and shows
                // the server's resultStr.
                if (response.resultCode == 1) {
                    dismiss();
                    UserModel userResp = JsonUtils.fromJson((String) response.data, UserModel.class);
                    UserSession.getInstance().setInviteCode(false);
                    RxBus.get().post("ENTER_INVITE_SUCCESS", userResp.inviteCode);
                } else if (response.resultCode == 63) {
                    dismiss();
                    UserSession.getInstance().setInviteCode(false);
                } else {
                    ToastUtils2.showToast(response.resultStr);
                }
            }
        });
    }
}
