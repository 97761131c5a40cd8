/*
 * Shows the current user's VIP state and opens the VIP purchase dialog. onCreate makes the status
 * bar translucent, registers with RxBus, wires the views, ties the toolbar's opacity to the app
 * bar's collapse and calls loadUserInfo. loadUserInfo fetches the profile, stores it in
 * UserSession and passes it to updateUserInfo, which sets the VIP badge, buttons and texts and
 * shows the purchase dialog when no active VIP is found. An ENTER_VIP_SUCCESS event on RxBus runs
 * loadUserInfo again, and onDestroy undoes the status bar change and the RxBus registration and
 * releases any PayHelper.
 */
package com.milavia.yehou.main.me.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.appbar.AppBarLayout;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.milavia.yehou.R;
import com.milavia.yehou.main.msg.ui.MessageHxUserActivity;
import com.milavia.yehou.widget.CircleBorderImageView;
import com.milavia.yehou.widget.LMRecyclerView;

import app.chat.adapter.SelectableMediaAdapter;
import app.model.VipProduct;
import app.model.UserInfo;
import app.model.VipInfo;
import app.feature.base.BaseActivity;
import app.ui.dialog.CenteredDialog;
import app.ui.dialog.VipPayDialog;
import app.dynamic.viewmodel.DataViewModel;
import app.data.user.UserApi;
import app.config.UserSession;
import app.pay.PayHelper;
import app.net.ApiClient;
import app.net.ResponseList;
import app.util.ImageLoader;
import app.util.JsonUtils;
import app.util.LogUtils;
import app.util.StatusBarUtils;
import app.util.ToastUtils2;

/**
 * VIP 中心
 *
 */
public class MemberCenterActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    public AppBarLayout appBarLayout;
    public Toolbar toolbar;
    public LMRecyclerView recyclerView;

    public TextView priceText;
    public TextView payButton;

    public CircleBorderImageView avatarImage;
    public TextView nicknameText;
    public ImageView vipBadge;
    public TextView vipStatusText;
    public TextView vipActionButton;

    public TextView messageButton;
    public ImageView backButton;
    public PayHelper presenter;

    public VipProduct selectedProduct;  // 支付的金额

    public SelectableMediaAdapter adapter;

    public CenteredDialog loadingDialog;


    @Override
    public int getLayoutId() {
        return R.layout.activity_member_center;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        StatusBarUtils.setStatusBarTranslucent(this, true);
        // Registering lets onEventVipSuccess receive ENTER_VIP_SUCCESS posts; the matching
        // unregister is in onDestroy.
        RxBus.get().register(this);

        // Views must be found before setupAppBarListener uses appBarLayout and toolbar, and before
        // the reply to loadUserInfo fills them.
        initViews();
        setupAppBarListener();
        loadUserInfo();
    }

    private void initViews() {
        backButton = findViewById(R.id.back_btn);
        appBarLayout = findViewById(R.id.appBar_layout);
        toolbar = findViewById(R.id.toolbar);
        recyclerView = findViewById(R.id.vip_recycler_view);
        priceText = findViewById(R.id.upload_price);
        payButton = findViewById(R.id.btn_pay);
        backButton.setOnClickListener(this);
        payButton.setOnClickListener(this);
        avatarImage = findViewById(R.id.user_info_img);
        nicknameText = findViewById(R.id.user_info_name);
        vipActionButton = findViewById(R.id.vip_status);
        vipBadge = findViewById(R.id.vip_flag_img);
        vipStatusText = findViewById(R.id.user_info_vip_status);
        messageButton = findViewById(R.id.user_msg);

        messageButton.setOnClickListener(this);
        vipActionButton.setOnClickListener(this);

        adapter = new SelectableMediaAdapter(this, this);
        adapter.setHeaderVisible(false);
        adapter.setFooterVisible(false);
        adapter.setColor(R.color.load_more_text_color);
        recyclerView.setAdapter(adapter);

        DataViewModel viewModel6 = new ViewModelProvider(this).get(DataViewModel.class);
        loadingDialog = new CenteredDialog(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.release();
            presenter = null;
        }
        // Reverses the translucent status bar set in onCreate.
        StatusBarUtils.setStatusBarTranslucent(this, false);
        RxBus.get().unregister(this);
    }

    @Subscribe(
            tags = {
                    @Tag("ENTER_VIP_SUCCESS")
            })
    public void onEventVipSuccess(Boolean isSuccess) {
        // Any exception from reloading is logged here rather than thrown back into the event bus
        // delivery.
        try {
            loadUserInfo();
        } catch (Exception e) {
            LogUtils.logDebug("onEventVipSuccess occur excption:" + e.toString());
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            // 开通会员
            case R.id.btn_pay:
            // The pay button and the VIP status button lead to the same purchase dialog.
            case R.id.vip_status:
                showVipTipDialog();
                break;

            case R.id.back_btn:
                finish();
                break;

            case R.id.user_msg:
                // Opens the message screen for one fixed user id string.
                MessageHxUserActivity.start(MemberCenterActivity.this, "18b4e42407a5481d88d72828f4588b13");
                break;

            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // No product is chosen until a VIP list is loaded, so a tap before then changes nothing.
        if ((int) id == R.id.layout_item && selectedProduct != null) {
            // The stored price is divided by 100 for display in yuan, on both the price label and
            // the pay button.
            priceText.setText(selectedProduct.price / 100 + "元");
            payButton.setText("立即支付" + selectedProduct.price / 100 + "元开通");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 针对男用户周知模版弹窗
     */
    public final void showVipTipDialog() {
        // Only gender 1 gets the purchase dialog, which the user cannot dismiss by pressing back
        // and which is added under the tag MEMBER_VIP_TAH; any other gender gets a toast instead.
        if (UserSession.getInstance().getUserInfo().getGender() == 1) {
            VipPayDialog vipPayDialogNew = VipPayDialog.newInstance();
            vipPayDialogNew.setCancelable(false);
            vipPayDialogNew.show(getSupportFragmentManager(), "MEMBER_VIP_TAH");
        } else {
            ToastUtils2.showToast("您暂时无法使用此功能");
        }
    }

    /*
     * 前往「我的会员」页
     *
     * @param sourcePage 启动此页的来源页
     */
    public static void start(Activity sourcePage) {
        // With no source page there is nothing to start from, so the call does nothing.
        if (sourcePage == null) {
            return;
        }
        Intent intent = new Intent(sourcePage, MemberCenterActivity.class);
        sourcePage.startActivity(intent);
    }


    /**
     * 联网请求获取用户个人资料
     */
    public final void loadUserInfo() {
        if (loadingDialog != null) {
            loadingDialog.show();
        }
        // Builds a UserApi from the full Retrofit client on each call and observes getUserMsg for
        // as long as this activity is alive.
        UserApi api = ApiClient.getFullRetrofit().create(UserApi.class);
        api.getUserMsg().observe(this, new Observer<ResponseList<Object>>() {
            @Override
            public void onChanged(ResponseList<Object> responseLogin) {
                loadingDialog.dismiss();
                if (responseLogin.getResultCode() == 1) {
                    if (responseLogin.data != null) {
                        UserInfo userInfo = JsonUtils.fromJson((String) responseLogin.data, UserInfo.class);
                        // Storing the fresh profile in UserSession means the gender check in
                        // showVipTipDialog reads this data.
                        UserSession.getInstance().setUserInfo(userInfo);
                        updateUserInfo(userInfo);
                    }

                } else {
                    Toast.makeText(MemberCenterActivity.this, responseLogin.getResultStr(), Toast.LENGTH_SHORT).show();
                }

            }
        });
    }


    /**
     * 渐变
     */
    public int scaleColorAlpha(int color, float fraction) {
        // Keeps red, green and blue and scales only alpha. For white 0xffffffff with fraction 0.5,
        // alpha is 255 × 0.5 = 127.5, truncated to 127, which gives 0x7fffffff.
        int alpha = Double.valueOf(Color.alpha(color)*fraction).intValue();
        int r = Double.valueOf(Color.red(color)).intValue();
        int g = Double.valueOf(Color.green(color)).intValue();
        int b = Double.valueOf(Color.blue(color)).intValue();
        return Color.argb(alpha, r, g, b);
    }

    /**
     * 监听 AppBarLayout 滑动
     */
    public final void setupAppBarListener() {
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // The fraction runs from 0 with the bar fully expanded to 1 when it is fully
                // collapsed: with a scroll range of 300, an offset of -150 gives 0.5 and a
                // half-transparent white toolbar.
                float scaleAlpha = Math.abs(verticalOffset * 1.0F) / appBarLayout.getTotalScrollRange();
                toolbar.setBackgroundColor(scaleColorAlpha(0xffffffff, scaleAlpha));
            }
        });
    }

    /**
     * 填充基本信息
     *
     */
    public final void updateUserInfo(UserInfo userInfo) {
        int placeHolderResId;
        // Gender 1 gets the male placeholder and any other value the female one; it is used while
        // the avatar loads and when there is no thumbnail.
        if (userInfo.getGender() == 1) {
            placeHolderResId = R.mipmap.male_default_bg;
        } else {
            placeHolderResId = R.mipmap.female_default_bg;
        }
        if (userInfo != null) {
            nicknameText.setText(userInfo.getNickName());
            VipInfo vip = userInfo.getUserVip();
            if(vip != null) {
                // A vipStatus of 1 counts as an active membership: the badge shows, the pay button
                // hides, the action button offers renewal and the status text shows the expiry
                // time vipTime.
                vipBadge.setVisibility(userInfo.getUserVip().vipStatus == 1 ? View.VISIBLE : View.GONE);
                payButton.setVisibility(userInfo.getUserVip().vipStatus == 1 ? View.GONE: View.VISIBLE);
                vipActionButton.setText(userInfo.getUserVip().vipStatus == 1 ? "立即续费": "立即开通");
                vipStatusText.setText(userInfo.getUserVip().vipStatus == 1  ? "将于" + userInfo.getUserVip().vipTime + "到期" : "为开通会员");
                // Any other status, like a missing VIP record below, shows the purchase dialog as
                // soon as the profile arrives, and it does so again after each ENTER_VIP_SUCCESS
                // reload.
                if (userInfo.getUserVip().vipStatus != 1) {
                    showVipTipDialog();  // 引导用户充值vip
                }
            }else {
                vipBadge.setVisibility(View.GONE);
                payButton.setVisibility(View.VISIBLE);
                vipActionButton.setText("立即开通");
                vipStatusText.setText("未开通会员");

                showVipTipDialog();  // 引导用户充值vip

            }

            // A non-empty thumbnail is loaded with the gender placeholder and a default avatar
            // resource; an empty one shows the placeholder alone.
            if (!TextUtils.isEmpty(userInfo.getHeadImgThum())) {
                ImageLoader.getInstance().loadImageWithSize(
                        this,
                        avatarImage,
                        userInfo.getHeadImgThum(),
                        placeHolderResId,
                        R.mipmap.mm_default_avatar);
            } else {
                ImageLoader.getInstance().loadResourceImage(this, avatarImage, placeHolderResId);
            }
        }
    }
}
