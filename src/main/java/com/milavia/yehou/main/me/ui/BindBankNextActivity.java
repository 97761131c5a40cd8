/*
 * Screen for picking a bank card photo, uploading it, and submitting card information. Tapping the
 * front card area opens the picture picker. The picker's result arrives in onActivityResult, which
 * copies it into selectImgList and compresses it through MediaCompressor. The compressor calls
 * onMediaSelected, which starts UploadHelper; onUploadResult then shows the first uploaded image
 * in iv and keeps it in lastImage. The commit button sends a BankBinding with the login token
 * through DataViewModel.perfectUserInfo and logs the response, with loadingDialog shown around
 * compression and the commit request.
 */
package com.milavia.yehou.main.me.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.Observer;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import com.milavia.yehou.R;

import app.config.UserSession;
import app.feature.base.BaseActivity;
import app.ui.dialog.CenteredDialog;
import app.dynamic.viewmodel.BankBinding;
import app.dynamic.viewmodel.DataViewModel;
import app.helper.UploadHelper;
import app.net.ResponseWrapper;
import app.util.NetworkUtil;
import app.util.ToastUtils2;
import app.util.ImageLoader;
import app.util.PictureSelectorUtil;
import upload.model.UploadRes;
import app.helper.media.MediaCompressor;
import app.helper.media.MediaSelectCallback;

import java.util.ArrayList;
import java.util.List;

public class BindBankNextActivity extends BaseActivity implements View.OnClickListener, MediaSelectCallback, UploadHelper.UploadCallback {
    public ConstraintLayout hGroup1;
    public ConstraintLayout constraintLayout_bank_behind;
    public ImageView iv;
    public TextView tv_commit_app;
    public DataViewModel bankCardViewModel;
    public CenteredDialog loadingDialog;
    /**
     * Holds the media being processed. onMediaSelected replaces it with the compressed list, and
     * onDestroy clears it and sets it to null.
     */
    public List<LocalMedia> selectImgList = new ArrayList<>();
    public MediaCompressor pictureUploader;
    public ImageView cardImage;
    public UploadHelper uploadManager;
    public TextView constraintLayout_back;
    /**
     * Set from the first entry of each non-empty upload result.
     */
    public UploadRes lastImage;

    @Override
    public int getLayoutId() {
        return R.layout.activity_bind_bank_next;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    /**
     * Checks run in this order: network, then a non-empty login token (otherwise the expired-token
     * dialog appears), then the request.
     */
    public final void uploadBankCardInfo() {
        getIntent();
        BankBinding bankCardRequest = new BankBinding();

        if (!NetworkUtil.isNetworkAvailable(this)) {
            ToastUtils2.showToastResId(R.string.network_unavailable);
            return;
        }

        String token = UserSession.getInstance().getLoginToken();
        if (TextUtils.isEmpty(token)) {
            showTokenExpiredDialog();
            return;
        }

        if (loadingDialog != null) {
            loadingDialog.show();
        }
        // ViewModelProvider returns the same DataViewModel instance for this activity on every
        // submit.
        bankCardViewModel = new ViewModelProvider(this).get(DataViewModel.class);
        bankCardViewModel.perfectUserInfo(token, bankCardRequest)
                .observe(this, new Observer<ResponseWrapper<Object>>() {
                    @Override
                    public void onChanged(ResponseWrapper<Object> result) {
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                        // The response is only logged, and the screen stays open whatever the
                        // result.
                        Log.e("New", "上传银行卡信息：" + result.toString());

                    }
                });
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.constraintLayout_bank_front) {
            // 上传银行卡照片
            if (selectImgList != null && selectImgList.size() > 0) {
                selectImgList.clear();
            }
            PictureSelectorUtil.openPicker(this, false, false,1);

        } else if (viewId == R.id.tv_commit_app) {
            // 上传银行卡信息
            uploadBankCardInfo();

        }else if (viewId == R.id.tv_back_app){
            finish();
        }

    }

    @Override
    public void onMediaSelected(List<LocalMedia> localMedias, String errorMsg) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        if (localMedias == null ) {
            ToastUtils2.showToastResId(R.string.action_select_picture_failed);
            return;
        }

        if (localMedias.size() == 0) {
            ToastUtils2.showToastResId(R.string.action_select_picture_failed);
            return;
        }

        selectImgList = localMedias;
        // 直接开始上传图片
        uploadPictures();
    }

    @Override
    public void onUploadResult(List<UploadRes> uploadResults, String errorMsg) {
        // 隐藏加载提示
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }

        if (uploadResults == null || uploadResults.size() == 0) {
            ToastUtils2.showToast(errorMsg);
            return;
        }
        UploadRes info = uploadResults.get(0);
        lastImage = info;
        Log.e("New","图片地址："+ lastImage);
        int defaultImageResId = R.mipmap.icon_public_default;
        ImageLoader.getInstance().loadImageWithError(this, iv, info.finalUrl, defaultImageResId);
    }


    public final void uploadPictures() {
        // Results come back through onUploadResult, because this activity is registered as the
        // upload callback in initView.
        uploadManager.upload(1, 21, selectImgList);
    }

    public final void initView() {
        loadingDialog = new CenteredDialog(this);
        constraintLayout_back = findViewById(R.id.tv_back_app);
        hGroup1 = findViewById(R.id.constraintLayout_bank_front);
        constraintLayout_bank_behind = findViewById(R.id.constraintLayout_bank_behind);
        iv = findViewById(R.id.iv_card_front);
        cardImage = findViewById(R.id.iv_card_behind);
        tv_commit_app = findViewById(R.id.tv_commit_app);
        constraintLayout_back.setOnClickListener(this);
        tv_commit_app.setOnClickListener(this);
        hGroup1.setOnClickListener(this);
        constraintLayout_bank_behind.setOnClickListener(this);

        // This activity is passed as the callback, so compressed media is delivered to
        // onMediaSelected.
        pictureUploader = new MediaCompressor(null, this);
        // This activity fills all four constructor arguments, including the UploadCallback that
        // receives onUploadResult.
        uploadManager = new UploadHelper(this, this, this, this);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the compressor and uploader in turn, nulling each field once it is released.
        if (pictureUploader != null) {
            pictureUploader.release();
            pictureUploader = null;
        }
        if (uploadManager != null) {
            uploadManager.release();
            uploadManager = null;
        }

        if (selectImgList != null) {
            selectImgList.clear();
            selectImgList = null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed results are ignored for every request code.
        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            // Only the picker's CHOOSE_REQUEST is handled; other request codes fall through the
            // switch with no effect.
            case PictureConfig.CHOOSE_REQUEST:
                // 图片选择结果回调
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);

                // Copies the picker result into selectImgList, which is then compressed. The
                // dialog shown next is dismissed in onMediaSelected.
                selectImgList.clear();
                selectImgList.addAll(selectList);

                if (loadingDialog != null) {
                    loadingDialog.show();
                }
                if (pictureUploader != null) {
                    pictureUploader.compress(selectImgList);
                }
                List<LocalMedia> result = PictureSelector.obtainMultipleResult(data);
                result.clear();//清空”已选”的图片
                break;
        }
    }

}
