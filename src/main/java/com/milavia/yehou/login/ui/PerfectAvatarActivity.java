/*
 * Collects a head image through three asynchronous steps. The picker returns to onActivityResult,
 * the upload reports to onUploadResult, and submit posts the image to the server and observes the
 * reply. headImg is the state these steps share. Only a non-empty upload result sets it, so submit
 * will not proceed until an upload has come back. On a successful reply the cached session user
 * gets the new image, chat sign-in runs only when both chat credentials exist, and the main screen
 * replaces this one.
 */
package com.milavia.yehou.login.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.milavia.yehou.R;
import com.milavia.yehou.main.ui.MainActivity;

import java.util.List;

import app.base.ui.BaseActivity;
import app.config.UserSession;
import app.helper.UploadHelper;
import app.model.UserInfo;
import app.data.user.PerfectBean;
import app.data.user.UserApiCalls;
import app.model.ExtraInfo;
import app.util.JsonUtils;
import app.util.ImageLoader;
import app.util.PictureSelectorUtil;
import app.util.ToastUtils2;
import chat.client.ChatClient;
import upload.model.UploadRes;

/**
 * The avatar step of the profile: pick a photo, upload it (head image), save it as the user's
 * head image (user/userRegMgs, the last registration step), then sign in to chat and open the main screen.
 */
public class PerfectAvatarActivity extends BaseActivity implements UploadHelper.UploadCallback {

    public ImageView avatarView;
    public UploadHelper uploadHelper;
    /**
     * URL of the last uploaded image. It stays null until an upload succeeds, and a later upload
     * overwrites it.
     */
    public String headImg;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, PerfectAvatarActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_perfect_avatar);
        uploadHelper = new UploadHelper(this, this, this, this);
        avatarView = findViewById(R.id.iv_avatar);
        // Tapping the avatar opens the picker. Its choice arrives later in onActivityResult under
        // PictureConfig.CHOOSE_REQUEST.
        avatarView.setOnClickListener(v -> PictureSelectorUtil.openPicker(this, false, true, 1));
        findViewById(R.id.tv_submit).setOnClickListener(v -> submit());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and other request codes are ignored, so headImg keeps any earlier
        // upload.
        if (resultCode == RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            uploadHelper.upload(1, 1, PictureSelector.obtainMultipleResult(data));
        }
    }

    @Override
    public void onUploadResult(List<UploadRes> res, String message) {
        // A null or empty list means the upload produced nothing usable. The helper's message is
        // shown and headImg is left unchanged.
        if (res == null || res.size() == 0) {
            ToastUtils2.showToast(message);
            return;
        }
        // Only the first result is kept.
        headImg = res.get(0).finalUrl;
        ImageLoader.getInstance().loadImage(this, avatarView, headImg);
    }

    public final void submit() {
        if (TextUtils.isEmpty(headImg)) {
            ToastUtils2.showToast(getString(R.string.perfect_avatar_hint));
            return;
        }
        PerfectBean bean = new PerfectBean();
        bean.registerStatus = 4;
        bean.headImg = headImg;
        // resultCode 1 counts as success, 2 leads to the expired-login dialog, and any other code
        // shows resultStr.
        UserApiCalls.userRegMsg(bean).observe(this, response -> {
            if (response.resultCode == 1) {
                // data arrives as a JSON string, and the registration status it carries becomes
                // the session's login state.
                ExtraInfo extra = JsonUtils.fromJson((String) response.data, ExtraInfo.class);
                UserSession.getInstance().setLoginState(extra.registerStatus);
                UserInfo user = UserSession.getInstance().getUserInfo();
                // Updates the cached session user so screens that read the session see the new
                // image.
                user.headImg = headImg;
                // Chat sign-in and the chat profile update need both the account id and the token.
                // Without either they are skipped, and the main screen still opens.
                if (!TextUtils.isEmpty(user.getNimAccid()) && !TextUtils.isEmpty(user.getNimToken())) {
                    ChatClient.getInstance().login(user.getNimAccid(), user.getNimToken());
                    ChatClient.getInstance().updateUserInfo(headImg, user.getNickName(), user.getGender(), user.getBirthday());
                }
                startActivity(new Intent(this, MainActivity.class));
                // finish removes this step from the back stack, so pressing back on the main
                // screen does not return here.
                finish();
            } else if (response.resultCode == 2) {
                showTokenExpiredDialog();
            } else {
                ToastUtils2.showToast(response.resultStr);
            }
        });
    }
}
