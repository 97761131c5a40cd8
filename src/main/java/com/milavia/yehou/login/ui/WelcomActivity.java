/*
 * Runs the launch screen: it restores the cached user, can show a cached start-page ad with a skip
 * button, then checks for an app upgrade and sends the user to login, to the main screen or to a
 * frozen-account dialog. decideLaunchPage picks the path. The ad path reveals the ad and skip
 * views after 3 s and calls checkUpgrade 5 s later unless the ad was clicked; the other path calls
 * checkUpgrade at once. checkUpgrade either enters the app directly or shows an upgrade dialog.
 * The dialog's "upgrade_result" and the one-shot location fix from locateOnce each add to
 * upgradeStep, and the second of them calls enterAppByState.
 */
package com.milavia.yehou.login.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import app.base.ui.BaseActivity;
import chat.client.ChatClient;
import app.data.user.AppVersionInfo;
import app.data.user.RechargeEntryStatus;
import app.data.user.UserApiCalls;
import app.model.DealBean;
import app.login.fragment.UpgradeDialog;
import app.ui.dialog.MessageDialog2;
import app.feature.user.model.BannerExtra;
import app.feature.user.model.BannerItem;
import app.feature.user.model.NoticeItem;
import app.feature.user.repository.BannerIdRequest;
import app.feature.user.repository.ParkRepository;
import app.model.LocationInfo;
import app.model.UserInfo;
import app.net.ResponseList;
import app.config.ConfigManager;
import app.config.UserSession;
import app.util.JsonUtils;
import app.util.LocationRepository;
import app.util.LogUtils;
import app.util.SharedPrefsHelper;
import app.util.SpUtil;
import app.util.StatusBarUtils;
import app.util.SystemInfo;
import app.util.ToastUtils2;

import com.bumptech.glide.Glide;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.util.EMLog;
import com.milavia.yehou.R;
import com.milavia.yehou.main.me.ui.InViteGiveActivity;
import com.milavia.yehou.main.me.ui.MemberCenterActivity;
import com.milavia.yehou.main.me.ui.RealIdentityNewActivity;
import com.milavia.yehou.main.me.ui.UnlockPatternSettingActivity;
import com.milavia.yehou.main.me.ui.WebActivity;
import com.milavia.yehou.main.park.ui.DetailActivity;
import com.milavia.yehou.main.park.ui.RichWebActivity;
import com.milavia.yehou.main.station.ui.TopicDetailsActivity;
import com.milavia.yehou.main.ui.MainActivity;
import com.milavia.yehou.widget.WebviewActivity;

import java.io.Serializable;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class WelcomActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Holds the ad image and its two texts; it stays hidden until adTimeoutRunnable shows it.
     */
    public LinearLayout splashLayout;
    public ImageView adImage;
    public TextView skipText;
    public TextView adText;
    /**
     * Starts as the ad cached from the previous launch, then is replaced by a fresh result from
     * observeStartPage.
     */
    public BannerItem startPage;
    /**
     * Static, so the value is shared by every instance of this activity. It is set when the ad
     * text is tapped and cleared on each onResume.
     */
    public static boolean adClicked;
    /**
     * Counts the two gating events, the location callback and the "upgrade_result" fragment
     * result. enterAppByState runs once the count passes 1, so the order of the two does not
     * matter.
     */
    public AtomicInteger upgradeStep = new AtomicInteger(0);
    /**
     * Runs only adTimeoutRunnable. homeRunnable is posted on the separate delayHandler, so each
     * can be cancelled without touching the other.
     */
    public Handler handler = new Handler();
    /**
     * True from the moment the ad is scheduled until adTimeoutRunnable runs; onResume reads it to
     * post the reveal again.
     */
    private boolean adRevealPending;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        StatusBarUtils.setLightStatusBar(getWindow());

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);

        bindViews();

        // Hidden first, so that it shows only on the ad path and only after the 3 s delay.
        splashLayout.setVisibility(View.GONE);
        decideLaunchPage();
        // The location fix is the step that, with the upgrade result, lets the app move on.
        locateOnce();

        //更新
        getSupportFragmentManager().setFragmentResultListener("upgrade_result", this, (s, bundle) -> {
            // The upgrade dialog reports here when it closes. addAndGet makes the count atomic
            // across the two listeners.
            int step = upgradeStep.addAndGet(1); //上调计数
            LogUtils.logDebug("upgrade result,step:" + step);
            if (step > 1) {  //定位回调和升级回调都已调用
                enterAppByState();
            }
        });

        // Handles a location prompt closing. If location services are off, it opens the system
        // location settings. Without the permission, it opens either the app's settings page or a
        // new location request, as described next.
        getSupportFragmentManager().setFragmentResultListener("location_dismiss", this, (s, bundle) -> {
            if (!SystemInfo.isLocationEnabled(WelcomActivity.this)) {
                Intent mIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivity(mIntent);
            }
            //判断权限
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                // shouldShowRequestPermissionRationale returns false when the user may not be
                // asked again in-app, so the app details settings page is opened. Otherwise
                // locateOnce retries the fix.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(WelcomActivity.this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                    Intent intent = new Intent(
                            Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", getPackageName(), null);
                    intent.setData(uri);
                    try {
                        WelcomActivity.this.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    locateOnce();
                }
            }
        });

        // The Hyphenate connection listener is registered only when ConfigManager reports not
        // online. It also fills in the device info.
        if (!ConfigManager.getInstance().isOnline()) {
            UserSession.getInstance().fillDeviceInfo(getApplicationContext());

            //激活注册监听器
            EMClient.getInstance().addConnectionListener(new ConnectionListener());
        }
        //首页弹窗
        SpUtil.put("HOMEPOP_KEY", true);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onClick(View v) {
        // The ad text opens the ad target, and the skip text cancels the 5 s auto-advance and
        // checks for an upgrade at once.
        switch (v.getId()) {
            case R.id.tv_content:
                adClicked = true;
                handleStartPage(startPage);
                break;
            case R.id.tv_go_main:
                // Without this, homeRunnable would call checkUpgrade a second time after the user
                // skipped.
                delayHandler.removeCallbacks(homeRunnable);
                checkUpgrade();
                break;
        }
    }

    public final void bindViews() {
        splashLayout = findViewById(R.id.ll_splash_layout);
        adImage = findViewById(R.id.iv_ad);
        skipText = findViewById(R.id.tv_go_main);
        adText = findViewById(R.id.tv_content);

        adText.setOnClickListener(this);
        skipText.setOnClickListener(this);
    }

    /**
     * Picks the ad path when START_KEY holds a parsed BannerItem. If nothing is cached or the JSON
     * does not parse, it takes the direct path.
     */
    public final void decideLaunchPage() {
        //判断广告
        startPage = JsonUtils.fromJson(SpUtil.getString("START_KEY"), BannerItem.class);
        if (startPage != null) {
            Glide.with(this).load(startPage.img).into(adImage);
            adRevealPending = true;
            // The reveal waits 3 s; onPause and onResume cancel and post it again, and
            // adRevealPending tracks it.
            handler.postDelayed(adTimeoutRunnable, 3000);
            // Refreshes the cached ad for the next launch; the ad shown now is the previously
            // cached one.
            observeStartPage();

        } else {
            // Restores the saved user into the session so the token check below can read it.
            String userStr = SpUtil.getString("USERINFO_KEY");
            if (userStr != null && userStr.length() > 0) {
                UserInfo info = JsonUtils.fromJson(userStr, UserInfo.class);
                UserSession.getInstance().setUserInfo(info);
            }
            // With no chat token stored, only the upgrade check runs. With one, the recharge entry
            // status and the next launch's ad are fetched as well.
            if (TextUtils.isEmpty(UserSession.getInstance().getUserInfo().getNimToken())) {

                checkUpgrade();
            } else {
                observeRechargeStatus();
                observeStartPage();
                checkUpgrade();
            }

        }

    }

    /**
     * On resultCode 1, it stores the recharge entry status under RECHARGESTATUS_KEY. Code 2 shows
     * the token-expired dialog, and any other code toasts the server message.
     */
    public final void observeRechargeStatus() {
        UserApiCalls.rechargeEntryStatus().observe(this, new Observer<ResponseList<Object>>() {
            @Override
            public void onChanged(ResponseList<Object> response) {
                switch (response.resultCode) {
                    case 1:
                        RechargeEntryStatus rechargeEntryStatus = JsonUtils.fromJson((String) response.data, RechargeEntryStatus.class);
                        SpUtil.put("RECHARGESTATUS_KEY", rechargeEntryStatus.rechargeEntryStatus);
                        break;
                    case 2: //token expired
                        showTokenExpiredDialog();
                        break;
                    default:
                        ToastUtils2.showToast(response.resultStr);
                        break;
                }
            }
        });
    }

    /**
     * Opens MainActivity and forwards PAYLOAD_KEY from the launching intent unchanged, even when
     * it is null. It finishes this screen, then may push the pattern-unlock screen on top.
     */
    public final void enterMainActivity(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Serializable payload = getIntent().getSerializableExtra("PAYLOAD_KEY");
        intent.putExtra("PAYLOAD_KEY", payload);
        context.startActivity(intent);
        finish();

        //解锁密码
        String patternStr = SharedPrefsHelper.getString(this, "PATTERN_PASSWORD_KEY", "");
        if (!TextUtils.isEmpty(patternStr)) {
            UserInfo ui = UserSession.getInstance().getUserInfo();
            // The stored pattern counts only if it begins with the current user's id. For example,
            // for user 42 "42..." matches and "7..." does not, so another account's pattern is
            // ignored.
            if (ui != null && patternStr.startsWith(String.valueOf(ui.getId()))) {
                UnlockPatternSettingActivity.start(this);
            }

        }

    }

    /**
     * Clears activities above LoginActivity and finishes this screen, so Back does not return
     * here.
     */
    public final void enterLoginActivity(Context context) {
        Intent loginIntent = new Intent(context, LoginActivity.class);
        loginIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(loginIntent);
        finish();
    }


    /**
     * Runs 3 s after the ad is scheduled. It shows the ad and skip views and starts the 5 s
     * countdown to homeRunnable.
     */
    public Runnable adTimeoutRunnable = new Runnable() {
        @Override
        public void run() {
            adRevealPending = false;
            splashLayout.setVisibility(View.VISIBLE);
            delayHandler.postDelayed(homeRunnable, 5000);
        }
    };
    public Handler delayHandler = new Handler();
    /**
     * Auto-advances after the ad has been shown for 5 s, unless the user tapped the ad; in that
     * case onResume continues the flow on return.
     */
    public Runnable homeRunnable = new Runnable() {
        @Override
        public void run() {
            if (adClicked) return;
            checkUpgrade();

        }
    };

    /**
     * On resultCode 1, it caches only the first item of the list under START_KEY. An empty list
     * leaves the previous cache and startPage as they were.
     */
    public final void observeStartPage() {
        UserApiCalls.getStartPage().observe(this, new Observer<ResponseList<Object>>() {
            @Override
            public void onChanged(ResponseList<Object> response) {
                switch (response.resultCode) {
                    case 1:
                        List<BannerItem> list = JsonUtils.fromJsonList((String) response.data, BannerItem.class);
                        if (list.size() > 0) {
                            startPage = list.get(0);
                            SpUtil.put("START_KEY", JsonUtils.toJson(startPage));
                        }
                        break;
                    case 2: //token expired
                        showTokenExpiredDialog();
                        break;
                    default:
                        ToastUtils2.showToast(response.resultStr);
                        break;
                }
            }
        });
    }

    /**
     * Tracks a deal pop-up by its sort value: the first result is only stored, and a later result
     * with a different sort also sets DEALPOP_KEY to true.
     */
    public final void observeDealPop() {
        UserApiCalls.dealPop().observe(this, new Observer<ResponseList<Object>>() {
            @Override
            public void onChanged(ResponseList<Object> response) {
                switch (response.resultCode) {
                    case 1:
                        DealBean data = JsonUtils.fromJson((String) response.data, DealBean.class);

                        if (data != null) {
                            DealBean oldData = JsonUtils.fromJson(SpUtil.getString("DEALPOP_SORT"), DealBean.class);
                            if (oldData != null) {
                                // For example, stored sort 3 and new sort 4 replace the stored
                                // deal and set the flag, while 3 and 3 change nothing.
                                if (data.sort != oldData.sort) { //新弹窗条件
                                    SpUtil.put("DEALPOP_SORT", JsonUtils.toJson(data));
                                    SpUtil.put("DEALPOP_KEY", true);
                                }
                            } else {
                                //第一次
                                SpUtil.put("DEALPOP_SORT", JsonUtils.toJson(data));
                            }

                        }

                        break;

                    default:
                        break;
                }
            }
        });
    }


    @Override
    public void onPause() {
        super.onPause();
        // Pausing within the first 3 s cancels the ad reveal until onResume posts it again.
        // homeRunnable is posted on a different handler and is not affected.
        handler.removeCallbacks(adTimeoutRunnable);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A pending ad reveal is scheduled again. Returning from an ad target cancels the 5 s
        // timer and resumes the launch flow 100 ms later. The flag is cleared on every resume.
        if (adRevealPending) {
            handler.removeCallbacks(adTimeoutRunnable);
            handler.postDelayed(adTimeoutRunnable, 3000);
        }
        if (adClicked) {
            delayHandler.removeCallbacks(homeRunnable);
            new Handler().postDelayed(() -> {
                checkUpgrade();
            }, 100);
        }
        adClicked = false;
    }

    /**
     * Routes by item.type. Type 1 and 5 open the in-app web view, with 5 adding share extras
     * parsed from param1. Types 2 and 3 load rich content by the id in param1. Type 4 picks a
     * native screen by param1, type 6 opens a topic, and type 7 opens an external browser. Any
     * other type does nothing.
     */
    public final void handleStartPage(BannerItem item) {

        if (item.type == 1) {
            WebviewActivity.start(this, item.url, item.title, null);
        } else if (item.type == 2) {
            openRichWeb(item.param1);
        } else if (item.type == 3) {
            openRichWeb(item.param1);
        } else if (item.type == 4) {
            // param1 values 1 to 4 select the screens named beside them, and type 4 with any other
            // param1 opens nothing.
            if (item.param1.equals("1")) { //会员中心
                MemberCenterActivity.start(this);
            } else if (item.param1.equals("2")) { //实名认证
                RealIdentityNewActivity.start(this, 0);
            } else if (item.param1.equals("3")) { //数字邀请
                InViteGiveActivity.start(this, "https://www.invite-app.example/share/invite_page/index.html?inviteCode=");
            } else if (item.param1.equals("4")) { //车位详情
                DetailActivity.start(this, item.param2, 0);
            }
        } else if (item.type == 5) { //带分享的web
            BannerExtra bannerExtra = JsonUtils.fromJson(item.param1, BannerExtra.class);
            WebviewActivity.start(this, item.url, item.title, bannerExtra);

        } else if (item.type == 6) { //话题详情
            TopicDetailsActivity.launch(this, null, 1, item.param1);

        } else if (item.type == 7) { //跳转外部浏览器
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(item.url));
            startActivity(intent);

        }
    }

    /**
     * Fetches the banner content for the id and opens RichWebActivity with it on resultCode 1. Any
     * other code only toasts the message.
     */
    public final void openRichWeb(String id) {
        BannerIdRequest req = new BannerIdRequest();
        req.id = id;
        ParkRepository parkRepository = new ParkRepository();
        parkRepository.getBannerContent(req).observe(this, new Observer<ResponseList<Object>>() {
            @Override
            public void onChanged(ResponseList<Object> response) {
                switch (response.resultCode) {
                    case 1:
                        NoticeItem noticeItem = JsonUtils.fromJson((String) response.data, NoticeItem.class);
                        RichWebActivity.start(WelcomActivity.this, noticeItem);
                        break;
                    default:
                        ToastUtils2.showToast(response.resultStr);
                        break;
                }
            }
        });
    }

    /**
     * Takes a single location fix. A failed fix still counts toward upgradeStep, so the launch is
     * not held up by it.
     */
    public final void locateOnce() {
        LocationRepository locationRepository = new LocationRepository();
        LiveData<LocationInfo> liveData = locationRepository.requestLocation();
        liveData.observe(this, new Observer<LocationInfo>() {
            @Override
            public void onChanged(LocationInfo locationInfo) {
                // Removing the observers on the first value keeps a later location update from
                // adding to upgradeStep again.
                liveData.removeObservers(WelcomActivity.this);
                if (locationInfo.isLocate()) {
                    LogUtils.logDebug("location once adcode:" + locationInfo.getAdCode());
                    LogUtils.logDebug("location once addr:" + locationInfo.getAddress());
                    LogUtils.logDebug("location once lon:" + locationInfo.getLongitude());
                    LogUtils.logDebug("location once lan:" + locationInfo.getLatitude());

                    // Only a successful fix is copied into the session settings and marked as
                    // located.
                    UserSession.getInstance().getSettings().copy(locationInfo);
                    UserSession.getInstance().getSettings().setLocate(true);
                } else {
                    LogUtils.logDebug("location once failed:");
                }

                int step = upgradeStep.addAndGet(1); //上调计数
                LogUtils.logDebug("upgrade location-" + 1 + ",step:" + step);
                if (step > 1) {  //定位回调和升级回调都已调用
                    enterAppByState();
                }
            }
        });

    }

    /**
     * Reloads the saved user, then routes. An empty login token goes to login. A frozen account
     * gets a dialog that cannot be cancelled, and the app is not entered. Login state 5 logs in to
     * chat and goes to main, and any other state goes to login.
     */
    public final void enterAppByState() {

        String token = UserSession.getInstance().getLoginToken();
        int state = UserSession.getInstance().getLoginState();
        String userStr = SpUtil.getString("USERINFO_KEY");

        if (userStr != null && userStr.length() > 0) {
            UserInfo info = JsonUtils.fromJson(userStr, UserInfo.class);
            UserSession.getInstance().setUserInfo(info);
        }

        if (TextUtils.isEmpty(token)) {
            enterLoginActivity(this);
        } else {
            if (UserSession.getInstance().getUserInfo().getFrozenStatus() == 1) {//isFrozen
                //冻结
                MessageDialog2 mMessageDialog2 = new MessageDialog2(this, UserSession.getInstance().getUserInfo().getFrozenTime());
                mMessageDialog2.setCancelable(false);
                mMessageDialog2.setOnConfirmListener(new MessageDialog2.OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        WebActivity.launch(WelcomActivity.this, "https://TENANT_ID.kefu.easemob.com/webim/im.html?configId=CONFIG_ID");
                    }
                });
                // The confirm button opens a support web page, and this screen stays underneath.
                mMessageDialog2.show(getSupportFragmentManager(), "dialg_frozen");
            } else {
                if (state == 5) {
                    // Chat login and the profile update run only when both the chat account id and
                    // the token are present; main is entered either way.
                    if (!TextUtils.isEmpty(UserSession.getInstance().getUserInfo().getNimAccid()) && !TextUtils.isEmpty(UserSession.getInstance().getUserInfo().getNimToken())) {
                        ChatClient.getInstance().login(UserSession.getInstance().getUserInfo().getNimAccid(), UserSession.getInstance().getUserInfo().getNimToken());
                        //更新用户信息
                        ChatClient.getInstance().updateUserInfo(
                                UserSession.getInstance().getUserInfo().getHeadImgThum(),
                                UserSession.getInstance().getUserInfo().getNickName(),
                                UserSession.getInstance().getUserInfo().getGender(),
                                UserSession.getInstance().getUserInfo().getBirthday());
                    }

                    enterMainActivity(this);
                } else {
                    enterLoginActivity(this);
                }

            }

        }

    }

    /**
     * Asks the server for the latest version. A newer version shows a dialog that cannot be
     * cancelled, and its close reaches upgradeStep through "upgrade_result". Otherwise it checks
     * the deal pop-up and enters the app directly.
     */
    public final void checkUpgrade() {
        UserApiCalls.appVersion().observe(this, new Observer<ResponseList<Object>>() {
            @Override
            public void onChanged(ResponseList<Object> response) {
                switch (response.resultCode) {
                    case 1:
                        AppVersionInfo info = JsonUtils.fromJson((String) response.data, AppVersionInfo.class);

                        // Dots are removed before the comparison, so "1.2.3" becomes 123, which is
                        // above 122 and shows the dialog. A value with other non-digit characters
                        // makes Integer.valueOf throw NumberFormatException.
                        if (122 < Integer.valueOf(info.versionCode.replace(".", ""))) {
                            //弹出升级对话框
                            DialogFragment upgradeDialog = UpgradeDialog.newInstance(info);
                            upgradeDialog.setCancelable(false);
                            upgradeDialog.show(WelcomActivity.this.getSupportFragmentManager(), "fragment_dialog_upgrade");
                        } else {
                            observeDealPop();

                            // This direct entry does not touch upgradeStep.
                            enterAppByState();
                        }
                        break;
                    case 2: //token expired
                        showTokenExpiredDialog();
                        break;
                    default:
                        ToastUtils2.showToast(response.resultStr);
                        break;
                }
            }
        });
    }

    //环信连接监听
    public class ConnectionListener implements EMConnectionListener {

        @Override
        public void onConnected() {
        }

        @Override
        public void onDisconnected(final int error) {
            EMLog.d("global listener", "onDisconnect" + error);

            // Only error 206 does more than log: it logs in to chat again through loginNim.
            if (error == 207) {
                Log.e("New", "注册:error207");
            } else if (error == 206) {
                Log.e("New", "注册:error206");
                loginNim();
            } else if (error == 305) {
                Log.e("New", "注册:error305");
            } else if (error == 216) {
                Log.e("New", "注册:error216");
            } else if (error == 217) {
                Log.e("New", "注册:error217");
            }
        }
    }

    /**
     * Reads the user from SharedPreferences rather than from the session, then logs in to chat and
     * pushes the profile fields.
     */
    public final void loginNim() {
        UserInfo mUser = JsonUtils.fromJson(SpUtil.getString("USERINFO_KEY"), UserInfo.class);

        ChatClient.getInstance().login(mUser.getNimAccid(), mUser.getNimToken());
        //更新用户信息
        ChatClient.getInstance().updateUserInfo(mUser.getHeadImgThum(), mUser.getNickName(), mUser.getGender(), mUser.getBirthday());

    }

}
