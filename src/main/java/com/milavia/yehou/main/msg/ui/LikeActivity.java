/*
 * Shows one category of system messages, picked by the MSG_TYPE_KEY intent extra, as a paged list
 * that the user can refresh, extend, open and delete from. onCreate builds the views and view
 * model, then handleIntent sets the title and loads page 1; onNewIntent resets the page and does
 * the same. The shared page field is advanced by the load-more listener, rolled back when a
 * load-more fails, and read by showList to decide between replacing and appending rows. Taps are
 * routed by item id and subMsgType to a delete dialog, a user or gift screen, or a program or
 * dynamic lookup that may chain a further request before opening a detail screen.
 */
package com.milavia.yehou.main.msg.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.milavia.yehou.R;
import com.milavia.yehou.bean.MyDynamicInfo;
import com.milavia.yehou.bean.MyProgramInfo;
import com.milavia.yehou.main.me.ui.GiftListActivity;
import com.milavia.yehou.main.me.ui.ProgramDetailActivity;
import com.milavia.yehou.main.me.ui.ViewRegistrationActivity;
import com.milavia.yehou.main.park.ui.DetailActivity;
import com.milavia.yehou.main.station.ui.StationMyDynamicDetailActivity;
import com.milavia.yehou.main.station.ui.StationProgramDetailActivity;
import com.milavia.yehou.widget.LMRecyclerView;

import app.chat.adapter.ObjectListAdapter;
import app.model.BaseRequest;
import app.model.ChatMessage;
import app.model.SysMsgRequest;
import app.model.UserInfo;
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

public class LikeActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener {
    public ObjectListAdapter adapter;
    public SwipeRefreshLayout refreshLayout;
    /**
     * 1-based page number sent as pn; it is set back to 1 on refresh or a new intent, so showList
     * clears the old rows before adding new ones.
     */
    public int page = 1;
    /**
     * Category read from the intent and sent with every list request. It defaults to 0 when the
     * extra is absent, and then the title is left as the layout sets it.
     */
    public int msgType;

    public DataViewModel viewModel;
    public CenteredDialog loadingDialog;

    public ImageView backButton;
    public TextView titleView;
    public LMRecyclerView recyclerView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_like;
    }

    /**
     * Must run before handleIntent, because the title and request code use titleView, viewModel
     * and refreshLayout assigned here. The adapter footer starts hidden and is only shown by
     * showList once a result arrives.
     */
    private void initViews() {
        loadingDialog = new CenteredDialog(this);
        viewModel = new ViewModelProvider(this).get(DataViewModel.class);

        refreshLayout = findViewById(R.id.swipeRefreshLayout);
        backButton = findViewById(R.id.btn_back);
        titleView = findViewById(R.id.tv_title);
        recyclerView = findViewById(R.id.rv_like);

        adapter = new ObjectListAdapter(this, this);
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
                // The page is advanced before the request so that pn carries the next page;
                // requestSysMsgDetail moves it back if this load-more fails.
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
        handleIntent(getIntent());
    }

    /**
     * A key outside the six listed values still loads messages of that type but keeps the current
     * title.
     */
    public final void handleIntent(Intent intent) {
        msgType = intent.getIntExtra("MSG_TYPE_KEY", 0);

        if (msgType == 100) {
            titleView.setText(R.string.notice_sign_up);
        } else if (msgType == 800) {
            titleView.setText(R.string.notice_like);
        } else if (msgType == 600) {
            titleView.setText(R.string.notice_comment);
        } else if (msgType == 900) {
            titleView.setText(R.string.notice_program);
        } else if (msgType == 1000) {
            titleView.setText(R.string.notice_follow);
        } else if (msgType == 2100) {
            titleView.setText(R.string.notice_gift);
        }

        // Passing true shows the refresh spinner and leaves page untouched if the request fails.
        requestSysMsgDetail(true);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Reset before handleIntent so the new category starts at page 1 and showList drops the
        // rows of the previous one.
        page = 1;
        handleIntent(intent);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ChatMessage sysMsg = adapter.getItem(position);
        int subMsgType = sysMsg.subMsgType;

        LogUtils2.log(className, "onItemClick-subMsgType = " + subMsgType);

        // the item id tells which part was clicked: -1 delete, 0 content, 1 user link
        if ((int) id == -1) {
            // Deletion waits for confirmation, and the tapped position is carried through the
            // dialog to deleteSysMsg.
            showDeleteTipDialog(position);
        } else if ((int) id == 1) {
            ChatMessage message = adapter.getItem(position);
            DetailActivity.start(this, message.relationUserId, 0);
        } else if ((int) id == 0) {
            LogUtils2.log(className, "onItemClick-msgType = " + msgType);

            LogUtils2.log(className, "onItemClick-subMsgType = " + subMsgType);

            // Program subtypes go through requestProgramStatus first. 101 looks up the message's
            // related user, and on success lands in that method's final branch, which opens the
            // station program screen for that user. 602, 604, 802 and 901 look up the logged-in
            // user and do nothing when no user is stored. 601, 603 and 801 open a dynamic directly
            // by detailId.
            if (subMsgType == 101) {
                requestProgramStatus((adapter.getItem(position)).relationUserId, subMsgType, adapter.getItem(position).detailId);
            } else if (subMsgType == 601) {
                requestDynamicDetail((adapter.getItem(position)).detailId);
            } else if (subMsgType == 603) {
                requestDynamicDetail((adapter.getItem(position)).detailId);
            } else if (subMsgType == 602) {
                UserInfo mineUserInfo = UserSession.getInstance().getUserInfo();
                if (mineUserInfo != null) {
                    requestProgramStatus(mineUserInfo.getImuserId(), subMsgType, adapter.getItem(position).detailId);
                }
            } else if (subMsgType == 604) {
                UserInfo mineUserInfo = UserSession.getInstance().getUserInfo();
                if (mineUserInfo != null) {
                    requestProgramStatus(mineUserInfo.getImuserId(), subMsgType, adapter.getItem(position).detailId);
                }
            } else if (subMsgType == 801) {
                ChatMessage message = adapter.getItem(position);
                requestDynamicDetail(message.detailId);
            } else if (subMsgType == 802) {
                UserInfo mineUserInfo = UserSession.getInstance().getUserInfo();
                if (mineUserInfo != null) {
                    ChatMessage message = adapter.getItem(position);
                    requestProgramStatus(mineUserInfo.getImuserId(), subMsgType, message.detailId);
                }
            } else if (subMsgType == 901) {
                UserInfo mineUserInfo = UserSession.getInstance().getUserInfo();
                if (mineUserInfo != null) {
                    ChatMessage message = adapter.getItem(position);
                    requestProgramStatus(mineUserInfo.getImuserId(), subMsgType, message.detailId);
                }
            } else if (subMsgType == 1001) {
                // 1001 opens the related user's detail, the same screen a tap on the user link (id
                // 1) opens; 2101 opens that user's gift list instead.
                ChatMessage message = adapter.getItem(position);
                DetailActivity.start(this, message.relationUserId, 0);
            } else if (subMsgType == 2101) {
                ChatMessage message = adapter.getItem(position);
                GiftListActivity.start(this, message.relationUserId);
            }
        }
    }

    @Override
    public void onRefresh() {
        // Clearing the rows at once keeps stale items off screen while page 1 loads.
        adapter.clear();
        adapter.notifyDataSetChanged();
        page = 1;
        requestSysMsgDetail(true);
    }

    /**
     * 请求系统消息详情
     */
    public final void requestSysMsgDetail(boolean refresh) {
        LogUtils2.log(className, "sendSysMsgDetailRequest()......");
        // Checks run in this order: connectivity, logged-in user, login token. The first failure
        // ends the call and stops any refresh indicator.
        if (!NetworkUtil.isNetworkAvailable(this)) { //无网络
            ToastUtils2.showToastResId(R.string.network_invalid_tip);
            // Undo the load-more increment so the next scroll asks for the same page again: page 2
            // became 3, there is no network, and page goes back to 2.
            if (!refresh) {
                page--;
            }
            if (refreshLayout != null) {
                refreshLayout.setRefreshing(false);
            }
            return;
        }

        // With no stored user the call ends silently, with no toast or dialog.
        if (UserSession.getInstance().getUserInfo() == null) {
            if (refreshLayout != null) {
                refreshLayout.setRefreshing(false);
            }
            return;
        }

        // A null or empty token shows the expiry dialog instead of sending the request.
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

        // The observer is bound to this activity's lifecycle, and every response path first stops
        // the spinner, whether this was a refresh or a load-more.
        viewModel.getSysMsg(loginToken, request).observe(this, new Observer<ResponseWrapper<List<ChatMessage>>>() {
            @Override
            public void onChanged(ResponseWrapper<List<ChatMessage>> resp) {
                if (refreshLayout != null) {
                    refreshLayout.setRefreshing(false);
                }

                // Only load-more failures are rolled back. If a page-3 request fails, page returns
                // to 2, and the next load-more asks for 3 again.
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
     * 请求节目详情
     */
    public final void requestProgramDetail(int subMsgType, int programId) {
        LogUtils2.log(className, "sendProgramDetailRequest()......");
        if (!NetworkUtil.isNetworkAvailable(this)) { //无网络
            ToastUtils2.showToastResId(R.string.network_invalid_tip);
            return;
        }

        UserInfo userInfo = UserSession.getInstance().getUserInfo();
        if (userInfo == null) {
            return;
        }
        String token = userInfo.getAqsToken();
        if (TextUtils.isEmpty(token)) { //token 失效
            showTokenExpiredDialog();
            return;
        }

        if (loadingDialog != null) {
            loadingDialog.show();
        }

        BaseRequest baseRequest = new BaseRequest();
        String url = String.format("aqs/uapi/radio/user/program/%s", programId);

        viewModel.getProgramInfo(url, token, baseRequest).observe(this, new Observer<ResponseWrapper<MyProgramInfo>>() {
            @Override
            public void onChanged(ResponseWrapper<MyProgramInfo> resp) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                switch (resp.code) {
                    case 200:
                        if (subMsgType == 802) {
                            ProgramDetailActivity.start(LikeActivity.this, resp.data);
                        } else if (subMsgType == 604) {
                            ProgramDetailActivity.start(LikeActivity.this, resp.data);
                        } else if (subMsgType == 901) {
                            ViewRegistrationActivity.start(LikeActivity.this, resp.data);
                        }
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
     * 显示或刷新列表
     *
     * @param newList List<ChatMessage>
     */
    public final void showList(List<ChatMessage> newList) {
        if (newList == null) {
            adapter.clear();
            adapter.notifyDataSetChanged();
        } else {
            if (page == 1) {
                adapter.clear();
            }

            // The footer stays hidden until the first non-null result arrives.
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
     * 请求其他人节目审核状态
     */
    public final void requestProgramStatus(String otherImuserId, final int subMsgType, final int detailId) {
        LogUtils2.log(className, "sendOtherPorgramStatusRequest()......");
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

        BaseRequest request = new BaseRequest();
        String url = String.format("aqs/uapi/radio/program/%s", otherImuserId);
        viewModel.callDynamicUrlRaw(url, loginToken, request).observe(this, new Observer<ResponseWrapper<Object>>() {
            @Override
            public void onChanged(ResponseWrapper<Object> resp) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                switch (resp.code) {
                    case 200:
                        if (subMsgType == 801) {
                            // nothing is opened for this type
                        } else if (subMsgType == 802) {
                            requestProgramDetail(subMsgType, detailId);
                        } else if (subMsgType == 601) {
                            // nothing is opened for this type
                        } else if (subMsgType == 604) {
                            requestProgramDetail(subMsgType, detailId);
                        } else if (subMsgType == 901) {
                            requestProgramDetail(subMsgType, detailId);
                        } else {
                            StationProgramDetailActivity.launch(LikeActivity.this, otherImuserId);
                        }
                        break;
                    case 4000400:
                        ToastUtils2.showToastResId(R.string.program_not_exist);
                        break;
                    case 4000302:
                    case 4000353:
                        showTokenExpiredDialog();
                        break;
                    default:
                        ToastUtils2.showToast(resp.message);
                        break;
                }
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

    /**
     * 请求动态详情
     */
    public final void requestDynamicDetail(int dynamicId) {
        LogUtils2.log(className, "sendDynamicDetailRequest()......");
        if (!NetworkUtil.isNetworkAvailable(this)) { //无网络
            ToastUtils2.showToastResId(R.string.network_invalid_tip);
            return;
        }
        UserInfo userInfo = UserSession.getInstance().getUserInfo();
        if (userInfo == null) {
            return;
        }
        String token = userInfo.getAqsToken();
        if (TextUtils.isEmpty(token)) { //token 失效
            showTokenExpiredDialog();
            return;
        }

        if (loadingDialog != null) {
            loadingDialog.show();
        }

        BaseRequest baseRequest = new BaseRequest();
        String url = String.format("aqs/uapi/radio/dynamic/%s", dynamicId);

        viewModel.getDynamicInfo(url, token, baseRequest).observe(this, new Observer<ResponseWrapper<MyDynamicInfo>>() {
            @Override
            public void onChanged(ResponseWrapper<MyDynamicInfo> resp) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }

                switch (resp.code) {
                    case 200:
                        StationMyDynamicDetailActivity.start(LikeActivity.this, resp.data);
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
}
