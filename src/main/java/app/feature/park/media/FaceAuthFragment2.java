/*
 * Shows the current user's face-authentication state and starts verification. initViews chooses
 * between two layouts from the session user's faceAuth value, where 2 means already verified.
 * Tapping the button asks the server for a sample-face result. That result opens either the
 * capture screen or a real-name dialog, which reports success back through onVerified. A bus event
 * under ENTER_REAL_AVATAR_NO also opens the dialog. Bus registration in onCreateView is paired
 * with unregistration in onDestroyView.
 */
package app.feature.park.media;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.milavia.yehou.R;
import com.milavia.yehou.login.ui.PerfectFaceActivity;
import com.milavia.yehou.main.me.ui.WebActivity;

import app.base.ui.BaseFragment;
import app.model.FaceResult;
import app.model.UserInfo;
import app.net.ResponseList;
import app.util.JsonUtils;
import app.util.LogUtils;
import app.util.ToastUtils2;
import app.data.user.UserApiCalls;
import app.config.UserSession;

import androidx.lifecycle.Observer;

/**
 * 人脸认证页面
 */
public class FaceAuthFragment2 extends BaseFragment implements View.OnClickListener, RealNameAuthDialog.VerifyListener2 {

    public TextView authButton;
    public TextView authHint;
    public ImageView faceImage;
    public TextView protocolLink;
    public LinearLayout verifiedLayout;

    public static FaceAuthFragment2 newInstance() {
        FaceAuthFragment2 fragment = new FaceAuthFragment2();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);

        return fragment;
    }

    // 认证通过之后的回调
    @Override
    public void onVerified() {
        // Switches to the same verified layout that initViews shows for faceAuth 2, except that
        // the protocol link keeps its current visibility.
        faceImage.setVisibility(View.GONE);
        verifiedLayout.setVisibility(View.VISIBLE);
        authButton.setVisibility(View.GONE);
        authHint.setVisibility(View.GONE);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // Registered together with the view, so bus callbacks arrive only while the views exist.
        RxBus.get().register(this);

        // Inflated without a parent, so the root's layout params from XML are not applied here.
        View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_face_auth, null);
        initViews(rootView);
        // A clickable root consumes touches, so they do not reach views lying beneath this
        // fragment.
        rootView.setClickable(true);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        RxBus.get().unregister(this);
    }

    @Subscribe(tags = {@Tag("ENTER_REAL_AVATAR_NO")})
    public void onEventRealAvatar(Boolean flag) {
        // Any exception from showing the dialog is logged, so it does not escape into the bus
        // dispatch.
        try {
            showRealNameAuthDialog();
        } catch (Exception e) {
            LogUtils.logDebug("onEventRealAvatar occur excption:" + e.toString());
        }
    }

    public void initViews(View rootView) {
        authButton = rootView.findViewById(R.id.btn_auth);
        authButton.setOnClickListener(this);
        authHint = rootView.findViewById(R.id.authHint);

        verifiedLayout = rootView.findViewById(R.id.verifiedLayout);
        faceImage = rootView.findViewById(R.id.face_image);

        protocolLink = rootView.findViewById(R.id.protocol);
        protocolLink.setOnClickListener(this);

        // With no session user, neither branch runs and every view keeps its XML visibility.
        UserInfo user = UserSession.getInstance().getUserInfo();
        if (user != null) {
            // Value 2 shows only the verified layout; any other value shows the photo, button,
            // hint and protocol link.
            if (user.getFaceAuth() == 2) {
                faceImage.setVisibility(View.GONE);
                verifiedLayout.setVisibility(View.VISIBLE);
                authButton.setVisibility(View.GONE);
                authHint.setVisibility(View.GONE);
                protocolLink.setVisibility(View.GONE);
            } else {
                faceImage.setVisibility(View.VISIBLE);
                verifiedLayout.setVisibility(View.GONE);
                authButton.setVisibility(View.VISIBLE);
                authHint.setVisibility(View.VISIBLE);
                protocolLink.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.btn_auth:
                checkFaceAuth();
                break;
            case R.id.protocol:
                // Opens the face-authentication protocol page in the in-app web screen.
                WebActivity.launch(getActivity(), "https://www.app.example/protocol/face_auth.html");
                break;
        }
    }

    public final void checkFaceAuth() {
        // The loading dialog is dismissed first in every response, before the result code is
        // checked.
        showLoadingDialog("");
        UserApiCalls.getSampleFace().observe(getViewLifecycleOwner(), new Observer<ResponseList<Object>>() {
            @Override
            public void onChanged(ResponseList<Object> model) {
                dismissLoadingDialog();
                // Any code other than 1 shows the server's text and stops.
                if (model.resultCode != 1) {
                    ToastUtils2.showToast(model.resultStr);
                    return;
                }
                // On success, data holds a JSON string parsed into FaceResult. A null parse result
                // does nothing further.
                String json = (String) model.data;
                FaceResult faceResult = JsonUtils.fromJson(json, FaceResult.class);
                if (faceResult != null) {
                    // Value 0 opens the capture screen in mode 4; any other value goes straight to
                    // the real-name dialog.
                    if (faceResult.face == 0) {
                        // 跳转到认证页面
                        PerfectFaceActivity.start(getActivity(), 4);
                    } else {
                        showRealNameAuthDialog();
                    }
                }
            }
        });
    }

    public final void showRealNameAuthDialog() {
        // Made non-cancelable, so the back key and outside taps do not close it. A successful
        // verification calls onVerified on this fragment.
        RealNameAuthDialog fragment = RealNameAuthDialog.newInstance();
        fragment.setCancelable(false);
        fragment.setVerifyListener(this);
        fragment.show(this.getChildFragmentManager(), "FACE_FRAGMENT");
    }
}
