/*
 * Shows a paged list of system messages of one type, fetched through DataViewModel, with
 * pull-to-refresh, load-more and per-row actions. onCreate calls initView, which wires the views
 * and listeners, then initData, which resets to page 1 and calls loadData; swipe refresh and
 * onNewIntent also restart through initData, while load-more bumps pageNum and calls
 * loadData(false). loadData checks network, user info and login token before observing getSysMsg,
 * and a 200 response goes to showList. pageNum is shared between the loader and showList, which
 * uses it to choose between replacing and appending rows. Row clicks dispatch on the id argument
 * to delete, open a dialog or open a detail screen.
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
import com.milavia.yehou.main.park.ui.DetailActivity;
import com.milavia.yehou.widget.LMRecyclerView;

import app.chat.adapter.OrderListAdapter;
import app.model.BaseRequest;
import app.model.ChatMessage;
import app.model.SysMsgRequest;
import app.dynamic.viewmodel.DataViewModel;
import app.appraise.dialog.AppraiseTypeDialog;
import app.ui.dialog.ConfirmDialog;
import app.ui.dialog.CenteredDialog;
import app.config.UserSession;
import app.net.ResponseWrapper;
import app.util.NetworkUtil;
import app.util.ToastUtils2;
import app.util.LogUtils2;
import app.feature.base.BaseActivity;

import java.util.List;

/**
 * The activity is its own listener for the back button, adapter row actions and swipe refresh, so
 * these callbacks all run on this instance.
 */
public class SocialAccountActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener {
    public SwipeRefreshLayout refreshLayout;
    public ImageView backButton;
    public LMRecyclerView recyclerView;
    public DataViewModel viewModel;
    /**
     * Sent as the filter in every list request; fixed at 700 for this screen.
     */
    public int msgType = 700;
    /**
     * 1-based page index: initData resets it to 1, load-more increments it, and showList reads it
     * to decide whether to clear before adding.
     */
    public int pageNum=1;
    public OrderListAdapter adapter;
    public CenteredDialog loadingDialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_social_account;
    }

    private void initView(){
        loadingDialog = new CenteredDialog(this);
        viewModel= new ViewModelProvider(this).get(DataViewModel.class);
        refreshLayout=findViewById(R.id.swipe_refresh_layout);
        backButton=findViewById(R.id.action_left_btn);
        recyclerView=findViewById(R.id.rv_social_account);
        // The footer stays hidden until the first page arrives, when showList turns it on.
        adapter=new OrderListAdapter(this,this);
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
                // Incremented before the request so loadData asks for the next page, e.g. after
                // page 1 a load-more sends pn=2.
                pageNum++;
                loadData(false);
            }
        });
    }

    public final void initData(){
        // Clearing first removes stale rows at once, before the network reply comes back.
        adapter.clear();
        adapter.notifyDataSetChanged();
        pageNum=1;
        loadData(true);
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.action_left_btn) finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // An existing instance that is brought to the front again reloads from page 1.
        initData();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The id argument carries an action code, not a row id: -1 asks to delete, 1 opens the
        // appraise dialog for the row's relationUserId, 2 opens DetailActivity for that user; any
        // other value does nothing.
        switch ((int)id){
            case -1:
                showDeleteTipDialog(position);
                break;
            case 1:
                AppraiseTypeDialog.newInstance(adapter.getItem(position).relationUserId, 1).showNow(getSupportFragmentManager(), "fragment_dialog_appriase_look");
                break;
            case 2:
                DetailActivity.start(this, adapter.getItem(position).relationUserId, 0);
                break;
        }
    }

    public final void showDeleteTipDialog(int position){
        ConfirmDialog dialog=new ConfirmDialog();
        dialog.setListener(new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                deleteSysMsg(position);
            }
        });
        dialog.show(getSupportFragmentManager(),"SysMsgDeleteTipDialog");
    }

    public final void deleteSysMsg(int position) {
        LogUtils2.log(className,"sendDeleteSysMsgRequest()......");

        // Each guard returns before the loading dialog is shown, so no dialog is left open on
        // these exits.
        if(!NetworkUtil.isNetworkAvailable(this)) {
            ToastUtils2.showToastResId(R.string.network_not_available);
            return;
        }

        if(UserSession.getInstance().getUserInfo() == null) return;
        String loginToken=UserSession.getInstance().getLoginToken();
        if (TextUtils.isEmpty(loginToken)){
            showTokenExpiredDialog();
            return;
        }

        // Shown before the request and dismissed in the observer whatever the response code is.
        if(loadingDialog!=null) loadingDialog.show();
        // The path carries the message id, e.g. id 42 gives "aqs/uapi/sysMsg/42/del".
        String url=String.format("aqs/uapi/sysMsg/%s/del", adapter.getItem(position).id);
        BaseRequest request=new BaseRequest();

        viewModel.callDynamicUrl(url,loginToken, request).observe(this, new Observer<ResponseWrapper<Object>>() {
            @Override
            public void onChanged(ResponseWrapper<Object> response) {

                if(loadingDialog!=null) loadingDialog.dismiss();
                switch (response.code){
                    case 200:
                        // On success only the local row is removed; the list is not fetched again.
                        adapter.removeItem(position);
                        adapter.notifyItemRemoved(position);
                        break;
                    // Both codes are handled as an expired login; any other non-200 code shows the
                    // server's message.
                    case 4000302:
                    case 4000353:
                        showTokenExpiredDialog();
                        break;
                    default:
                        ToastUtils2.showToast(response.message);
                }
            }
        });
    }

    public final void loadData(boolean showLoading){
        LogUtils2.log(className,"sendSysMsgDetailRequest()......");

        if(!NetworkUtil.isNetworkAvailable(this)) {
            // Every early exit stops the refresh spinner so a pull-to-refresh that led here does
            // not keep spinning.
            if (refreshLayout != null) refreshLayout.setRefreshing(false);
            ToastUtils2.showToastResId(R.string.network_not_available);
            return;
        }

        if(UserSession.getInstance().getUserInfo() == null) {
            if (refreshLayout != null) refreshLayout.setRefreshing(false);
            return;
        }
        String loginToken=UserSession.getInstance().getLoginToken();
        if (TextUtils.isEmpty(loginToken)){
            if (refreshLayout != null) refreshLayout.setRefreshing(false);
            showTokenExpiredDialog();
            return;
        }

        // Load-more passes false, so the spinner only appears for the first load and for
        // refreshes.
        if(showLoading)
            if (refreshLayout != null) refreshLayout.setRefreshing(true);

        SysMsgRequest request=new SysMsgRequest();
        request.msgType = msgType;
        request.pn = pageNum;

        viewModel.getSysMsg(loginToken,request).observe(this, new Observer<ResponseWrapper<List<ChatMessage>>>() {
            @Override
            public void onChanged(ResponseWrapper<List<ChatMessage>> response) {

                // The spinner is stopped on every response before its code is checked.
                if(refreshLayout!=null) refreshLayout.setRefreshing(false);
                switch (response.code){
                    case 200:
                        showList(response.data);
                        break;
                    case 4000302:
                    case 4000353:
                        showTokenExpiredDialog();
                        break;
                    default:
                        ToastUtils2.showToast(response.message);
                }
            }
        });
    }

    public final void showList(List<ChatMessage> messageList){
        // Null data empties the whole list, whatever page was requested.
        if (messageList==null){
            adapter.clear();
            adapter.notifyDataSetChanged();
            return;
        }

        // Page 1 replaces the rows; later pages append to them.
        if(pageNum==1) adapter.clear();
        adapter.setFooterVisible(true);
        adapter.addAll(messageList);

        // a page shorter than 20 items is the last one
        if(messageList.size() < 20){
            // E.g. a page of 7 marks the list as having no more pages and sets load state 3, while
            // a full page of 20 keeps load-more on with state 1.
            recyclerView.setHasMore(false);
            adapter.setLoadState(3);
        }else{
            recyclerView.setHasMore(true);
            adapter.setLoadState(1);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh restarts from page 1 through initData.
        initData();
    }
}
