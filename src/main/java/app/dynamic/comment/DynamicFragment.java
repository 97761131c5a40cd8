/*
 * Shows a paged, swipe-to-refresh feed of dynamic entries for one feed type, along with loading,
 * empty and back-to-top states. The type comes from the fragment arguments and is passed to the
 * DynamicsViewModel factory, so each type gets its own view model. The view model's paged list
 * feeds DynamicListAdapter, and its status LiveData drives the refresh spinner, loading view and
 * error prompts. RxBus events received while registered, between onCreateView and onDestroyView,
 * either trigger a refresh or change one media item in the current list and redraw its row.
 * bindViews must run before onViewCreated, because the latter uses the views it looks up.
 */
package app.dynamic.comment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Pair;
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
import com.milavia.yehou.util.AnimatorImageView;
import com.milavia.yehou.widget.MovableFloatingActionButton;
import com.milavia.yehou.widget.SmoothScrollLayoutManager;

import app.base.ui.BaseFragment;
import app.dynamic.viewmodel.DataViewModel;
import app.dynamic.adapter.DynamicListAdapter;
import app.dynamic.data.DynamicInfo;
import app.dynamic.data.StationMediaBean;
import app.dynamic.feed.DynamicsViewModel;
import app.net.LoadStatus;
import app.util.LogUtils;
import app.util.PlaceholderProvider;
import app.ui.widget.IconToast;

import java.lang.ref.WeakReference;
import java.util.List;

public class DynamicFragment extends BaseFragment {

    public SwipeRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public DynamicsViewModel dynamicsViewModel;
    public DynamicListAdapter adapter;
    /**
     * Feed type; it defaults to 1 and is replaced by the "type" argument when arguments exist.
     * Values 1, 2 and 3 each pick their own empty-state image and text, and only values below 2
     * refresh on a new-release event.
     */
    public int type = 1;
    public ViewGroup loadingLayout;
    public ViewGroup emptyLayout;
    public AnimatorImageView loadingImage;
    public ImageView emptyImage;
    public TextView emptyText;
    public MovableFloatingActionButton backToTopButton;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        LogUtils.logDebug("FragmentDynamic onCreateView");
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Bundle.getInt returns 0 when the key is absent, so arguments without "type" set this
            // to 0, not 1.
            type = bundle.getInt("type");
        }

        // The factory receives the type, so the type must be read before this line; the provider
        // is scoped to this fragment.
        dynamicsViewModel =
                new ViewModelProvider(this, new DynamicsViewModel.DynamicsViewModelFactory(type)).get(DynamicsViewModel.class);
        DataViewModel dataViewModel =
                new ViewModelProvider(this).get(DataViewModel.class);
        // Registration is paired with the unregister in onDestroyView; the @Subscribe methods
        // below receive events only in between.
        RxBus.get().register(this);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_dynamic, null);
        bindViews(view);
        // A clickable root consumes taps on empty areas, so they do not reach views behind the
        // fragment.
        view.setClickable(true);
        return view;
    }

    /**
     * Stores the type under the same "type" key that onCreateView reads back.
     */
    public static DynamicFragment newInstance(int type) {

        DynamicFragment fragment = new DynamicFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogUtils.logDebug("FragmentDynamic onDestroyView");
        // Unregistering before the fields are nulled stops further bus events from reaching this
        // fragment once its views are gone.
        RxBus.get().unregister(this);
        refreshLayout = null;
        recyclerView = null;
        adapter = null;
        dynamicsViewModel = null;
        loadingLayout = null;
        emptyLayout = null;
        loadingImage = null;
    }

    @Subscribe(tags = {
            @Tag("EVENT_DETEDLE_DYNAMIC")}
    )
    public void onEventDeteleNewDynamic(Boolean success) {
        // Any exception from the refresh, such as a null view model, is only logged.
        try {
            dynamicsViewModel.refresh();
        } catch (Exception ex) {
            LogUtils.logDebug("FragmentDynamic onEventDeteleNewDynamic occur excption:" + ex.toString());
        }
    }

    @Subscribe(tags = {
            @Tag("EVENT_STATION_ADD_COLLECT")}
    )
    public void onEventMediaCollect(Pair<Boolean, Integer> collectMediaEvent) {

        LogUtils.logDebug("onEventMediaCollect --- stationid:" + String.valueOf(collectMediaEvent.first) + "mediaid:" + String.valueOf(collectMediaEvent.second));

        try {
            // The adapter is null before onViewCreated and after onDestroyView.
            if (adapter == null) {
                return;
            }

            int updatePosition = -1;

            PagedList<DynamicInfo> list = adapter.getCurrentList();

            // Linear scan that stops at the first entry whose id matches the event's first value.
            // Null placeholders, or entries without a dynamic, are skipped.
            for (int i = 0; i < list.size(); i++) {

                DynamicInfo dynamic = list.get(i);

                if (dynamic != null && dynamic.getDynamic() != null) {
                    if (dynamic.getDynamic().getDynamicInfo().getDynamicsId().equals(collectMediaEvent.first)) {
                        List<StationMediaBean> mediaBeans = dynamic.getDynamic().getDynamicInfo().getDynamicImageInfoList();

                        if (mediaBeans != null && mediaBeans.size() > 0) {

                            // The event's second value is used as an index into the media list.
                            // For example, a match at position 2 with second = 0 marks the first
                            // media item as collected (status 1) and redraws row 2. An index out
                            // of range throws, and the catch below logs it.
                            mediaBeans.get(collectMediaEvent.second).setCollectStatus(1);
                        }
                        // The row is marked for redraw even when the entry has no media, so an
                        // entry with an empty list still triggers notifyItemChanged.
                        updatePosition = i;
                        break;
                    }
                }
            }

            // With no match, updatePosition stays -1 and nothing is redrawn.
            if (updatePosition >= 0) {
                adapter.notifyItemChanged(updatePosition);
            }

        } catch (Exception ex) {
            LogUtils.logDebug("FragmentDynamic onEventMediaCollect occur excption:" + ex.toString());
        }

    }

    @Subscribe(tags = {
            @Tag("EVENT_STATION_DEL_COLLECT")}
    )
    public void onEventMediaCollectDel(Pair<Boolean, Integer> collectMediaEvent) {

        LogUtils.logDebug("onEventMediaCollectDel --- stationid:" + String.valueOf(collectMediaEvent.first) + "mediaid:" + String.valueOf(collectMediaEvent.second));

        try {
            if (adapter == null) {
                return;
            }

            int updatePosition = -1;

            PagedList<DynamicInfo> list = adapter.getCurrentList();

            for (int i = 0; i < list.size(); i++) {

                DynamicInfo dynamic = list.get(i);

                if (dynamic != null && dynamic.getDynamic() != null) {
                    if (dynamic.getDynamic().getDynamicInfo().getDynamicsId().equals(collectMediaEvent.first)) {
                        List<StationMediaBean> mediaBeans = dynamic.getDynamic().getDynamicInfo().getDynamicImageInfoList();

                        if (mediaBeans != null && mediaBeans.size() > 0) {
                            mediaBeans.get(collectMediaEvent.second).setCollectStatus(0);
                        }
                        updatePosition = i;
                        break;
                    }
                }
            }

            if (updatePosition >= 0) {
                adapter.notifyItemChanged(updatePosition);
            }

        } catch (Exception ex) {
            LogUtils.logDebug("FragmentDynamic onEventMediaCollectDel occur excption:" + ex.toString());
        }

    }

    @Subscribe(tags = {
            @Tag("EVENT_STATION_MEDIA_BURN")}
    )
    public void onEventMediaBurned(Pair<String, Integer> burnMediaEvent) {

        LogUtils.logDebug("onEventMediaBurned --- stationid:" + burnMediaEvent.first + "mediaid:" + String.valueOf(burnMediaEvent.second));

        try {
            if (adapter == null) {
                return;
            }

            int updatePosition = -1;

            PagedList<DynamicInfo> list = adapter.getCurrentList();

            for (int i = 0; i < list.size(); i++) {

                DynamicInfo dynamic = list.get(i);

                if (dynamic != null && dynamic.getDynamic() != null) {
                    if (dynamic.getDynamic().getDynamicInfo().getDynamicsId().equals(burnMediaEvent.first)) {
                        List<StationMediaBean> mediaBeans = dynamic.getDynamic().getDynamicInfo().getDynamicImageInfoList();

                        if (mediaBeans != null && mediaBeans.size() > 0) {
                            mediaBeans.get(burnMediaEvent.second).setFire(1);
                        }
                        updatePosition = i;
                        break;
                    }
                }
            }

            if (updatePosition >= 0) {
                adapter.notifyItemChanged(updatePosition);
            }

        } catch (Exception ex) {
            LogUtils.logDebug("FragmentDynamic onEventMediaBurned occur excption:" + ex.toString());
        }

    }


    @Subscribe(tags = {
            @Tag("EVENT_RELEASE_NEW_DYNAMIC")}
    )
    public void onEventReleaseNewDynamic(Boolean success) {
        try {
            // Only types below 2 refresh on a newly released dynamic; for example, type 1
            // refreshes and types 2 and 3 ignore the event.
            if (type < 2)
                dynamicsViewModel.refresh();
        } catch (Exception ex) {
            LogUtils.logDebug("FragmentDynamic onEventReleaseNewDynamic occur excption:" + ex.toString());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.logDebug("FragmentDynamic onResume");
        // Exits without observing when the view model has no paged list yet.
        LiveData<PagedList<DynamicInfo>> pagedListLiveData = dynamicsViewModel.getPagedList();
        if (pagedListLiveData == null) {
            return;
        }
        // Removing observers first keeps repeated onResume calls from stacking duplicate observers
        // on the same owner.
        pagedListLiveData.removeObservers(getViewLifecycleOwner());
        pagedListLiveData.observe(getViewLifecycleOwner(), new Observer<PagedList<DynamicInfo>>() {
            @Override
            public void onChanged(PagedList<DynamicInfo> dynamicInfos) {
                // A list counts as empty only when its size, loaded count and position offset are
                // all 0. A list that is still filling placeholders, or is offset, goes to the else
                // branch.
                if (dynamicInfos != null &&
                        dynamicInfos.size() == 0 &&
                        dynamicInfos.getLoadedCount() == 0 &&
                        dynamicInfos.getPositionOffset() == 0)
                {
                    // Submitting null clears any rows left from an earlier list before the empty
                    // layout is shown.
                    adapter.submitList(null);
                    emptyLayout.setVisibility(View.VISIBLE);
                    TextView subTextView = emptyLayout.findViewById(R.id.emptyTextView);
                    // A type other than 1, 2 or 3 shows the empty layout with whatever image and
                    // text it already had.
                    if (type == 3) {
                        emptyImage.setImageResource(R.drawable.ic_empty_attention);
                        subTextView.setText("暂时没有动态，快去关注喜欢的人！");
                    } else if (type == 1) {
                        emptyImage.setImageResource(R.drawable.ic_empty_mylocation);
                        subTextView.setText("暂时没有动态，快去发布吧！");
                    } else if (type == 2) {
                        emptyImage.setImageResource(R.drawable.ic_empty_notfind);
                        subTextView.setText("暂时没有动态！");
                    }

                } else {
                    emptyLayout.setVisibility(View.GONE);
                    adapter.submitList(dynamicInfos);
                    // The adapter is given the same list twice: through submitList for diffing and
                    // display, and through setDynamics for its own use.
                    adapter.setDynamics(dynamicInfos);
                }
            }
        });
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // The adapter gets the fragment directly and also through a WeakReference, together with
        // the feed type.
        adapter = new DynamicListAdapter(this, new WeakReference<>(this), type);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        SmoothScrollLayoutManager layoutManager =
                new SmoothScrollLayoutManager(getActivity());
        // This layout manager is the one in effect; the scroll listener below casts it to
        // LinearLayoutManager.
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                LinearLayoutManager layoutManager = (LinearLayoutManager) (recyclerView.getLayoutManager());
                // The first visible position is read on every state change, but only the idle
                // branch uses it.
                int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                // Show the back-to-top button only when idle away from the top
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (firstVisibleItemPosition == 0) {
                        backToTopButton.setVisibility(View.GONE);
                    } else {
                        backToTopButton.setVisibility(View.VISIBLE);
                    }
                } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    // Hidden as soon as the user starts dragging, then shown again at idle if the
                    // list is not at the top.
                    backToTopButton.setVisibility(View.GONE);
                }

            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

            }
        });

        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light);
        refreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                try {
                    // The statusLiveData observer below stops the spinner when the reload reports
                    // a status.
                    dynamicsViewModel.refresh();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        dynamicsViewModel.statusLiveData.observe(getViewLifecycleOwner(), loadStatus -> {

            // Every status, including RUNNING, ends the swipe spinner, so the full-screen loading
            // view takes over the progress display.
            if (refreshLayout.isRefreshing()) {
                refreshLayout.setRefreshing(false);
            }

            if (loadStatus.getStatus() == LoadStatus.Status.FAILED) {
                LogUtils.logDebug("load error");
                hideLoadingView();
                // On FAILED, showTokenExpiredDialog from the base class is called after the
                // loading view is hidden.
                showTokenExpiredDialog();
            } else if (loadStatus.getStatus() == LoadStatus.Status.RUNNING) {
                LogUtils.logDebug("begin loading query trend");
                showLoadingView();
            } else if (loadStatus.getStatus() == LoadStatus.Status.SUCCESS) {
                LogUtils.logDebug(" query dynamic info SUCCESS");
                hideLoadingView();
            } else if (loadStatus.getStatus() == LoadStatus.Status.NET_INTERRUPT) {
                LogUtils.logDebug(" query dynamic info occur exception");
                hideLoadingView();
                // NET_INTERRUPT keeps the current list and only shows an info toast.
                IconToast.makeTextWithIcon(DynamicFragment.this.getContext(),
                        R.string.login_dialog_exception_prompt,
                        IconToast.IconType.ICONTYPE_INFO).show();
            }
        });
    }

    public final void hideLoadingView() {
        // Guarded because onDestroyView nulls loadingLayout; the check assumes loadingImage was
        // bound alongside it.
        if (loadingLayout != null) {
            loadingImage.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.GONE);
        }
    }

    public final void showLoadingView() {
        if (loadingLayout != null) {
            loadingLayout.setVisibility(View.VISIBLE);
            loadingImage.setVisibility(View.VISIBLE);
            // The placeholder is applied to the no-data text view while loading is shown.
            PlaceholderProvider.applyTo(emptyText);
        }
    }

    /**
     * Must run before onViewCreated, which uses refreshLayout and recyclerView without null
     * checks.
     */
    public void bindViews(View view) {
        refreshLayout = view.findViewById(R.id.dynamic_list_refresh);
        recyclerView = view.findViewById(R.id.dynamic_list_recycler_view);
        loadingLayout = (ViewGroup) view.findViewById(R.id.dynamic_loading_layout);
        loadingImage = (AnimatorImageView) view.findViewById(R.id.dynamic_loading_animation_view);
        emptyText = view.findViewById(R.id.dynamic_no_data_text_view);
        emptyLayout = (ViewGroup) view.findViewById(R.id.dynamic_empty_data_layout);
        emptyImage = (ImageView) view.findViewById(R.id.dynamic_no_data_image_view);
        backToTopButton = (MovableFloatingActionButton) view.findViewById(R.id.dynamic_back_to_top_button);

        backToTopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Smoothly scrolls to the top; the scroll listener then hides the button once
                // scrolling settles at position 0.
                recyclerView.smoothScrollToPosition(0);
            }
        });

    }
}
