/*
 * Shows a paged list of system messages of one type and lets the user act on each application row:
 * accept or reject it, view its image once, delete the message, or open the sender's detail
 * screen. onCreate runs initView and then initData; refresh and onNewIntent go back to page 1
 * through initData, and load-more bumps pageNum before calling loadData(false). Every network
 * action first checks network, user info and login token, then observes a DataViewModel call, and
 * on a 200 response updates the adapter row in place. pageNum is shared between loadData and
 * showList, which uses it to choose between replacing and appending rows. Expired-login codes open
 * the token dialog, and other errors show the server message.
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

import app.chat.adapter.PopupListAdapter;
import app.model.BaseRequest;
import app.model.ChatMessage;
import app.model.ApplyPassParm;
import app.model.ExtData;
import app.model.ApplyIdParm;
import app.model.SysMsgRequest;
import app.dynamic.viewmodel.DataViewModel;
import app.ui.dialog.CenteredDialog;
import app.ui.dialog.ConfirmDialog;
import app.config.UserSession;
import app.net.ResponseWrapper;
import app.util.NetworkUtil;
import app.util.ToastUtils2;
import app.util.JsonUtils;
import app.util.LogUtils2;
import app.helper.EventBus;
import app.feature.base.BaseActivity;

import java.util.List;

/**
 * The activity is its own listener for the back button, the adapter's row actions and swipe
 * refresh.
 */
public class ViewApplicationActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener {
    public SwipeRefreshLayout refreshLayout;
    public ImageView backButton;
    public LMRecyclerView recyclerView;
    public DataViewModel viewModel;
    /**
     * Sent as the message-type filter in every list request; fixed at 200 for this screen.
     */
    public int msgType = 200;
    /**
     * 1-based page index, reset by initData, increased by load-more and read by showList.
     */
    public int pageNum=1;
    public PopupListAdapter adapter;
    public CenteredDialog loadingDialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_view_application;
    }

    private void initView(){
        loadingDialog = new CenteredDialog(this);
        viewModel= new ViewModelProvider(this).get(DataViewModel.class);
        refreshLayout=findViewById(R.id.swipe_refresh_layout);
        backButton=findViewById(R.id.action_left_btn);
        recyclerView=findViewById(R.id.rv_view_application);
        // The footer is hidden until showList receives the first page.
        adapter=new PopupListAdapter(this,this);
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
                // Incremented before loading, so the request carries the next page number, e.g.
                // pn=3 after two pages.
                pageNum++;
                loadData(false);
            }
        });
    }

    public final void initData(){
        // Clearing before the reload hides old rows while page 1 is being fetched.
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
        // Reopening the existing instance reloads the list from page 1.
        initData();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The id argument is an action code: -1 delete, 1 and 6 open the user's detail screen, 2
        // and 3 answer the application, 4 views the one-time image, and 5 posts event 7 on the
        // EventBus; any other value is ignored.
        switch ((int)id){
            case -1:
                showDeleteTipDialog(position);
                break;
            case 1:
                DetailActivity.start(this, adapter.getItem(position).relationUserId, 0);
                break;
            case 2://同意
                confirmApply(position, true);
                break;
            case 3://拒绝
                confirmApply(position, false);
                break;
            case 4://阅后即焚
                // A row already marked fired ignores the tap, so the image can only be opened
                // while it is unfired.
                if(adapter.getItem(position).fired)
                    return;
                else {
                    if(!TextUtils.isEmpty(adapter.getItem(position).extData)){
                        // If extData is missing or does not parse, no viewer opens, but the fired
                        // request below is still sent.
                        ExtData extData = JsonUtils.fromJson(adapter.getItem(position).extData, ExtData.class);
                        if(extData != null){
                            MessagePictureViewerActivity.start(this, extData.oriImgUrl);
                        }
                    }
                    // Sent after the viewer is started, so the row is marked fired on the server
                    // even though the user is still viewing.
                    sendFiredApplyImg(position);
                }
                break;
            case 5:
                EventBus.getInstance().post(7);
                break;
            case 6:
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

        // The guards return before the loading dialog is shown, so it is never left open on these
        // paths.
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

        // Dismissed in the observer on any response code.
        if(loadingDialog!=null) loadingDialog.show();
        // The message id is put in the path, e.g. id 42 gives "aqs/uapi/sysMsg/42/del".
        String url=String.format("aqs/uapi/sysMsg/%s/del", adapter.getItem(position).id);
        BaseRequest request=new BaseRequest();

        viewModel.callDynamicUrl(url,loginToken, request).observe(this, new Observer<ResponseWrapper<Object>>() {
            @Override
            public void onChanged(ResponseWrapper<Object> response) {

                if(loadingDialog!=null) loadingDialog.dismiss();
                switch (response.code){
                    case 200:
                        // On success only the local row is dropped, with no reload.
                        adapter.removeItem(position);
                        adapter.notifyItemRemoved(position);
                        break;
                    // Both codes lead to the expired-login dialog; other non-200 codes show the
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

    /**
     * Tells the server that the image for this row's application has been viewed and, on success,
     * sets the row's fired flag so a later tap on that row does nothing.
     */
    public final void sendFiredApplyImg(int position) {
        LogUtils2.log(className,"sendFiredApplyImgRequest()......");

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

        if(loadingDialog!=null) loadingDialog.show();

        ApplyIdParm parm = new ApplyIdParm();
        // Uses detailId, not the message id used for deletion, as the application id.
        parm.applyId = adapter.getItem(position).detailId;

        viewModel.firedApplyImg(loginToken, parm).observe(this, new Observer<ResponseWrapper<Object>>() {
            @Override
            public void onChanged(ResponseWrapper<Object> response) {

                if(loadingDialog!=null) loadingDialog.dismiss();
                switch (response.code){
                    case 200:
                        // The adapter item is changed in place, and only that row is redrawn.
                        adapter.getItem(position).fired = true;
                        adapter.notifyItemChanged(position);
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

    public final void loadData(boolean showLoading){
        LogUtils2.log(className,"sendSysMsgDetailRequest()......");

        if(!NetworkUtil.isNetworkAvailable(this)) {
            // Each early exit stops the refresh spinner so a pull-to-refresh does not keep
            // spinning.
            if(refreshLayout!=null) refreshLayout.setRefreshing(false);
            ToastUtils2.showToastResId(R.string.network_not_available);
            return;
        }

        if(UserSession.getInstance().getUserInfo() == null) {
            if(refreshLayout!=null) refreshLayout.setRefreshing(false);
            return;
        }
        String loginToken=UserSession.getInstance().getLoginToken();
        if (TextUtils.isEmpty(loginToken)){
            if(refreshLayout!=null) refreshLayout.setRefreshing(false);
            showTokenExpiredDialog();
            return;
        }

        // Only the first load and refreshes pass true; load-more keeps the spinner off.
        if(showLoading)
            if (refreshLayout != null) refreshLayout.setRefreshing(true);

        SysMsgRequest request=new SysMsgRequest();
        request.msgType = msgType;
        // pn is the page held in pageNum at the time of the call.
        request.pn = pageNum;

        viewModel.getSysMsg(loginToken,request).observe(this, new Observer<ResponseWrapper<List<ChatMessage>>>() {
            @Override
            public void onChanged(ResponseWrapper<List<ChatMessage>> response) {

                // The spinner stops on every response before its code is checked.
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
        // Null data empties the whole list, whatever page was asked for.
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
            // E.g. 12 items marks the list as having no more pages with load state 3; exactly 20
            // keeps load-more on with state 1.
            recyclerView.setHasMore(false);
            adapter.setLoadState(3);
        }else{
            recyclerView.setHasMore(true);
            adapter.setLoadState(1);
        }
        // One full refresh covers both the clear and the new rows.
        adapter.notifyDataSetChanged();
    }

    /**
     * Sends the accept or reject decision for the row's application and, on success, records the
     * result in the row's dealStatus.
     */
    public final void confirmApply(final int position, boolean pass){
        LogUtils2.log(className,"sendConfirmApplyRequest()......");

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

        if(loadingDialog!=null) loadingDialog.show();

        ApplyPassParm parm = new ApplyPassParm();
        // The application is identified by the row's detailId.
        parm.applyId = adapter.getItem(position).detailId;
        parm.pass = pass;
        viewModel.confirmAlbumApply(loginToken, parm).observe(this, new Observer<ResponseWrapper<Object>>() {
            @Override
            public void onChanged(ResponseWrapper<Object> response) {

                if(loadingDialog!=null) loadingDialog.dismiss();
                switch (response.code){
                    case 200:
                        // Accepting stores 2 and rejecting stores 3, e.g. a pass of true sets
                        // dealStatus to 2 and redraws that row.
                        adapter.getItem(position).dealStatus = pass? 2 : 3;
                        adapter.notifyItemChanged(position);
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

    @Override
    public void onRefresh() {
        // Pull-to-refresh restarts from page 1 through initData.
        initData();
    }
}
