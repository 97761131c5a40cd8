/*
 * Shows a shuffled list of people that mixes up to eight entries passed in by the caller with up
 * to eight entries fetched from the server. start packs the caller's list into the intent.
 * onCreate binds the views, then initData clears the adapter and the page counter and has loadData
 * send one request. The observed response is merged with the local entries, shuffled and handed to
 * showList, which switches between the list and the empty view. Pull-to-refresh and onNewIntent
 * both go back through initData, and tapping an item opens a detail screen unless the viewer's
 * gender matches the item's.
 */
package com.milavia.yehou.main.park.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.lifecycle.ViewModelProvider;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.milavia.yehou.R;
import com.milavia.yehou.widget.LMRecyclerView;

import app.dynamic.data.DynamicEnjoy;
import app.dynamic.viewmodel.DataViewModel;
import app.feature.base.BaseActivity;
import app.feature.user.repository.HobbyRequest;
import app.feature.user.repository.ParkRepository;
import app.park.pager.ProductListAdapter;
import app.ui.dialog.CenteredDialog;
import app.config.UserSession;
import app.util.CodeTables;
import app.util.JsonUtils;
import app.util.LogUtils;
import app.util.NetworkUtil;
import app.util.SystemInfo;
import app.util.ToastUtils2;
import app.ui.widget.IconToast;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 更多爱好
 */
public class HobbyMoreActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener {
    public LMRecyclerView recyclerView;
    public SwipeRefreshLayout refreshLayout;
    public LinearLayout emptyView;
    public int page = 1;
    public ProductListAdapter adapter;
    public ImageView backButton;
    /**
     * initViews overwrites this with the list read from the HOBBYLIST extra on every launch, so
     * the empty default is not what loadData reads.
     */
    public List<DynamicEnjoy> hobbyList = new ArrayList<>();
    /**
     * Collects the local and fetched entries for one load; initData replaces it with a new list so
     * that rows from an earlier refresh do not pile up.
     */
    public List<DynamicEnjoy> combinedList = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.act_hobby_more;
    }


    private void initViews() {
        // The cast is unchecked: the extra holds whatever list start stored under the same key.
        hobbyList = (List<DynamicEnjoy>) getIntent().getSerializableExtra("HOBBYLIST");
        CenteredDialog alertDialog = new CenteredDialog(this);
        DataViewModel dataViewModel = new ViewModelProvider(this).get(DataViewModel.class);
        refreshLayout = findViewById(R.id.refresh_layout);
        backButton = findViewById(R.id.back_button);
        recyclerView = findViewById(R.id.rv_content_root_center);
        emptyView = findViewById(R.id.ll_empty_root);
        backButton.setOnClickListener(this);

        refreshLayout.setColorSchemeResources(R.color.colorAccent);
        refreshLayout.setOnRefreshListener(this);
        adapter = new ProductListAdapter(this, this);
        adapter.setHeaderVisible(false);
        adapter.setFooterVisible(false);
        adapter.setColor(R.color.color_transparent);
        recyclerView.setAdapter(adapter);
        recyclerView.setLoadMoreListener(new LMRecyclerView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
            }
        });
    }

    /**
     * 重置当前请求状态
     */
    public final void initData() {
        // Clearing before the request empties the screen at once; page is reset to 1, so showList
        // clears the adapter again when the response arrives.
        adapter.clear();
        adapter.notifyDataSetChanged();
        combinedList = new ArrayList<>();
        page = 1;
        loadData(true);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row id is cast to int and only 0 continues; taps that report any other id do
        // nothing.
        if ((int) id == 0) {
            // A viewer whose gender equals the item's gets a toast and no navigation; gender 2
            // picks one message and any other value picks the other.
            if (adapter.getItem(position).getGender() == UserSession.getInstance().getUserInfo().getGender()) {
                if (adapter.getItem(position).getGender() == 2) {
                    IconToast.makeText(this, R.string.user_center_same_gender_look_of_other_women).show();
                } else {
                    IconToast.makeText(this, R.string.user_center_same_gender_look_of_other_man).show();
                }
            } else {
                DetailActivity.start(this, adapter.getItem(position).getUserId(), 0);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_button) {
            finish();
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        // initViews must run first because initData uses the adapter it creates.
        initData();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Reloads from the server; initData does not read the intent, so the hobbyList taken at
        // creation is reused.
        initData();
    }

    public static void start(Activity activity, List<DynamicEnjoy> hobbyList) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, HobbyMoreActivity.class);
        // The cast throws ClassCastException if the given List implementation is not Serializable,
        // for example ArrayList works.
        intent.putExtra("HOBBYLIST", (Serializable) hobbyList);
        activity.startActivity(intent);
    }

    /**
     * 加载数据
     */
    public final void loadData(boolean isLoading) {
        LogUtils.debug(className, "sendLikeRequest()......");
        // No request is sent without a network or without a login token; the missing-token case
        // shows the expired-token dialog instead.
        if (!NetworkUtil.isNetworkAvailable(this)) {
            ToastUtils2.showToastResId(R.string.please_check_network);
            return;
        }
        if (TextUtils.isEmpty(UserSession.getInstance().getLoginToken())) {
            showTokenExpiredDialog();
            return;
        }
        if (isLoading && refreshLayout != null) {
            refreshLayout.setRefreshing(true);
        }

        HobbyRequest request = new HobbyRequest();
        request.page = page;
        request.countOfPage = 16;
        // The city id is found by matching the saved address text against the city-name table.
        request.cityId = SystemInfo.findKeyByValue(CodeTables.cityNames, UserSession.getInstance().getSettings().getAddress());
        ParkRepository repository = new ParkRepository();
        repository.getHobby(request).observe(HobbyMoreActivity.this, response -> {
            if (refreshLayout != null) {
                refreshLayout.setRefreshing(false);
            }
            if (response.resultCode != 1) {
                ToastUtils2.showToast(response.resultStr);
                return;
            }

            List<DynamicEnjoy> users = JsonUtils.fromJsonList((String) response.data, DynamicEnjoy.class);

            // Takes at most eight from each source; with 5 local entries and 12 fetched users the
            // list gets 5 + 8 = 13 items.
            combinedList.addAll(hobbyList.subList(0, Math.min(8, hobbyList.size())));
            combinedList.addAll(users.subList(0, Math.min(8, users.size())));

            // Shuffling mixes both sources, so the order differs on each load.
            Collections.shuffle(combinedList);
            showList(combinedList);
        });
    }

    /**
     * 展示列表
     */
    public final void showList(List<DynamicEnjoy> list) {
        // A null list and an empty list take the same path: the empty view replaces the list and
        // the adapter is cleared.
        if (list == null) {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            adapter.clear();
            adapter.notifyDataSetChanged();
            return;
        }
        if (list.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            adapter.clear();
            adapter.notifyDataSetChanged();
            return;
        }
        emptyView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        // Only page 1 clears the existing rows; any other page value appends to them.
        if (page == 1) {
            adapter.clear();
        }
        adapter.setFooterVisible(true);
        adapter.addAll(list);
        // Fewer than 20 rows marks the end of the data, and a single loadData response adds at
        // most 16 rows.
        if (list.size() < 20) {
            recyclerView.setHasMore(false);
            adapter.setLoadState(3);
        } else {
            recyclerView.setHasMore(true);
            adapter.setLoadState(1);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onRefresh() {
        initData();
    }
}
