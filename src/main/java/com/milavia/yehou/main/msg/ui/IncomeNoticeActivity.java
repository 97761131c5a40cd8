/*
 * Lists system messages of type 300 as a paged list with pull-to-refresh, load-more, row deletion
 * and navigation from rows. initData resets page to 1 and calls requestSysMsgs, which checks
 * network, user and token before asking DataViewModel for one page; the reply reaches showList,
 * which replaces or appends rows and sets whether more can load. onItemClick maps the id argument
 * to an action: 1 opens the wallet screen, 2 or 3 opens a detail screen for the row's
 * relationUserId, and -1 leads through confirmDelete to deleteMessage. The page field is shared by
 * the load-more listener, the reply handler and showList.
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
import com.milavia.yehou.main.park.ui.DetailActivity;
import com.milavia.yehou.widget.LMRecyclerView;

import app.chat.adapter.HolderListAdapter;
import app.dynamic.viewmodel.DataViewModel;
import app.feature.base.BaseActivity;
import app.ui.dialog.CenteredDialog;
import app.ui.dialog.ConfirmDialog;
import app.config.UserSession;
import app.net.ResponseWrapper;
import app.util.LogUtils2;
import app.util.NetworkUtil;
import app.util.ToastUtils2;

import app.model.BaseRequest;
import app.model.ChatMessage;
import app.model.SysMsgRequest;
import app.model.UserInfo;

import java.util.List;

/**
 * 收入通知
 */
public class IncomeNoticeActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
        SwipeRefreshLayout.OnRefreshListener
{
    /**
     * Set in initView; drives paging through its load-more listener and setHasMore.
     */
    public LMRecyclerView recyclerView;
    public SwipeRefreshLayout swipeRefreshLayout;
    public ImageView backButton;

    /**
     * Holds the loaded rows; click, detail and delete positions index into it.
     */
    public HolderListAdapter adapter;

    /**
     * Shown only while a delete request is running.
     */
    public CenteredDialog loadingDialog;

    /**
     * Activity-scoped through ViewModelProvider; list and delete requests both use it.
     */
    public DataViewModel viewModel;

    /**
     * Sent as msgType in every list request.
     */
    public int msgType = 300;
    /**
     * One-based page number sent as pn; a load-more raises it first and a failure lowers it again,
     * so a failed page 4 is requested again on the next scroll.
     */
    public int page = 1;

    @Override
    public int getLayoutId()
    {
        return R.layout.activity_income_notice;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // initView must precede initData, which relies on the adapter and view model created
        // there.
        initView();

        initData();
    }

    @Override
    public void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        // A new intent to this instance reloads from page 1.
        initData();
    }

    private void initView()
    {
        loadingDialog = new CenteredDialog(this);
        viewModel = new ViewModelProvider(this).get(DataViewModel.class);

        swipeRefreshLayout = findViewById(R.id.layout_swipe_refresh);

        backButton = findViewById(R.id.btn_back);
        recyclerView = findViewById(R.id.rv_income_notice);

        adapter = new HolderListAdapter(this, this);

        // Header and footer begin hidden; showList enables the footer once a page arrives.
        adapter.setHeaderVisible(false);
        adapter.setFooterVisible(false);
        adapter.setColor(R.color.load_more_text_color);
        recyclerView.setAdapter(adapter);

        //设置点击事件
        backButton.setOnClickListener(this);

        //设置刷新控件
        swipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        swipeRefreshLayout.setOnRefreshListener(this);

        recyclerView.setLoadMoreListener(new LMRecyclerView.LoadMoreListener()
        {
            @Override
            public void onLoadMore()
            {
                // Advancing page first makes the request carry the next page; false lets a failure
                // undo it.
                page++;
                requestSysMsgs(false);
            }
        });
    }

    public final void initData()
    {
        // Rows are dropped straight away so old items do not linger during reload.
        adapter.clear();
        adapter.notifyDataSetChanged();

        page = 1;
        // true keeps page at 1 if the load fails.
        requestSysMsgs(true);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.btn_back:
            {
                finish();
                break;
            }
        }
    }

    @Override
    public void onRefresh()
    {
        // Pull-to-refresh restarts from page 1, the same path as opening the screen.
        initData();
    }

    /**
     * 删除消息
     *
     * @param position 索引位置
     */
    public final void deleteMessage(final int position)
    {
        LogUtils2.debug(className, "sendDeleteSysMsgRequest()......");

        /**
         * 检查网络是否连接
         */
        if (!NetworkUtil.isNetworkAvailable(this))
        {
            ToastUtils2.showToastResId(R.string.network_invalid_tip);
            return;
        }

        UserInfo userInfo = UserSession.getInstance()
                .getUserInfo();

        // No user means the delete is skipped without a message.
        if (userInfo == null)
        {
            return;
        }

        String token = UserSession.getInstance()
                .getLoginToken();

        if (TextUtils.isEmpty(token))
        {
            showTokenExpiredDialog();
            return;
        }

        /**
         * 展示进度条
         */
        if (null != loadingDialog)
        {
            loadingDialog.show();
        }

        // A message id of 57 yields aqs/uapi/sysMsg/57/del, sent with an empty BaseRequest body.
        String path = String.format("aqs/uapi/sysMsg/%s/del", adapter.getItem(position).id);

        BaseRequest request = new BaseRequest();

        // The observer is bound to this activity's lifecycle; position is the row captured when
        // the delete was confirmed.
        viewModel.callDynamicUrl(path, token, request).observe(this, new Observer<ResponseWrapper<Object>>()
        {
            @Override
            public void onChanged(ResponseWrapper<Object> wrapper)
            {
                /**
                 * 销毁进度条
                 */
                if (null != loadingDialog)
                {
                    loadingDialog.dismiss();
                }

                // 4000302 and 4000353 both show the token-expired dialog; other non-200 codes show
                // the server's message.
                switch (wrapper.code)
                {
                    case 200:
                    {
                        /**
                         * 删除当前行的记录
                         */
                        adapter.removeItem(position);
                        // Only the removed row is updated, not the whole list.
                        adapter.notifyItemRemoved(position);
                        break;
                    }

                    case 4000302:
                    case 4000353:
                    {
                        showTokenExpiredDialog();
                        break;
                    }

                    default:
                    {
                        ToastUtils2.showToast(wrapper.message);
                        break;
                    }
                }
            }
        });
    }

    public final void confirmDelete(final int position)
    {
        ConfirmDialog dialog = new ConfirmDialog();
        // Deletion starts only from onConfirm; other ways of closing the dialog keep the row.
        dialog.setListener(new ConfirmDialog.ConfirmListener()
        {
            @Override
            public void onConfirm()
            {
                deleteMessage(position);
            }
        });
        dialog.show(getSupportFragmentManager(), "SysMsgDeleteTipDialog");
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id)
    {
        // The id argument is an action code; values other than 1, 2, 3 and -1 do nothing.
        switch ((int) id)
        {
            case 1:
            {
                //跳转至余额
                WalletNewActivity.start(this);
                break;
            }

            case 2:
            case 3:
            {
                // The row's relationUserId is passed with 0 as the third argument.
                DetailActivity.start(IncomeNoticeActivity.this, adapter.getItem(pos).relationUserId, 0);
                break;
            }

            case -1:
            {
                confirmDelete(pos);
                break;
            }

            default:
            {

                break;
            }
        }
    }

    /**
     * 加载消息记录
     *
     * @param userRefresh 用户刷新
     */
    public final void requestSysMsgs(boolean userRefresh)
    {
        LogUtils2.debug(className, "sendSysMsgDetailRequest()......");
        /**
         * 检查网络是否连接
         */
        if (!NetworkUtil.isNetworkAvailable(this))
        {
            ToastUtils2.showToastResId(R.string.network_invalid_tip);
            if (null != swipeRefreshLayout)
            {
                swipeRefreshLayout.setRefreshing(false);
            }
            // Only a load-more has raised page, so only that case rolls it back.
            if (!userRefresh)
            {
                page--;
            }
            return;
        }

        UserInfo userInfo = UserSession.getInstance()
                .getUserInfo();
        if (userInfo == null)
        {
            if (null != swipeRefreshLayout)
            {
                swipeRefreshLayout.setRefreshing(false);
            }
            return;
        }

        String token = UserSession.getInstance()
                .getLoginToken();

        if (TextUtils.isEmpty(token))
        {
            if (null != swipeRefreshLayout)
            {
                swipeRefreshLayout.setRefreshing(false);
            }
            showTokenExpiredDialog();
            return;
        }

        // The spinner is shown for every request here, load-more included, not only for a
        // pull-to-refresh.
        if (null != swipeRefreshLayout)
        {
            swipeRefreshLayout.setRefreshing(true);
        }

        /**
         * 发送消息详情请求
         */
        SysMsgRequest request = new SysMsgRequest();
        request.msgType = msgType;

        request.pn = page;

        // Each call attaches a new observer bound to this activity; userRefresh is captured for
        // the rollback below.
        viewModel.getSysMsg(token, request).observe(this, new Observer<ResponseWrapper<List<ChatMessage>>>()
        {
            @Override
            public void onChanged(ResponseWrapper<List<ChatMessage>> wrapper)
            {
                if (null != swipeRefreshLayout)
                {
                    swipeRefreshLayout.setRefreshing(false);
                }

                // A failed load-more steps page back so the next scroll asks for the same page
                // again.
                if (wrapper.code != 200 && !userRefresh)
                {
                    page--;
                }

                switch (wrapper.code)
                {
                    case 200:
                    {
                        showList(wrapper.data);
                        break;
                    }

                    case 4000302:
                    case 4000353:
                    {
                        showTokenExpiredDialog();
                        break;
                    }

                    default:
                    {
                        ToastUtils2.showToast(wrapper.message);
                        break;

                    }
                }
            }
        });
    }

    /**
     * Called only on a 200 reply; page decides between replacing and appending.
     */
    public final void showList(List<ChatMessage> list)
    {
        // A null list clears all rows on page 1. On a later page it keeps them and ends load-more.
        if (null == list)
        {
            if (page == 1)
            {
                adapter.clear();
            } else
            {
                recyclerView.setHasMore(false);
                adapter.setLoadState(3);
            }
            adapter.notifyDataSetChanged();
            return;
        }

        // Clearing again on page 1 makes the reply replace any rows shown rather than add to them.
        if (page == 1)
        {
            adapter.clear();
        }
        // The footer hidden in initView becomes visible once data arrives.
        adapter.setFooterVisible(true);
        adapter.addAll(list);
        // Under 20 rows ends paging: 5 rows set hasMore false and load state 3, while 20 rows keep
        // hasMore true with load state 1, so one more page is tried.
        if (list.size() < 20)
        {
            /**
             * 没有更多数据可以加载
             */
            recyclerView.setHasMore(false);
            adapter.setLoadState(3);
        } else
        {
            recyclerView.setHasMore(true);
            adapter.setLoadState(1);
        }
        adapter.notifyDataSetChanged();
    }
}
