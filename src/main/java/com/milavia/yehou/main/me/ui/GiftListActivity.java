/*
 * Shows a user's received gifts in a four-column grid along with the gift total and gold received.
 * The user id comes from the "UserId" extra that start puts in the intent. The owner panel with
 * the recharge link appears only when that id equals the signed-in user's IM id. initData checks
 * the network and the login token, fetches the gift bag from ParkRepository and parses the
 * response data as JSON into GiftReward.
 */
package com.milavia.yehou.main.me.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.milavia.yehou.R;
import com.milavia.yehou.widget.LMRecyclerView;

import app.chat.adapter.CountedAdapter;
import app.config.UserSession;
import app.feature.base.BaseActivity;
import app.ui.dialog.CenteredDialog;
import app.net.bean.main.GiftReward;
import app.feature.user.repository.GiftBagRequest;
import app.feature.user.repository.ParkRepository;
import app.net.ResponseList;
import app.util.JsonUtils;
import app.util.LogUtils2;
import app.util.NetworkUtil;
import app.util.ToastUtils2;

public class GiftListActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {

    public ImageView backButton;
    public TextView giftCountView;
    public TextView goldCountView;
    public TextView rechargeView;
    public CountedAdapter giftAdapter;
    public LMRecyclerView giftList;
    public RelativeLayout ownerPanel;
    public LinearLayout emptyView;

    public String userId;
    public CenteredDialog loadingDialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_gift_list;
    }

    public final void initViews() {
        // equals is called on this value below, so the screen expects the extra to be present, as
        // start provides it.
        userId = getIntent().getStringExtra("UserId");
        goldCountView = (TextView)findViewById(R.id.gold_count_view);
        giftCountView = (TextView)findViewById(R.id.gift_count_view);
        giftList = (LMRecyclerView)findViewById(R.id.gift_list);
        emptyView = (LinearLayout) findViewById(R.id.empty_view);
        backButton = (ImageView) findViewById(R.id.back_icon);
        rechargeView = (TextView) findViewById(R.id.recharge_view);
        ownerPanel = (RelativeLayout)findViewById(R.id.owner_panel);

        if (userId.equals(UserSession.getInstance().getUserInfo().getImuserId())) {
            ownerPanel.setVisibility(View.VISIBLE);
        } else {
            ownerPanel.setVisibility(View.GONE);
        }

        rechargeView.setOnClickListener(this);
        backButton.setOnClickListener(this);
        loadingDialog = new CenteredDialog(this);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4, LinearLayoutManager.VERTICAL, false);
        giftList.setLayoutManager(gridLayoutManager);
        giftAdapter = new CountedAdapter(this, this);
        giftAdapter.setHeaderVisible(false);
        giftAdapter.setFooterVisible(false);
        giftAdapter.setColor(R.color.default_divider_color);
        giftList.setAdapter(giftAdapter);
    }

    /**
     * A missing network or an empty login token stops here, the second case opening the
     * token-expired dialog without sending a request.
     */
    public final void initData() {
        if (!NetworkUtil.isNetworkAvailable(this)) {
            ToastUtils2.showToastResId(R.string.network_is_not_available);
            return;
        }

        LogUtils2.debug(className, "sendUserDetailRequest()......");
        if (TextUtils.isEmpty(UserSession.getInstance().getLoginToken())) {
            showTokenExpiredDialog();
            return ;
        }

        if (loadingDialog != null) {
            loadingDialog.show();
        }

        GiftBagRequest getUserDetail = new GiftBagRequest();
        getUserDetail.userId = userId;

        new ParkRepository().getGiftBag(getUserDetail).observe(this, new Observer<ResponseList<Object>>() {
            @Override
            public void onChanged(ResponseList<Object> arg) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }

                // On code 1 a non-empty gift list replaces the adapter's contents and its count
                // and shows the grid; a null reward or an empty list shows the empty view instead.
                // The totals are filled whenever a reward was parsed, even when its list is empty.
                // Code 2 asks for a new login and other codes show the server message.
                switch (arg.resultCode) {
                    case 1:
                        GiftReward reward = JsonUtils.fromJson((String)arg.data, GiftReward.class);
                        if (reward != null && reward.giftInfo.size() > 0) {
                            emptyView.setVisibility(View.GONE);
                            giftList.setVisibility(View.VISIBLE);
                            giftAdapter.clear();
                            giftAdapter.addAll(reward.giftInfo);
                            giftAdapter.setItemCount(reward.giftInfo.size());
                            giftAdapter.notifyDataSetChanged();
                        } else {
                            emptyView.setVisibility(View.VISIBLE);
                            giftList.setVisibility(View.GONE);
                        }

                        if (reward != null) {
                            giftCountView.setText(reward.num + "");
                            goldCountView.setText(reward.recieveGold + "");
                        }
                        break;

                    case 2:
                        showTokenExpiredDialog();
                        break;

                    default:
                        ToastUtils2.showToast(arg.resultStr);
                        break;
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        initData();
    }

    /**
     * Taps on gifts do nothing.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_icon:
                finish();
                break;

            case R.id.recharge_view:
                WalletNewActivity.start(this);
                break;
        }
    }

    /**
     * A null activity is ignored; the id is passed as the "UserId" extra that initViews reads.
     */
    public static void start(Activity activity, String userId) {
        if (activity == null) {
            return ;
        }

        Intent intent = new Intent(activity, GiftListActivity.class);
        intent.putExtra("UserId", userId);
        activity.startActivity(intent);
    }
}
