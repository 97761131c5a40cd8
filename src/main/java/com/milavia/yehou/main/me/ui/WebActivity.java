/*
 * Shows a URL in a ProgressWebView and runs a share flow for that page. Callers start it with
 * launch or launchWithTitle, which put the title and URL under WEB_TITLE_KEY and WEB_URL_KEY, and
 * both onCreate and onNewIntent pass the intent to loadUrlFromIntent. When update receives the
 * Integer 6, a pair picker is posted to the main thread, and the picked id goes to
 * sendShareRequest. That method asks DataViewModel.shareAuth for share data and then shares
 * through the ShareManager singleton, loading a cover bitmap first for some share types. Because
 * initView registers the activity with ShareManager, share outcomes return through the onShare
 * callbacks, and onActivityResult forwards results to the manager.
 */
package com.milavia.yehou.main.me.ui;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.Observer;

import com.milavia.yehou.R;
import com.milavia.yehou.widget.ProgressWebView;

import app.model.ShareBean;
import app.model.OperationStat;
import app.config.UserSession;
import app.feature.base.BaseActivity;
import app.ui.dialog.CenteredDialog;
import app.ui.dialog.PairChoiceDialog;
import app.dynamic.viewmodel.DataViewModel;
import app.net.ResponseWrapper;
import app.share.ShareContent;
import app.share.ShareImage;
import app.share.ShareListener;
import app.share.ShareManager;
import app.util.ImageLoader;
import app.util.LogUtils2;
import app.util.MessageDispatcher;
import app.util.NetworkUtil;
import app.util.ToastUtils2;

import com.bumptech.glide.request.target.SimpleTarget;

import java.lang.reflect.InvocationTargetException;
import java.util.Observable;

public class WebActivity extends BaseActivity implements View.OnClickListener, ShareListener {



    /**
     * Singleton set in initView; shareItem and ShareImageTarget put content and image on it
     * immediately before each share call.
     */
    public ShareManager shareHelper;
    public CenteredDialog loadingDialog;
    public DataViewModel viewModel;

    public ImageView backButton;
    public TextView titleView;
    public ProgressWebView webView;

    public String tag = WebActivity.class.getSimpleName();

    /**
     * Must run before loadUrlFromIntent, which dereferences webView and titleView; onCreate calls
     * it first for that reason.
     */
    private void initView() {
        viewModel = new ViewModelProvider(this).get(DataViewModel.class);
        loadingDialog = new CenteredDialog(this);
        shareHelper = ShareManager.getInstance();
        shareHelper.register(this);

        backButton = findViewById(R.id.back_button);
        titleView = findViewById(R.id.title_text_view);
        webView = findViewById(R.id.webView);

        backButton.setOnClickListener(this);
    }

    /**
     * The id picked in the dialog becomes the shareType of sendShareRequest, while the captured
     * type is sent as the operation type.
     */
    public final void showSharePicker(final int type) {
        PairChoiceDialog pairChoiceDialog = new PairChoiceDialog(this);
        pairChoiceDialog.setListener(new PairChoiceDialog.OnPairSelectedListener() {
            @Override
            public void onPairSelected(int pairId) {
                sendShareFrom(WebActivity.this, type, pairId);
            }
        });
        pairChoiceDialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is handed on to ShareManager; the null check covers the field
        // before initView has set it.
        if (shareHelper != null) {
            shareHelper.handleActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_button:
                // Back walks the WebView history first and closes the activity only when no
                // earlier page remains.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();

        Intent intent = getIntent();
        loadUrlFromIntent(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears history and cache and blanks the page, then drops the reference. pauseTimers
        // halts timers for all WebViews in the process, which is why onResume calls resumeTimers.
        if (webView != null) {
            webView.clearHistory();
            webView.clearCache(true);
            webView.loadUrl("about:blank");
            webView.freeMemory();
            webView.pauseTimers();
            webView = null;
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        loadUrlFromIntent(intent);
    }

    @Override
    public void onPause() {
        super.onPause();

        if (webView != null) {
            try {
                // Invokes the WebView's public onPause by reflection; any lookup or invocation
                // failure is printed and ignored, so the lifecycle call still completes.
                webView.getClass()
                        .getMethod("onPause").invoke(webView, (Object[]) null);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (webView != null) {
            try {
                // Undoes a process-wide pauseTimers left by an earlier WebActivity's onDestroy, so
                // this page's timers run.
                webView.resumeTimers();
                webView.getClass()
                        .getMethod("onResume").invoke(webView, (Object[]) null);

            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onShareCancel(int shareType, String message) {
        ToastUtils2.showToast(message);
    }

    @Override
    public void onShareError(int shareType, String message) {
        ToastUtils2.showToast(message);
    }

    @Override
    public void onShareSuccess(int shareType) {
        // Share type 2 ends without a toast; every other type shows share_successful.
        if (shareType != 2) {
            ToastUtils2.showToastResId(R.string.share_successful);
        }
    }

    @Override
    public void update(Observable o, Object arg) {
        super.update(o, arg);
        // Only an Integer argument equal to 6 does anything here. The picker is posted through
        // MessageDispatcher so the dialog is built on the main thread, and it is opened with
        // operation type 2.
        if (arg instanceof Integer) {
            int type = (int) arg;
            if (type == 6) {
                MessageDispatcher.postToMain(new Runnable() {
                    @Override
                    public void run() {
                        openSharePicker(WebActivity.this, 2);
                    }
                });
            }
        }
    }

    /**
     * These static helpers only forward to instance members; the anonymous observers and the
     * runnables call through them.
     */
    public static CenteredDialog getLoadingDialog(WebActivity activity) {
        return activity.loadingDialog;
    }

    public static void shareItemFrom(WebActivity activity, ShareBean shareBean, int type) {
        activity.shareItem(shareBean, type);
    }

    public static void sendShareFrom(WebActivity activity, int type, int platformIndex) {
        activity.sendShareRequest(type, platformIndex);
    }

    public static void openSharePicker(WebActivity activity, int type) {
        activity.showSharePicker(type);
    }

    /**
     * 打开指定URL
     */
    public static void launch(Context context, String url) {
        // A null context makes the call a no-op.
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("WEB_TITLE_KEY", "");
        intent.putExtra("WEB_URL_KEY", url);
        context.startActivity(intent);
    }

    /**
     * 打开指定URL并设置标题
     */
    public static void launchWithTitle(Context context, String title, String url) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("WEB_TITLE_KEY", title);
        intent.putExtra("WEB_URL_KEY", url);
        context.startActivity(intent);
    }

    /**
     * Reapplies the same settings on each call, so a page loaded from onNewIntent also gets
     * JavaScript on and zoom off. Wide viewport with overview mode lays the page out at its own
     * viewport width and zooms out to fit. A missing extra gives null, which is passed straight to
     * setText or loadUrl.
     */
    public final void loadUrlFromIntent(Intent intent) {
        String title = intent.getStringExtra("WEB_TITLE_KEY");
        String url = intent.getStringExtra("WEB_URL_KEY");
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        Log.e(tag, "url = " + url);
        titleView.setText(title);
        webView.loadUrl(url);
    }

    /**
     * The network check and the token check both run before the loading dialog is shown, so
     * neither early return leaves a dialog open. On success the observer maps the share type: 1
     * shares with type 2, which loads the cover first; 2 shares with type 0, with no image; 3
     * copies linkUrl to the clipboard.
     */
    public final void sendShareRequest(final int type, final int shareType) {
        LogUtils2.d(tag, "sendShareRequest()......");
        if (!NetworkUtil.isNetworkAvailable(this)) {
            ToastUtils2.showToastResId(R.string.tips_networkerror);
            return;
        }
        String userToken = UserSession.getInstance().getLoginToken();
        if (TextUtils.isEmpty(userToken)) {
            showTokenExpiredDialog();
            return;
        }
        if (loadingDialog != null) {
            loadingDialog.show();
        }

        // 获取分享信息
        OperationStat shareRequest = new OperationStat();
        shareRequest.operationType = type;
        shareRequest.sharType = shareType;

        viewModel.shareAuth(userToken, shareRequest).observe(this, new Observer<ResponseWrapper<ShareBean>>() {
            @Override
            public void onChanged(ResponseWrapper<ShareBean> responseBean) {

                if (getLoadingDialog(WebActivity.this) != null) {
                    getLoadingDialog(WebActivity.this).dismiss();
                }


                int resultCode = responseBean.code;
                // Code 200 is success. 4000302 and 4000353 open the token-expired dialog, and any
                // other code toasts the server message. A 200 response with a share type other
                // than 1, 2 or 3 does nothing.
                if (resultCode == 200) {

                    if (shareType == 1) {
                        shareItemFrom(WebActivity.this, responseBean.getData(), 2);
                    } else if (shareType == 2) {
                        shareItemFrom(WebActivity.this, responseBean.getData(), 0);
                    } else if (shareType == 3) {
                        // Only this branch checks for null data here; the other two rely on the
                        // null check at the top of shareItem.
                        if (responseBean.getData() == null) {
                            return;
                        }
                        ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                        clipboard.setText(responseBean.getData().linkUrl);
                        ToastUtils2.showToastResId(R.string.copyLink_isCopyed);
                    }
                } else if (resultCode == 4000302 || resultCode == 4000353) {
                    showTokenExpiredDialog();
                } else {
                    ToastUtils2.showToast(responseBean.message);
                }
            }
        });
    }

    /**
     * Copies cover, title, summary and link out of the ShareBean. Types 0 and 1 share at once with
     * an empty ShareImage. Any other type loads the cover at 192 by 192 pixels and shares only
     * from ShareImageTarget.onResourceReady, so a cover that never loads produces no share.
     */
    public final void shareItem(ShareBean shareDataBean, int type) {
        if (shareDataBean == null) {
            return;
        }

        ShareContent shareContent = new ShareContent();
        shareContent.cover = shareDataBean.thumImageurl;
        shareContent.title = shareDataBean.title;
        shareContent.summary = shareDataBean.content;
        shareContent.url = shareDataBean.linkUrl;

        if (type == 0 || type == 1) {

            shareHelper.setContent(shareContent);
            shareHelper.setImage(new ShareImage(null));
            shareHelper.share(WebActivity.this, type, 1);

        } else {
            ImageLoader.getInstance().loadImageInto(this, shareContent.cover, 192,
                    192, new ShareImageTarget(shareContent, type));
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_web;
    }

    @Override
    public Activity getActivity() {
        return this;
    }


    /**
     * Glide target that keeps the content and share type until the drawable arrives, then converts
     * it to a bitmap and shares on the main thread.
     */
    public class ShareImageTarget extends SimpleTarget<Drawable> {

        public ShareContent content;
        public int shareType;

        public ShareImageTarget(ShareContent content, int shareType) {
            this.content = content;
            this.shareType = shareType;
        }

        @Override
        public void onResourceReady(final Drawable resource, com.bumptech.glide.request.transition.Transition<? super Drawable> transition) {
            MessageDispatcher.postToMain(new Runnable() {
                @Override
                public void run() {
                    shareHelper.setContent(content);
                    shareHelper.setImage(new ShareImage(ImageLoader.drawableToBitmap(resource)));
                    shareHelper.share(WebActivity.this, shareType, 1);
                }
            });
        }
    }
}
