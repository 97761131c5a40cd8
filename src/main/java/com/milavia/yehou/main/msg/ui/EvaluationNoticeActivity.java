/*
 * Lists system messages of type 400 as a paged list with pull-to-refresh, load-more, row deletion
 * and an appeal action. initData resets page to 1 and calls requestSysMsgs, which checks network,
 * user and token before asking DataViewModel for one page; the reply reaches showList, which
 * replaces or appends rows and decides whether more can load. Row actions arrive in onItemClick
 * through the id argument: 1 builds a multi-select picker from the row's extData and ends in
 * sendAppeal, -1 goes through confirmDelete to deleteMessage. The page field is shared by the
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

import app.chat.adapter.ShopAdapter;
import app.dynamic.viewmodel.DataViewModel;
import app.feature.base.BaseActivity;
import app.ui.dialog.CenteredDialog;
import app.ui.dialog.ConfirmDialog;
import app.ui.dialog.MultiSelectDialog;
import app.config.UserSession;
import app.net.ResponseWrapper;
import app.util.JsonUtils;
import app.util.LogUtils2;
import app.util.NetworkUtil;
import app.util.ToastUtils2;

import app.model.SysMsgAppraiseParm;
import app.model.BaseRequest;
import app.model.ChatMessage;
import app.model.ExtData;
import app.model.SysMsgRequest;
import app.model.UserInfo;

import java.util.List;

/**
 * 互评消息
 */
public class EvaluationNoticeActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
        SwipeRefreshLayout.OnRefreshListener
{
    /**
     * Set in initView; besides showing rows it drives paging through its load-more listener and
     * setHasMore.
     */
    public LMRecyclerView recyclerView;
    public SwipeRefreshLayout swipeRefreshLayout;
    public ImageView backButton;

    /**
     * Holds the loaded ChatMessage rows; the positions passed to delete and appeal index into this
     * adapter.
     */
    public ShopAdapter adapter;

    /**
     * Shown while a delete or appeal request is in flight and dismissed in its reply; list loads
     * use the swipe spinner instead.
     */
    public CenteredDialog loadingDialog;

    /**
     * Obtained through ViewModelProvider with this activity as owner, so the same instance
     * survives configuration changes; every network call goes through it.
     */
    public DataViewModel viewModel;

    /**
     * Sent as msgType in every list request.
     */
    public int msgType = 400;
    /**
     * One-based page number sent as pn. Load-more raises it before requesting and a failed
     * load-more lowers it again, so if page 3 fails the next scroll asks for page 3 once more.
     */
    public int page = 1;

    @Override
    public int getLayoutId()
    {
        return R.layout.activity_evaluation_notice;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // initView must run before initData, because initData uses the adapter and view model that
        // initView creates.
        initView();

        initData();
    }

    @Override
    public void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        // A new intent to an existing instance reloads from page 1 instead of keeping the old
        // rows.
        initData();
    }

    private void initView()
    {
        loadingDialog = new CenteredDialog(this);
        viewModel = new ViewModelProvider(this).get(DataViewModel.class);

        swipeRefreshLayout = findViewById(R.id.layout_swipe_refresh);

        backButton = findViewById(R.id.btn_back);
        recyclerView = findViewById(R.id.rv_evaluation_notice);

        adapter = new ShopAdapter(this, this);

        // Header and footer start hidden; showList turns the footer on once a page has arrived.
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
                // page is advanced first so requestSysMsgs sends the next page number; passing
                // false lets a failure roll it back.
                page++;
                requestSysMsgs(false);
            }
        });
    }

    public final void initData()
    {
        // Old rows are dropped at once so they do not stay on screen while page 1 loads.
        adapter.clear();
        adapter.notifyDataSetChanged();

        page = 1;
        // true marks a refresh: the spinner is shown and a failure leaves page at 1.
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
        // Pull-to-refresh starts over from page 1, the same path as opening the screen.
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

        // A missing user ends the call with no toast or dialog.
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

        // For a message id of 57 the path becomes aqs/uapi/sysMsg/57/del; the body is an empty
        // BaseRequest.
        String path = String.format("aqs/uapi/sysMsg/%s/del", adapter.getItem(position).id);

        BaseRequest request = new BaseRequest();

        // The observer is bound to this activity's lifecycle, so LiveData drops it when the
        // activity is destroyed; position is the row index captured when the delete was confirmed.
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

                // Both 4000302 and 4000353 open the token-expired dialog; any other non-200 code
                // shows the server's message as a toast.
                switch (wrapper.code)
                {
                    case 200:
                    {
                        /**
                         * 删除当前行的记录
                         */
                        adapter.removeItem(position);
                        // notifyItemRemoved updates just that row instead of rebinding the whole
                        // list.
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
        // Deletion only starts from onConfirm, so any other way of closing the dialog leaves the
        // row in place.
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
        // The id argument carries an action code: 1 opens the appeal picker, -1 asks to confirm
        // deletion, any other value does nothing.
        switch ((int) id)
        {
            case 1:
            {
                ChatMessage msg = adapter.getItem(pos);
                String extData = msg.extData;

                // An empty extData, or JSON that parses to null, makes the click do nothing.
                if (!TextUtils.isEmpty(extData))
                {
                    ExtData extra = JsonUtils.fromJson(extData, ExtData.class);
                    if (null != extra)
                    {
                        MultiSelectDialog dialog = new MultiSelectDialog(EvaluationNoticeActivity.this);
                        // The picker's choices are the appraiseAppealVos list from the parsed
                        // extData.
                        dialog.setItems(extra.appraiseAppealVos);
                        dialog.setOnSelectionListener(new MultiSelectDialog.OnSelectionListener()
                        {
                            @Override
                            public void onSelected(List<Integer> selectedList)
                            {
                                // pos is the clicked row; sendAppeal reads that row's ids and
                                // later updates it.
                                sendAppeal(pos, selectedList);
                            }
                        });
                        dialog.show();
                    }
                }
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
            // Only a load-more has raised page beforehand, so only it is rolled back here; a
            // refresh stays on page 1.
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

        // A fresh observer bound to this activity handles each reply; userRefresh is captured so
        // the reply knows whether page may be rolled back.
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

                // A failed load-more steps page back before the switch, so the next scroll
                // requests the failed page again.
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
     * Called only with a 200 reply; reads page to choose between replacing and appending.
     */
    public final void showList(List<ChatMessage> list)
    {
        // A null list clears every row on page 1. On a later page it keeps them and ends
        // load-more.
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

        // Page 1 clears again here so the reply replaces whatever rows are shown rather than
        // adding to them.
        if (page == 1)
        {
            adapter.clear();
        }
        // The footer, hidden since initView, appears once any page has arrived.
        adapter.setFooterVisible(true);
        adapter.addAll(list);
        // A page under 20 rows ends paging: 7 rows set hasMore false and load state 3, while
        // exactly 20 rows keep hasMore true with load state 1, allowing one more request.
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

    public final void sendAppeal(final int position, List<Integer> selectedList)
    {
        LogUtils2.debug(className, "sendEvaluationAppealRequest()......");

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

        if (userInfo == null)
        {
            return;
        }

        // This token comes from the user info's getAqsToken, not the session login token used by
        // the list and delete requests.
        String token = userInfo.getAqsToken();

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

        SysMsgAppraiseParm request = new SysMsgAppraiseParm();
        // Whatever integers the picker reports are sent as appraiseaIds, together with the row's
        // relationUserId and message id.
        request.appraiseaIds = selectedList;
        request.userId = adapter.getItem(position).relationUserId;
        request.sysMsgId = adapter.getItem(position).id;

        /**
         * 发送申诉请求
         */
        viewModel.appealAppraise(token, request).observe(this, new Observer<ResponseWrapper<Object>>()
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

                switch (wrapper.code)
                {
                    case 200:
                    {
                        // On success the row's dealStatus is set to 4 locally and only that row is
                        // redrawn; the list is not reloaded.
                        adapter.getItem(position).dealStatus = 4;
                        adapter.notifyItemChanged(position);
                        ToastUtils2.showToastResId(R.string.appeal_submitted);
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
}
