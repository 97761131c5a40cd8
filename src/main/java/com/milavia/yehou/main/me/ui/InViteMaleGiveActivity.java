/*
 * Shows the signed-in user's invite code and invite totals fetched from the server. It also lets
 * the user copy the code, open the rules dialog, open a details screen, or share an invite.
 * onCreate wires the views first, then initData, which needs a network connection and a non-empty
 * token before asking AccountViewModel for stats. Sharing runs from the channel dialog to
 * requestShare, which fetches ShareContent, and then to shareContent. That step either hands
 * ShareInfo to the shared ShareHelper at once or first loads a cover image through
 * ShareImageTarget. The activity registers itself as the helper's ShareListener and releases the
 * helper in onDestroy.
 */
package com.milavia.yehou.main.me.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.milavia.yehou.R;

import app.core.common.model.InviteStats;
import app.core.common.model.ShareRequest;
import app.core.common.model.ShareContent;
import app.core.common.ui.account.viewmodel.AccountViewModel;
import app.core.common.ui.base.BaseActivity;
import app.core.common.ui.base.dialog.LoadingDialog;
import app.core.common.ui.base.dialog.RuleDialog;
import app.core.common.ui.base.dialog.ShareTypeDialog;
import app.core.common.user.UserManager;
import app.core.common.social.share.ShareHelper;
import app.core.common.social.share.ShareImage;
import app.core.common.social.share.ShareInfo;
import app.core.common.social.share.ShareListener;
import app.core.common.network.response.ApiResult;
import app.core.common.util.BitmapUtils;
import app.core.common.util.ImageLoader;
import app.core.common.util.LogUtils;
import app.core.common.util.NetworkUtils;
import app.core.common.util.ThreadUtils;
import app.core.common.util.ToastUtils;

public class InViteMaleGiveActivity extends BaseActivity implements View.OnClickListener, ShareListener {
    public ImageView backButton,lookMoreButton;//左上角返回按鈕
    public TextView ruleButton,inviteCodeText, copyCodeButton,goldText,countText,inviteButton;
    public AccountViewModel viewModel;
    public LoadingDialog loadingDialog;
    /**
     * Obtained from ShareHelper.getInstance in initData; released and set to null in onDestroy.
     */
    public ShareHelper shareHelper;
    @Override
    public int getLayoutId() {
        return R.layout.content_mine_invite_male_give_info;
    }

    /**
     * 显示规则提示框
     */
    public final void showRuleDialog() {
        Dialog dialog = new RuleDialog(this);
        dialog.show();
        // Setting it non-cancelable after show means back presses and outside taps do not dismiss
        // the rules dialog, so it must close through its own controls.
        dialog.setCancelable(false);
    }

    /**
     * 复制邀请码
     */
    public final void copyInviteCode() {
        // Copies only when a code exists; a null code does nothing and shows no toast.
        if (UserManager.getInstance().getUserInfo().getInviteCode() != null) {
            ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            cm.setText(UserManager.getInstance().getUserInfo().getInviteCode());
            ToastUtils.show(getString(R.string.copy_success));
        }
    }

    public final void initData() {
        shareHelper = ShareHelper.getInstance();
        shareHelper.setShareListener(this);
        viewModel = new ViewModelProvider(this).get(AccountViewModel.class);

        // Both this check and the token check return before the loading dialog is shown, so the
        // gold and count fields stay unset.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtils.show(R.string.common_network_error);
            return;
        }

        // 检查Token
        String token = UserManager.getInstance().getToken();
        if (TextUtils.isEmpty(token)) {
            onTokenInvalid();
            return;
        }

        if (loadingDialog != null) {
            loadingDialog.show();
        }
        // The observer is bound to this activity's lifecycle, and the loading dialog is dismissed
        // first whatever the result code is.
        viewModel.getInviteStats(token).observe(this, new Observer<ApiResult<InviteStats>>() {
            @Override
            public void onChanged(ApiResult<InviteStats> inviteStatsApiResult) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                switch (inviteStatsApiResult.code) {
                    // Example: totalGold 12.5 and count 3 display as 13个 and 3人, because
                    // Math.round rounds halves up.
                    case 200: {
                        //邀请总金币
                        goldText.setText(Math.round(inviteStatsApiResult.getData().totalGold)+"个");
                        //邀请总人数
                        countText.setText(inviteStatsApiResult.getData().count+"人");
                        break;
                    }
                    // Both codes are treated as an invalid session and go to onTokenInvalid, the
                    // same as an empty token.
                    case 4000302:
                    case 4000353: {
                        InViteMaleGiveActivity.this.onTokenInvalid();
                        break;
                    }
                    // Any other code shows the server's message as a toast.
                    default: {
                        ToastUtils.show(inviteStatsApiResult.message);
                        break;
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back: {
                finish();
                break;
            }
            case R.id.tv_rule: {
                showRuleDialog();
                break;
            }
            case R.id.tv_copy_code: {
                copyInviteCode();
                break;
            }
            case R.id.tv_invite: {//邀请按钮
                // This screen only ever passes operation type 1, which ends up in
                // ShareRequest.operationType.
                showShareTypeDialog( 1);
                break;
            }
            case R.id.iv_invite_right:{//查看明细按钮
                InViteGiveLookMxActivity.start(this);
                break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        initData();
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the helper obtained in initData and drops the reference to it.
        if (shareHelper != null) {
            shareHelper.release();
            shareHelper = null;
        }
    }

    @Override
    public void onShareSuccess(int share_media) {
        // A toast is shown for every channel except 2. Dialog choice 1 is mapped to channel 2 in
        // requestShare, so a success on that path shows no toast.
        if (share_media != 2) {
            ToastUtils.show(R.string.share_success);
        }
    }

    @Override
    public void onShareCancel(int share_media, String errorString) {
        // Cancel and error both show the string supplied by the helper, unchanged.
        ToastUtils.show(errorString);
    }

    @Override
    public void onShareError(int share_media, String errorString) {
        ToastUtils.show(errorString);
    }

    private void initViews() {
        viewModel = new ViewModelProvider(this).get(AccountViewModel.class);
        loadingDialog = new LoadingDialog(this);
        backButton = findViewById(R.id.back);
        ruleButton = findViewById(R.id.tv_rule);
        inviteCodeText = findViewById(R.id.tv_invite_code);
        copyCodeButton = findViewById(R.id.tv_copy_code);
        lookMoreButton=findViewById(R.id.iv_invite_right);

        goldText=findViewById(R.id.tv_give_gold);
        countText=findViewById(R.id.tv_give_count);
        inviteButton=findViewById(R.id.tv_invite);

        backButton.setOnClickListener(this);
        ruleButton.setOnClickListener(this);
        copyCodeButton.setOnClickListener(this);
        lookMoreButton.setOnClickListener(this);
        inviteButton.setOnClickListener(this);
        // Read once during setup, so the label is not refreshed if the code changes later.
        inviteCodeText.setText("我的邀请码："+UserManager.getInstance().getUserInfo().getInviteCode());
    }
    /**
     * 显示分享渠道弹出框
     */
    public final void showShareTypeDialog( final int operationType) {
        // Each call builds a new dialog, and the chosen type is passed on together with the
        // operation type captured from the caller.
        ShareTypeDialog dialog = new ShareTypeDialog(this);
        dialog.setOnShareTypeSelectedListener(new ShareTypeDialog.OnShareTypeSelectedListener() {
            @Override
            public void onShareTypeSelected(int shareType) {
                requestShare( operationType, shareType);
            }
        });
        dialog.show();
    }

    /**
     * 请求到服务器获取分享内容
     */
    public final void requestShare( int operationType, final int shareType) {
        LogUtils.debug(tag, "sendShareRequest()......");
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtils.show(R.string.common_network_error);
            return;
        }

        if (loadingDialog != null) {
            loadingDialog.show();
        }

        // 检查Token
        String token = UserManager.getInstance().getToken();
        if (TextUtils.isEmpty(token)) {
            onTokenInvalid();
            return;
        }

        ShareRequest shareRequest ;

        shareRequest=new ShareRequest();


        // sharType is the field name on ShareRequest; it carries the raw dialog choice.
        shareRequest.operationType = operationType;
        shareRequest.sharType  = shareType;
        viewModel.getShareContent(token, shareRequest).observe(this, new Observer<ApiResult<ShareContent>>() {
            @Override
            public void onChanged(ApiResult<ShareContent> result) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }

                switch (result.code) {
                    // Dialog choices map to helper channels: 1 becomes 2 and 2 becomes 0, both
                    // through shareContent. Choice 3 copies linkUrl to the clipboard instead, and
                    // any other choice only dismisses the loader.
                    case 200: {
                        // 处理分享内容
                        if (shareType == 1) {
                            shareContent(result.getData(), 2);
                        } else if (shareType == 2) {
                            shareContent(result.getData(), 0);
                        } else if (shareType == 3) {
                            // This branch checks the data for null itself before reading linkUrl,
                            // since it does not go through shareContent.
                            if (result.getData() != null) {
                                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                                cm.setText(result.getData().linkUrl);
                                ToastUtils.show(getString(R.string.copy_success));
                            }
                        }
                        break;
                    }

                    case 4000302:
                    case 4000353: {
                        InViteMaleGiveActivity.this.onTokenInvalid();
                        break;
                    }

                    default: {
                        ToastUtils.show(result.message);
                        break;
                    }
                }
            }
        });
    }

    /**
     * 分享内容
     */
    public final void shareContent(ShareContent shareContent, int shareType) {
        // A null payload ends silently, with no toast.
        if (shareContent == null) {
            return;
        }

        ShareInfo shareInfo = new ShareInfo();
        shareInfo.cover = shareContent.thumImageurl;
        shareInfo.title = shareContent.title;
        shareInfo.summary = shareContent.content;
        shareInfo.url   = shareContent.linkUrl;

        // Channels 0 and 1 share immediately with a null image. Any other channel, for example 2
        // from dialog choice 1, first requests the cover at 192 by 192 and shares only once
        // ShareImageTarget receives it.
        if (shareType != 0 && shareType != 1) {
            ImageLoader.getInstance().loadImage(this, shareInfo.cover, 192, 192, new ShareImageTarget(shareInfo, shareType));
        } else {
            shareHelper.setShareInfo(shareInfo);
            shareHelper.setShareImage(new ShareImage(null));
            shareHelper.share(this, shareType);
        }
    }

    /**
     * Glide target that holds the ShareInfo and channel for one image load, so the share can be
     * finished when the cover arrives.
     */
    public class ShareImageTarget extends SimpleTarget<Drawable> {
        public ShareInfo shareInfo;
        public int shareType;

        public ShareImageTarget(ShareInfo shareInfo, int shareType) {
            this.shareInfo = shareInfo;
            this.shareType = shareType;
        }

        @Override
        public void onResourceReady(final Drawable resource, Transition<? super Drawable> transition) {
            // The share work is posted through ThreadUtils rather than run directly inside the
            // Glide callback.
            ThreadUtils.post(new Runnable() {
                @Override
                public void run() {
                    shareHelper.setShareInfo(shareInfo);
                    // The drawable is converted to a Bitmap for ShareImage, and the outer activity
                    // is passed as the sharing context.
                    shareHelper.setShareImage(new ShareImage(BitmapUtils.drawableToBitmap(resource)));
                    shareHelper.share(InViteMaleGiveActivity.this, shareType);
                }
            });
        }
    }
}
