/*
 * Shows a paged list of users fetched 20 at a time, with swipe-to-refresh and load-more. First
 * launch, refresh and onNewIntent all go through initData, which clears the adapter, resets page
 * to 1 and calls sendLikeRequest with true. Load-more increments page first and passes false, so a
 * failed request rolls page back. The response JSON is parsed into LikeUser rows and drawn by
 * renderLikes, which chooses between the empty view and the list and sets whether more pages
 * exist.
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

import app.chat.adapter.LikeUserCardAdapter;
import app.config.UserSession;
import app.dynamic.viewmodel.DataViewModel;
import app.feature.base.BaseActivity;
import app.model.LikeListRequest;
import app.model.LikeUser;
import app.net.ResponseList;
import app.ui.dialog.CenteredDialog;
import app.ui.widget.IconToast;
import app.util.JsonUtils;
import app.util.LogUtils2;
import app.util.NetworkUtil;
import app.util.ToastUtils2;

import java.util.List;

/**
 * Paged list of users from viewModel.getGuestList. Tapping a row opens that user's detail screen
 * unless both users share a gender.
 */
public class GuestLikeActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener {

    public SwipeRefreshLayout refreshLayout;
    public ImageView backButton;
    public LMRecyclerView recyclerView;
    public LinearLayout emptyView;

    public LikeUserCardAdapter adapter;

    public int page = 1;

    public DataViewModel viewModel;

    /**
     * A null activity starts nothing.
     */
    public static void start(Activity activity) {
        if (activity == null) return;

        Intent intent = new Intent(activity, GuestLikeActivity.class);
        activity.startActivity(intent);
    }

    private void initViews() {
        new CenteredDialog(this);

        viewModel = new ViewModelProvider(this).get(DataViewModel.class);

        refreshLayout = findViewById(R.id.swipe_container);
        backButton = findViewById(R.id.back_button);
        recyclerView = findViewById(R.id.recycler_view_channel);
        emptyView = findViewById(R.id.empty_view);

        backButton.setOnClickListener(this);
        refreshLayout.setColorSchemeResources(R.color.colorAccent);
        refreshLayout.setOnRefreshListener(this);

        adapter = new LikeUserCardAdapter(this, this);
        adapter.setHeaderVisible(false);
        adapter.setFooterVisible(false);
        adapter.setColor(R.color.offwhite_two);
        recyclerView.setAdapter(adapter);

        recyclerView.setLoadMoreListener(new LMRecyclerView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // page is advanced before the request, and sendLikeRequest undoes this if the page
                // fails.
                page++;
                GuestLikeActivity.this.sendLikeRequest(false);
            }
        });
    }

    public final void initData() {

        adapter.clear();
        adapter.notifyDataSetChanged();

        page = 1;
        sendLikeRequest(true);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_guest_like;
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
        initData();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if ((int) id == 0) {
            // Compares the row's gender with the signed-in user's. On a match it shows one of two
            // tips, chosen by whether the shared value is 2. Only differing genders open the
            // detail screen for that row's imuserId.
            if (adapter.getItem(position).gender == UserSession.getInstance().getUserInfo().getGender()) {
                if (adapter.getItem(position).gender == 2) {
                    IconToast.makeText(GuestLikeActivity.this, R.string.tip_goddess_cannot_match_goddess).show();
                } else {
                    IconToast.makeText(GuestLikeActivity.this, R.string.tip_love_cannot_love_love).show();
                }

            } else {
                DetailActivity.start(this, adapter.getItem(position).imuserId, 0);
            }
        }
    }

    @Override
    public void onRefresh() {
        initData();
    }

    /**
     * isShowProgress true is a page-1 load that shows the refresh spinner; false is a load-more
     * call, whose page number is decremented on any failure.
     */
    public final void sendLikeRequest(boolean isShowProgress) {

        String TAG = className;

        LogUtils2.debug(TAG, "sendLikeRequest()......");

        if (!NetworkUtil.isNetworkAvailable(this)) {
            ToastUtils2.showToastResId(R.string.tip_network_unavailable);
            if (refreshLayout != null) {
                refreshLayout.setRefreshing(false);
            }
            if (!isShowProgress) {
                page--;
            }
            return;
        }

        // Without cached user info, no request is sent.
        if (UserSession.getInstance().getUserInfo() == null) {
            return;
        }

        if (TextUtils.isEmpty(UserSession.getInstance().getLoginToken())) {
            showTokenExpiredDialog();
            return;
        }

        if (isShowProgress) {
            if (refreshLayout != null) {
                refreshLayout.setRefreshing(true);
            }
        }

        LikeListRequest request = new LikeListRequest();
        request.page = page;
        request.countOfPage = 20;

        viewModel.getGuestList(request).observe(this, new Observer<ResponseList<Object>>() {
            @Override
            public void onChanged(ResponseList<Object> response) {

                if (refreshLayout != null) {
                    refreshLayout.setRefreshing(false);
                }
                // Example: a load-more for page 3 fails, so page returns to 2 and the next
                // load-more requests page 3 again.
                if (response.getResultCode() != 1 && !isShowProgress) {
                    page--;
                }

                if (response.getResultCode() == 1) {

                    // The response data is a JSON string, parsed into a list of LikeUser rows.
                    List<LikeUser> likes = JsonUtils.fromJsonList((String) response.data, LikeUser.class);

                    renderLikes(likes);

                } else if (response.getResultCode() == 2) {
                    showTokenExpiredDialog();
                } else {
                    ToastUtils2.showToast(response.getResultStr());
                }
            }
        });
    }

    /**
     * A null page, or an empty first page, shows the empty view and clears the list.
     */
    public final void renderLikes(List<LikeUser> likes) {
        if (likes == null) {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            adapter.clear();
            adapter.notifyDataSetChanged();
        } else {
            if (likes.size() == 0 && page == 1) {
                emptyView.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                adapter.clear();
                adapter.notifyDataSetChanged();
            } else {
                emptyView.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);

                // Page 1 replaces the list, and later pages append to it.
                if (page == 1) {
                    adapter.clear();
                }

                adapter.setFooterVisible(true);
                adapter.addAll(likes);
                // A page shorter than 20 turns load-more off. For example, pages of 20 and then 7
                // show 27 rows and stop. A full page of 20 keeps load-more on; an empty later page
                // then turns it off.
                if (likes.size() < 20) {
                    recyclerView.setHasMore(false);
                    adapter.setLoadState(3);
                } else {
                    recyclerView.setHasMore(true);
                    adapter.setLoadState(1);
                }
                adapter.notifyDataSetChanged();
            }

        }
    }

    /**
     * Reopening the existing instance reloads from page 1.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        initData();
    }
}
