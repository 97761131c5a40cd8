/*
 * Lists the users who liked the current user, twenty per page, with pull-to-refresh and load-more.
 * initData runs on create, on refresh and on a new intent; it clears the adapter, resets page to 1
 * and calls loadLikes with the refresh spinner. The load-more listener raises page and calls
 * loadLikes without the spinner. loadLikes checks network, user and token, asks DataViewModel for
 * that page and passes the parsed LikeUser items to renderList, which toggles the empty view and
 * tells the recycler view whether more pages exist. The page field is the only cursor shared by
 * these methods.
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

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.milavia.yehou.R;
import com.milavia.yehou.main.park.ui.DetailActivity;
import com.milavia.yehou.widget.LMRecyclerView;

import app.chat.adapter.ValueListAdapter;
import app.model.LikeListRequest;
import app.model.LikeUser;
import app.feature.base.BaseActivity;
import app.ui.dialog.CenteredDialog;
import app.dynamic.viewmodel.DataViewModel;
import app.config.UserSession;
import app.net.ResponseList;
import app.util.JsonUtils;
import app.util.LogUtils2;
import app.util.NetworkUtil;
import app.util.ToastUtils2;
import app.ui.widget.IconToast;

import java.util.List;

/**
 * 喜欢我
 *
 */
public class LikeMeActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener {

    public SwipeRefreshLayout swipeRefreshLayout;
    public LMRecyclerView recyclerView;
    public LinearLayout emptyLayout;
    public ImageView backButton;

    public ValueListAdapter adapter;
    public DataViewModel viewModel11;
    /**
     * 1-based page cursor; renderList treats page 1 as a fresh list and any later page as an
     * append.
     */
    public int page = 1;

    @Override
    public int getLayoutId() {
        return R.layout.activity_like_me;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        initViews();
        initData();
    }

    private void initViews() {
        CenteredDialog loadingDialog = new CenteredDialog(LikeMeActivity.this);
        viewModel11 = new ViewModelProvider(this).get(DataViewModel.class);

        swipeRefreshLayout = findViewById(R.id.swipe_refresh);
        backButton = findViewById(R.id.back_btn);
        recyclerView = findViewById(R.id.recycler_view);
        emptyLayout = findViewById(R.id.layout_result_empty);

        backButton.setOnClickListener(this);

        swipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        swipeRefreshLayout.setOnRefreshListener(this);

        adapter = new ValueListAdapter(LikeMeActivity.this, this);
        adapter.setHeaderVisible(false);
        adapter.setFooterVisible(false);
        adapter.setColor(R.color.load_more_text_color);
        recyclerView.setAdapter(adapter);

        recyclerView.setLoadMoreListener(new LMRecyclerView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The page is raised before loading, and loadLikes lowers it again if that request
                // fails: page 3 failing returns the cursor to 2, so the next scroll asks for 3
                // again.
                page++;
                loadLikes(false);
            }
        });
    }

    public final void initData() {
        // Clearing first leaves the list empty while page 1 loads, after which renderList rebuilds
        // it from that page.
        adapter.clear();
        adapter.notifyDataSetChanged();
        page = 1;
        loadLikes(true);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_btn:
                finish();
                break;
        }
    }

    @Override
    public void onRefresh() {
        initData();
    }

    /*
     * 前往「喜欢我」页
     *
     * @param sourcePage 启动此页的来源页
     */
    public static void start(Activity sourcePage) {
        if (sourcePage == null) {
            return;
        }
        Intent intent = new Intent(sourcePage, LikeMeActivity.class);
        sourcePage.startActivity(intent);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view1, int position, long id) {
        // Only id 0 is handled as a tap on a user. A user of the same gender as the current user
        // gets a toast, chosen by whether that item's gender is 2, instead of a profile.
        if ((int) id == 0) {
            if (adapter.getItem(position).gender ==  UserSession.getInstance().getUserInfo().getGender()) {
                if (adapter.getItem(position).gender == 2) {
                    IconToast.makeText(LikeMeActivity.this, R.string.not_user_man_other_user_toast).show();
                } else {
                    IconToast.makeText(LikeMeActivity.this, R.string.not_user_woman_other_user_toast).show();
                }
            } else {
                // A user of the other gender opens DetailActivity for that user's imuserId, with 0
                // as the last argument.
                DetailActivity.start(LikeMeActivity.this, adapter.getItem(position).imuserId, 0);

            }
        }
    }

    /**
     * 喜欢我的
     *
     * @param isScroll 是否显示下拉刷新动画
     */
    public final void loadLikes(boolean isScroll) {
        LogUtils2.logDebug(className, "sendLikeRequest()......");

        if (!NetworkUtil.isNetworkAvailable(LikeMeActivity.this)) {
            ToastUtils2.showToastResId(R.string.net_error);
            if (swipeRefreshLayout != null) {
                swipeRefreshLayout.setRefreshing(false);
            }
            // Only load-more calls step the page back, since a refresh always starts again at page
            // 1.
            if (!isScroll) {
                page--;
            }
            return;
        }
        if (UserSession.getInstance().getUserInfo() == null) {

            return;
        }
        if (TextUtils.isEmpty(UserSession.getInstance().getLoginToken())) {
            showTokenExpiredDialog();
            return;
        }
        // The spinner is started only for refresh loads; the reply stops it in either case.
        if (isScroll) {
            if (swipeRefreshLayout != null) {
                swipeRefreshLayout.setRefreshing(true);
            }
        }
        LikeListRequest request = new LikeListRequest();
        request.page = page;
        request.countOfPage = 20;
        viewModel11.getLikeMeList(request).observe(LikeMeActivity.this, new Observer<ResponseList<Object>>() {
            @Override
            public void onChanged(ResponseList<Object> responsePlain) {
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                // Any code other than 1 undoes a load-more page step, as the offline branch above
                // does.
                if (responsePlain.getResultCode() != 1 && !isScroll) {
                    page--;
                }
                if (responsePlain.getResultCode() == 1) {

                    // Code 1 carries a JSON array string, which is parsed into LikeUser items.
                    List<LikeUser> likeList = JsonUtils.fromJsonList((String) responsePlain.data, LikeUser.class);
                    renderList(likeList);
                } else if (responsePlain.getResultCode() == 2) {
                    showTokenExpiredDialog();
                } else {
                    ToastUtils2.showToast(responsePlain.getResultStr());
                }


            }
        });
    }

    /**
     * 渲染喜欢我的列表
     */
    public final void renderList(List<LikeUser> userList) {
        // A null result, or an empty first page, shows the empty view and clears the adapter.
        if (userList == null) {
            emptyLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            adapter.clear();
            adapter.notifyDataSetChanged();
            return;
        }
        int loadSize = userList.size();
        // An empty later page is not treated as an empty list: the rows already shown stay, and
        // the code below marks the list as finished.
        if (loadSize == 0 && page == 1) {
            emptyLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            adapter.clear();
            adapter.notifyDataSetChanged();
            return;
        }else {
            emptyLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }

        // Page 1 replaces the rows; later pages are appended.
        if (page == 1) {
            adapter.clear();
        }
        adapter.setFooterVisible(true);
        adapter.addAll(userList);
        // Fewer than the 20 requested marks the last page. For example, 45 users arrive as 20, 20
        // and 5, and the page of 5 turns load-more off and sets load state 3; a full page keeps it
        // on with state 1.
        if (loadSize < 20) {
            recyclerView.setHasMore(false);
            adapter.setLoadState(3);
        } else {
            recyclerView.setHasMore(true);
            adapter.setLoadState(1);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Reopening the activity through a new intent reloads the list from page 1.
        initData();
    }

}
