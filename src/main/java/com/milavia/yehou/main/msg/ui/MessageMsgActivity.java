/*
 * Shows a paged list of interaction messages with pull-to-refresh and load-more, and lets each row
 * open a profile, open a conversation or change a user's status. initData clears the adapter and
 * resets pageNo to 1 before loadData asks for page pageNo with 20 items. The load-more listener
 * raises pageNo first, so loadData always fetches the page named by that shared field. Each
 * successful response goes to showMessages, which reads pageNo to decide whether to replace rows
 * or append them. A successful status change calls initData, so the whole list is reloaded from
 * page 1.
 */
package com.milavia.yehou.main.msg.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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

import app.dynamic.viewmodel.DataViewModel;
import app.chat.adapter.ContactListAdapter2;
import app.station.request.PageRequest;
import app.station.request.StatusRequest;
import app.station.model.StationMessage;
import app.station.fragment.ConversationListFragment;
import app.ui.dialog.CenteredDialog;
import app.feature.base.BaseActivity;
import app.net.ResponseList;
import app.util.ToastUtils2;
import app.util.JsonUtils;

import java.util.List;

public class MessageMsgActivity extends BaseActivity
        implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener {

    public SwipeRefreshLayout refreshLayout;
    public LMRecyclerView recyclerView;
    public LinearLayout emptyLayout;
    public ImageView backButton;

    public ContactListAdapter2 adapter;
    /**
     * Page sent with each request, starting at 1. Load-more raises it before loading, initData
     * resets it, and showMessages compares it with 1 to choose between replacing and appending
     * rows.
     */
    public int pageNo = 1;

    public CenteredDialog loadingDialog;
    /**
     * Supplies both requests, getInteractMsgNotice and editApplyUserHome. Their results are
     * observed with this activity as lifecycle owner.
     */
    public DataViewModel viewModel30;

    @Override
    public int getLayoutId() {
        return R.layout.activity_message_msg;
    }

    /**
     * Must run before initData, because initData and loadData use adapter, refreshLayout and
     * viewModel30, which are created here.
     */
    private void initViews() {
        viewModel30 = new ViewModelProvider(this).get(DataViewModel.class);
        loadingDialog = new CenteredDialog(this);

        refreshLayout = findViewById(R.id.swipe_layout);
        recyclerView = findViewById(R.id.recycler_view);
        emptyLayout = findViewById(R.id.ll_empty);
        backButton = findViewById(R.id.btn_back);
        backButton.setOnClickListener(this);

        adapter = new ContactListAdapter2(this, this);
        // The footer starts hidden and is shown only once showMessages has rows to add.
        adapter.setHeaderVisible(false);
        adapter.setFooterVisible(false);
        adapter.setColor(R.color.load_more_text_color);
        recyclerView.setAdapter(adapter);

        refreshLayout.setColorSchemeResources(R.color.color_option_checked);
        refreshLayout.setOnRefreshListener(this);

        recyclerView.setLoadMoreListener(new LMRecyclerView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // pageNo is raised before the call, so loadData requests the next page. If that
                // page comes back empty, showMessages sees pageNo > 1 and turns load-more off
                // instead of emptying the list.
                pageNo++;
                loadData(false);
            }
        });
    }

    /**
     * Clears the rows at once, so stale entries are not shown while page 1 loads. Passing true
     * turns on the swipe spinner.
     */
    public final void initData() {
        adapter.clear();
        adapter.notifyDataSetChanged();
        pageNo = 1;
        loadData(true);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_back) {
            finish();
            return;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initViews();
        initData();
    }

    /**
     * showRefreshAnim is true only from initData. Load-more passes false, so the swipe spinner
     * stays off. The page size of 20 must match the size that showMessages checks to decide
     * whether more pages exist.
     */
    public final void loadData(boolean showRefreshAnim) {
        if (showRefreshAnim) {
            if (refreshLayout != null) {
                refreshLayout.setRefreshing(true);
            }
        }

        PageRequest request = new PageRequest();
        request.countOfPage = 20;
        request.page = pageNo;

        // Each call registers a new observer with this activity as owner, so LiveData stops
        // delivering once the activity is destroyed.
        viewModel30.getApiService().getInteractMsgNotice(request)
                .observe(this, new Observer<ResponseList<Object>>() {
                    @Override
                    public void onChanged(ResponseList<Object> response) {

                        // The spinner is stopped for every result code, including errors, so a
                        // failed refresh does not leave it spinning.
                        if (refreshLayout != null) {
                            refreshLayout.setRefreshing(false);
                        }

                        // Code 1 carries a JSON string in data that is parsed into StationMessage
                        // items. Code 2 goes to showTokenExpiredDialog. Any other code shows the
                        // server's resultStr as a toast.
                        switch (response.resultCode) {
                            case 1:
                                if (response != null) {
                                    // data is cast to String and parsed as a JSON list. If the
                                    // parsed list is null, showMessages shows the empty layout.
                                    List<StationMessage> messages = JsonUtils.fromJsonList((String) response.data, StationMessage.class);
                                    showMessages(messages);
                                }
                                break;
                            case 2:
                                showTokenExpiredDialog();
                                break;
                            default:
                                ToastUtils2.showToast(response.resultStr);
                                break;
                        }
                    }
                });
    }

    /**
     * A null result shows the empty layout and clears every row, even when it answers a later
     * page. An empty later page only ends loading more and keeps the rows.
     */
    public void showMessages(List<StationMessage> users) {
        if (users == null) {
            emptyLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            adapter.clear();
            adapter.notifyDataSetChanged();
            return;
        }

        if (users.size() == 0) {
            // Example: with pageNo 3 and an empty list, the rows from pages 1 and 2 stay and the
            // footer is set to state 3. With pageNo 1, the empty layout replaces the list.
            if (pageNo > 1) {
                recyclerView.setHasMore(false);
                adapter.setLoadState(3);
                adapter.notifyDataSetChanged();
                return;
            }
            emptyLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            adapter.clear();
            adapter.notifyDataSetChanged();
            return;
        }

        if (users == null) {
            adapter.clear();
            adapter.notifyDataSetChanged();
            return;
        }

        // Both visibilities are reset here, because an earlier empty result may have hidden the
        // list.
        emptyLayout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);

        // Only the first page replaces rows. Later pages are appended after the existing ones.
        if (pageNo == 1) {
            adapter.clear();
        }
        adapter.setFooterVisible(true);
        adapter.addAll(users);

        // Example: a page of 20 keeps load-more on with state 1. A page of 13 turns it off with
        // state 3, the same state used for an empty later page.
        if (users.size() < 20) {
            // 不足一页，没有更多数据
            recyclerView.setHasMore(false);

            adapter.setLoadState(3);
        } else {
            recyclerView.setHasMore(true);

            adapter.setLoadState(1);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onRefresh() {
        // A pull-to-refresh restarts from page 1 and drops every loaded row.
        initData();
    }

    /**
     * A null context is ignored instead of starting the activity.
     */
    public static void start(Context context) {
        if (context == null) {
            return;
        }

        Intent starter = new Intent(context, MessageMsgActivity.class);
        context.startActivity(starter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The long id picks the action, not the row. 1 opens the user's detail page, 2 opens a
        // conversation chosen by the item's msgType, and 3 and 4 send status 2 and 1 for that
        // user. Any other id does nothing.
        switch ((int) id) {
            case 1:
                DetailActivity.start(this, adapter.getItem(position).userInfo.userId, 0);
                break;
            case 2:
                ConversationListFragment.openActivityByType(adapter.getItem(position).msgType,
                        adapter.getItem(position).userInfo.userId, this);
                break;
            case 3:
                updateUserStatus(adapter.getItem(position).userInfo.userId, 2);
                break;
            case 4:
                updateUserStatus(adapter.getItem(position).userInfo.userId, 1);
                break;
        }
    }

    /**
     * Sends the status with type fixed at 1 while the loading dialog is shown. The dialog is
     * dismissed on every result, and on code 1 the list is reloaded from page 1.
     */
    public final void updateUserStatus(String user_id, int status) {
        if (loadingDialog != null) {
            loadingDialog.show();
        }

        StatusRequest request = new StatusRequest();
        request.status = status;
        request.user_id = user_id;
        request.type = 1;

        viewModel30.editApplyUserHome(request)
                .observe(this, new Observer<ResponseList<Object>>() {

                    @Override
                    public void onChanged(ResponseList<Object> response) {
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }

                        switch (response.resultCode) {
                            case 1:
                                initData();
                                break;
                            case 2:
                                showTokenExpiredDialog();
                                break;
                            default:
                                ToastUtils2.showToast(response.resultStr);
                                break;
                        }
                    }
                });
    }
}
