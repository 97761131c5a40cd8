/*
 * Lists one user's album videos vertically, loaded 20 per page from
 * DataViewModel.getAlbumVideoPage. initData clears the adapter and starts at page 1; it runs on
 * view creation, on swipe refresh and on either collect event from RxBus, while the recycler's
 * load-more raises page and loads again. loadData observes a fresh LiveData per call and routes
 * the result to showList, the token dialog or a toast, and a failure on a later page steps page
 * back so that page is retried. Create the fragment through newInstance, since onCreateView reads
 * userId from the arguments.
 */
package app.appraise.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Pair;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.milavia.yehou.R;
import com.milavia.yehou.main.me.ui.MyAlbumViewerActivity;
import com.milavia.yehou.widget.LMRecyclerView;

import app.base.ui.BaseFragment;
import app.config.UserSession;
import app.ui.dialog.CenteredDialog;
import app.net.bean.main.PageInfo;
import app.dynamic.viewmodel.AlbumItem;
import app.dynamic.viewmodel.DataViewModel;
import app.park.pager.GiftListAdapter;
import app.net.ResponseList;
import app.util.JsonUtils;
import app.util.LogUtils;
import app.util.NetworkUtil;
import app.util.ToastUtils2;

import java.util.List;

public class UserVideoFragment extends BaseFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener,
        AdapterView.OnItemClickListener {

    /**
     * 1-based number of the last requested page; load-more raises it before loading, and failures
     * or empty results lower it again.
     */
    public int page = 1;
    public String userId;
    public LMRecyclerView recyclerView;
    public GiftListAdapter adapter;
    public LinearLayout emptyLayout;

    public SwipeRefreshLayout refreshLayout;

    public DataViewModel viewModel;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        // The arguments come from newInstance; without them getArguments returns null here.
        userId = getArguments().getString("userId");

        RxBus.get().register(this);

        View myPublishView = LayoutInflater
                .from(getActivity()).inflate(R.layout.user_video_fragment, null);
        initViews(myPublishView);
        initData();

        myPublishView.setClickable(true);
        return myPublishView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        RxBus.get().unregister(this);
    }

    public static UserVideoFragment newInstance(String userId) {
        UserVideoFragment fragment = new UserVideoFragment();
        Bundle bundle = new Bundle();
        bundle.putString("userId", userId);
        fragment.setArguments(bundle);
        return fragment;
    }

    public final void initViews(View parent) {
        new CenteredDialog(getActivity());
        viewModel = new ViewModelProvider(this).get(
                DataViewModel.class);
        refreshLayout = parent.findViewById(R.id.srl_view);

        emptyLayout = parent.findViewById(R.id.ll_empty_layout);
        recyclerView = parent.findViewById(R.id.lm_recycler_view);

        LinearLayoutManager gridLayoutManager = new LinearLayoutManager(this.getActivity(),
                RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(gridLayoutManager);

        // Header and footer start hidden; showList turns the footer on once items arrive.
        adapter = new GiftListAdapter(getActivity(), this);
        adapter.setHeaderVisible(false);
        adapter.setFooterVisible(false);
        adapter.setColor(R.color.fragment_main_bkg);
        recyclerView.setAdapter(adapter);

        refreshLayout.setColorSchemeResources(com.hyphenate.easecallkit.R.color.colorAccent);
        refreshLayout.setOnRefreshListener(this);

        recyclerView.setLoadMoreListener(new LMRecyclerView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Raising page first makes loadData request the next page; loadData and its result
                // handling lower it again if that page fails or comes back empty.
                page++;
                loadData(true);
            }
        });
    }


    @Override
    public void onClick(View view) {

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Opens the viewer over the adapter's whole item list, starting at the clicked index i.
        MyAlbumViewerActivity
                .launch(getActivity(), adapter.getItems(), i, false);
    }

    /**
     * Clears the items and resets page to 1 before loading, so the first result is shown as page 1
     * rather than appended.
     */
    public final void initData() {
        adapter.clear();
        adapter.notifyDataSetChanged();
        page = 1;
        loadData(true);
    }

    @Override
    public void onRefresh() {
        initData();
    }


    public final void loadData(boolean showLoading) {
        // With no network, only a toast appears. The spinner and list stay as they were, and a
        // page advanced by load-more is stepped back.
        if (!NetworkUtil.isNetworkAvailable(getActivity())) {
            ToastUtils2.showToastResId(R.string.net_interrupt);
            if (page > 1) {
                page--;
            }
            return;
        }
        UserSession.getInstance().getUserInfo();
        // The spinner starts only when asked for and the layout exists; every result turns it off
        // again.
        if (showLoading && refreshLayout != null) {
            refreshLayout.setRefreshing(true);
        }

        PageInfo pageInfo = new PageInfo();
        pageInfo.user_id = userId;
        pageInfo.page = page;
        // 20 per page is also the threshold showList uses to decide whether more pages exist.
        pageInfo.countOfPage = 20;

        // Each call observes a new LiveData bound to the view's lifecycle, so its observer ends
        // with the view.
        viewModel.getAlbumVideoPage(pageInfo).observe(this.getViewLifecycleOwner(),
                new Observer<ResponseList<Object>>() {
                    @Override
                    public void onChanged(ResponseList<Object> dataResponse) {
                        //重置状态
                        if (refreshLayout != null) {
                            refreshLayout.setRefreshing(false);
                        }
                        // A failed later page steps back: if page 3 fails, page becomes 2, so the
                        // next load-more asks for page 3 again.
                        if (dataResponse.resultCode != 1 && page > 1) {
                            page--;
                        }
                        switch (dataResponse.resultCode) {
                            case 1: {
                                // On code 1 the data field holds a JSON string, which is parsed
                                // into AlbumItem objects.
                                List<AlbumItem> list = JsonUtils.fromJsonList((String) dataResponse.data, AlbumItem.class);
                                showList(list);
                            }
                            break;
                            case 2: {
                                showTokenExpiredDialog();
                            }
                            break;
                            default: {
                                ToastUtils2.showToast(dataResponse.resultStr);
                            }
                        }

                    }
                });
    }

    /**
     * A null or empty result on page 1 clears the adapter and shows the empty layout. On a later
     * page it ends load-more and keeps the items.
     */
    public final void showList(List<AlbumItem> list) {
        if ((list == null || list.size() == 0) && page > 1) {
            page--;
            recyclerView.setHasMore(false);
            adapter.setLoadState(3);
            adapter.notifyDataSetChanged();
            return;
        }
        if (list == null) {
            emptyLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            adapter.clear();
            adapter.notifyDataSetChanged();
            return;
        }
        if (list.size() == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            adapter.clear();
            adapter.notifyDataSetChanged();
        } else {
            emptyLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            // Page 1 replaces the items; later pages append to them.
            if (page == 1) {
                adapter.clear();
            }

            adapter.setFooterVisible(true);
            adapter.addAll(list);
            // A short page ends paging: 12 items sets hasMore to false and load state 3. Exactly
            // 20 keeps load-more on with state 1, and an empty next page then ends it through the
            // first branch.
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


    /** ********************************* 媒体收藏 ************************************** */
    @Subscribe(tags = {@Tag("EVENT_STATION_ADD_COLLECT")})
    public void onEventMediaCollect(Pair<Boolean, Integer> stationAndMedia) {
        LogUtils.logDebug("FragmentUserVideo onEventMediaCollect --- stationid:" + stationAndMedia.first + "mediaid:" + stationAndMedia.second);
        // Both collect events use their payload only for logging and reload the list from page 1;
        // an exception from the reload is logged instead of reaching the bus.
        try {
            initData();
        } catch (Exception e) {
            LogUtils.logDebug("FragmentUserVideo onEventMediaCollect occur excption:" + e.toString());
        }
    }

    /**
     * Same reload as onEventMediaCollect, for the delete event.
     */
    @Subscribe(tags = {@Tag("EVENT_STATION_DEL_COLLECT")})
    public void onEventMediaCollectDel(Pair<Boolean, Integer> stationAndMedia) {
        LogUtils.logDebug(" FragmentUserVideo onEventMediaCollectDel --- stationid:" + stationAndMedia.first + "mediaid:" + stationAndMedia.second);
        try {
            initData();
        } catch (Exception e) {
            LogUtils.logDebug("FragmentUserVideo onEventMediaCollectDel occur excption:" + e.toString());
        }
    }
}
