/*
 * Lists system messages of type 500 as a paged list with pull-to-refresh, load-more and row
 * deletion. initData resets page to 1 and calls requestSysMsgs, which checks network, user and
 * token before asking DataViewModel for one page; the reply goes to showList, which replaces or
 * appends rows and sets whether more pages may load. A row action with id -1 opens a confirm
 * dialog whose confirm runs deleteMessage; other ids are ignored. The page field is shared by the
 * load-more listener, the reply handler and showList, so its value when a reply lands decides
 * whether rows are replaced or appended.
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
import com.milavia.yehou.widget.LMRecyclerView;

import app.chat.adapter.GroupAdapter;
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

public class FemaleSystemNoticeActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
        SwipeRefreshLayout.OnRefreshListener
{
    /**
     * Set in initView; it also drives paging through its load-more listener and setHasMore.
     */
    public LMRecyclerView recyclerView;
    public SwipeRefreshLayout swipeRefreshLayout;
    public ImageView backButton;

    /**
     * Holds the loaded ChatMessage rows; delete positions index into it.
     */
    public GroupAdapter adapter;

    /**
     * Shown only around the delete request and dismissed in its reply.
     */
    public CenteredDialog loadingDialog;

    /**
     * Activity-scoped through ViewModelProvider; both list and delete requests go through it.
     */
    public DataViewModel viewModel;

    /**
     * Sent as msgType in every list request.
     */
    public int msgType = 500;
    /**
     * One-based page number sent as pn; raised before each load-more and lowered again if that
     * load-more fails, so a failed page 2 is asked for again on the next scroll.
     */
    public int page = 1;

    @Override
    public int getLayoutId()
    {
        return R.layout.activity_female_system_notice;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // initView creates the adapter and view model that initData needs, so it has to come
        // first.
        initView();

        initData();
    }

    @Override
    public void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        // Reusing this instance with a new intent reloads from page 1.
        initData();
    }

    private void initView()
    {
        loadingDialog = new CenteredDialog(this);
        viewModel = new ViewModelProvider(this).get(DataViewModel.class);

        swipeRefreshLayout = findViewById(R.id.layout_swipe_refresh);

        backButton = findViewById(R.id.btn_back);
        recyclerView = findViewById(R.id.rv_system_notice);

        adapter = new GroupAdapter(this, this);

        // Header and footer start hidden; showList shows the footer after the first page arrives.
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
                // page is raised before the request so pn carries the next page; false lets a
                // failure undo the increment.
                page++;
                requestSysMsgs(false);
            }
        });
    }

    public final void initData()
    {
        // Rows are cleared immediately so stale items are not shown during the reload.
        adapter.clear();
        adapter.notifyDataSetChanged();

        page = 1;
        // true shows the spinner and keeps page at 1 if the request fails.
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
        // Pulling down reloads from page 1, like opening the screen.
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

        // A missing user ends the call silently.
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

        // An id of 57 gives aqs/uapi/sysMsg/57/del; the request body is an empty BaseRequest.
        String path = String.format("aqs/uapi/sysMsg/%s/del", adapter.getItem(position).id);

        BaseRequest request = new BaseRequest();

        // The observer is tied to this activity's lifecycle; position was captured when the user
        // confirmed.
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

                // 4000302 and 4000353 both open the token-expired dialog; any other non-200 code
                // shows the server's message.
                switch (wrapper.code)
                {
                    case 200:
                    {
                        /**
                         * 删除当前行的记录
                         */
                        adapter.removeItem(position);
                        // Only the removed row is updated instead of the whole list.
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
        // deleteMessage runs only from onConfirm; closing the dialog any other way keeps the row.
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
        // Only the action code -1 is handled here; every other id, including row taps, does
        // nothing.
        switch ((int) id)
        {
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
            // Only load-more raised page, so only it rolls back; a refresh stays at 1.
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

        if (userRefresh)
        {
            /**
             * 如果是用户刷新，则通知UI控件显示正在刷新
             */
            if (null != swipeRefreshLayout)
            {
                swipeRefreshLayout.setRefreshing(true);
            }
        }

        /**
         * 发送消息详情请求
         */
        SysMsgRequest request = new SysMsgRequest();
        request.msgType = msgType;

        request.pn = page;

        // Each call attaches a new observer bound to this activity; userRefresh is captured for
        // the rollback check.
        viewModel.getSysMsg(token, request).observe(this, new Observer<ResponseWrapper<List<ChatMessage>>>()
        {
            @Override
            public void onChanged(ResponseWrapper<List<ChatMessage>> wrapper)
            {
                /**
                 * 通知UI控件刷新完毕，隐藏刷新图标
                 */
                if (null != swipeRefreshLayout)
                {
                    swipeRefreshLayout.setRefreshing(false);
                }

                // A failed load-more lowers page before dispatch so the next scroll retries that
                // page.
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
     * Reached only on a 200 reply; page decides whether rows are replaced or appended.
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

        // Clearing again on page 1 makes the reply replace the current rows rather than append to
        // them.
        if (page == 1)
        {
            adapter.clear();
        }
        // The footer, hidden in initView, becomes visible once data has arrived.
        adapter.setFooterVisible(true);
        adapter.addAll(list);
        // Fewer than 20 rows means no further page: 12 rows set hasMore false with load state 3,
        // while 20 rows set hasMore true with load state 1.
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
