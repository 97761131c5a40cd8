/*
 * Shows the signed-in user's block list as a paged, pull-to-refresh list and lets them open a
 * blocked user's profile or unblock them. initData resets to page 1 and calls loadBlackList, which
 * requests 20 rows per page through the view model and hands the parsed rows to showBlackList.
 * Scrolling to the end bumps the shared page field before loading, and showBlackList reads that
 * same field to choose between replacing and appending rows and to decide whether more pages
 * exist. A successful unblock also removes the user from the Hyphenate contact block list and
 * drops the row locally.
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

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.hyphenate.chat.EMClient;
import com.hyphenate.exceptions.HyphenateException;
import com.milavia.yehou.R;
import com.milavia.yehou.main.park.ui.DetailActivity;
import com.milavia.yehou.widget.LMRecyclerView;

import app.chat.adapter.RegionAdapter;
import app.model.PageRequest;
import app.model.RegionItem;
import app.model.UnblockRequest;
import app.dynamic.viewmodel.DataViewModel;
import app.feature.user.repository.ParkRepository;
import app.feature.base.BaseActivity;
import app.ui.dialog.CenteredDialog;
import app.config.UserSession;
import app.net.ResponseList;
import app.util.NetworkUtil;
import app.util.ToastUtils2;
import app.util.JsonUtils;
import app.util.LogUtils2;

import java.util.List;

public class BlackListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener {
    public SwipeRefreshLayout refreshLayout;
    public ImageView backButton;
    public LMRecyclerView recyclerView;
    public LinearLayout emptyView;
    public RegionAdapter adapter;

    public DataViewModel viewModel3;
    /**
     * One-based page counter. It is written before a request and read again when the response
     * arrives, so it must always name the page being fetched.
     */
    public int page = 1;
    public CenteredDialog loadingDialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_black_list;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        initData();
    }

    private void initViews() {
        loadingDialog = new CenteredDialog(this);
        // Scoped to this activity, so the view model outlives configuration changes.
        viewModel3 = new ViewModelProvider(this).get(DataViewModel.class);
        refreshLayout = findViewById(R.id.srl_refresh);
        backButton = findViewById(R.id.imageview_back_button);
        recyclerView = findViewById(R.id.rv_list);
        emptyView = findViewById(R.id.llayout_empty);
        backButton.setOnClickListener(this);
        adapter = new RegionAdapter(this,this);
        // Header and footer start hidden. showBlackList turns the footer on once a non-empty page
        // arrives.
        adapter.setHeaderVisible(false);
        adapter.setFooterVisible(false);
        adapter.setColor(R.color.load_more_text_color);
        recyclerView.setAdapter(adapter);

        refreshLayout.setColorSchemeResources(R.color.color_option_checked);
        refreshLayout.setOnRefreshListener(this);
        recyclerView.setLoadMoreListener(new LMRecyclerView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Advances to the next page before requesting it, so showBlackList sees page
                // greater than 1 and appends.
                page ++;
                loadBlackList(false);
            }
        });
    }

    public final void initData(){
        // Clears the old rows so stale entries do not stay on screen while page 1 reloads.
        adapter.clear();
        adapter.notifyDataSetChanged();
        page = 1;
        loadBlackList(true);
    }

    public final void loadBlackList(boolean showLoading){
        LogUtils2.log(className,"sendBlackListRequest()......");
        if (!NetworkUtil.isNetworkAvailable(this)) {
            ToastUtils2.showToastResId(R.string.network_invalid_tip);
            return;
        }
        if (showLoading) {
            if (refreshLayout != null) {
                refreshLayout.setRefreshing(true);
            }
        }
       // Without user info, returns with no request and no message.
       if (UserSession.getInstance().getUserInfo() == null){
            return;
       }
        // An empty token shows the expiry dialog instead of sending a request.
        if (TextUtils.isEmpty(UserSession.getInstance().getLoginToken())) {
            showTokenExpiredDialog();
            return;
        }

        PageRequest pageRequest = new PageRequest();
        pageRequest.page = page;
        // Page size of 20. It must match the 20 that showBlackList uses to detect the last page.
        pageRequest.countOfPage = 20;

        // Each call attaches a new observer tied to this activity's lifecycle, so no callbacks
        // arrive after it is destroyed.
        viewModel3.getBlackList(pageRequest).observe(this, new Observer<ResponseList<Object>>() {
            @Override
            public void onChanged(ResponseList<Object> response) {
                if (refreshLayout != null) {
                    refreshLayout.setRefreshing(false);
                }
                // Code 1 carries the rows as a JSON string, code 2 means the token expired, and
                // any other code shows the server's message text.
                switch (response.resultCode) {
                    case 1:
                        try {
                            List<RegionItem> items = JsonUtils.fromJsonList((String) response.data, RegionItem.class);
                            showBlackList(items);
                        } catch (Exception e) {
                            // A parse failure is only printed, so the list keeps whatever it
                            // showed before.
                            e.printStackTrace();
                        }
                        break;
                    case 2:
                        showTokenExpiredDialog();
                        break;
                    default:
                        ToastUtils2.showToast(response.resultStr);
                        break;
                }
            }
        });

    }

    public final void unblockUser(boolean showLoading,int position){
        LogUtils2.log(className,"sendUnBlockRequest()......");

        if (!NetworkUtil.isNetworkAvailable(this)) {
            ToastUtils2.showToastResId(R.string.network_invalid_tip);
            return;
        }
        if (showLoading) {
            if (loadingDialog != null) {
                loadingDialog.show();
            }
        }
        UnblockRequest item = new UnblockRequest();
        // The target is taken from the adapter row at the tapped position and sent with type 2.
        item.setUser_id(adapter.getItem(position).imuserId);
        item.setType(2);

        ParkRepository repository = new ParkRepository();
        repository.editBlack(item).observe(this, new Observer<ResponseList<Object>>(){

            @Override
            public void onChanged(ResponseList<Object> response) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                // Only code 1 changes anything. Other codes just close the dialog with no message.
                if (response.resultCode == 1) {
                    try {
                        // The row is still read here, before removeItem below. Reversing these
                        // steps would remove the wrong user from the local block list. A failure
                        // here is only printed, and the row is removed anyway.
                        EMClient.getInstance().contactManager().removeUserFromBlackList(adapter.getItem(position).imuserId);
                    } catch (HyphenateException e) {
                        e.printStackTrace();
                    }
                    ToastUtils2.showToastResId(R.string.unblock_success);
                    adapter.removeItem(position);
                    adapter.notifyItemRemoved(position);
                    // Swaps to the empty view when the last row has been unblocked.
                    emptyView.setVisibility(adapter.getItems().size() > 0 ? View.GONE : View.VISIBLE);
                    recyclerView.setVisibility(adapter.getItems().size() > 0 ? View.VISIBLE : View.GONE);
                }
            }
        });
    }

    public final void showBlackList(List<RegionItem> data) {
        // A null response, or an empty first page, clears every row and shows the empty view. An
        // empty later page only ends paging.
        if (data == null) {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            adapter.clear();
            adapter.notifyDataSetChanged();
            return;
        }
        if (data.size() == 0) {
            if (page > 1) {
                recyclerView.setHasMore(false);
                adapter.setLoadState(3);
                adapter.notifyDataSetChanged();
                return;
            }
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            adapter.clear();
            adapter.notifyDataSetChanged();
        } else {
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            // Page 1 replaces the rows, and later pages append to them.
            if (page == 1) {
                adapter.clear();
            }
           // The footer is shown only once at least one row exists.
           adapter.setFooterVisible(true);
            adapter.addAll(data);
            // A short page marks the end. For example, 45 blocked users arrive as 20, 20, then 5,
            // and the third page turns load-more off with load state 3. With exactly 40, the third
            // request comes back empty and the page-greater-than-1 branch above ends paging
            // instead.
            if (data.size() < 20) {
                recyclerView.setHasMore(false);
                adapter.setLoadState(3);
            } else {
                recyclerView.setHasMore(true);
                adapter.setLoadState(1);
            }
            adapter.notifyDataSetChanged();
        }
    }

    public static void start(Activity launcher) {
        // A null launcher is ignored and nothing starts.
        if (launcher == null) {
            return;
        }
        Intent intent = new Intent(launcher, BlackListActivity.class);
        launcher.startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imageview_back_button:
                finish();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter's id selects the action: 0 opens DetailActivity for that row's imuserId, and
        // 1 unblocks it with the loading dialog shown.
        switch ((int)id){
            case 0:
                DetailActivity.start(this,adapter.getItem(position).imuserId,0);
                break;
            case 1:
                unblockUser(true,position);
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh restarts from page 1 and discards the loaded rows.
        initData();
    }
}
