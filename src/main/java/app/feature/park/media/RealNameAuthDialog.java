/*
 * Runs three server checks (avatar, album with auth type 1, and profile) and shows a spinner, a
 * pass icon and a message for each. Once all three pass, it sends a final face-verification
 * request. Each check's observer sets its own flag and starts the final request when all three
 * flags are true, and initData tests the same condition right after starting them. A failed check
 * shows a retry button that opens an editing screen, and onActivityResult reruns the matching
 * check on an OK result. When the final request passes, the cached user is replaced, the optional
 * listener is called and the dialog closes.
 */
package app.feature.park.media;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.milavia.yehou.R;
import com.milavia.yehou.main.me.ui.EditInfomeActivity;
import com.milavia.yehou.main.me.ui.MyAlbumActivity;

import app.config.UserSession;
import app.dynamic.viewmodel.DataViewModel;
import app.model.UserInfo;
import app.net.ResponseList;
import app.net.bean.main.AuthType;
import app.ui.dialog.BaseDialogFragment;
import app.util.DisplayUtils;
import app.util.JsonUtils;
import app.util.NetworkUtil;
import app.util.ResourceUtil;
import app.util.ToastUtils2;

public class RealNameAuthDialog extends BaseDialogFragment implements View.OnClickListener {

    public ProgressBar avatarProgress;
    public ProgressBar albumProgress;
    public ProgressBar profileProgress;
    public ImageView avatarPass;
    public ImageView albumPass;
    public ImageView profilePass;
    public TextView avatarRetryButton;
    public TextView albumRetryButton;
    public TextView profileRetryButton;
    public ImageView closeButton;
    public TextView avatarMessage;
    public TextView albumMessage;
    public TextView profileMessage;
    /**
     * The three flags start false and are changed only by their checks' observers. All three must
     * be true before startFaceVerification is called.
     */
    public boolean avatarAuthed;
    public boolean albumAuthed;
    public boolean profileAuthed;
    public DataViewModel viewModel;
    /**
     * Optional and set through setVerifyListener; a null value only skips the callback.
     */
    public VerifyListener2 listener;

    @Override
    public int getLayoutId() {
        return R.layout.dialog_real_name_auth;
    }

    @Override
    public void bindViews(View view) {
        super.bindViews(view);
        // The view model is scoped to this fragment, so the three checks and the final request
        // share one instance.
        viewModel = new ViewModelProvider(this).get(DataViewModel.class);
        avatarProgress = view.findViewById(R.id.pb_loading);
        albumProgress = view.findViewById(R.id.pb_request);
        profileProgress = view.findViewById(R.id.pb_request_profile);
        avatarPass = view.findViewById(R.id.icon_success);
        albumPass = view.findViewById(R.id.icon_pass);
        profilePass = view.findViewById(R.id.icon_pass_profile);
        avatarRetryButton = view.findViewById(R.id.btn_start);
        albumRetryButton = view.findViewById(R.id.btn_retry);
        profileRetryButton = view.findViewById(R.id.btn_retry_profile);
        closeButton = view.findViewById(R.id.iv_real_name_close);
        avatarMessage = view.findViewById(R.id.text_avatar_message);
        albumMessage = view.findViewById(R.id.text_album_message);
        profileMessage = view.findViewById(R.id.text_message_profile);
        closeButton.setOnClickListener(this);
    }

    public static RealNameAuthDialog newInstance() {
        RealNameAuthDialog fragment = new RealNameAuthDialog();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The three requests start without waiting for each other, so this test passes only if all
     * three answers were already delivered. Otherwise whichever observer reports the last pass
     * starts the final request.
     */
    public final void initData() {
        verifyAvatar();
        verifyAlbum();
        verifyProfile();
        if (avatarAuthed && profileAuthed && albumAuthed) {
            startFaceVerification();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("New","requestCode : " + requestCode + "resultCode:" + resultCode + " data:" + data);
        if (resultCode == Activity.RESULT_OK) {
            // Request code 1 carries SELECT_FACE_TYPE. A value of 1 reruns the avatar check and 2
            // reruns the profile check; any other value, including the default 0 for a missing
            // extra, reruns nothing. Request code 2 reruns the album check.
            switch (requestCode) {
                case 1:
                    int faceType = data.getIntExtra("SELECT_FACE_TYPE", 0);
                    if (faceType == 1) { // 头像
                        avatarRetryButton.setVisibility(View.GONE);
                        verifyAvatar();
                    } else if (faceType == 2) {
                        profileRetryButton.setVisibility(View.GONE);
                        verifyProfile();
                    }
                    break;

                case 2:
                    albumRetryButton.setVisibility(View.GONE);
                    verifyAlbum();
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_real_name_close) {
            dismiss();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        WindowManager.LayoutParams layoutParams;
        Window window = getDialog().getWindow();
        window.setBackgroundDrawableResource(R.color.transparent);
        window.getDecorView().setPadding(0, 0, 0, 0);
        layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.width = (int) (DisplayUtils.getDisplayMetrics().widthPixels * 0.9);
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
    }

    /**
     * Unlike the album and profile checks, this one has no network test before showing its spinner
     * and sending its request.
     */
    public final void verifyAvatar() {
        avatarProgress.setVisibility(View.VISIBLE);
        viewModel.getAuthHeadImg().observe(this, new Observer<ResponseList<Object>>() {
            @Override
            public void onChanged(ResponseList<Object> response) {
                avatarProgress.setVisibility(View.GONE);
                // On a pass it shows green success text and tries the final request. On failure it
                // shows the server's message in red and a retry button.
                if (response.resultCode == 1) {
                    avatarPass.setVisibility(View.VISIBLE);
                    avatarAuthed = true;
                    avatarMessage.setText("头像认证成功");
                    avatarMessage.setTextColor(ResourceUtil.getColor(R.color.green));
                    // Each observer rechecks all three flags. If a check passes again while all
                    // flags are already true, for example after a failed final request, the final
                    // request is sent again.
                    if (avatarAuthed && profileAuthed && albumAuthed) {
                        startFaceVerification();
                    }
                } else {
                    avatarAuthed = false;
                    avatarRetryButton.setVisibility(View.VISIBLE);
                    avatarRetryButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Passes 1 here, while the profile retry passes 2.
                            EditInfomeActivity.start(RealNameAuthDialog.this, 1);
                        }
                    });
                    avatarMessage.setText(response.resultStr);
                    avatarMessage.setTextColor(ResourceUtil.getColor(R.color.red));
                }
            }
        });
    }

    /**
     * Without a network it shows only a toast: no spinner and no request, and albumAuthed keeps
     * its value, so the final request cannot start from this path.
     */
    public final void verifyAlbum() {
        if (!NetworkUtil.isNetworkAvailable(getActivity())) {
            ToastUtils2.showToastResId(R.string.tip_content_no_network);
            return;
        }
        albumProgress.setVisibility(View.VISIBLE);
        AuthType authType = new AuthType();
        // Auth type 1 is sent here, while the face dialog sends 2 to the same authAlbum call.
        authType.auth_type = 1;
        viewModel.authAlbum(authType).observe(this, new Observer<ResponseList<Object>>() {
            @Override
            public void onChanged(ResponseList<Object> response) {
                albumProgress.setVisibility(View.GONE);
                if (response.resultCode == 1) {
                    albumAuthed = true;
                    albumPass.setVisibility(View.VISIBLE);
                    albumMessage.setText("相册认证成功");
                    albumMessage.setTextColor(ResourceUtil.getColor(R.color.green));
                    if (avatarAuthed && profileAuthed && albumAuthed) {
                        startFaceVerification();
                    }
                } else {
                    albumAuthed = false;
                    albumRetryButton.setVisibility(View.VISIBLE);
                    albumRetryButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Launched with this fragment; an OK result with request code 2 reruns
                            // this check.
                            MyAlbumActivity.launchForResult(RealNameAuthDialog.this, true);
                        }
                    });
                    albumMessage.setText(response.resultStr);
                    albumMessage.setTextColor(ResourceUtil.getColor(R.color.red));
                }
            }
        });
    }

    /**
     * Follows the same no-network rule as verifyAlbum: a toast, no request, and profileAuthed
     * unchanged.
     */
    public final void verifyProfile() {
        if (!NetworkUtil.isNetworkAvailable(getActivity())) {
            ToastUtils2.showToastResId(R.string.tip_content_no_network);
            return;
        }
        profileProgress.setVisibility(View.VISIBLE);
        viewModel.getAuthUserMsg().observe(this, new Observer<ResponseList<Object>>() {
            @Override
            public void onChanged(ResponseList<Object> response) {
                profileProgress.setVisibility(View.GONE);
                if (response.resultCode == 1) {
                    profileAuthed = true;
                    profilePass.setVisibility(View.VISIBLE);
                    profileMessage.setText("资料认证通过");
                    profileMessage.setTextColor(ResourceUtil.getColor(R.color.green));
                    if (avatarAuthed && profileAuthed && albumAuthed) {
                        startFaceVerification();
                    }
                } else {
                    profileAuthed = false;
                    profileRetryButton.setVisibility(View.VISIBLE);
                    profileRetryButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            EditInfomeActivity.start(RealNameAuthDialog.this, 2);
                        }
                    });
                    profileMessage.setText(response.resultStr);
                    profileMessage.setTextColor(ResourceUtil.getColor(R.color.red));
                }
            }
        });
    }

    /**
     * Has its own network test, so a passing last check with no network only shows a toast, and
     * the final request waits until a check passes again.
     */
    public final void startFaceVerification() {
        if (!NetworkUtil.isNetworkAvailable(getActivity())) {
            ToastUtils2.showToastResId(R.string.tip_content_no_network);
            return;
        }
        // The observer is tied to this dialog's lifecycle: a closed dialog gets no answer.
        viewModel.authFaceRecall().observe(this, new Observer<ResponseList<Object>>() {
            @Override
            public void onChanged(ResponseList<Object> responseList) {
                // Any code other than 1 shows the server's message and leaves the dialog open.
                if (responseList.resultCode == 1) {
                    // refresh the cached user info before notifying the listener
                    UserInfo userInfo = JsonUtils.fromJson((String) responseList.data, UserInfo.class);
                    UserSession.getInstance().setUserInfo(userInfo);
                    if (listener != null) {
                        listener.onVerified();
                    }
                    ToastUtils2.showToast("真人认证已通过");
                    dismiss();
                } else {
                    ToastUtils2.showToast(responseList.resultStr);
                }
            }
        });
    }


    /**
     * The listener is read only when the final request passes, so one set any time before then is
     * called.
     */
    public void setVerifyListener(VerifyListener2 listener) {
        this.listener = listener;
    }


    /**
     * Called once for each passing final answer, before the toast and the dismissal.
     */
    public interface VerifyListener2 {
        void onVerified();
    }
}
