/*
 * Shows the signed-in user's album videos in a single-column list, paged 20 at a time from
 * DataViewModel.getAlbumVideoPage with the user id from UserSession. initData resets page to 1 and
 * reloads. It runs at view creation, on swipe refresh, and when RxBus posts "ENTER_ADD_VIDEO" or
 * "ENTER_DEL_PHOTO". RxBus registration in onCreateView is undone in onDestroyView, so events
 * arrive only while the view exists. Taps open either AlbumOptionsDialog or MyAlbumViewerActivity,
 * according to the action code the adapter reports.
 */
package app.feature.park.media;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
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
import app.chat.adapter.ArticleAdapter;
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

//我的视频
public class MyVideoFragment extends BaseFragment implements View.OnClickListener,
        SwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener {

    /**
     * A 1-based page index. initData resets it, load-more increments it, and showVideos reads it
     * to replace or append.
     */
    public int page = 1;

    public DataViewModel viewModel;

    public LMRecyclerView recyclerView;

    public ArticleAdapter adapter;

    public SwipeRefreshLayout refreshLayout;

    public LinearLayout emptyView;

    public static MyVideoFragment newInstance() {
        MyVideoFragment fragment = new MyVideoFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The list is cleared before the request, so stale rows vanish at once. adapter and viewModel
     * must already exist from initViews.
     */
    public final void initData() {
        adapter.clear();
        adapter.notifyDataSetChanged();
        page = 1;
        loadVideos(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This reuses the photo page's layout, so it relies on the refreshLayout, emptyView and
        // recyclerView ids defined there.
        View mainView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_my_photo, null);
        // Paired with the unregister in onDestroyView, which keeps one registration per created
        // view.
        RxBus.get().register(this);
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

    @Override
    public void onClick(View v) {
    }

    /**
     * The Boolean payload is ignored; any event on this tag triggers a full reload from page 1.
     * Exceptions from initData are caught and logged, so they stay inside this handler.
     */
    @Subscribe(tags = {@Tag("ENTER_ADD_VIDEO")})
    public void onEventAddVideoSuccess(Boolean enter) {
        try {
            initData();
        } catch (Exception e) {
            LogUtils.logDebug("onEventAddVideoSuccess occur excption:" + e.toString());
        }
    }

    /**
     * The delete-photo event is shared with MyPhotoFragment, so one post reloads both lists when
     * both views exist.
     */
    @Subscribe(tags = {@Tag("ENTER_DEL_PHOTO")})
    public void onEventDelPhotoSuccess(Boolean enter) {
        try {
            initData();
        } catch (Exception e) {
            LogUtils.logDebug("onEventPhotoFireSuccess occur excption:" + e.toString());
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Code -1 opens the options dialog for the item. Code 0 opens the viewer at that position
        // with the adapter's whole list. Other codes are ignored.
        switch ((int) id) {
            case -1:
                showPhotoOptions(position);
                break;
            case 0:
                MyAlbumViewerActivity.launch(getActivity(), adapter.getItems(), position, true);
                break;
            default:
                break;
        }
    }

    private void showPhotoOptions(int position) {
        // The dialog gets the AlbumItem at that position in the adapter's current list. The dialog
        // tag is the same one MyPhotoFragment uses.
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
        // A vertical single-column list, where MyPhotoFragment uses a two-column grid.
        LinearLayoutManager manager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        adapter = new ArticleAdapter(getActivity(), this);
        adapter.setHeaderVisible(false);
        adapter.setFooterVisible(false);
        adapter.setColor(R.color.divider);
        recyclerView.setAdapter(adapter);

        refreshLayout.setColorSchemeResources(R.color.colorAccent);
        refreshLayout.setOnRefreshListener(this);
        // Incrementing page before the call makes showVideos append, because page is then above 1.
        recyclerView.setLoadMoreListener(new LMRecyclerView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                page++;
                loadVideos(true);
            }
        });
    }

    /**
     * When offline, this stops the spinner a swipe started and returns. The observer is tied to
     * the view lifecycle. Result code 1 carries a JSON array string that is parsed as AlbumItem,
     * code 2 means the token has expired, and any other code toasts resultStr.
     */
    public final void loadVideos(boolean showLoading) {
        if (!NetworkUtil.isNetworkAvailable(getActivity())) {
            ToastUtils2.showToastResId(R.string.network_fail);
            if (refreshLayout != null) {
                refreshLayout.setRefreshing(false);
            }
            return;
        }
        // The session user is read on every call and dereferenced directly, so a signed-in session
        // is required.
        UserInfo myUserInfo = UserSession.getInstance().getUserInfo();
        if (showLoading && refreshLayout != null) {
            refreshLayout.setRefreshing(true);
        }
        PageInfo pageInfo = new PageInfo();
        pageInfo.user_id = myUserInfo.getImuserId();
        pageInfo.page = page;
        // Fixed at 20, matching the last-page threshold in showVideos.
        pageInfo.countOfPage = 20;
        viewModel.getAlbumVideoPage(pageInfo).observe(this.getViewLifecycleOwner(), new Observer<ResponseList<Object>>() {
            @Override
            public void onChanged(ResponseList<Object> responseList) {
                if (refreshLayout != null) {
                    refreshLayout.setRefreshing(false);
                }
                switch (responseList.resultCode) {
                    case 1:
                        List list = JsonUtils.fromJsonList((String) responseList.data, AlbumItem.class);
                        showVideos(list);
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
     * A null result, or an empty result on page 1, clears everything and shows the empty view. An
     * empty result on a later page stops load-more and keeps the loaded videos.
     */
    public final void showVideos(List<AlbumItem> list) {
        if (list == null) {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            adapter.clear();
            adapter.notifyDataSetChanged();
            return;
        }
        // Reached only for a non-null list. A null result on any page has already cleared the list
        // in the check above.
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
        // Page 1 replaces the existing rows; later pages add to them.
        if (page == 1) {
            adapter.clear();
        }
        adapter.setFooterVisible(true);
        adapter.addAll(list);
        // For example, 27 videos arrive as pages of 20 and 7. The 7-item page sets hasMore false
        // and load state 3. A full page of 20 sets state 1 and leaves load-more on.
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
