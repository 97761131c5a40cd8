/*
 * Lists the user's own dynamic posts in a paged RecyclerView, with pull-to-refresh, a loading view
 * and an empty view. DynamicViewModel supplies both a paged list and a load status. onResume
 * observes the list and switches between the empty view and the adapter, while statusLiveData
 * drives the refresh spinner, the loading view, a token-expired dialog and a network toast. Row
 * actions come back through DynamicActionListener: a remark toggle updates the row locally after
 * the server accepts it, while a delete reloads the whole list. The RxBus subscription is
 * registered in onCreateView and unregistered in onDestroyView.
 */
package app.feature.park.media;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.paging.PagedList;

import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.milavia.yehou.R;
import com.milavia.yehou.bean.MyDynamicInfo;

import app.base.ui.BaseFragment;
import app.chat.adapter.DynamicListAdapter;
import app.dynamic.feed.DynamicsRequests;
import app.dynamic.viewmodel.DynamicViewModel;
import app.net.LoadStatus;
import app.net.ResponseWrapper;
import app.ui.widget.IconToast;
import app.util.LogUtils;

/**
 * 我的动态列表
 */
public class DynamicFragment extends BaseFragment {

    public SwipeRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    /**
     * Created in onViewCreated and set to null again in onDestroyView, along with the other view
     * fields.
     */
    public DynamicListAdapter adapter;
    public DynamicViewModel viewModel;
    public ViewGroup loadingView;
    public ViewGroup emptyView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtils.logDebug("FragmentDynamic onCreateView");
        // Registered here and unregistered in onDestroyView, so events arrive only while the view
        // exists.
        RxBus.get().register(this);
        viewModel = new ViewModelProvider(this, new DynamicViewModel.DynamicViewModelFactory()).get(DynamicViewModel.class);
        // Inflated with a null parent, so layout parameters on the layout's root element are not
        // applied.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_my_dynamic, null);
        initViews(view);
        // 防止点击空白透视到下一层fragment
        view.setClickable(true);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogUtils.logDebug("MyDynamicFragment onDestroyView");
        RxBus.get().unregister(this);
        refreshLayout = null;
        recyclerView = null;
        adapter = null;
        viewModel = null;
        loadingView = null;
        emptyView = null;
    }

    @Subscribe(tags = {@Tag("EVENT_RELEASE_NEW_DYNAMIC")})
    public void onEventReleaseNewDynamic(Boolean hasNewDynamic) {
        // Any exception is swallowed. For example, an event that arrives between registration in
        // onCreateView and onViewCreated finds adapter still null.
        try {
            // Clearing the adapter first keeps old rows from showing while the refreshed data
            // loads.
            adapter.submitList(null);
            viewModel.refresh();
            recyclerView.smoothScrollToPosition(0);
        } catch (Exception e) {

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.logDebug("FragmentDynamic onResume");
        // When the view model has no list yet, nothing is observed and the list stays blank.
        LiveData<PagedList<MyDynamicInfo>> data = viewModel.getPagedList();
        if (data == null) {
            return;
        }
        data.observe(getViewLifecycleOwner(), new Observer<PagedList<MyDynamicInfo>>() {
            @Override
            public void onChanged(PagedList<MyDynamicInfo> result) {
                // The list counts as empty only when size, loaded count and position offset are
                // all 0. A size-0 list with a nonzero offset still goes to the adapter, and a null
                // result also goes to the else branch.
                if (result != null && result.size() == 0
                        && result.getLoadedCount() == 0
                        && result.getPositionOffset() == 0) {
                    adapter.submitList(null);
                    emptyView.setVisibility(View.VISIBLE);
                    TextView titleView = emptyView.findViewById(R.id.empty_title);
                    titleView.setText("暂时没有数据");
                } else {
                    emptyView.setVisibility(View.GONE);
                    adapter.submitList(result);
                }
            }
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // actionListener is a field initializer, so it is already set when the adapter is built
        // here.
        adapter = new DynamicListAdapter(this, actionListener);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_red_light, android.R.color.holo_orange_light);
        refreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh clears the rows and then asks the view model to reload from the
                // start.
                adapter.submitList(null);
                viewModel.refresh();
            }
        });

        viewModel.statusLiveData.observe(getViewLifecycleOwner(), new Observer<LoadStatus>() {
            @Override
            public void onChanged(LoadStatus loadStatus) {
                // Every status stops the swipe spinner, including RUNNING.
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
                if (loadStatus.getStatus() == LoadStatus.Status.FAILED) {
                    LogUtils.logDebug("load error");
                    hideLoadingView();
                    // A failed load with code 4000302 opens the token-expired dialog; other
                    // failures only hide the loading view.
                    if (loadStatus.getCode() == 4000302) {
                        showTokenExpiredDialog();
                    }
                } else if (loadStatus.getStatus() == LoadStatus.Status.RUNNING) {
                    LogUtils.logDebug("begin loading query trend");
                    showLoadingView();
                } else if (loadStatus.getStatus() == LoadStatus.Status.SUCCESS) {
                    LogUtils.logDebug(" query dynamic info SUCCESS");
                    hideLoadingView();
                } else if (loadStatus.getStatus() == LoadStatus.Status.NET_INTERRUPT) {
                    LogUtils.logDebug(" query dynamic info occur exception");
                    hideLoadingView();
                    IconToast.makeTextWithIcon(getContext(), R.string.e_network_error, IconToast.IconType.ICONTYPE_INFO).show();
                }
            }
        });
    }

    /**
     * Null-checked because loadingView is cleared in onDestroyView.
     */
    public final void hideLoadingView() {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }

    public final void showLoadingView() {
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    public void initViews(View view) {
        refreshLayout = view.findViewById(R.id.refreshLayout);
        recyclerView = view.findViewById(R.id.recycleView);
        loadingView = view.findViewById(R.id.loading_layout);
        emptyView = view.findViewById(R.id.empty_layout);
    }


    /**
     * 条目操作
     */
    public interface DynamicActionListener {
        /**
         * Receives the post id and the remark state the user chose.
         */
        void onRemarkChanged(long id, boolean newRemarkStatus);
        void onDelete(long id);
    }

    /**
     * Both actions show a "submitting" dialog and dismiss it before checking the reply. Code 200
     * means success; otherwise the server message is shown, or a fixed failure text when that
     * message is empty.
     */
    public DynamicActionListener actionListener = new DynamicActionListener() {

        @Override
        public void onRemarkChanged(long id, boolean newRemarkStatus) {
            showLoadingDialog("正在提交...");
            // The boolean is sent as 1 for true and 0 for false.
            DynamicsRequests.updateRadioComment(id, newRemarkStatus ? 1:0).observe(getViewLifecycleOwner(), new Observer<ResponseWrapper<Void>>() {
                @Override
                public void onChanged(ResponseWrapper<Void> response) {
                    dismissLoadingDialog();
                    if (response.getCode() == 200) {
                        IconToast.makeText(getContext(), "修改成功").show();
                        // Flips the local flag on every row whose id matches and redraws just
                        // those rows, without reloading. For example, row 3 with id 42 turns from
                        // unremarked to remarked.
                        PagedList<MyDynamicInfo> oldDynamics = adapter.getCurrentList();
                        for (int i = 0; i < oldDynamics.size(); i++) {
                            if (oldDynamics.get(i).getId() == id) {
                                oldDynamics.get(i).setRemarked(!oldDynamics.get(i).isRemarked());
                                adapter.notifyItemChanged(i);
                            }
                        }
                    } else {
                        if (TextUtils.isEmpty(response.getMessage())) {
                            IconToast.makeText(getContext(), "修改失败").show();
                        } else {
                            IconToast.makeText(getContext(), response.getMessage()).show();
                        }
                    }
                }
            });
        }

        @Override
        public void onDelete(long id) {
            showLoadingDialog("正在提交...");
            DynamicsRequests.deleteRadio(id).observe(getViewLifecycleOwner(), new Observer<ResponseWrapper<Void>>() {
                @Override
                public void onChanged(ResponseWrapper<Void> response) {
                    dismissLoadingDialog();
                    if (response.getCode() == 200) {
                        IconToast.makeText(getContext(), "删除成功").show();
                        // Deletion reloads the whole list instead of removing a single row.
                        adapter.submitList(null);
                        viewModel.refresh();
                    } else {
                        if (TextUtils.isEmpty(response.getMessage())) {
                            IconToast.makeText(getContext(), "删除失败").show();
                        } else {
                            IconToast.makeText(getContext(), response.getMessage()).show();
                        }
                    }
                }
            });
        }
    };
}
