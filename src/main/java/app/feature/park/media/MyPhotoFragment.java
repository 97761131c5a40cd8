/*
 * Shows the signed-in user's album photos in a two-column grid, paged 20 at a time from
 * DataViewModel.getAlbumPage. The user id comes from UserSession. initData resets page to 1 and
 * reloads. It runs at view creation, on swipe refresh, and when RxBus posts "ENTER_DEL_PHOTO" or
 * "ENTER_PHOTO_FIRE". The fragment registers with RxBus in onCreateView and unregisters in
 * onDestroyView, so events reach it only while the view exists. Tapping an item opens either
 * AlbumOptionsDialog or MyAlbumViewerActivity, depending on the action code the adapter reports.
 */
package app.feature.park.media;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.milavia.yehou.R;
import com.milavia.yehou.main.me.ui.MyAlbumViewerActivity;
import com.milavia.yehou.widget.LMRecyclerView;

import app.base.ui.BaseFragment;
import app.chat.adapter.DetailAdapter;
import app.config.UserSession;
import app.dynamic.viewmodel.AlbumItem;
import app.dynamic.viewmodel.DataViewModel;
import app.model.UserInfo;
import app.net.ResponseList;
import app.net.bean.main.PageInfo;
import app.ui.dialog.CenteredDialog;
import app.util.JsonUtils;
import app.util.LogUtils;
import app.util.NetworkUtil;
import app.util.ToastUtils2;

import java.util.List;

public class MyPhotoFragment extends BaseFragment implements View.OnClickListener,
        SwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener {

    /**
     * A 1-based page index. initData resets it, load-more increments it, and showPhotos reads it
     * to choose between replacing and appending.
     */
    public int page = 1;

    public DataViewModel viewModel;

    public LMRecyclerView recyclerView;

    public DetailAdapter adapter;

    public SwipeRefreshLayout refreshLayout;

    public LinearLayout emptyView;

    public static MyPhotoFragment newInstance() {
        MyPhotoFragment fragment = new MyPhotoFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The adapter is cleared before the request, so the grid empties immediately. This needs
     * initViews to have created the adapter and viewModel first.
     */
    public final void initData() {
        adapter.clear();
        adapter.notifyDataSetChanged();
        page = 1;
        loadPhotos(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registration is paired with the unregister in onDestroyView. Registering again for a new
        // view after the old one was destroyed keeps that pairing one-to-one.
        RxBus.get().register(this);
        View mainView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_my_photo, null);
        initViews(mainView);
        initData();
        mainView.setClickable(true);
        return mainView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        RxBus.get().unregister(this);
    }

    /**
     * The Boolean payload is not read; any event on this tag reloads from page 1. Exceptions from
     * initData are caught and logged, so they do not propagate back into the bus dispatch.
     */
    @Subscribe(tags = {@Tag("ENTER_DEL_PHOTO")})
    public void onEventDelPhotoSuccess(Boolean enter) {
        try {
            initData();
        } catch (Exception e) {
            LogUtils.logDebug("onEventPhotoFireSuccess occur excption:" + e.toString());
        }
    }

    /**
     * This handler reacts the same way as the delete event: a full reload from page 1.
     */
    @Subscribe(tags = {@Tag("ENTER_PHOTO_FIRE")})
    public void onEventPhotoFireSuccess(Boolean enter) {
        try {
            initData();
        } catch (Exception e) {
            LogUtils.logDebug("onEventPhotoFireSuccess occur excption:" + e.toString());
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter reports an action code in id. Code -1 opens the options dialog for the item.
        // Code 0 opens the viewer at the tapped position. Other codes are ignored.
        switch ((int) id) {
            case -1:
                showPhotoOptions(position);
                break;
            case 0:
                // The full item list and the position are passed, so the viewer starts on the
                // tapped photo and can move to the others.
                MyAlbumViewerActivity.launch(getActivity(), adapter.getItems(), position, true);
                break;
            default:
                break;
        }
    }

    private void showPhotoOptions(int position) {
        // The dialog receives the AlbumItem at that position in the adapter's current list.
        AlbumOptionsDialog dialog = AlbumOptionsDialog.newInstance(adapter.getItems().get(position));
        dialog.show(getChildFragmentManager(), "fragment_my_photo");
    }

    @Override
    public void onRefresh() {
        initData();
    }

    public final void initViews(View view) {
        CenteredDialog loadingDialog = new CenteredDialog(getActivity());
        viewModel = new ViewModelProvider(this).get(DataViewModel.class);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        emptyView = view.findViewById(R.id.emptyView);
        recyclerView = view.findViewById(R.id.recyclerView);
        // Two columns in vertical orientation, so items fill rows left to right.
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 2, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        adapter = new DetailAdapter(getActivity(), this);
        adapter.setHeaderVisible(false);
        adapter.setFooterVisible(false);
        adapter.setColor(R.color.divider);
        recyclerView.setAdapter(adapter);

        refreshLayout.setColorSchemeResources(R.color.colorAccent);
        refreshLayout.setOnRefreshListener(this);
        // Unlike the first load, load-more passes true, so the refresh spinner also shows while
        // the next page loads.
        recyclerView.setLoadMoreListener(new LMRecyclerView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                page++;
                loadPhotos(true);
            }
        });
    }

    /**
     * When offline, this stops the refresh spinner a swipe started and returns. The observer is
     * bound to the view lifecycle, so results that arrive after the view is destroyed are dropped.
     * Result code 1 carries a JSON array string of AlbumItem, code 2 means the token has expired,
     * and any other code toasts resultStr.
     */
    public final void loadPhotos(boolean showLoading) {
        if (!NetworkUtil.isNetworkAvailable(getActivity())) {
            ToastUtils2.showToastResId(R.string.network_fail);
            if (refreshLayout != null) {
                refreshLayout.setRefreshing(false);
            }
            return;
        }
        // The session user is read on every call, and getImuserId is called on it directly, so a
        // signed-in session is required.
        UserInfo myUserInfo = UserSession.getInstance().getUserInfo();
        if (showLoading && refreshLayout != null) {
            refreshLayout.setRefreshing(true);
        }
        PageInfo pageInfo = new PageInfo();
        pageInfo.user_id = myUserInfo.getImuserId();
        pageInfo.page = page;
        // Fixed at 20, matching the last-page threshold in showPhotos.
        pageInfo.countOfPage = 20;
        viewModel.getAlbumPage(pageInfo).observe(this.getViewLifecycleOwner(), new Observer<ResponseList<Object>>() {
            @Override
            public void onChanged(ResponseList<Object> responseList) {
                if (refreshLayout != null) {
                    refreshLayout.setRefreshing(false);
                }
                switch (responseList.resultCode) {
                    case 1:
                        List list = JsonUtils.fromJsonList((String) responseList.data, AlbumItem.class);
                        showPhotos(list);
                        break;
                    case 2:
                        showTokenExpiredDialog();
                        break;
                    default:
                        ToastUtils2.showToast(responseList.resultStr);
                        break;
                }
            }
        });
    }

    /**
     * A null result, or an empty result on page 1, clears the whole list and shows the empty view.
     * An empty result above page 1 stops load-more and keeps the loaded items.
     */
    public final void showPhotos(List<AlbumItem> list) {
        if (list == null) {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            adapter.clear();
            adapter.notifyDataSetChanged();
            return;
        }
        // The null check runs before this one, so a null result on a later page still clears
        // everything. An empty list on a later page only ends paging.
        if (list.size() == 0 && page > 1) {
            recyclerView.setHasMore(false);
            adapter.setLoadState(3);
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
        // On page 1, a refresh replaces the grid; later pages append.
        if (page == 1) {
            adapter.clear();
        }
        adapter.setFooterVisible(true);
        adapter.addAll(list);
        // For example, 45 photos arrive as pages of 20, 20 and 5. The third page's 5 items set
        // hasMore false and load state 3. The full pages before it set state 1.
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
