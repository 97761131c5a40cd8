/*
 * Shows an invite page in a WebView and lets the user share an invite link. initData registers the
 * activity with the shared ShareManager and configures the WebView. It then asks the server for
 * the page address through observeInviteUrl, which loads that address when the reply carries
 * result code 1. Tapping share opens a two-choice dialog, and the chosen position goes to
 * sendShareRequest. That method fetches share data and either hands it to shareContent or copies
 * the link. shareContent sends channels other than 0 and 1 through ShareCoverTarget so the cover
 * image is loaded before ShareManager shares, and onDestroy calls release on the manager.
 */
package com.milavia.yehou.main.me.ui;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.milavia.yehou.R;
import com.milavia.yehou.widget.ProgressWebView;

import app.model.ShareBean;
import app.feature.base.BaseActivity;
import app.ui.dialog.CenteredDialog;
import app.ui.dialog.PairChoiceDialog;
import app.feature.user.repository.UrlData;
import app.dynamic.viewmodel.DataViewModel;
import app.data.user.UserApiCalls;
import app.config.UserSession;
import app.share.ShareContent;
import app.share.ShareImage;
import app.share.ShareListener;
import app.share.ShareManager;
import app.net.ResponseList;
import app.util.ImageLoader;
import app.util.JsonUtils;
import app.util.LogUtils2;
import app.util.MessageDispatcher;
import app.util.NetworkUtil;
import app.util.ToastUtils2;

/**
 * Implementing ShareListener lets the share manager report results back through onShareSuccess,
 * onShareError, onShareCancel and getActivity.
 */
public class InViteGiveActivity extends BaseActivity implements View.OnClickListener, ShareListener {
    public ImageView backButton;

    /**
     * Set from ShareManager.getInstance in initData and registered there with this activity;
     * cleared in onDestroy after release, so the share paths depend on initData having run.
     */
    public ShareManager shareHelper;

    public DataViewModel viewModel10;

    public ProgressWebView webView;
    public TextView shareButton;
    public ProgressBar progressBar;
    /**
     * Shown by sendShareRequest while it waits for share data and dismissed when the reply
     * arrives.
     */
    public CenteredDialog loadingDialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_invite_give;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent bundle = getIntent();
        String url = "";
        if (bundle != null) {
            url = getIntent().getStringExtra("URL");
        }
        // initViews must come first, because initData uses webView and progressBar, which
        // initViews looks up.
        initViews();
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Pairs with the register call in initData; clearing the field afterwards keeps a later
        // pass from calling release again.
        if (shareHelper != null) {
            shareHelper.release();
            shareHelper = null;
        }
    }

    private void initViews() {
        viewModel10 = new ViewModelProvider(this).get(DataViewModel.class);
        loadingDialog = new CenteredDialog(this);

        backButton = findViewById(R.id.back_btn);
        webView = findViewById(R.id.webview);
        shareButton = findViewById(R.id.share);
        progressBar = findViewById(R.id.progressbar);
        backButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public final void initData() {

        String inviteCode = UserSession.getInstance().getUserInfo().getInviteCode();
        shareHelper = ShareManager.getInstance();
        // Registers this activity, which implements ShareListener, with the shared manager so the
        // share callbacks below have a listener.
        shareHelper.register(this);

        viewModel10 = new ViewModelProvider(this).get(DataViewModel.class);

        /*设置webview*/
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);

        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        settings.setDisplayZoomControls(false);
        // A wide viewport with overview mode lays the page out at its own width and zooms out to
        // fit the screen, since every zoom control is turned off above.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);

        //启用本地缓存
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        //设置可以使用localStorage和DomStorage
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        // The cache lives in a webcache folder under the app's private files directory, and its
        // size is capped only at Long.MAX_VALUE.
        String cacheDirPath = getFilesDir().getAbsolutePath() + "/webcache";
        settings.setAllowFileAccess(true);
        settings.setAppCachePath(cacheDirPath);
        settings.setAppCacheEnabled(true);
        settings.setAppCacheMaxSize(Long.MAX_VALUE);
        //设置web view
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The hit test tells whether the navigation came from a tapped link or image link;
                // those open outside the app through ACTION_VIEW, while other navigations load in
                // this WebView.
                WebView.HitTestResult hitTestResult = view.getHitTestResult();
                if (hitTestResult != null) {
                    int hitType = hitTestResult.getType();
                    if (hitType == WebView.HitTestResult.SRC_ANCHOR_TYPE || hitType == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                    } else {
                        view.loadUrl(url);
                    }
                } else {
                    view.loadUrl(url);
                }
                // Returning true tells the WebView the URL was handled here, so it does not also
                // load it by itself.
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // At 100 the page is done and the bar is hidden; any smaller value shows the bar
                // at that value, for example 40 sets its progress to 40.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }
            }
        });
        /* 调用h5接口，获取邀请好友连接 */
        observeInviteUrl();
    }

    /* 观察邀请码链接响应*/
    public final void observeInviteUrl() {
        UserApiCalls.getInviteUrl().observe(this, new Observer<ResponseList<Object>>() {
            @Override
            public void onChanged(ResponseList<Object> responseGold) {
                // Result code 1 carries a JSON string holding the page URL, 2 means the login
                // token is no longer valid, and any other code shows the server's message text.
                int responseResultCode = responseGold.resultCode;
                switch (responseResultCode) {
                    case 1:
                        UrlData appData = JsonUtils.fromJson((String) responseGold.data, UrlData.class);
                        webView.loadUrl(appData.url);
                        break;
                    case 2:
                        showTokenExpiredDialog();
                        break;
                    default:
                        ToastUtils2.showToast(responseGold.resultStr);
                        break;
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_btn:
                finish();

                break;
            case R.id.share:
                showShareDialog(1);
                break;
        }
    }

    /**
     * The chosen dialog position is passed on unchanged with type to sendShareRequest.
     */
    public final void showShareDialog(int type) {
        PairChoiceDialog shareDialog = new PairChoiceDialog(InViteGiveActivity.this);
        shareDialog.setListener(new PairChoiceDialog.OnPairSelectedListener() {
            @Override
            public void onPairSelected(int position) {
                sendShareRequest(type, position);
            }
        });
        shareDialog.show();
    }

    @Override
    public void onShareSuccess(int shareTo) {
        // Share target 2 gets no success toast; every other target does.
        if (shareTo != 2) {
            ToastUtils2.showToastResId(R.string.share_success);
        }
    }

    @Override
    public void onShareError(int shareTo, String errMessage) {
        ToastUtils2.showToast(errMessage);
    }

    @Override
    public void onShareCancel(int shareTo, String cancelMessage) {
        ToastUtils2.showToast(cancelMessage);
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    /*
     * 邀请好友页入口
     *
     * @param sourcePage 启动此页的来源页
     */
    public static void start(Activity sourcePage, String url) {
        // With no source page there is nothing to start from, so the call does nothing.
        if (sourcePage == null) {
            return;
        }
        Intent intent = new Intent(sourcePage, InViteGiveActivity.class);
        // The address is stored under the "URL" key, the same key onCreate reads back.
        intent.putExtra("URL", url);
        sourcePage.startActivity(intent);
    }

    /**
     * 请求分享接口
     */
    public final void sendShareRequest(int source, int position) {
        LogUtils2.logDebug(className, "sendShareRequest()......");
        // Checks run in order: network first, then the loading dialog is shown, then the login
        // token, and an empty token ends with the token-expired dialog instead of a server
        // request.
        if (!NetworkUtil.isNetworkAvailable(InViteGiveActivity.this)) {
            ToastUtils2.showToastResId(R.string.net_error);
            return;
        }
        if (loadingDialog != null) {
            loadingDialog.show();
        }
        if (TextUtils.isEmpty(UserSession.getInstance().getLoginToken())) {
            showTokenExpiredDialog();
            return;
        }
        viewModel10.getInvite().observe(InViteGiveActivity.this, new Observer<ResponseList<Object>>() {

            @Override
            public void onChanged(ResponseList<Object> responseLogin) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                // Result codes follow the same scheme as observeInviteUrl: 1 carries share data as
                // a JSON string, 2 is an expired token, anything else is shown as a message.
                int responseResultCode = responseLogin.resultCode;
                switch (responseResultCode) {
                    case 1:
                        ShareBean shareBean = JsonUtils.fromJson((String) responseLogin.data, ShareBean.class);

                        // Dialog position 1 shares to channel 2 and position 2 to channel 3, while
                        // position 3 copies the share link to the clipboard and confirms with a
                        // toast; any other position does nothing.
                        if (position == 1) {
                            shareContent(shareBean, 2);
                        } else if (position == 2) {
                            shareContent(shareBean, 3);
                        } else if (position == 3) {
                            if (responseLogin.getData() != null) {
                                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                                cmb.setText(shareBean.linkUrl);
                                ToastUtils2.showToast(getString(R.string.share_copy));
                            }
                        }
                        break;
                    case 2:
                        showTokenExpiredDialog();
                        break;
                    default:
                        ToastUtils2.showToast(responseLogin.resultStr);
                        break;
                }
            }
        });
    }

    /* 根据渠道 分享 */
    public final void shareContent(ShareBean shareBean, int channel) {
        // A reply that parsed to null ends here without sharing.
        if (shareBean == null) {
            return;
        }
        ShareContent shareInfo = new ShareContent();
        shareInfo.cover = shareBean.thumImageurl;
        shareInfo.title = shareBean.title;
        shareInfo.summary = shareBean.content;
        shareInfo.url = shareBean.linkUrl;

        // Channels 0 and 1 share at once with an empty image. Every other channel, including 2 and
        // 3 from sendShareRequest, first waits for the cover to load at 192 by 192 through
        // ShareCoverTarget.
        if (channel == 0 || channel == 1) {
            shareHelper.setContent(shareInfo);
            shareHelper.setImage(new ShareImage(null));
            shareHelper.share(InViteGiveActivity.this, channel, 1);
        } else {
            ImageLoader.getInstance().loadImageInto(InViteGiveActivity.this, shareInfo.cover, 192, 192, new ShareCoverTarget(shareInfo, channel));
        }
    }

    /**
     * Holds one share's content and channel until Glide delivers the cover, then shares with that
     * cover converted to a bitmap.
     */
    public class ShareCoverTarget extends SimpleTarget<Drawable> {

        public ShareContent shareInfo;
        public int channel;

        public ShareCoverTarget(ShareContent shareInfo, int channel) {
            this.shareInfo = shareInfo;
            this.channel = channel;
        }

        @Override
        public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
            // Posting runs the three ShareManager calls on the main thread, whichever thread
            // delivers the image.
            MessageDispatcher.postToMain(new Runnable() {
                @Override
                public void run() {
                    // Content and image are set before share is called, in the same order as the
                    // direct path in shareContent.
                    shareHelper.setContent(shareInfo);
                    shareHelper.setImage(new ShareImage(ImageLoader.drawableToBitmap(resource)));
                    shareHelper.share(InViteGiveActivity.this, channel, 1);
                }
            });
        }
    }
}
