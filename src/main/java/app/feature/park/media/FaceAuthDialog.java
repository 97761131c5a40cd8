/*
 * Shows a dialog that lets the camera screen open only after two conditions pass: the cached
 * user's face-auth status and a server album check sent with auth type 2. When the host activity
 * is created, initData reads the cached status and then starts the album request. The status
 * check, the request's observer and initData each test both flags, and the first to see both true
 * dismisses the dialog and starts CameraViewActivity with 10. A failed status shows a start button
 * that opens RealIdentityNewActivity, and a failed album check shows a retry button that opens
 * MyAlbumActivity.
 */
package app.feature.park.media;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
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
import com.milavia.yehou.main.me.ui.CameraViewActivity;
import com.milavia.yehou.main.me.ui.MyAlbumActivity;
import com.milavia.yehou.main.me.ui.RealIdentityNewActivity;

import app.config.UserSession;
import app.dynamic.viewmodel.DataViewModel;
import app.model.UserInfo;
import app.net.ResponseList;
import app.net.bean.main.AuthType;
import app.ui.dialog.BaseDialogFragment;
import app.util.DisplayUtils;
import app.util.ResourceUtil;

public class FaceAuthDialog extends BaseDialogFragment implements View.OnClickListener {

    public ProgressBar statusProgress;
    public ProgressBar requestProgress;
    public ImageView successIcon;
    public ImageView passIcon;
    public TextView startButton;
    public TextView retryButton;
    public ImageView closeButton;
    public TextView hintText;
    public TextView messageText;
    public DataViewModel viewModel;

    /**
     * Set by checkRealNameStatus from the cached session user; with no cached user it keeps its
     * value, false by default.
     */
    public boolean realNameAuthed;
    /**
     * Set only by the album request's observer: true on result code 1, false on any other code.
     */
    public boolean faceAuthed;


    @Override
    public int getLayoutId() {
        return R.layout.dialog_face_auth;
    }

    @Override
    public void bindViews(View view) {
        super.bindViews(view);
        // The view model is scoped to this fragment, so each dialog instance gets its own.
        viewModel = new ViewModelProvider(this).get(DataViewModel.class);
        statusProgress = view.findViewById(R.id.pb_loading);
        requestProgress = view.findViewById(R.id.pb_request);
        successIcon = view.findViewById(R.id.icon_success);
        passIcon = view.findViewById(R.id.icon_pass);
        startButton = view.findViewById(R.id.btn_start);
        retryButton = view.findViewById(R.id.btn_retry);
        closeButton = view.findViewById(R.id.iv_face_auth_close);
        hintText = view.findViewById(R.id.text_hint);
        messageText = view.findViewById(R.id.text_message);
        // Only the close icon routes to this class's onClick; the start and retry buttons get
        // their own listeners when a check fails.
        closeButton.setOnClickListener(this);
    }

    public static FaceAuthDialog newInstance() {
        FaceAuthDialog fragment = new FaceAuthDialog();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }


    /**
     * The checks start one after another without waiting, so the test below passes only if the
     * album answer has already arrived by then; otherwise the album observer runs the same test
     * when the answer comes.
     */
    public final void initData() {
        checkRealNameStatus();
        requestFaceAuth();
        if (realNameAuthed && faceAuthed) {
            dismiss();
            CameraViewActivity.start(getActivity(), 10);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
    }


    /**
     * Reads only the cached session user, with no network call. A face-auth value of 2 counts as
     * passed, and any other value shows the start button. With no cached user the spinner stays
     * visible and realNameAuthed is left unchanged.
     */
    public final void checkRealNameStatus() {
        statusProgress.setVisibility(View.VISIBLE);
        UserInfo userInfo = UserSession.getInstance().getUserInfo();
        if (userInfo != null) {
            boolean isAuth = userInfo.getFaceAuth() == 2;
            if (isAuth) {
                statusProgress.setVisibility(View.GONE);
                successIcon.setVisibility(View.VISIBLE);
                startButton.setVisibility(View.GONE);
                realNameAuthed = true;
                // realNameAuthed was just set, so only faceAuthed decides here; it is true only if
                // the album answer arrived first.
                if (realNameAuthed && faceAuthed) {
                    dismiss();
                    CameraViewActivity.start(getActivity(), 10);
                }
            } else { // 未开启真人认证，设置文字和事件
                statusProgress.setVisibility(View.GONE);
                successIcon.setVisibility(View.GONE);
                startButton.setVisibility(View.VISIBLE);
                realNameAuthed = false;
                startButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        RealIdentityNewActivity.start(getActivity(), 0);
                    }
                });
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result with request code 2 acts: it hides the retry button and sends the
        // album check again, and that request's observer updates faceAuthed.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 2:
                    retryButton.setVisibility(View.GONE);
                    requestFaceAuth();
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_face_auth_close) {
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
        // The width is 90% of the screen width, e.g. a 1080 px screen gives (int)(1080 × 0.9) =
        // 972 px, and the height wraps the content.
        layoutParams.width = (int) (DisplayUtils.getDisplayMetrics().widthPixels * 0.9);
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
    }

    /**
     * Each call adds a new observer, with the host activity as lifecycle owner, so the observer's
     * lifetime follows the activity rather than this dialog.
     */
    public final void requestFaceAuth() {
        requestProgress.setVisibility(View.VISIBLE);
        requestProgress.setVisibility(View.VISIBLE);
        AuthType authType = new AuthType();
        authType.auth_type = 2;
        viewModel.authAlbum(authType).observe(this.getActivity(), new Observer<ResponseList<Object>>() {
            @Override
            public void onChanged(ResponseList<Object> response) {
                requestProgress.setVisibility(View.GONE);
                // Result code 1 means the check passed. Any other code shows the server's message
                // in red and a retry button.
                if (response.resultCode == 1) {
                    faceAuthed = true;
                    passIcon.setVisibility(View.VISIBLE);
                    if (realNameAuthed && faceAuthed) {
                        dismiss();
                        CameraViewActivity.start(getActivity(), 10);
                    }
                } else {
                    faceAuthed = false;
                    retryButton.setVisibility(View.VISIBLE);
                    retryButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Launched with this fragment; onActivityResult reruns this check on
                            // an OK result with request code 2.
                            MyAlbumActivity.launchForResult(FaceAuthDialog.this, true);
                        }
                    });
                    messageText.setText(response.resultStr);
                    messageText.setTextColor(ResourceUtil.getColor(R.color.red));
                }
            }
        });
    }

}
