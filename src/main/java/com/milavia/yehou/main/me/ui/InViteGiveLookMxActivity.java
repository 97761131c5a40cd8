/*
 * Lists the invite records of the logged-in user. onCreate runs initView first, which creates the
 * loading dialog, the DataViewModel, the views and the adapter. It then runs initData, which needs
 * all of them. initData checks the network and the login uid, shows the loading dialog and
 * observes viewModel.getInvite(). A result code of 1 carries a JSON string parsed into ShareBean,
 * whose inviteList either shows the empty view or fills the adapter through showList.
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

import com.milavia.yehou.R;
import com.milavia.yehou.widget.LMRecyclerView;

import app.client.core.adapter.InviteRecordAdapter;
import app.client.core.model.InviteRecord;
import app.config.UserSession;
import app.dynamic.viewmodel.DataViewModel;
import app.feature.base.BaseActivity;
import app.model.ShareBean;
import app.net.ResponseList;
import app.ui.dialog.CenteredDialog;
import app.util.JsonUtils;
import app.util.NetworkUtil;
import app.util.ToastUtils2;

import java.util.List;

public class InViteGiveLookMxActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {


    public ImageView backButton;

    public LMRecyclerView recyclerView;
    public LinearLayout emptyView;
    public InviteRecordAdapter adapter;
    public CenteredDialog loadingDialog;
    public DataViewModel viewModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initView();
        initData();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_ir_gv_look_mx_layout;
    }

    /**
     * A null activity returns without starting anything.
     */
    public static void start(Activity act) {
        if (act == null) {
            return;
        }

        Intent intent = new Intent(act, InViteGiveLookMxActivity.class);
        act.startActivity(intent);
    }

    public final void initData() {

        // With no network or no login uid, initData returns before the loading dialog appears, so
        // no request is made. An empty uid shows the expired-session dialog.
        if (!NetworkUtil.isNetworkAvailable(this)) {
            ToastUtils2.showToastResId(R.string.network_error);
            return;
        }
        String mUid = UserSession.getInstance().getLoginUid();
        if (TextUtils.isEmpty(mUid)) {
            showTokenExpiredDialog();
            return;
        }

        if (null != loadingDialog) {
            loadingDialog.show();
        }

            // user/getInvite answers the invite data of the user the request is signed by; its
            // inviteList holds the records.
            viewModel.getInvite().observe(this, new Observer<ResponseList<Object>>() {
                @Override
                public void onChanged(ResponseList<Object> apiBalanceBean) {
                    // Dismissed before the switch, so the dialog closes for every result code.
                    if (null != loadingDialog) {
                        loadingDialog.dismiss();
                    }

                    switch (apiBalanceBean.resultCode) {
                        case 1:
                            // data is cast to String and parsed as JSON; only the ShareBean's
                            // inviteList is used.
                            List<InviteRecord> records = JsonUtils.fromJson((String) apiBalanceBean.data, ShareBean.class).inviteList;
                            // An empty list shows emptyView and hides the list. Any other list
                            // shows the list and hands the records to showList.
                            if (records.isEmpty()) {
                                emptyView.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.GONE);
                            } else {
                                emptyView.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.VISIBLE);
                                showList(records);
                            }
                            break;
                        // Handled as an expired session.
                        case 2:
                            showTokenExpiredDialog();
                            break;
                        default:
                            ToastUtils2.showToast(apiBalanceBean.resultStr);
                            break;
                    }
                }
            });

    }

    public final void showList(List<InviteRecord> sets) {
        // A null list clears and refreshes the adapter, leaving hasMore, the load state and the
        // footer as they were.
        if (sets == null) {
            adapter.clear();
            adapter.notifyDataSetChanged();
            return;
        }
        // Example: 12 records give hasMore false and load state 3; exactly 20 or more give hasMore
        // true and load state 1.
        if (sets.size() < 20) {
            recyclerView.setHasMore(false);
            adapter.setLoadState(3);
        } else {
            recyclerView.setHasMore(true);
            adapter.setLoadState(1);
        }
        if (sets.size() > 0) {
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
        // The footer, hidden in initView, is turned on once records arrive.
        adapter.setFooterVisible(true);
        adapter.addAll(sets);
        adapter.notifyDataSetChanged();
    }

    public final void initView() {
        loadingDialog = new CenteredDialog(this);
        // A ViewModelProvider scoped to this activity returns the same DataViewModel across
        // configuration changes.
        viewModel = new ViewModelProvider(this).get(DataViewModel.class);
        backButton = findViewById(R.id.backButton);

        emptyView = findViewById(R.id.emptyView);
        backButton.setOnClickListener(this);
        recyclerView = (LMRecyclerView) findViewById(R.id.list_view);
        adapter = new InviteRecordAdapter(this, this);
        // Header and footer start hidden; only showList turns the footer on.
        adapter.setHeaderVisible(false);
        adapter.setFooterVisible(false);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backButton:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

}
