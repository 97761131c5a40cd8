/*
 * Runs the app's five-tab main screen: onCreate builds tabs over a pager that cannot be swiped,
 * handles any push payload from the launch intent, and then refreshes the user profile from the
 * server. Tab taps move the pager, and page changes select the matching tab, so the two stay in
 * step whichever side moves first. The activity also listens on a shared event bus, which can
 * update the message-tab badge or jump to the message page and record an unread count. Server
 * replies treat result code 1 as success and 2 as an expired login, which opens a blocking dialog
 * that clears the session and returns to login. Shared preferences hold the cached start banner,
 * the agreement prompt flag and a profile-complete flag.
 */
package com.milavia.yehou.main.ui;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LiveData;
import androidx.viewpager2.widget.ViewPager2;

import cn.jpush.android.api.JPushInterface;

import com.google.android.material.tabs.TabLayout;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.milavia.yehou.MainApplication;
import com.milavia.yehou.R;
import com.milavia.yehou.login.ui.LoginActivity;
import com.milavia.yehou.main.me.ui.InViteGiveActivity;
import com.milavia.yehou.widget.MovableFloatingActionButton;
import com.milavia.yehou.widget.MsgHintView;

import app.base.ui.BackPressHelper;
import app.base.ui.BaseActivity;
import app.data.user.UpdateAuroraInfoReq;
import app.data.user.UserApi;
import app.data.user.UserApiCalls;
import app.feature.user.model.BannerItem;
import app.appraise.dialog.AgreementDialog;
import app.park.pager.MainPagerAdapter;
import app.ui.dialog.ConfirmDialog2;
import app.ui.dialog.InviteCodeDialog;
import app.net.ApiClient;
import app.net.ResponseList;
import app.config.ConfigManager;
import app.config.UserSession;
import app.helper.EventBus;
import app.helper.PushMessageHandler;
import app.util.MessageDispatcher;
import app.util.SpUtil;
import app.util.UserPrefs;
import app.util.ToastUtils2;
import app.util.JsonUtils;
import app.util.RegionTable;
import app.model.UserInfo;
import androidx.core.app.NotificationManagerCompat;
import app.model.DealBean;
import app.core.common.manager.ActivityRegistry;
import app.widget.kit.inject.ViewInjector;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;

public class MainActivity extends BaseActivity implements Observer {
    /**
     * Sized and offset to one fifth of the screen width in initView; hidden once the tab at
     * position 1 is selected.
     */
    public ImageView indicatorIcon;
    public MovableFloatingActionButton floatingButton;
    public TabLayout tabLayout;
    public ViewPager2 viewPager;
    public MainPagerAdapter pagerAdapter;
    public ImageView inviteIcon;
    /**
     * Mask view inside the position-4 tab; assigned only as a side effect of createLastTabView.
     */
    public ImageView lastTabIcon;
    public ImageView secondTabIcon;
    /**
     * Stays null until createMessageTabView runs, which is why showUnreadBadge checks it first.
     */
    public MsgHintView msgHintView = null;//消息提示UI
    /**
     * -1 means no count has arrived yet; only values above 0 make the pager refresh page 3.
     */
    public int unreadCount = -1; //未读消息数

    /**
     * Created in initData and given the push payload from the launch intent.
     */
    public PushMessageHandler presenter;
    /**
     * Registered in initData and removed in onDestroy; the callbacks only log and do nothing else.
     */
    public EMMessageListener messageListener = new EMMessageListener() {
        @Override
        public void onMessageReceived(List<EMMessage> messages) {
            Log.e("New", "收到消息:" + messages.toString());
            //收到消息
        }

        @Override
        public void onCmdMessageReceived(List<EMMessage> messages) {
            Log.e("New", "系统推送消息:" + messages.toString());
            //收到透传消息
        }

        @Override
        public void onMessageRead(List<EMMessage> messages) {
            //收到已读回执
        }

        @Override
        public void onMessageDelivered(List<EMMessage> message) {
            //收到已送达回执
        }

        @Override
        public void onMessageChanged(EMMessage message, Object change) {
            Log.e("New", "消息状态变动:" + message.toString());
            //消息状态变动
        }

        @Override
        public void onMessageRecalled(List<EMMessage> messages) {
            //消息被撤回
        }
    };
    /**
     * Keeps the last matched province across submitProfile calls; if no province name matches, the
     * earlier value (0 at first) is sent.
     */
    public int provinceId;

    public MainActivity() {
        new ArrayList<>();
    }

    /**
     * Builds a new set on each call, holding the two fixed tags that updatePushTags sets, adds or
     * deletes.
     */
    public static Set<String> createGenderTags() {
        Set<String> tags = new HashSet<>();
        tags.add("male");
        tags.add("female");
        return tags;
    }

    /**
     * Inflated with no parent so the tab can attach it; fills the position-4 tab and stores its
     * mask view in lastTabIcon.
     */
    public final View createLastTabView() {
        View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.item_tab_last_layout, null);
        ((TextView) view.findViewById(R.id.title)).setText(R.string.tab_me_text);
        ((ImageView) view.findViewById(R.id.icon)).setImageResource(R.drawable.tab_last_image_selector);
        lastTabIcon = view.findViewById(R.id.mask);
        return view;
    }

    /**
     * Fills the position-2 tab; the icon kept here gets the invite click handler in initView.
     */
    public final View createInviteTabView() {
        View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.item_invite_three_layout, null);
        inviteIcon = view.findViewById(R.id.icon);
        return view;
    }

    /**
     * Fills the position-3 tab, and its hint view later shows the unread badge.
     */
    public final View createMessageTabView() {
        View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.item_tab_message_layout, null);
        ((TextView) view.findViewById(R.id.title)).setText(R.string.tab_message_text);
        ((ImageView) view.findViewById(R.id.icon)).setImageResource(R.drawable.tab_right_image_selector);
        msgHintView = view.findViewById(R.id.iv_message_hint);
        return view;
    }

    /**
     * Hands the intent payload to the presenter first, then registers the chat listener, fetches
     * the start banner if none is cached, and shows the agreement prompt when its flag is set.
     */
    public final void initData() {
        presenter = new PushMessageHandler(this);
        //获取Intent里的消息载荷
        Map payload = (Map) getIntent().getSerializableExtra("PAYLOAD_KEY");
        //调用presenter进行消息处理
        presenter.handlePushMessage(payload);

        EMClient.getInstance().chatManager().addMessageListener(messageListener);

        // A missing or unparsable cached banner comes back null, which triggers a fresh fetch; a
        // cached one skips the request.
        BannerItem item = JsonUtils.fromJson(SpUtil.getString("START_KEY"), BannerItem.class);
        if (item == null) {
            fetchStartData();
        }

        // The prompt cannot be dismissed without agreeing; agreeing clears the flag, records
        // consent and only then initializes the application's SDKs from here.
        if (SpUtil.getBoolean("DEALPOP_KEY")) {
            DealBean bean = JsonUtils.fromJson(SpUtil.getString("DEALPOP_SORT"), DealBean.class);
            AgreementDialog agreementDialog = AgreementDialog.newInstance(bean);
            agreementDialog.setListener(new AgreementDialog.AgreementListener() {
                @Override
                public void onAgree() {
                    agreementDialog.dismiss();
                    SpUtil.put("DEALPOP_KEY", false);
                    UserPrefs.setAgreed(MainActivity.this, true);
                    MainApplication.initSdks(getApplicationContext());
                }
            });
            agreementDialog.setCancelable(false);
            agreementDialog.show(getSupportFragmentManager(), "fragment_dlg_agreement");
        }
    }

    /**
     * Registers this activity on the event bus before any view exists, so update must cope with
     * viewPager still being null.
     */
    public final void initView() {
        //[订阅]小红点
        EventBus.getInstance().addObserver(this);
        // Example: at 1080 px wide the indicator gets a left margin of 216 and a width of 216,
        // covering the second of five equal slots.
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        indicatorIcon = findViewById(R.id.financial_indicator);
        ViewGroup.MarginLayoutParams pm = (ViewGroup.MarginLayoutParams)
                indicatorIcon.getLayoutParams();
        pm.setMargins((screenWidth / 5), 0, 0, 0);
        pm.width = screenWidth / 5;
        indicatorIcon.setLayoutParams(pm);
        floatingButton = findViewById(R.id.float_view);

        if (ConfigManager.getInstance().isSoundEnabled()) {
            floatingButton.setVisibility(View.GONE);
            floatingButton.setOnClickListener((v) -> {
            });
        } else {
            floatingButton.setVisibility(View.GONE);
        }
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.view_pager);
        //不允许滑动
        viewPager.setUserInputEnabled(false);
        // Tabs are added in this order, giving positions 0 to 4: first, second, invite, message,
        // then the "me" view; the page numbers used elsewhere rely on this order.
        TabLayout.Tab firstTab = tabLayout.newTab();
        firstTab.setCustomView(createFirstTabView());
        tabLayout.addTab(firstTab);
        TabLayout.Tab tab = tabLayout.newTab();
        tab.setCustomView(createSecondTabView());
        tabLayout.addTab(tab);

        TabLayout.Tab tab2 = tabLayout.newTab();
        tab2.setCustomView(createInviteTabView());
        tabLayout.addTab(tab2);

        TabLayout.Tab lastTab = tabLayout.newTab();
        lastTab.setCustomView(createMessageTabView());
        tabLayout.addTab(lastTab);

        TabLayout.Tab messageTab = tabLayout.newTab();
        messageTab.setCustomView(createLastTabView());
        tabLayout.addTab(messageTab);

        // Selecting a tab moves the pager to the same index; positions 1 and 4 also hide the
        // floating button.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
                if (tab.getPosition() == 1) {
                    indicatorIcon.setVisibility(View.GONE);
                }
                if (tab.getPosition() == 1 || tab.getPosition() == 4) {
                    floatingButton.setVisibility(View.GONE);
                } else {
                    if (ConfigManager.getInstance().isSoundEnabled()) {
                        floatingButton.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        //初始化适配器
        pagerAdapter = new MainPagerAdapter(this);
        viewPager.setAdapter(pagerAdapter);
        // Keeps the tab strip in step with the pager, including jumps made from update.
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                // Position 3 is the message page; because onPageScrolled fires repeatedly while a
                // scroll is under way, the refresh can run several times while unreadCount stays
                // above 0.
                if (position == 3) {
                    if (unreadCount > 0) {
                        pagerAdapter.refreshPage(3);
                    }
                }
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Selecting a tab that is already selected only reaches the empty onTabReselected
                // callback.
                tabLayout.getTabAt(position).select();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }
        });

        // The invite tab icon gets its own click handler, which opens the invite page activity
        // with a fixed share address.
        inviteIcon.setOnClickListener((v) -> {
            InViteGiveActivity.start(MainActivity.this, "https://www.invite-site.example/share/invite_page/index.html?inviteCode=");
        });
    }

    public final View createFirstTabView() {
        View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.item_tab_home_layout, null);
        ((TextView) view.findViewById(R.id.title)).setText(R.string.tab_trail_text);
        ((ImageView) view.findViewById(R.id.icon)).setImageResource(R.drawable.tab_first_image_selector);
        return view;
    }

    public final View createSecondTabView() {
        View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.item_tab_superme_layout, null);
        ((TextView) view.findViewById(R.id.title)).setText(R.string.tab_home_text);
        ((ImageView) view.findViewById(R.id.icon)).setImageResource(R.drawable.tab_second_image_selector);
        secondTabIcon = view.findViewById(R.id.mask);
        return view;
    }

    /**
     * With no stored token, no request is made and the expired-login dialog opens straight away.
     */
    public final void fetchUserInfo() {
        if (TextUtils.isEmpty(UserSession.getInstance().getLoginToken())) {
            showTokenExpiredDialog();
            return;
        }
        UserApi userApi = ApiClient.getFullRetrofit().create(UserApi.class);
        LiveData<ResponseList<Object>> res = userApi.getUserMsg();
        res.observe(this, new androidx.lifecycle.Observer<ResponseList<Object>>() {
            @Override
            public void onChanged(ResponseList<Object> response) {
                // On success the profile is cached both in the session and, as JSON, in shared
                // preferences under USERINFO_KEY.
                if (response.getResultCode() == 1) {
                    UserInfo info = JsonUtils.fromJson((String) response.data, UserInfo.class);
                    UserSession.getInstance().setUserInfo(info);
                    UserSession.getInstance().setHeadTitle(info.getThumHeadImg());

                    SpUtil.put("USERINFO_KEY", JsonUtils.toJson(info));
                    // The push registration is re-sent when the server holds no push id, or one
                    // that differs from this device's current registration id.
                    if (info.getAuroraId() == null | TextUtils.isEmpty(info.getAuroraId())) {
                        submitProfile(info);
                    } else if (!info.getAuroraId().equals(JPushInterface.getRegistrationID(MainActivity.this))) {
                        submitProfile(info);
                    }
                } else if (response.getResultCode() == 2) {
                    showTokenExpiredDialog();
                } else {
                    Toast.makeText(MainActivity.this, response.getResultStr(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Reads the session's cached profile, which onCreate checks before fetchUserInfo refreshes it.
     * For gender 1, profession, feel, height and weight must all be set; any other gender also
     * needs headImgStatus other than 1. Example: gender 2 with every field filled but
     * headImgStatus 1 stores false.
     */
    public final void updateImproveFlag() {
        UserInfo info = UserSession.getInstance().getUserInfo();
        if (info.getGender() == 1) {
            if (!TextUtils.isEmpty(info.getProfession()) &&
                    info.getHeight() != 0 && info.getWeight() != 0 && !TextUtils.isEmpty(info.getFeel())) {
                SpUtil.put("IMPROVE_KEY", true);
            } else {
                SpUtil.put("IMPROVE_KEY", false);
            }
        } else {
            if (info.getHeadImgStatus() != 1 && !TextUtils.isEmpty(info.getProfession()) &&
                    info.getHeight() != 0 && info.getWeight() != 0 && !TextUtils.isEmpty(info.getFeel())) {
                SpUtil.put("IMPROVE_KEY", true);
            } else {
                SpUtil.put("IMPROVE_KEY", false);
            }
        }
    }


    /**
     * The dialog cannot be cancelled, so the user has to act on it; onCreate shows it only when
     * the session marks an invite code.
     */
    public final void showInviteCodeDialog() {
        InviteCodeDialog ftdc = InviteCodeDialog.newInstance();
        ftdc.setCancelable(false);
        FragmentManager fm = getSupportFragmentManager();
        ftdc.show(fm, "fragment_dialog_inviteCode_look");
    }


    /**
     * With notifications on, sets the alias and tags (code 1) and then queries them (code 4); with
     * notifications off, opens the system settings screen without touching tags.
     */
    public final void ensurePushPermission() {
        boolean notificationEnabled = NotificationManagerCompat.from(this).areNotificationsEnabled();
        if (notificationEnabled) {
            updatePushTags(1);
            updatePushTags(4);
        } else {
            // 引导去开启
            Intent intent = new Intent(Settings.ACTION_SETTINGS);
            startActivity(intent);
        }
    }

    /**
     * Only the first banner is cached; an empty list leaves the cache empty, so the next initData
     * fetches again.
     */
    public final void fetchStartData() {
        LiveData<ResponseList<Object>> res = UserApiCalls.getStartPage();
        res.observe(this, new androidx.lifecycle.Observer<ResponseList<Object>>() {
            @Override
            public void onChanged(ResponseList<Object> response) {
                if (response.resultCode == 1) {
                    List<BannerItem> list = JsonUtils.fromJsonList((String) response.data, BannerItem.class);
                    if (list.size() > 0) {
                        SpUtil.put("START_KEY", JsonUtils.toJson(list.get(0)));
                    }
                } else if (response.resultCode == 2) {
                    showTokenExpiredDialog();
                } else {
                    ToastUtils2.showToast(response.resultStr);
                }
            }
        });
    }

    /**
     * Time of the last back press that showed the exit toast; 0 means none yet.
     */
    public long lastBackPressTime = 0;

    /**
     * BackPressHelper handles the press first when it can. Otherwise two presses within 2000 ms
     * end the process: a press at 10000 ms stores the time, and one at 11500 ms (1500 apart)
     * finishes and exits, while one at 12500 ms only shows the toast again.
     */
    @Override
    public void onBackPressed() {
        if (BackPressHelper.handleBackPress(this)) return;
        if (System.currentTimeMillis() - lastBackPressTime < 2000) {
            finish();
            System.exit(0);
        } else {
            Toast.makeText(getApplicationContext(), "再按一次返回键退出", Toast.LENGTH_SHORT).show();
            lastBackPressTime = System.currentTimeMillis();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection runs before the layout is set, and initView must come before initData and the
        // update handlers, which use the views it builds.
        ViewInjector.inject(this);
        setContentView(R.layout.activity_main_layout);
        ensurePushPermission();
        initView();
        initData();
        updateImproveFlag();
        fetchUserInfo();
        ActivityRegistry.getInstance().register(this);
        if (UserSession.getInstance().isInviteCode()) {
            showInviteCodeDialog();
        }
    }

    /**
     * Unregisters from the event bus and the chat client, matching the registrations made in
     * initView and initData.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getInstance().deleteObserver(this);
        EMClient.getInstance().chatManager().removeMessageListener(messageListener);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void update(Observable o, Object arg) {
        super.update(o, arg);
        // Integer 3 requests a badge refresh from the session's unread system-message count; a
        // count of 0 hides the badge.
        if (arg instanceof Integer && ((Integer) arg) == 3) {    //判断小红点
            MessageDispatcher.postToMain(new Runnable() {
                @Override
                public void run() {
                    UserInfo info = UserSession.getInstance().getUserInfo();
                    // A missing profile counts as 0 unread, which hides the badge.
                    int num = 0;
                    if (info != null) {
                        num = info.getUnreadSysMsgCount();
                    }
                        showUnreadBadge(num);
                }
            });
        } else if (arg instanceof Bundle) {   //判断拿Bundle数据
            Bundle extras = (Bundle) arg;

            // Only action 9 is acted on; it opens page 3 and stores the unread count, which the
            // page callback then uses to refresh that page.
            if (extras.containsKey("INTENT_ACTION_KEY")) {
                int action = extras.getInt("INTENT_ACTION_KEY");
                if (action == 9) {
                    MessageDispatcher.postToMain(new Runnable() {
                        @Override
                        public void run() {
                            //执行跳转消息的操作
                            if (viewPager != null)
                                viewPager.setCurrentItem(3);
                            if (extras.containsKey("INTENT_DATA_KEY"))
                                unreadCount = extras.getInt("INTENT_DATA_KEY");
                        }
                    });
                }
            }
        }
    }

    /**
     * Codes: 1 sets the alias and tags, 2 deletes them, 3 adds the tags, and 4 queries tags,
     * alias, binding and registration id. Every call uses sequence 0, and any other code does
     * nothing.
     */
    public void updatePushTags(int requestCode) {
        if (requestCode == 1) {
            JPushInterface.setAlias(this, 0, "male");
            JPushInterface.setTags(this, 0, createGenderTags());
        } else if (requestCode == 2) {
            JPushInterface.deleteAlias(this, 0);
            JPushInterface.deleteTags(this, 0, createGenderTags());
            JPushInterface.cleanTags(this, 0);
        } else if (requestCode == 3) {
            JPushInterface.addTags(this, 0, createGenderTags());
        } else if (requestCode == 4) {
            JPushInterface.getAllTags(this, 0);
            JPushInterface.getAlias(this, 0);
            JPushInterface.checkTagBindState(this, 0, "male");
            JPushInterface.getRegistrationID(this);
        }
    }

    /**
     * Example: 5 shows the badge with 5, while 0 or a negative value hides it.
     */
    public void showUnreadBadge(int num) {
        if (msgHintView != null) {
            msgHintView.setHintValue(num);
            msgHintView.setVisibility(num > 0 ? View.VISIBLE : View.GONE);

        }
    }

    /**
     * Scans every province and keeps the id of the last one whose name equals the session's
     * province setting, then sends it with the push registration id and gender. Success is silent;
     * only failures give feedback.
     */
    public final void submitProfile(UserInfo info) {
        SparseArray<RegionTable.Province> provinces = RegionTable.getProvinces();

        for (int i = 0; i < provinces.size(); i++) {
            provinces.valueAt(i).getName();
            if (provinces.valueAt(i).getName().equals(UserSession.getInstance().getSettings().getProvince())) {
                provinceId = provinces.valueAt(i).getId();
            }
        }
        UpdateAuroraInfoReq req = new UpdateAuroraInfoReq();
        req.auroraId = JPushInterface.getRegistrationID(this);
        req.gender = info.getGender();
        req.provinceId = provinceId;

        LiveData<ResponseList<Object>> resp = UserApiCalls.updateAuroraInfo(req);
        resp.observe(this, new androidx.lifecycle.Observer<ResponseList<Object>>() {
            @Override
            public void onChanged(ResponseList<Object> response) {
                if (response.getResultCode() == 2) {
                    showTokenExpiredDialog();
                } else if (response.getResultCode() != 1) {
                    Toast.makeText(MainActivity.this, response.getResultStr(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Confirming clears the token and uid from the session and from stored preferences, opens
     * login and closes this screen; the dialog cannot be dismissed any other way.
     */
    @Override
    public void showTokenExpiredDialog() {
        ConfirmDialog2 dialog = new ConfirmDialog2();
        dialog.setCancelable(false);
        dialog.setListener(new ConfirmDialog2.ConfirmListener() {
            @Override
            public void onConfirm() {
                UserSession.getInstance().setLoginToken(null);
                UserSession.getInstance().setLoginUid(null);
                UserPrefs.saveToken(MainActivity.this, null);

                LoginActivity.startLogin(MainActivity.this, false);
                finish();
            }
        });

        dialog.show(getSupportFragmentManager(), "dialog_token");
    }

}
