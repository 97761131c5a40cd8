/*
 * Shows a web page inside the app, taking its address, toolbar title and an optional action-button
 * description from intent extras. start packs those extras, onCreate reads them, and initView sets
 * up the toolbar, the WebView and the button. The page can call a script bridge named hander to
 * get the user's token. pageUrl, written on the main thread whenever a page starts loading, is the
 * only activity state that bridge reads.
 */
package com.milavia.yehou.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.appcompat.widget.Toolbar;

import com.milavia.yehou.R;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.milavia.yehou.main.me.ui.InViteGiveActivity;
import com.milavia.yehou.main.me.ui.MemberCenterActivity;
import com.milavia.yehou.main.me.ui.RealIdentityNewActivity;
import com.milavia.yehou.main.park.ui.DetailActivity;

import app.base.ui.EventBaseActivity;
import app.config.UserSession;
import app.net.ApiClient;
import app.feature.user.model.BannerExtra;

public class WebviewActivity extends EventBaseActivity {
    public WebView webView;
    public String url;
    public String title;
    public TextView actionButton;
    public BannerExtra bannerInfo;
    /** The page being shown, read by the script bridge off the main thread. */
    public volatile String pageUrl;


    public final void initView() {
        Toolbar toolbar = findViewById(com.milavia.yehou.R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView toolbarTitle = toolbar.findViewById(R.id.toolbar_title);
        if (!TextUtils.isEmpty(title))
            toolbarTitle.setText(title);
        webView = (WebView) findViewById(com.milavia.yehou.R.id.webView);
        actionButton = findViewById(com.milavia.yehou.R.id.action);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true); // 设置使用够执行JS脚本
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // 不阻止网络图片加载
        webSettings.setBlockNetworkImage(false);
        //1.缓存机制
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE); // 不使用缓存

        //2.地理位置
        webSettings.setGeolocationEnabled(false); // 关闭定位
        webSettings.setDomStorageEnabled(true); // localStorage需要打开

        webView.setWebViewClient(new WebViewClient() {
            // Returning false keeps every link inside this WebView instead of handing it to
            // another app.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 由 WebView 自己加载
                return false;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Each navigation, redirects included, updates pageUrl, so the token check follows
                // the page that is now loading.
                pageUrl = url;
            }
        });
        // These file-URL settings exist from API 16.
        if (Build.VERSION.SDK_INT >= 16) {
            // 允许 file 页面跨域访问
            webSettings.setAllowUniversalAccessFromFileURLs(true);
            webSettings.setAllowFileAccessFromFileURLs(true);
        }
        // Mixed content mode exists from API 21, hence the check for a level above 20.
        if (Build.VERSION.SDK_INT > 20) {
            // 允许 https 页面加载 http 资源
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        // The bridge object is reachable from page script as hander, and its annotated methods can
        // be called by any page loaded in this WebView.
        webView.addJavascriptInterface(new WebViewHandler(), "hander");
        if (!TextUtils.isEmpty(url)) {
            // pageUrl is set before loading so the bridge has a value before onPageStarted first
            // runs.
            pageUrl = url;
            webView.loadUrl(url);
        }
        if (bannerInfo != null) {
            actionButton.setVisibility(View.VISIBLE);
            actionButton.setText(bannerInfo.bd);
            // Color.parseColor throws IllegalArgumentException when a colour string cannot be
            // parsed, which would end initView at this point.
            actionButton.setTextColor(Color.parseColor(bannerInfo.bc));
            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(Color.parseColor(bannerInfo.bg));
            // The corner radius is given in pixels.
            drawable.setCornerRadius(60);
            actionButton.setBackground(drawable);
            actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // button_type picks the target screen; values other than 1 to 4 make the click
                    // do nothing.
                    if (bannerInfo.button_type.equals("1")) {
                        // 会员中心
                        MemberCenterActivity.start(WebviewActivity.this);
                    } else if (bannerInfo.button_type.equals("2")) {
                        // 实名
                        RealIdentityNewActivity.start(WebviewActivity.this, 0);
                    } else if (bannerInfo.button_type.equals("3")) {
                        // 分享
                        InViteGiveActivity.start(WebviewActivity.this, "https://www.app-site.example/share/invite_page/index.html?inviteCode=");
                    } else if (bannerInfo.button_type.equals("4")) {
                        DetailActivity.start(WebviewActivity.this, bannerInfo.uid, 0);
                    }
                }
            });
        } else {
            actionButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        setContentView(com.milavia.yehou.R.layout.activity_web_view);
        Bundle extras = getIntent().getExtras();
        // With no extras, all three fields stay null, so no page loads and the button is hidden.
        if (extras != null) {
            url = extras.getString("url");
            title = extras.getString("title");
            bannerInfo = (BannerExtra) extras.getSerializable("bannerInfo");
        }
        initView();
    }

    @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode ==KeyEvent.KEYCODE_BACK ) {
            // Back always closes the activity, so it never steps back through the pages visited.
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The bridge methods run on a WebView background thread, not the main thread, which is why
     * pageUrl is volatile.
     */
    public final class WebViewHandler {
        public WebViewHandler() {
        }

        // 网页通过 hander.gettoken() 取用户 token; only pages on the server's own host get it
        @Keep
        @android.webkit.JavascriptInterface
        public String gettoken() {
            // The check uses the latest pageUrl; a null result reaches the page script as null.
            if (!ApiClient.isServerPage(pageUrl)) {
                return null;
            }
            return UserSession.getInstance().getUserInfo().getAqsToken();
        }
    }

    /**
     * The BannerExtra travels as a Serializable extra and is read back with getSerializable in
     * onCreate.
     */
    public static void start(Context context, String url, String title, BannerExtra bannerInfo) {
        Intent intent = new Intent(context, WebviewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("bannerInfo", bannerInfo);
        context.startActivity(intent);
    }
}
