/*
 * Shows a paged list of StationDynamic items for one message type, with pull-to-refresh and
 * load-more. newInstance stores the type in arguments, and onCreateView reads it back, binds views
 * in initView and starts the first load. loadData requests the current page of 20 from
 * DataViewModel and observes the reply on the view lifecycle. It hands parsed items to showList,
 * which replaces or appends adapter rows and decides whether more pages exist. The page field is
 * shared state: refresh resets it to 1, load-more increments it before requesting, and showList
 * reads it to choose between replacing and appending.
 */
package app.station.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.milavia.yehou.R;
import com.milavia.yehou.main.park.ui.DetailActivity;
import com.milavia.yehou.main.station.ui.DynamicDetailActivity;
import com.milavia.yehou.widget.LMRecyclerView;

import app.base.ui.BaseFragment;
import app.chat.adapter.SortAdapter;
import app.dynamic.viewmodel.DataViewModel;
import app.station.model.StationDynamic;
import app.station.request.PageRequest;
import app.util.JsonUtils;
import app.util.LogUtils;
import app.util.ToastUtils2;
import app.net.ResponseList;

import java.util.List;

/**
 * 消息列表页
 */
public class StationListFragment extends BaseFragment implements View.OnClickListener,
        SwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener {


    public SwipeRefreshLayout refreshLayout;
    public DataViewModel viewModel;
    public SortAdapter adapter;
    public LMRecyclerView recyclerView;
    public LinearLayout emptyView;
    public int page = 1;
    /**
     * Read from the "type" argument and stays 0 without arguments; it is sent as sysMsgType and
     * handed to the adapter.
     */
    public int messageType;


    public final void initData() {
        loadData(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        LogUtils.logDebug("FragmentMessageStation onCreateView");
        Bundle bundle = getArguments();
        if (bundle != null) {
            messageType = bundle.getInt("type");
        }
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.activity_warm_message, null);
        initView(view);
        // Must follow initView, because loadData uses the view model and views that initView sets.
        initData();
        // A clickable root consumes touches so they don't reach views behind this page.
        view.setClickable(true);
        return view;
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Branches on the item id from the adapter, not the position. Id 0 opens the dynamic's
        // detail unless del is non-zero, id 2 opens DetailActivity for the item's user, and other
        // ids do nothing.
        switch ((int) l) {
            case 0: {//动态进入动态详情页

                if (adapter.getItem(i).dynamicsInfo.del == 0) {
                    DynamicDetailActivity.start(getActivity(), adapter.getItem(i).dynamicsInfo.dynamicsId);
                } else {
                    ToastUtils2.showToast("该动态已删除");
                }

                break;
            }
            case 2: {
                DetailActivity.start(getActivity(), adapter.getItem(i).userInfo.userId, 0);
                break;
            }
        }

    }


    @Override
    public void onRefresh() {
        // Emptying the adapter first removes stale rows while page 1 reloads.
        adapter.clear();
        adapter.notifyDataSetChanged();
        page = 1;
        loadData(true);
    }

    public static StationListFragment newInstance(int type) {
        StationListFragment fragment = new StationListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * 加载数据
     * 是否刷新加载
     */
    public final void loadData(boolean isRefresh) {
        if (isRefresh && refreshLayout != null) {
            refreshLayout.setRefreshing(true);
        }
        PageRequest requestBean = new PageRequest();
        // This size must equal the 20 that showList compares against to detect the last page.
        requestBean.countOfPage = 20;
        requestBean.page = page;
        requestBean.sysMsgType = messageType;
        // Observed through the view lifecycle owner, so no reply is delivered after the view is
        // destroyed.
        viewModel.getDynamicsMsgNotice(requestBean).observe(getViewLifecycleOwner(), new Observer<ResponseList<Object>>() {
            @Override
            public void onChanged(ResponseList<Object> response) {
                if (refreshLayout != null) {
                    refreshLayout.setRefreshing(false);
                }
                // Code 1 carries a JSON string of StationDynamic items in data, code 2 opens the
                // token-expired dialog, and any other code toasts resultStr.
                switch (response.resultCode) {
                    case 1:
                        if (response != null) {
                            List<StationDynamic> list = JsonUtils.fromJsonList((String) response.data, StationDynamic.class);
                            showList(list);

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

    public final void initView(View v) {
        viewModel = new ViewModelProvider(this).get(DataViewModel.class);
        recyclerView = v.findViewById(R.id.rv_message);
        refreshLayout = v.findViewById(R.id.pull_refresh_layout);
        emptyView = v.findViewById(R.id.ll_empty);

        // messageType must already be read from arguments at this point, since the adapter
        // receives it here.
        adapter = new SortAdapter(getActivity(), this, messageType);
        adapter.setHeaderVisible(false);
        adapter.setFooterVisible(false);
        adapter.setColor(R.color.cl_background);
        recyclerView.setAdapter(adapter);
        //上下拉刷新、加载相关
        refreshLayout.setColorSchemeResources(R.color.cl_99C795);
        refreshLayout.setOnRefreshListener(this);
        emptyView = v.findViewById(R.id.ll_empty);
        recyclerView.setLoadMoreListener(new LMRecyclerView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                page += 1;
                loadData(false);

            }
        });
    }

    //获取到数据列表，显示在列表中
    public void showList(List<StationDynamic> list) {
        // A null or empty result for page 1 clears the adapter and shows the empty view; for later
        // pages it keeps the loaded items and stops loading more.
        if ((list == null || list.size() == 0) && page > 1) {
            recyclerView.setHasMore(false);
            adapter.setLoadState(3);
            adapter.notifyDataSetChanged();
            return;
        }
        if (list == null) {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            adapter.clear();
            adapter.notifyDataSetChanged();
            return;
        }
        if (list.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            adapter.clear();
            adapter.notifyDataSetChanged();
            return;
        }

        emptyView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        //每页显示20条
        if (page == 1) {
            adapter.clear();
        }
        adapter.setFooterVisible(true);
        adapter.addAll(list);
        //刷新数据，通知列表变换，是否有更多
        if (list.size() < 20) {
            recyclerView.setHasMore(false);
            adapter.setLoadState(3);
        } else {
            recyclerView.setHasMore(true);
            adapter.setLoadState(1);
        }
        adapter.notifyDataSetChanged();
    }
}
