/*
 * Shows a three-tab pager of user lists whose filters (city, gender, online flag, sort type, age
 * range) live in ParkPageAdapter and are pushed to it whenever a control or dialog changes them.
 * onCreateView restores saved filter values, derives gender and the address-tab title from
 * UserSession, wires every view in initViews, and starts LiveData requests for user info, home
 * popups and recharge status. onResume drives location: it checks location services and
 * fine-location permission, shows LocationDialog when either is missing, and handles that dialog's
 * "location_dismiss" result by opening system settings or asking again. Once location is on and
 * permission granted, requestLocation stores a single fix in UserSession settings and reloads the
 * adapter. The requestPermission flag links the first resume, the permission launcher and later
 * resumes.
 */
package app.appraise.dialog;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentResultListener;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.luck.picture.lib.permissions.PermissionChecker;
import com.milavia.yehou.R;
import com.milavia.yehou.main.me.ui.EditInfomeActivity;
import com.milavia.yehou.main.me.ui.InViteGiveActivity;
import com.milavia.yehou.main.me.ui.MemberCenterActivity;
import com.milavia.yehou.main.me.ui.RealIdentityNewActivity;
import com.milavia.yehou.main.park.ui.DetailActivity;
import com.milavia.yehou.main.park.ui.QueryUserActivity;
import com.milavia.yehou.main.park.ui.RichWebActivity;
import com.milavia.yehou.main.station.ui.TopicDetailsActivity;
import com.milavia.yehou.widget.StressTabLayout;
import com.milavia.yehou.widget.WebviewActivity;

import app.base.ui.BaseFragment;
import app.config.UserSession;
import app.data.user.RechargeEntryStatus;
import app.data.user.UserApi;
import app.data.user.UserApiCalls;
import app.dynamic.viewmodel.DataViewModel;
import app.feature.user.model.BannerExtra;
import app.feature.user.model.BannerItem;
import app.feature.user.model.NoticeItem;
import app.feature.user.repository.BannerIdRequest;
import app.feature.user.repository.ParkRepository;
import app.model.LocationInfo;
import app.model.UserInfo;
import app.net.ApiClient;
import app.net.ResponseList;
import app.park.pager.ParkPageAdapter;
import app.ui.dialog.CenteredDialog;
import app.ui.dialog.ItemPickerDialog;
import app.ui.dialog.LocationDialog;
import app.ui.dialog.RealNameDialog;
import app.util.CodeTables;
import app.util.DateUtils;
import app.util.JsonUtils;
import app.util.LocationRepository;
import app.util.LogUtils;
import app.util.SpUtil;
import app.util.SystemInfo;
import app.util.ToastUtils2;

import java.util.ArrayList;
import java.util.List;

public class ParkFragment extends BaseFragment {

    /**
     * Checked selects gender 2 and unchecked selects gender 1 through switchGenderTo, which
     * ignores a value equal to the current gender.
     */
    public CheckBox onlineCheckBox;                         //切换性别
    /**
     * Starts at the value of online; the listener in initViews sends changes to setOnline and
     * undoes toggles that come too fast after the previous click.
     */
    public ToggleButton onlineToggle;                       //在线状态切换
    public TextView titleText, subtitleText, tipText;       //ui：标题，子标题，提示
    public TextView improveText;                            //ui：完善资料
    public LinearLayout improveLayout;                      //ui：完善资料,布局
    public ConstraintLayout rootLayout;                     //拦截点击的布局
    public ImageButton helloButton, queryButton, preferenceButton;
    public StressTabLayout tabLayout;                       //标签：推荐、地址、偶遇
    public ParkPageAdapter pagerAdapter;
    public ViewPager2 viewPager;
    /**
     * Built in onCreateView so that neither the back key nor a tap outside can cancel it.
     */
    public CenteredDialog loadingDialog12;

    /**
     * Set to true by updateTabStyle whenever tab 1 is the selected tab, and cleared when tab 0 or
     * 2 is reselected; reselecting tab 1 opens the city dialog only while it is true.
     */
    public boolean cityTabActive = false;                   //控制城市选择
    /**
     * Starts at 1 here, but a restored bundle without the "city" key sets it to 0.
     */
    public int city = 1;                                    //城市编码
    /**
     * Any value other than 0 survives onCreateView; 0 is replaced by a value derived from the
     * session user's gender.
     */
    public int gender = 0;                                  //0 未赋值
    /**
     * Passed only to the ParkPageAdapter constructor.
     */
    public int sortType = 1;
    public String address;                                  //第二个 Tab 的标题
    public boolean online = true;                           //在线 true，隐身 false
    /**
     * Stays in step with both the selected tab and the pager page, and is saved so initViews can
     * select the same tab after recreation.
     */
    public int position = 0;                                //Tab切换记录
    /**
     * A bundle without the "reqperm" key restores this as true.
     */
    public boolean requestPermission = false;               //是否已请求过定位授权
    public boolean locationGranted;                         //权限状态：是否授权
    public UserInfo userInfo;                               //存储从服务返回的用户信息
    /**
     * Replaced by the parsed list on each successful popup response.
     */
    public List<BannerItem> popups = new ArrayList<>();     //首页弹窗

    //地址选择弹窗回调
    public AddressPickerDialog.PickerListener cityPickerListener = new AddressPickerDialog.PickerListener() {
        @Override
        public void onPicked(int optionId, int adCode, String optionName) {
            LogUtils.logDebug("city select: cityCode:" + optionId + ",adcode:" + adCode);
            Log.e("New", "cityCode：" + optionId + " adCode" + adCode + " cityName" + optionName);
            city = optionId;
            // 更新适配器内的城市参数发生变化
            pagerAdapter.setFilter(city, false);
            // Tab 1 always holds the address label, because both tab builders add their tabs at
            // fixed indices 0 to 2.
            TextView address = (TextView) tabLayout.getTabAt(1).getCustomView().findViewById(R.id.tabLabel);
            address.setText(optionName);
        }

        @Override
        public void onItemPicked(int optionId, String optionName) {
            LogUtils.logDebug("city select : custom option:" + optionId);
            Log.e("New", "城市optionId：" + optionId);
            // For option -1, city becomes 2, but the adapter receives the key that
            // CodeTables.cityNames maps to the stored session address, with the flag true; other
            // option ids change nothing.
            if (optionId == -1) {
                city = 2;
                pagerAdapter.setFilter(SystemInfo.findKeyByValue(CodeTables.cityNames, UserSession.getInstance().getSettings().getAddress()), true);
            }
        }
    };

    @Override
    public void onResume() {
        LogUtils.logDebug("Park Fragment onResume");
        super.onResume();

        //获取地理位置
        if (!UserSession.getInstance().getSettings().isLocate()) {
            if (!requestPermission) {
                if (checkLocationPermission(getContext())) {
                    requestLocation();
                }
            } else {
                //已请求过授权：定位开启且已授权时定位
                if (SystemInfo.isLocationEnabled(getContext()) && ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    requestLocation();
                }
            }
        }

        // 未授权先进行提示
        locationGranted = PermissionChecker.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION);
        if (!locationGranted) {
            new LocationDialog().show(getChildFragmentManager(), "fragment_dlg_location");
        }

        //提示弹窗关闭后的处理
        getChildFragmentManager().setFragmentResultListener("location_dismiss", this, new FragmentResultListener() {
            @Override
            public void onFragmentResult(@NonNull String requestKey, @NonNull Bundle result) {
                //判断定位是否开启，未开启，进入系统进行跳转处理
                if (!SystemInfo.isLocationEnabled(getActivity())) {
                    //引导用户弹出系统设置界面手动设置
                    Intent enableLocationIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    getContext().startActivity(enableLocationIntent);
                }
                //未授权时：跳转应用设置，或者重新申请权限
                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    // A denial seen by this checker sends the user to the app's details screen to
                    // grant the permission by hand; otherwise the runtime prompt is launched.
                    if (!PermissionChecker.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", getContext().getPackageName(), null);
                        intent.setData(uri);

                        // startActivity throws when no activity handles the intent, and the catch
                        // stops that from ending the callback with a crash.
                        try {
                            getContext().startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        requestLocationPermission();
                    }
                }
            }
        });
    }


    @Override
    public void onPause() {
        super.onPause();
        // The tip is hidden on each pause; only a later observeUserInfo result can show it again.
        tipText.setVisibility(View.GONE);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The view references are cleared with the view. Nulling pagerAdapter makes initViews
        // build a new adapter when the view is created again.
        queryButton = null;
        onlineCheckBox = null;
        onlineToggle = null;
        tabLayout = null;
        viewPager = null;
        pagerAdapter = null;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // 移除系统恢复的子Fragment
        if (null != savedInstanceState) {
            List<Fragment> fragments = getChildFragmentManager().getFragments();
            if (fragments != null && fragments.size() > 0) {
                FragmentTransaction ft = getChildFragmentManager().beginTransaction();
                for (Fragment next : fragments) {
                    ft.remove(next);
                }
                ft.commit();
            }
            // Missing keys fall back to city 0, gender 0, online false, position 0 and
            // requestPermission true.
            city = savedInstanceState.getInt("city", 0);
            gender = savedInstanceState.getInt("gender", 0);
            online = savedInstanceState.getBoolean("online", false);
            position = savedInstanceState.getInt("position", 0);
            requestPermission = savedInstanceState.getBoolean("reqperm", true);
        }
        View rootView = (LayoutInflater.from(getActivity())).inflate(R.layout.fragment_park_layout, null);

        // A session user of gender 2 gets gender filter 1, and any other user gender gets 2; for
        // example, a user of gender 1 starts with filter 2.
        if (gender == 0) {
            if (UserSession.getInstance().getUserInfo().getGender() == 2) {
                gender = 1;
            } else {
                gender = 2;
            }
        }

        // The address-tab title falls back to "附近" when no address has been stored yet.
        if (TextUtils.isEmpty(UserSession.getInstance().getSettings().getAddress())) {
            address = "附近";
        } else {
            address = UserSession.getInstance().getSettings().getAddress();
        }

        loadingDialog12 = new CenteredDialog(getContext());
        loadingDialog12.setCanceledOnTouchOutside(false);
        loadingDialog12.setCancelable(false);

        initViews(rootView, city, gender, online, position);
        // 获取用户信息并加载首页弹窗
        if (SpUtil.getBoolean("HOMEPOP_KEY")) {
            observeUserInfo();
            loadHomePopups();
        }
        // The recharge status is requested on every view creation, whatever the popup flag.
        observeRecharge();
        return rootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful result for request code 1 hides the improve-profile banner.
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            data.getIntExtra("SELECT_FACE_TYPE", 0);
            improveLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle applyState) {
        // These keys and types must match the reads in onCreateView, or restored values fall back
        // to their defaults.
        applyState.putInt("city", city);
        applyState.putInt("gender", gender);
        applyState.putBoolean("online", online);
        applyState.putInt("position", position);
        applyState.putBoolean("reqperm", requestPermission);
        super.onSaveInstanceState(applyState);
    }

    /**
     * Result code 1 updates the session and prefs with the fetched user. For a user with gender 2
     * and faceAuth 2, the tip shows only when the say-hi count is exactly 1. Code 2 shows the
     * expired-login dialog, and other codes show the server message.
     */
    public final void observeUserInfo() {
        // The result is observed with the activity as lifecycle owner, while the other requests
        // here use the view lifecycle owner.
        final LiveData<ResponseList<Object>> liveData = ApiClient.getFullRetrofit().create(UserApi.class).getUserMsg();
        liveData.observe(getActivity(), new Observer<ResponseList<Object>>() {
            @Override
            public void onChanged(@Nullable ResponseList<Object> result) {
                int code = result.getResultCode();
                if (code == 1) {
                    // On code 1, data is a JSON string; the parsed user goes to the session, its
                    // thumbnail becomes the head title, and the whole object is also stored as
                    // JSON under USERINFO_KEY.
                    userInfo = JsonUtils.fromJson((String) result.data, UserInfo.class);
                    UserSession.getInstance().setUserInfo(userInfo);
                    UserSession.getInstance().setHeadTitle(userInfo.getThumHeadImg());

                    SpUtil.put("USERINFO_KEY", JsonUtils.toJson(userInfo));
                    if (userInfo.getGender() == 2 && userInfo.getFaceAuth() == 2) {
                        tipText.setVisibility(userInfo.getOneButtonSayHiCount() == 1 ? View.VISIBLE : View.GONE);
                    }
                } else if (result.getResultCode() == 2) {
                    showTokenExpiredDialog();
                } else {
                    Toast.makeText(getActivity(), result.getResultStr(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    //初始化
    public void initViews(View parent, int city, int gender, final boolean online, final int position) {
        DataViewModel dataViewModel = new ViewModelProvider(this).get(DataViewModel.class);
        queryButton = parent.findViewById(R.id.parkQueryButton);
        onlineCheckBox = parent.findViewById(R.id.onlineSettingButton);
        onlineToggle = parent.findViewById(R.id.womenCheckbox);
        tabLayout = parent.findViewById(R.id.parkTabLayout);
        viewPager = parent.findViewById(R.id.parkViewPager);
        preferenceButton = parent.findViewById(R.id.preferenceButton);
        helloButton = parent.findViewById(R.id.oneHelloButton);
        improveLayout = parent.findViewById(R.id.improveLayout);
        improveText = parent.findViewById(R.id.improveText);
        rootLayout = parent.findViewById(R.id.vip_context);
        titleText = parent.findViewById(R.id.researchLabelText);
        subtitleText = parent.findViewById(R.id.selectLabelText);
        tipText = parent.findViewById(R.id.tipLabelText);

        // The adapter is created once per view. It takes gender and online from the fields
        // (onCreateView passes the same values as parameters) and takes the city key from the
        // stored session address, not from the city field.
        if (pagerAdapter == null) {
            pagerAdapter = new ParkPageAdapter(this, this.gender, SystemInfo.findKeyByValue(CodeTables.cityNames, UserSession.getInstance().getSettings().getAddress()), this.online, sortType);
        }

        // The pager does not save or restore its own state and cannot be swiped, so pages change
        // only through tab selection and the saved position field.
        viewPager.setSaveEnabled(false);
        viewPager.setSaveFromParentEnabled(false);
        viewPager.setAddStatesFromChildren(false);
        viewPager.setUserInputEnabled(false);
        viewPager.setAdapter(pagerAdapter);
        // The tab builder selects tab 0. The listener is added only afterwards, so this selection
        // and the select of the saved position below update only the styling done here, not the
        // pager.
        addTabsWithLabels(tabLayout);
        tabLayout.getTabAt(this.position).select();
        updateTabStyle(this.position);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // When tab 2 is reselected, its mark image replaces its text label, the same state
                // updateTabStyle sets.
                if (tab.getPosition() == 2) {
                    tab.getCustomView().findViewById(R.id.tabPopMarkView).setVisibility(View.VISIBLE);
                    tab.getCustomView().findViewById(R.id.tabLabel).setVisibility(View.GONE);
                }

                // Example: tapping tab 1 from tab 0 runs onTabSelected, and updateTabStyle sets
                // cityTabActive; tapping tab 1 again lands here and opens the city dialog unless
                // the tap follows too quickly.
                if (1 == tab.getPosition()) {
                    if (SystemInfo.isFastClick()) return;
                    if (cityTabActive) {
                        showCityDialog();
                    }
                } else {
                    ParkFragment.this.cityTabActive = false;
                }
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tab selection moves the pager, tells the adapter which page is primary, records
                // the position and restyles the tabs.
                viewPager.setCurrentItem(tab.getPosition());
                pagerAdapter.setPrimaryPosition(tab.getPosition());
                ParkFragment.this.position = tab.getPosition();
                updateTabStyle(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // Undoes what updateTabStyle and onTabReselected applied: tab 2 gets its label
                // back, and other tabs go from 18sp bold back to 16sp normal.
                if (tab.getPosition() == 2) {
                    tab.getCustomView().findViewById(R.id.tabPopMarkView).setVisibility(View.GONE);
                    tab.getCustomView().findViewById(R.id.tabLabel).setVisibility(View.VISIBLE);
                } else {
                    TextView tabText = tabLayout.getTabAt(tab.getPosition()).getCustomView().findViewById(R.id.tabLabel);
                    tabText.setTextSize(16);
                    tabText.setTypeface(Typeface.DEFAULT);
                }
            }
        });
        viewPager.setCurrentItem(this.position);
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                LogUtils.logDebug("registerOnPageChangeCallback onPageSelected!! position:" + position);
                // Keeps the tab strip, adapter and position field in step with a page change.
                tabLayout.getTabAt(position).select();
                pagerAdapter.setPrimaryPosition(position);
                ParkFragment.this.position = position;
            }
        });
        onlineCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    switchGenderTo(2);
                } else {
                    switchGenderTo(1);
                }
            }
        });

        // 设置默认选状态
        onlineToggle.setChecked(online);

        // 在线/隐身切换
        onlineToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // 防抖动
                if (SystemInfo.isFastClick()) {
                    if (isChecked != ParkFragment.this.online) {
                        buttonView.setChecked(ParkFragment.this.online);
                    }
                    return;
                }
                setOnline(isChecked);
            }
        });

        queryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SystemInfo.isFastClick()) return;
                Intent intent = new Intent(getContext(), QueryUserActivity.class);
                startActivity(intent);
            }
        });

        preferenceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SystemInfo.isFastClick()) return;
                // With cancel disabled, the back key and outside taps do not close the dialog;
                // onFilterSelected dismisses it after applying the filter.
                FilterDialog helloDialog = FilterDialog.newInstance();
                helloDialog.setCancelable(false);
                helloDialog.setListener(new FilterDialog.FilterListener() {
                    @Override
                    public void onFilterSelected(int type, int gender, String tag) {
                        // 修改筛选规则
                        pagerAdapter.setAgeRange(type, gender, tag);
                        // After the filter changes, the pages are redrawn and the filter dialog
                        // is closed.
                        pagerAdapter.notifyDataSetChanged();
                        helloDialog.dismiss();
                    }
                });
                helloDialog.show(getChildFragmentManager(), "PARKPREFERENCE_FRAGMENT");
            }
        });

        helloButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SystemInfo.isFastClick()) return;
                // Does nothing when the session has no user. A faceAuth of 2 opens the match
                // dialog, and any other value opens the real-name dialog.
                UserInfo userInfo = UserSession.getInstance().getUserInfo();
                if (userInfo != null) {
                    if (userInfo.getFaceAuth() == 2) {
                        MatchDialog helloDialog = MatchDialog.newInstance();
                        helloDialog.setCancelable(false);
                        helloDialog.show(getChildFragmentManager(), "ONEHELLO_FRAGMENT");
                    } else {
                        RealNameDialog rdialog = RealNameDialog.newInstance();
                        rdialog.setCancelable(false);
                        rdialog.show(getChildFragmentManager(), "fragment_dlg_real");
                    }
                }
            }
        });

        // 未完善资料时显示提示
        if (!SpUtil.getBoolean("IMPROVE_KEY")) {
            improveLayout.setVisibility(View.VISIBLE);
            improveText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EditInfomeActivity.start(ParkFragment.this, 2);
                }
            });
        }

        //拦截点击
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // 用户性别为 2 时显示打招呼按钮
        if (UserSession.getInstance().getUserInfo().getGender() == 2) {
            helloButton.setVisibility(View.VISIBLE);
        }
    }

    // 展示地址选择对话框
    public final void showCityDialog() {
        // The dialog reports a choice either as a city code through cityPickerListener or as an
        // address name through the listener below.
        final AddressPickerDialog cityDialog = new AddressPickerDialog(getActivity(), true);
        cityDialog.setPickerListener(cityPickerListener);
        cityDialog.setAddressListener(new AddressPickerDialog.AddressListener() {

            @Override
            public void onAddressSelected(String address) {
                cityDialog.dismiss();
                // The name is turned into a city key by looking it up in CodeTables.cityNames.
                // That key becomes the city field and adapter filter, and the name becomes tab 1's
                // label.
                int key = SystemInfo.findKeyByValue(CodeTables.cityNames, address);
                city = key;
                // 更新适配器内的城市参数发生变化
                pagerAdapter.setFilter(city, false);
                TextView tabText = tabLayout.getTabAt(1).getCustomView().findViewById(R.id.tabLabel);
                tabText.setText(address);
            }
        });
        cityDialog.show();
    }

    // 观察用户充值状态
    public final void observeRecharge() {
        // Code 1 stores rechargeEntryStatus in prefs, code 2 shows the expired-login dialog, and other codes
        // show the server message.
        final LiveData<ResponseList<Object>> liveData = UserApiCalls.rechargeEntryStatus();
        liveData.observe(getViewLifecycleOwner(), new Observer<ResponseList<Object>>() {
            @Override
            public void onChanged(@Nullable ResponseList<Object> result) {
                int code = result.resultCode;
                if (code == 1) {
                    // On code 1, data is a JSON string whose rechargeEntryStatus is stored under
                    // RECHARGESTATUS_KEY for other screens to read.
                    RechargeEntryStatus status = JsonUtils.fromJson((String) result.data, RechargeEntryStatus.class);
                    SpUtil.put("RECHARGESTATUS_KEY", status.rechargeEntryStatus);
                } else if (code == 2) {
                    showTokenExpiredDialog();
                } else {
                    ToastUtils2.showToast(result.resultStr);
                }
            }
        });
    }

    // 加载首页弹窗消息
    public final void loadHomePopups() {
        ParkRepository repository = new ParkRepository();
        LiveData<ResponseList<Object>> liveData = repository.getHomePopList();
        liveData.observe(getViewLifecycleOwner(), new Observer<ResponseList<Object>>() {
            @Override
            public void onChanged(@Nullable ResponseList<Object> result) {
                int code = result.resultCode;
                // Any code other than 1, including an expired login, only shows the server
                // message.
                if (code != 1) {
                    ToastUtils2.showToast(result.resultStr);
                    return;
                }
                popups = JsonUtils.fromJsonList((String) result.data, BannerItem.class);
                // 逐个展示弹窗
                for (int i = 0; i < popups.size(); i++) {
                    SpUtil.put("HOMEPOP_KEY", false);
                    ItemPickerDialog dialog = new ItemPickerDialog(getActivity(), popups.get(i));
                    dialog.setCancelable(false);
                    dialog.setListener(new ItemPickerDialog.OnItemPickerListener() {
                        @Override
                        public void onItemSelected(BannerItem item) {
                            // 按类型跳转
                            switch (item.type) {
                                case 1:
                                    WebviewActivity.start(getActivity(), item.url, item.title, null);
                                    break;
                                case 2:
                                    loadRichPage(item.param1);
                                    break;
                                case 3:
                                    loadRichPage(item.param1);
                                    break;
                                case 4:
                                    // Within type 4, param1 "1" to "4" choose member center,
                                    // identity check, invite page or a user detail for param2; any
                                    // other value does nothing.
                                    if (item.param1.equals("1")) {
                                        MemberCenterActivity.start(getActivity());
                                    } else if (item.param1.equals("2")) {
                                        RealIdentityNewActivity.start(getActivity(), 0);
                                    } else if (item.param1.equals("3")) {
                                        InViteGiveActivity.start(getActivity(), "https://invite.example/share/invite_page/index.html?inviteCode=");
                                    } else if (item.param1.equals("4")){
                                        DetailActivity.start(getActivity(), item.param2, 0);
                                    }
                                    break;
                                case 5:
                                    BannerExtra bannerExtra  = JsonUtils.fromJson(item.param1, BannerExtra.class);
                                    WebviewActivity.start(getActivity(), item.url, item.title, bannerExtra);
                                    break;
                                case 6:
                                    TopicDetailsActivity.launch(getActivity(), null, 1, item.param1);
                                    break;
                                case 7:
                                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(item.url));
                                    startActivity(intent);
                                    break;
                            }

                        }

                        @Override
                        public void onCloseClick() {
                            // Closing a popup records the current time under PUSHTIME_KEY before
                            // dismissing it.
                            SpUtil.put("PUSHTIME_KEY", DateUtils.getCurrentTime());
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }
            }
        });
    }

    public final void loadRichPage(String messageId) {
        // The banner id is sent as the request's id; a code 1 response is parsed as a NoticeItem
        // and opened in RichWebActivity, and any other code shows the server message.
        final BannerIdRequest params = new BannerIdRequest();
        params.id = messageId;
        ParkRepository repository = new ParkRepository();
        final LiveData<ResponseList<Object>> liveData = repository.getBannerContent(params);
        liveData.observe(getViewLifecycleOwner(), new Observer<ResponseList<Object>>() {
            @Override
            public void onChanged(@Nullable ResponseList<Object> result) {
                int code = result.resultCode;
                if (code == 1) {
                    NoticeItem page = JsonUtils.fromJson((String) result.data, NoticeItem.class);
                    RichWebActivity.start(getActivity(), page);
                } else {
                    ToastUtils2.showToast(result.resultStr);
                }
            }
        });
    }


    /**
     * 设置顶部标签：推荐、地址、偶遇
     */
    public final void addTabsWithLabels(StressTabLayout tabsHost) {
        // 防止重复操作产生多个Tab
        tabsHost.removeAllTabs();
        TabLayout.Tab tabItem = tabsHost.newTab();
        tabItem.setCustomView(createTabView("推荐"));
        // Indices 0 to 2 are fixed because other methods reach tabs by index: 1 for the address
        // label and 2 for the mark image.
        tabsHost.addTab(tabItem, 0, true);
        tabItem = tabsHost.newTab();
        tabItem.setCustomView(createTabView(address));
        tabsHost.addTab(tabItem, 1, false);
        tabItem = tabsHost.newTab();
        tabItem.setCustomView(createTabView("偶遇"));
        tabsHost.addTab(tabItem, 2, false);
    }

    /**
     * 设置顶部标签：推荐、地址、偶遇
     */
    public final void addTabs(StressTabLayout tabsHost) {
        // 防止重复操作产生多个Tab
        tabsHost.removeAllTabs();
        // Builds the same three tabs as addTabsWithLabels; switchGenderTo uses this method for
        // gender 1 and the other for any other gender.
        TabLayout.Tab tabItem = tabsHost.newTab();
        tabItem.setCustomView(createTabView("推荐"));
        tabsHost.addTab(tabItem, 0, true);
        tabItem = tabsHost.newTab();
        tabItem.setCustomView(createTabView(address));
        tabsHost.addTab(tabItem, 1, false);
        tabItem = tabsHost.newTab();
        tabItem.setCustomView(createTabView("偶遇"));
        tabsHost.addTab(tabItem, 2, false);
    }

    // 创建标签的自定义视图
    public final View createTabView(String text) {
        // Each tab view carries both a label and a mark image; the listeners and updateTabStyle
        // show the image in place of the label only on tab 2.
        View tabView = LayoutInflater.from(getActivity().getApplicationContext()).inflate(R.layout.park_tab_view, null);
        ((TextView) tabView.findViewById(R.id.tabLabel)).setText(text);
        ((ImageView) tabView.findViewById(R.id.tabPopMarkView)).setImageResource(R.drawable.tab_pop_mark);
        return tabView;
    }

    /**
     * 切换性别筛选并重建标签。
     * @param gender 新的性别值
     */
    public final void switchGenderTo(int gender) {
        // Returning on an unchanged value means repeated checkbox events neither rebuild the tabs
        // nor refilter. A rebuild resets tab 1's label to the address field and selects tab 0
        // again through the attached listener, which moves the pager.
        if (this.gender == gender) {
            return;
        }
        this.gender = gender;
        if (1 == gender) {
            addTabs(tabLayout);
        } else {
            addTabsWithLabels(tabLayout);
        }
        pagerAdapter.setGender(gender);
    }

    /**
     * 更新标签样式：第二个标签选中时显示下拉箭头。
     * @param position 为 2 时显示选中标签的标记，否则加粗选中标签的标题
     */
    public final void updateTabStyle(int position) {
        // The arrow follows the actual selected tab, not the argument. For example, selecting tab
        // 1 adds the down arrow, sets cityTabActive and draws the label at 18sp bold.
        TextView tabText = tabLayout.getTabAt(1).getCustomView().findViewById(R.id.tabLabel);
        if (1 != tabLayout.getSelectedTabPosition()) {
            tabText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        } else {
            tabText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.arrow_down, 0);
            cityTabActive = true;
        }
        if (position == 2) {
            TabLayout.Tab selectedTab = tabLayout.getTabAt(tabLayout.getSelectedTabPosition());
            selectedTab.getCustomView().findViewById(R.id.tabPopMarkView).setVisibility(View.VISIBLE);
            selectedTab.getCustomView().findViewById(R.id.tabLabel).setVisibility(View.GONE);
        } else {
            TextView tabText1 = tabLayout.getTabAt(tabLayout.getSelectedTabPosition()).getCustomView().findViewById(R.id.tabLabel);
            tabText1.setTextSize(18);
            tabText1.setTypeface(Typeface.DEFAULT_BOLD);
        }
    }

    //设置在线状态
    public final void setOnline(boolean online) {
        // An unchanged value is ignored, so the toggle's undo path and repeated events do not
        // reapply the filter.
        if (this.online == online) {
            return;
        }
        this.online = online;
        pagerAdapter.setFilterFlag(online);
    }

    public final void notifyAdapterChanged() {
        // The list source is reset before the data-set change is sent, so pages reload with the
        // new location in settings; this is called after each successful fix.
        pagerAdapter.resetListSource();
        pagerAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean onBackPressed() {
        return super.onBackPressed();
    }

    /*
        检测位置定位权限.
         */
    public final boolean checkLocationPermission(Context context) {
        super.onAttach(context);
        // Returns true only when services are on and the permission is held. With services off, or
        // with a denial that calls for a rationale, it shows LocationDialog, sets
        // requestPermission and returns false. A first-time denial launches the system prompt
        // instead, and the launcher callback sets the flag.
        if (!SystemInfo.isLocationEnabled(getContext())) {
            //false:未开启定位，引导用户手动设置
            new LocationDialog().show(getChildFragmentManager(), "fragment_dlg_location");
            requestPermission = true; //true：标识弹过框，并返回false，需要在触发的resume里再判断定位权限
            return false;
        }
        /// ：权限检测
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)) {
                new LocationDialog().show(getChildFragmentManager(), "fragment_dlg_location");
                requestPermission = true; //true：标识弹过框，并返回false，需要在触发的resume里再判断定位权限
            } else {
                requestLocationPermission();
            }
            return false;
        }
        return true;
    }

    /**
     * 获取一次设备定位，收到结果后取消订阅。
     */
    public final void requestLocation() {
        // A new repository is used for each call; the observer removes itself after the first
        // value, whether success or failure, so each call yields at most one fix.
        LiveData<LocationInfo> publisher = new LocationRepository().getLocation();
        publisher.observe(getViewLifecycleOwner(), new Observer<LocationInfo>() {
            @Override
            public void onChanged(LocationInfo location) {
                if (location.isLocate()) {
                    //获取当前城市
                    LogUtils.logDebug("location once adcode:" + location.getAdCode());
                    LogUtils.logDebug("location once addr:" + location.getAddress());
                    LogUtils.logDebug("location once lon:" + location.getLongitude());
                    LogUtils.logDebug("location once lan:" + location.getLatitude());
                    // The fix is copied into session settings, and setLocate(true) keeps onResume
                    // from asking for location again.
                    UserSession.getInstance().getSettings().setAdCode(location.getAdCode());
                    UserSession.getInstance().getSettings().setAddress(location.getAddress());
                    UserSession.getInstance().getSettings().setLongitude(location.getLongitude());
                    UserSession.getInstance().getSettings().setLatitude(location.getLatitude());
                    UserSession.getInstance().getSettings().setProvince(location.getProvince());
                    UserSession.getInstance().getSettings().setAoiName(location.getAoiName());
                    UserSession.getInstance().getSettings().setLocate(true);
                    notifyAdapterChanged();
                    // 更新地址选择控件的文本
                    TextView address = (TextView) tabLayout.getTabAt(1).getCustomView().findViewById(R.id.tabLabel);
                    // An empty address from the fix shows "附近" on tab 1, matching the fallback
                    // used in onCreateView.
                    if (TextUtils.isEmpty(location.getAddress())) {
                        address.setText("附近");
                    } else {
                        address.setText(location.getAddress());
                    }
                } else {
                    LogUtils.logDebug("location once failed:");
                }
                publisher.removeObservers(ParkFragment.this.getViewLifecycleOwner());
            }
        });
    }


    // The callback sets requestPermission whether or not the permission was granted, so later
    // resumes take the already-asked branch. Registered with the fragment, as the framework requires.
    public final ActivityResultLauncher<String> launcher = registerForActivityResult(new ActivityResultContracts.RequestPermission(), new ActivityResultCallback<Boolean>() {
            @Override
            public void onActivityResult(Boolean result) {
                requestPermission = true;
            }
        });

    // 申请精确定位权限
    public final void requestLocationPermission() {
        // Asks for fine location through the launcher; the answer arrives in its callback, which
        // sets requestPermission.
        launcher.launch(Manifest.permission.ACCESS_FINE_LOCATION);
    }
}
