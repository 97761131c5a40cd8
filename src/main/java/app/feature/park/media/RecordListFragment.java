/*
 * Shows one paged list of wallet records for the record type given at creation, with
 * pull-to-refresh and load-more. initData resets the adapter and the page to 1, then loads.
 * Load-more bumps the page and loads the next page of 20. showRecords replaces the list on page 1
 * and appends on later pages. Pulling to refresh and the withdraw, transfer and top-up bus events
 * all restart from the first page. The page field is shared by these paths, so each response is
 * read against the page current when it arrives.
 */
package app.feature.park.media;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.milavia.yehou.R;
import com.milavia.yehou.widget.LMRecyclerView;

import app.base.ui.BaseFragment;
import app.chat.adapter.DataListAdapter;
import app.model.RecordItem;
import app.model.RecordRequest;
import app.dynamic.viewmodel.DataViewModel;
import app.net.ResponseList;
import app.util.JsonUtils;
import app.util.LogUtils;
import app.util.ToastUtils2;

import java.util.List;

/**
 * 钱包记录列表
 *
 */
public class RecordListFragment extends BaseFragment implements AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener {

    public LMRecyclerView recordList;
    public SwipeRefreshLayout refreshLayout;
    /**
     * 1-based page of the latest request; showRecords reads it to choose between replacing and
     * appending.
     */
    public int page = 1;
    public DataListAdapter adapter;
    public LinearLayout emptyLayout;
    public DataViewModel viewModel;
    /**
     * Record type sent with every request, taken from the arguments.
     */
    public int type;

    public static RecordListFragment newInstance(int type) {
        RecordListFragment fragment = new RecordListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        LogUtils.logDebug("FragmentDynamic onCreateView");
        RxBus.get().register(this);

        Bundle bundle = getArguments();
        if (bundle != null) {
            // Read before initViews and initData, so the very first request already carries the
            // type.
            type = bundle.getInt("type");
        }
        View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_wallet_record, null);
        initViews(rootView);
        // initData uses the adapter, refreshLayout and viewModel set up by initViews, so it must
        // run after it.
        initData();
        rootView.setClickable(true);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        RxBus.get().unregister(this);
    }

    /**
     * 提现成功
     */
    @Subscribe(tags = {@Tag("ENTER_WITHDRAW_SUCCESS")})
    public void onEventWithdrawSuccess(Boolean flag) {
        // These three bus handlers each reload from page 1 and log any exception instead of
        // passing it to the bus.
        try {
            initData();
        } catch (Exception e) {
            LogUtils.logDebug("onEventTurnSuccess occur excption:" + e.toString());
        }
    }


    @Subscribe(tags = {@Tag("ENTER_TURN_SUCCESS")})
    public void onEventTurnSuccess(Boolean flag) {
        try {
            initData();
        } catch (Exception e) {
            LogUtils.logDebug("onEventTurnSuccess occur excption:" + e.toString());
        }
    }

    @Subscribe(tags = {@Tag("ENTER_AIDOU_SUCCESS")})
    public void onEventAiDouSuccess(Boolean flag) {
        try {
            initData();
        } catch (Exception e) {
            LogUtils.logDebug("onEventTurnSuccess occur excption:" + e.toString());
        }
    }

    public final void initData() {
        // Rows are cleared at once, so old records do not stay on screen while the new first page
        // loads.
        adapter.clear();
        adapter.notifyDataSetChanged();
        page = 1;
        loadRecords(true);
    }


    public final void initViews(View rootView) {
        // Scoped to this fragment, so each record-type list has its own ViewModel.
        viewModel = new ViewModelProvider(this).get(DataViewModel.class);

        emptyLayout = rootView.findViewById(R.id.emptyLayout);

        refreshLayout = rootView.findViewById(R.id.swipe_refresh_layout);
        refreshLayout.setColorSchemeResources(R.color.colorAccent);
        refreshLayout.setOnRefreshListener(this);

        recordList = rootView.findViewById(R.id.record_list);
        adapter = new DataListAdapter(getActivity(), this);
        adapter.setHeaderVisible(false);
        adapter.setFooterVisible(false);
        adapter.setColor(R.color.gray_theme);
        recordList.setAdapter(adapter);
        recordList.setLoadMoreListener(new LMRecyclerView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The page advances before the request; for example, after page 1 the next call
                // asks for page 2.
                page++;
                loadRecords(true);
            }
        });
    }

    public final void loadRecords(boolean showLoading) {
        RecordRequest request = new RecordRequest();
        request.type = type;
        request.page = page;
        // 20 is also the size showRecords compares against to decide whether more pages exist.
        request.countOfPage = 20;

        if (showLoading) {
            if (refreshLayout != null) {
                refreshLayout.setRefreshing(true);
            }
        }
        // Observed with the view's lifecycle, so responses arriving after the view is gone are not
        // delivered.
        viewModel.getWalletLogList(request).observe(getViewLifecycleOwner(), new Observer<ResponseList<Object>>() {
            @Override
            public void onChanged(ResponseList<Object> model) {
                if (refreshLayout != null) {
                    refreshLayout.setRefreshing(false);
                }
                // Code 1 parses the JSON list and shows it, 2 opens the expired-token dialog, and
                // any other code shows the server's message.
                switch (model.resultCode) {
                    case 1: {
                        String json = (String) model.data;
                        List<RecordItem> recordItems = JsonUtils.fromJsonList(json, RecordItem.class);
                        showRecords(recordItems);
                    }
                    break;
                    case 2: {
                        showTokenExpiredDialog();
                    }
                    break;
                    default:
                        ToastUtils2.showToast(model.resultStr);
                        break;
                }
            }
        });
    }

    /**
     * Renders one response page. A null list always clears the rows and shows the empty layout,
     * whatever the page.
     */
    public final void showRecords(List<RecordItem> recordItems) {
        // Passes the record type to the adapter before any rows change.
        adapter.setPosition(type);
        if (recordItems == null) {
            emptyLayout.setVisibility(View.VISIBLE);
            adapter.clear();
            adapter.notifyDataSetChanged();
            return;
        }
        // An empty later page only ends paging below; the rows already shown stay.
        if (recordItems.size() == 0 && page == 1) {
            emptyLayout.setVisibility(View.VISIBLE);
            adapter.clear();
            adapter.notifyDataSetChanged();
            return;
        }

        emptyLayout.setVisibility(View.GONE);
        // Only the first page replaces the list; later pages are appended after it.
        if (page == 1) {
            adapter.clear();
        }
        adapter.setFooterVisible(true);
        adapter.addAll(recordItems);
        adapter.setData(recordItems);

        // A short page ends paging. For example, 13 items on page 3 set hasMore false and load
        // state 3, as does an empty later page. A full page of 20 keeps load-more on with state 1.
        if (recordItems.size() < 20) {
            recordList.setHasMore(false);
            adapter.setLoadState(3);
        } else {
            recordList.setHasMore(true);
            adapter.setLoadState(1);
        }
        adapter.notifyDataSetChanged();
    }


    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {

    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh restarts from page 1.
        initData();
    }
}
