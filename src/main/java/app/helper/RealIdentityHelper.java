/*
 * Runs a face verification flow for one screen. checkFaceType asks the server whether the user has
 * a sample face, then requests a verify token, runs RPVerify natively, and on a pass commits the
 * auth_id and routes by the requested type. Server replies arrive as LiveData observed on the
 * given LifecycleOwner. Each step stores its result in a field that the next step reads (identity,
 * then faceAuth), so the calls must happen in that order. As an UploadCallback, it takes the first
 * uploaded image URL and submits it with the faceAuth from the commit step.
 */
package app.helper;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import com.alibaba.security.realidentity.RPEventListener;
import com.alibaba.security.realidentity.RPResult;
import com.alibaba.security.realidentity.RPVerify;
import com.hwangjr.rxbus.RxBus;
import com.milavia.yehou.R;
import com.milavia.yehou.main.me.ui.RealIdentityNewActivity;
import com.milavia.yehou.main.ui.MainActivity;

import chat.client.ChatClient;
import app.config.UserSession;
import app.model.FaceResult;
import app.data.user.UserApiCalls;
import app.model.FaceTypeRequest;
import app.model.IdentityInfo;
import app.model.RealIdentityRequest;
import app.model.UserInfo;
import app.net.ResponseList;
import upload.model.UploadRes;
import app.ui.dialog.CenteredDialog;
import app.dynamic.viewmodel.DataViewModel;
import app.dynamic.viewmodel.FaceAuth;
import app.util.JsonUtils;
import app.util.LogUtils;
import app.util.NetworkUtil;
import app.util.ToastUtils2;
import app.ui.widget.IconToast;

import java.util.List;

public class RealIdentityHelper implements UploadHelper.UploadCallback {

    private static String TAG = "LoadFaceHelper";
    private Context context;
    private CenteredDialog loadingDialog;
    private DataViewModel viewModel;
    private LifecycleOwner lifecycleOwner;
    private IdentityInfo identity;
    private FaceAuth faceAuth;
    private LoginNavigator callback;
    /**
     * Keeps the type passed to checkFaceType. faceType may be rewritten from 4 to 1 before the
     * token request, so sendCommitRequest checks this field first to route type 4 to its own
     * screen.
     */
    private int originFaceType;
    private int faceType;

    /**
     * The ViewModel is scoped to owner, so other code using the same store gets the same instance.
     * callback may be null.
     */
    public RealIdentityHelper(Context context, ViewModelStoreOwner owner, LifecycleOwner lifecycleOwner, LoginNavigator callback) {
        this.context = context;
        this.lifecycleOwner = lifecycleOwner;
        this.callback = callback;
        viewModel = new ViewModelProvider(owner).get(DataViewModel.class);
        loadingDialog = new CenteredDialog(context);
    }

    private void showErrorToast() {
        IconToast.makeTextWithIcon(context, R.string.real_error, IconToast.IconType.ICONTYPE_ERROR).show();
    }

    /**
     * Needs identity set by requestVerifyToken. When offline it shows a toast and sends nothing.
     */
    private void sendCommitRequest() {
        LogUtils.debug(TAG, "sendCommitRealIdentityRequest()......");
        if (!NetworkUtil.isNetworkAvailable(context)) {
            ToastUtils2.showToastResId(R.string.network_unavailable);
            return;
        }
        if (loadingDialog != null) {
            loadingDialog.show();
        }
        RealIdentityRequest request = new RealIdentityRequest();
        request.auth_id = identity.auth_id;
        viewModel.afterAuthFace(request).observe(lifecycleOwner, new Observer<ResponseList<Object>>() {

            @Override
            public void onChanged(ResponseList<Object> userDataWrapper) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                int resultCode = userDataWrapper.resultCode;
                // Any code other than 1 shows the server's resultStr instead of routing.
                if (resultCode != 1) {
                    ToastUtils2.showToast(userDataWrapper.resultStr);
                } else {
                    if (userDataWrapper.resultCode == 1) {
                        // data is parsed as a JSON string. If parsing yields null, the previous
                        // faceAuth is kept.
                        FaceAuth authResult = JsonUtils.fromJson((String) userDataWrapper.data,FaceAuth.class);
                        if(authResult!=null){
                            faceAuth = authResult;
                        }
                        // Routing after success: an original type of 4 posts ENTER_REAL_AVATAR_NO
                        // on RxBus and opens the identity screen with 0. Type 1 calls onVerified,
                        // and type 3 enters the main screen and posts 5 on EventBus. Any other
                        // type does nothing. For example, checkFaceType(4) sends face_type 1 but
                        // still ends in the first branch.
                        if(originFaceType == 4){
                            RxBus.get().post("ENTER_REAL_AVATAR_NO", true);
                            RealIdentityNewActivity.start(context, 0);
                        }else if(faceType == 1) {
                            if (callback != null) {
                                callback.onVerified();
                            }
                        }else if(faceType == 3) {
                            enterMain();
                            EventBus.getInstance().post(5);
                        }
                    } else {
                        showErrorToast();
                    }
                }
            }
        });
    }

    /**
     * Dismisses the dialog, then submits only the first uploaded result. An empty or null list
     * shows the message instead.
     */
    @Override
    public void onUploadResult(List<UploadRes> resultList, String message) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }

        if (resultList != null && resultList.size() != 0) {
            submitFaceImage(resultList.get(0).finalUrl);
        } else {
            ToastUtils2.showToast(message);
        }
    }

    /**
     * Resets both type fields on each call. If the sample face is 0, onNoFace is called; any other
     * value goes on to the token request. A reply that does not parse does nothing.
     */
    public void checkFaceType(int type) {
        faceType = type;
        originFaceType = type;
        UserApiCalls.getSampleFace().observe(lifecycleOwner, new Observer<ResponseList<Object>>() {
            @Override
            public void onChanged(ResponseList<Object> userDataWrapper) {
                int resultCode = userDataWrapper.resultCode;
                if (resultCode != 1) {
                    ToastUtils2.showToast(userDataWrapper.resultStr);
                } else {
                    FaceResult model = JsonUtils.fromJson((String) userDataWrapper.data,FaceResult.class);
                    if (model != null) {
                        if (model.face == 0) {
                            if (callback != null) {
                                callback.onNoFace();
                            }
                        } else {
                            requestVerifyToken();
                        }
                    }
                }
            }
        });
    }

    /**
     * Type 4 is sent to the server as 1. faceType is changed in place, and originFaceType keeps 4.
     */
    private void requestVerifyToken() {
        FaceTypeRequest request = new FaceTypeRequest();
        if(faceType == 4){
            faceType = 1;
        }
        request.face_type = faceType;
        viewModel.authFace(request).observe(lifecycleOwner, new Observer<ResponseList<Object>>() {

            @Override
            public void onChanged(ResponseList<Object> userDataWrapper) {
                int resultCode = userDataWrapper.resultCode;
                if (resultCode != 1) {
                    ToastUtils2.showToast(userDataWrapper.resultStr);
                } else {
                    IdentityInfo model = JsonUtils.fromJson((String) userDataWrapper.data,IdentityInfo.class);
                    // A null model goes through unchanged: startRealVerify ignores it and identity
                    // becomes null.
                    startRealVerify(model);
                    identity = model;
                }
            }
        });
    }

    /**
     * Logs into chat and pushes the profile only when both the chat account id and the token are
     * non-empty. MainActivity is started in either case.
     */
    private void enterMain() {
        UserInfo userInfo = UserSession.getInstance().getUserInfo();
        if (!TextUtils.isEmpty(userInfo.getNimAccid()) && !TextUtils.isEmpty(userInfo.getNimToken())) {
            ChatClient.getInstance().login(userInfo.getNimAccid(), userInfo.getNimToken());
            ChatClient.getInstance().updateUserInfo(userInfo.getHeadImgThum(), userInfo.getNickName(), userInfo.getGender(), userInfo.getBirthday());
        }

        Intent intent = new Intent(context, MainActivity.class);
        context.startActivity(intent);
    }

    /**
     * A null identity does nothing. A pass commits, a fail shows the generic error, and a
     * not-verified result shows its own message. Any other result only logs and shows the debug
     * text.
     */
    private void startRealVerify(IdentityInfo identity) {
        if (identity != null) {
            String verifyToken = identity.verify_token;
            LogUtils.debug(TAG, "realIdentity()......");
            RPVerify.startByNative(context, verifyToken, new RPEventListener() {

                @Override
                public void onFinish(RPResult auditResult, String code, String message) {
                    LogUtils.debug(TAG, "ALRealIdentityResult = " + auditResult.message + " code:" + code + " auditResult:" + auditResult.toString());
                    IconToast.makeText(context, "ALRealIdentityResult" + auditResult.message + "code" + code);
                    if (auditResult == RPResult.AUDIT_PASS) {
                        Log.e("New", "认证通过：");
                        sendCommitRequest();
                    } else if (auditResult == RPResult.AUDIT_FAIL) {
                        showErrorToast();
                    } else if (auditResult == RPResult.AUDIT_NOT) {
                        IconToast.makeTextWithIcon(context, R.string.real_not_verified, IconToast.IconType.ICONTYPE_ERROR).show();

                    }
                }
            });
        }
    }

    /**
     * Needs faceAuth set by a successful sendCommitRequest. On success nothing is shown; on
     * failure the server's resultStr is shown.
     */
    private void submitFaceImage(String imgUrl) {
        if (!NetworkUtil.isNetworkAvailable(context)) {
            ToastUtils2.showToastResId(R.string.network_unavailable);
            return;
        }
        if (loadingDialog != null) {
            loadingDialog.show();
        }
        FaceAuth request = new FaceAuth();
        request.auth_id = faceAuth.auth_id;
        request.faceImageUrl = imgUrl;
        viewModel.getFaceImageUrl(request).observe(lifecycleOwner, new Observer<ResponseList<Object>>() {

            @Override
            public void onChanged(ResponseList<Object> userDataWrapper) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                if (userDataWrapper.resultCode != 1) {
                    ToastUtils2.showToast(userDataWrapper.resultStr);
                }
            }
        });
    }

    /**
     * Implemented by the screen. onNoFace is called when the server reports no sample face, and
     * onVerified after a successful commit for type 1.
     */
    public interface LoginNavigator {
        void onNoFace();

        void onVerified();
    }
}
