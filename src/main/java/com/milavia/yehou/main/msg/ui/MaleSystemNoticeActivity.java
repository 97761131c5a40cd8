/*
 * Shows the fixed system-notice category 500 as a paged list that the user can refresh, extend and
 * prune. onCreate, onNewIntent and pull-to-refresh all go through initData, which clears the rows,
 * resets page to 1 and loads the first page with the spinner. The load-more listener increments
 * page and loads without the spinner. The shared page field is rolled back when a load-more fails
 * and tells showList whether to replace or append. Tapping a row's link part opens the wallet
 * screen, and its delete part asks for confirmation before removing the message on the server and
 * then from the list.
 */
package com.milavia.yehou.main.msg.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.milavia.yehou.R;
import com.milavia.yehou.main.me.ui.WalletNewActivity;
import com.milavia.yehou.widget.LMRecyclerView;

import app.chat.adapter.ActionListAdapter;
import app.model.BaseRequest;
import app.model.ChatMessage;
import app.model.SysMsgRequest;
import app.dynamic.viewmodel.DataViewModel;
import app.feature.base.BaseActivity;
import app.ui.dialog.ConfirmDialog;
import app.ui.dialog.CenteredDialog;
import app.config.UserSession;
import app.net.ResponseWrapper;
import app.util.NetworkUtil;
import app.util.ToastUtils2;
import app.util.LogUtils2;

import java.util.List;

public class MaleSystemNoticeActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Fixed category sent as msgType with every list request.
     */
    public int msgType = 500;
    public int page = 1;
    public ActionListAdapter adapter;
    public SwipeRefreshLayout refreshLayout;

    public DataViewModel viewModel;
    public CenteredDialog loadingDialog;

    public ImageView backButton;
    public LMRecyclerView recyclerView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_male_system_notice;
    }

    /**
     * Must run before initData, which uses the adapter and view model created here; the footer
     * stays hidden until showList receives data.
     */
    private void initViews() {
        loadingDialog = new CenteredDialog(this);
        viewModel = new ViewModelProvider(this).get(DataViewModel.class);

        refreshLayout = findViewById(R.id.swipeRefreshLayout);
        backButton = findViewById(R.id.btn_back);
        recyclerView = findViewById(R.id.rv_system_notice);

        adapter = new ActionListAdapter(this, this);
        adapter.setHeaderVisible(false);
        adapter.setFooterVisible(false);
        adapter.setColor(R.color.load_more_text_color);
        recyclerView.setAdapter(adapter);

        backButton.setOnClickListener(this);
        refreshLayout.setColorSchemeResources(R.color.colorAccent);
        refreshLayout.setOnRefreshListener(this);

        recyclerView.setLoadMoreListener(new LMRecyclerView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The page is advanced before the request so that pn names the next page; a failed
                // load-more moves it back.
                page++;
                requestSysMsgDetail(false);
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_back) {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initViews();
        initData();
    }

    /**
     * Clearing before the request keeps old rows from showing while page 1 loads, and the reset
     * page makes showList replace rather than append.
     */
    public final void initData() {
        adapter.clear();
        adapter.notifyDataSetChanged();
        page = 1;
        requestSysMsgDetail(true);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        initData();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // the item id tells which part was clicked: -1 delete, 1 link
        if ((int) id == -1) {
            showDeleteTipDialog(position);
        } else if ((int) id == 1) {
            WalletNewActivity.start(this);
        }
    }

    @Override
    public void onRefresh() {
        initData();
    }

    /**
     * 请求系统消息详情
     */
    public final void requestSysMsgDetail(boolean refresh) {
        LogUtils2.log(className, "sendSysMsgDetailRequest()......");

        if (UserSession.getInstance().getUserInfo() == null) {
            if (refreshLayout != null) {
                refreshLayout.setRefreshing(false);
            }
            return;
        }

        String loginToken = UserSession.getInstance().getLoginToken();
        if (TextUtils.isEmpty(loginToken)) { //token 失效
            if (refreshLayout != null) {
                refreshLayout.setRefreshing(false);
            }
            showTokenExpiredDialog();
            return;
        }

        if (refresh) {
            if (refreshLayout != null) {
                refreshLayout.setRefreshing(true);
            }
        }

        SysMsgRequest request = new SysMsgRequest();
        request.msgType = msgType;
        request.pn = page;

        viewModel.getSysMsg(loginToken, request).observe(this, new Observer<ResponseWrapper<List<ChatMessage>>>() {
            @Override
            public void onChanged(ResponseWrapper<List<ChatMessage>> resp) {
                if (refreshLayout != null) {
                    refreshLayout.setRefreshing(false);
                }
                // Only load-more failures are rolled back: page 2 became 3, the call fails, page
                // returns to 2, and the next scroll asks for 3 again.
                if (resp.code != 200 && !refresh) {
                    page--;
                }

                switch (resp.code) {
                    case 200:
                        showList(resp.data);
                        break;
                    // Both codes are handled as an expired login.
                    case 4000302:
                    case 4000353:
                        showTokenExpiredDialog();
                        break;
                    default:
                        ToastUtils2.showToast(resp.message);
                        break;
                }// end of switch
            }
        });
    }

    /**
     * 显示或刷新列表
     *
     * @param newList List<ChatMessage>
     */
    public final void showList(List<ChatMessage> newList) {
        if (newList == null) {
            if (page == 1) {
                adapter.clear();
            } else {
                recyclerView.setHasMore(false);
                adapter.setLoadState(3);
            }
            adapter.notifyDataSetChanged();
        } else {
            if (page == 1) {
                adapter.clear();
            }

            // The footer becomes visible only once a non-null batch has arrived.
            adapter.setFooterVisible(true);
            adapter.addAll(newList);

            if (newList.size() < 20) {
                recyclerView.setHasMore(false);
                adapter.setLoadState(3);
            } else {
                recyclerView.setHasMore(true);
                adapter.setLoadState(1);
            }

            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 请求系统消息删除
     */
    public final void deleteSysMsg(final int position) {
        LogUtils2.log(className, "sendDeleteSysMsgRequest()......");
        if (!NetworkUtil.isNetworkAvailable(this)) { //无网络
            ToastUtils2.showToastResId(R.string.network_invalid_tip);
            return;
        }

        if (UserSession.getInstance().getUserInfo() == null) {
            return;
        }

        String loginToken = UserSession.getInstance().getLoginToken();
        if (TextUtils.isEmpty(loginToken)) { //token 失效
            showTokenExpiredDialog();
            return;
        }
        if (loadingDialog != null) {
            loadingDialog.show();
        }

        String url = String.format("aqs/uapi/sysMsg/%s/del", adapter.getItem(position).id);
        BaseRequest request = new BaseRequest();

        viewModel.callDynamicUrl(url, loginToken, request).observe(this, new Observer<ResponseWrapper<Object>>() {
            @Override
            public void onChanged(ResponseWrapper<Object> resp) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                switch (resp.code) {
                    case 200:
                        adapter.removeItem(position);
                        adapter.notifyItemRemoved(position);
                        break;
                    case 4000302:
                    case 4000353:
                        showTokenExpiredDialog();
                        break;
                    default:
                        ToastUtils2.showToast(resp.message);
                        break;
                }// end of switch
            }
        });
    }

    /**
     * 显示删除消息的提示对话框
     */
    public final void showDeleteTipDialog(final int position) {
        ConfirmDialog confirmDialog = new ConfirmDialog();
        confirmDialog.setListener(new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                deleteSysMsg(position);
            }
        });
        confirmDialog.show(getSupportFragmentManager(), "SysMsgDeleteTipDialog");
    }
}
