/*
 * Shows a paged list of users for one query held in the shared mAttr object, and keeps the list,
 * loading page, empty page and refresh spinner in step with a UserListViewModel. The host sets the
 * query through setAttr, refreshAttr or resetAttr. onResume, swipe-to-refresh, refreshAttr and the
 * NEXT network state are the points that push mAttr to the view model, which then emits new
 * PagedLists to the adapter and load states to the status views. City-check queries get a
 * two-column grid with Glide head-image preloading, and other types get a single column with a
 * scroll-to-top button. Favorite events from RxBus flip the flag on matching users in place,
 * between registration in onCreateView and unregistration in onDestroyView.
 */
package app.appraise.dialog;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.paging.PagedList;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.bumptech.glide.Glide;
import com.bumptech.glide.ListPreloader;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.integration.recyclerview.RecyclerViewPreloader;
import com.bumptech.glide.util.FixedPreloadSizeProvider;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.milavia.yehou.R;
import com.milavia.yehou.main.park.model.UserListAttr;
import com.milavia.yehou.util.AnimatorImageView;
import com.milavia.yehou.widget.MovableFloatingActionButton;

import app.base.ui.BaseFragment;
import app.config.UserSession;
import app.dynamic.viewmodel.DataViewModel;
import app.feature.user.model.UserBaseBean;
import app.feature.user.model.UserListType;
import app.feature.user.repository.UserListViewModel;
import app.park.pager.UserListAdapter;
import app.net.LoadStatus;
import app.net.LoadStatus.Status;
import app.ui.widget.IconToast;
import app.util.CodeTables;
import app.util.LogUtils;
import app.util.PlaceholderProvider;
import app.util.SystemInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UserListFragment extends BaseFragment {

    public SwipeRefreshLayout swipeRefresh;
    public RecyclerView recyclerView;
    public MovableFloatingActionButton scrollTopButton;
    public ViewGroup emptyLayout;
    public ViewGroup loadingLayout;
    public AnimatorImageView loadingImage;
    public TextView tipText;
    public UserListAdapter adapter;
    /**
     * Scoped to this fragment's ViewModelStore and nulled in onDestroyView; refreshAttr and the
     * NEXT branch test it for null to tell whether the view still exists.
     */
    public UserListViewModel viewModel;
    public UserListType listType;
    /**
     * The one query object for this fragment: the adapter receives this same instance, and
     * setAttr, refreshAttr and resetAttr copy into it rather than replacing it, so every holder of
     * the reference sees the current values.
     */
    public UserListAttr mAttr = new UserListAttr();
    /**
     * Set by setAttr and cleared by onResume after it has pushed mAttr to the view model, so a
     * query set while the fragment is paused is applied on the next resume.
     */
    public boolean reloadPending = false;

    public UserListFragment() {
        new ArrayList<>();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Created here so the view model already exists when onViewCreated subscribes to its
        // pagedList and networkState.
        viewModel = new ViewModelProvider(this.getViewModelStore(), new UserListViewModel.Factory()).get(UserListViewModel.class);

        View loginView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_user_list,
                null);
        // Paired with the unregister in onDestroyView, so bus events reach this fragment only
        // while its view exists.
        RxBus.get().register(this);
        // A clickable root keeps taps on empty areas from passing through to views layered below
        // this fragment.
        loginView.setClickable(true);
        return loginView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        RxBus.get().unregister(this);
        // These references are nulled so the null checks in hideLoading, showEmptyView and the
        // favorite handlers return early once the view is gone.
        swipeRefresh = null;
        recyclerView = null;
        emptyLayout = null;
        adapter = null;
        viewModel = null;

        loadingLayout = null;
        loadingImage = null;
    }

    @Subscribe(tags = {@Tag("EVENT_FAVORITE_ADD")})
    public void onFavoriteAdd(String userId) {
        // An exception thrown during the scan is logged below instead of propagating back into the
        // bus.
        try {
            if (adapter == null) {
                return;
            }
            PagedList<UserBaseBean> dataList = adapter.getCurrentList();
            if (dataList == null) {
                return;
            }
            // Every user whose id matches gets the flag, but curPos keeps only the last match;
            // with matches at positions 3 and 7, both are marked and only row 7 is rebound.
            int curPos = -1;
            for (int i = 0; i < dataList.size(); i++) {
                UserBaseBean user = dataList.get(i);
                String data = user.getImuserId();
                if (userId.equals(data)) {
                    user.setFavorite(true);
                    curPos = i;
                }
            }
            if (curPos >= 0) {
                adapter.notifyItemChanged(curPos);
            }
        }catch (Exception e){
            LogUtils.logError("FragmentUserList onFavoriteAdd occure excption:"+e.toString());
        }
    }

    @Subscribe(tags = {@Tag("EVENT_FAVORITE_CANCLE")})
    public void onFavoriteCancle(String userId) {
        try {
            if (adapter == null) {
                return;
            }
            PagedList<UserBaseBean> dataList = adapter.getCurrentList();
            if (dataList == null) {
                return;
            }
            // Mirrors onFavoriteAdd with the flag cleared: all matching users are updated and only
            // the last match's row is rebound.
            int curPos = -1;
            for (int i = 0; i < dataList.size(); i++) {
                UserBaseBean user = dataList.get(i);
                String data = user.getImuserId();
                if (userId.equals(data)) {
                    user.setFavorite(false);
                    curPos = i;
                }
            }
            if (curPos >= 0) {
                adapter.notifyItemChanged(curPos);
            }
        }catch (Exception e){
            LogUtils.logError("FragmentUserList onFavoriteCancle occure excption:"+e.toString());
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        LogUtils.logDebug("FragmentUserList onResume  this" + System.identityHashCode(this));
        LogUtils.logDebug("FragmentUserList onResume mAttr " + System.identityHashCode(mAttr));
        // A null attr means the view model has not yet received a query from this fragment.
        UserListAttr attr = viewModel.getListAttr();
        // City 0 is taken as unset: the session's address is looked up among the values of
        // CodeTables.cityNames, and the key found becomes the city.
        if (mAttr.getCity() == 0) {
            mAttr.setCity(
                    SystemInfo
                            .findKeyByValue(CodeTables.cityNames,
                                    UserSession.getInstance().getSettings().getAddress()));
        }
        // Only a first query or one set by setAttr is pushed here; resuming with an unchanged
        // query keeps the view model's current list. Page and nearbyType are reset so the listing
        // starts from its first stage.
        if (attr == null || reloadPending) {
            mAttr.setPage(1);
            mAttr.setNearbyType(0);
            viewModel.saveListAttr(mAttr);
            Log.e("New", "FragmentUserList onResume mAttr:" + mAttr.toString());
            LogUtils.logDebug("FragmentUserList onResume mAttr:" + mAttr.toString());
            reloadPending = false;
        }
    }

    /**
     * Feeds Glide's RecyclerViewPreloader: for each position ahead of the scroll, it supplies that
     * item's thumbnail URL and a request for it.
     */
    public class HeadImagePreloader implements ListPreloader.PreloadModelProvider<String> {

        //这里注意强引用导致的内存泄露问题
        public Fragment fragment;
        public UserListAdapter adapter;

        public HeadImagePreloader(Fragment fragment, UserListAdapter adapter) {
            this.fragment = fragment;
            this.adapter = adapter;
        }

        @NonNull
        @Override
        public List<String> getPreloadItems(int position) {
            // Reads the adapter's current PagedList at the given position; a null entry, such as
            // one not yet loaded, yields nothing to preload.
            UserBaseBean headImageUrlModel = adapter.getCurrentList().get(position);
            if (headImageUrlModel == null) {
                return Collections.emptyList();
            }
            return Collections.singletonList(headImageUrlModel.getThumHeadImg());
        }

        @Nullable
        @Override
        public RequestBuilder<?> getPreloadRequestBuilder(@NonNull String url) {
            // The 360×360 override must match the FixedPreloadSizeProvider paired with this
            // provider in onViewCreated.
            return Glide.with(fragment).load(url).override(360, 360);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        swipeRefresh = view.findViewById(R.id.refresh_layout);
        recyclerView = view.findViewById(R.id.recycler_view);
        loadingLayout = view.findViewById(R.id.loading_page);
        loadingImage = view.findViewById(R.id.progress_img);
        tipText = view.findViewById(R.id.msg_txt);
        emptyLayout = view.findViewById(R.id.default_page);
        emptyLayout.setVisibility(View.GONE);

        scrollTopButton = view.findViewById(R.id.fab_scroolup);
        scrollTopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recyclerView.scrollToPosition(0);
            }
        });

        DataViewModel dataVM = new ViewModelProvider(this).get(
                DataViewModel.class);

        // The adapter gets a weak reference to this fragment and the shared mAttr instance.
        adapter = new UserListAdapter(getActivity(), new WeakReference<>(this), mAttr);

        // The layout is chosen once per view from mAttr's type at this moment; a later query of
        // another type keeps this layout until the view is recreated.
        if (mAttr != null) {
            listType = mAttr.getType();
            if (listType == UserListType.USER_LIST_TYPE_CITY_CHECK) {
                FixedPreloadSizeProvider<String> viewPreloader = new FixedPreloadSizeProvider<>(
                        360, 360);
                HeadImagePreloader modelPreloader = new HeadImagePreloader(this, adapter);
                // Preloads head images for up to 5 items beyond the visible ones while scrolling.
                RecyclerViewPreloader<String> preloader =
                        new RecyclerViewPreloader<>(Glide.with(this),
                                modelPreloader, viewPreloader, 5);
                recyclerView.addOnScrollListener(preloader);
                GridLayoutManager manager = new GridLayoutManager(getActivity(), 2);
                //第0项占满两列，性别为1时第41项也占满两列
                manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        // The gender is read from the session on every span lookup, so the spans
                        // follow the current user without rebuilding the manager. With 2 columns,
                        // a span of 2 puts that item alone on its row: for gender 1 that happens
                        // at positions 0 and 41, and for other genders only at 0.
                        int userSex = UserSession.getInstance().getUserInfo().getGender();
                        if (userSex == 1) {
                            if (position == 0) {
                                return 2;
                            } else if (position == 41) {
                                return 2;
                            } else {
                                return 1;
                            }
                        } else {
                            if (position != 0) {
                                return 1;
                            } else {
                                return 2;
                            }
                        }
                    }
                });
                recyclerView.setAdapter(adapter);

                recyclerView.setLayoutManager(manager);
                ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
                ((DefaultItemAnimator) recyclerView
                        .getItemAnimator()).setSupportsChangeAnimations(false);
                // Change animations are switched off and the change duration set to 0, so rows
                // rebound by notifyItemChanged or notifyDataSetChanged redraw at once instead of
                // cross-fading.
                recyclerView.getItemAnimator().setChangeDuration(0L);
                recyclerView.setAdapter(adapter);
                recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(@NonNull RecyclerView recyclerView,
                            int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                    }

                    @Override
                    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);
                    }
                });
            } else {
                //其他查询列表
                recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                recyclerView.setAdapter(adapter);
                recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(@NonNull RecyclerView recyclerView,
                            int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                        final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView
                                .getLayoutManager();
                        int mFirstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                        // The button appears only when scrolling stops away from the top and hides
                        // while the user drags; during settling it keeps its state. Example: fling
                        // to item 30 and stop makes it visible; return to item 0 and stop hides
                        // it.
                        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                            if (mFirstVisibleItem == 0) {
                                scrollTopButton.setVisibility(View.GONE);
                            } else {
                                scrollTopButton.setVisibility(View.VISIBLE);
                            }
                        } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                            scrollTopButton.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);
                    }
                });
            }
        }
        swipeRefresh.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_red_light,
                android.R.color.holo_orange_light);
        swipeRefresh.setProgressBackgroundColorSchemeResource(android.R.color.white);

        swipeRefresh
                .setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                    //这里是主线程
                    @Override
                    public void onRefresh() {
                        // Page and nearbyType are reset so the reload starts from the first stage
                        // of the listing; the spinner is stopped by the next networkState change.
                        mAttr.setPage(1);
                        mAttr.setNearbyType(0);
                        adapter.notifyDataSetChanged();
                        viewModel.refresh();
                    }
                });
        viewModel.pagedList.observe(getViewLifecycleOwner(),
                new Observer<PagedList<UserBaseBean>>() {
                    @Override
                    public void onChanged(PagedList<UserBaseBean> pagedList) {
                        LogUtils.logDebug("liveDataRepos onchange paged size:" + pagedList.size());
                        // The submitted PagedList becomes the adapter's data, which the favorite
                        // handlers and the preloader read back through getCurrentList.
                        adapter.submitList(pagedList);

                        adapter.notifyDataSetChanged();
                        //需要空的界面提示信息
                        if (pagedList != null && pagedList.size() == 0 && pagedList.getLoadedCount() == 0
                                && pagedList.getPositionOffset() == 0) {
                            // Counts as empty only when size, loaded count and position offset are
                            // all zero; a list still holding placeholders has a nonzero size and
                            // keeps the empty page hidden.
                            showEmptyView();
                        } else {
                            emptyLayout.setVisibility(View.GONE);
                        }
                    }
                });
        viewModel.networkState.observe(getViewLifecycleOwner(), new Observer<LoadStatus>() {
            @Override
            public void onChanged(LoadStatus stata) {
                // Every load state ends a pull-to-refresh spinner, including RUNNING, where the
                // loading page takes over instead.
                if (swipeRefresh.isRefreshing()) {
                    swipeRefresh.setRefreshing(false);
                }

                Log.e("New", "liveDataNetState:" + stata.getStatus() + "getCode:" + stata.getCode()
                        + "getMsg:" + stata.getMessage());
                // A FAILED load opens the token-expired dialog after hiding the loading page.
                if (stata.getStatus() == Status.FAILED) {
                    LogUtils.logDebug("load error,stata code:" + stata.getCode());
                    hideLoading();
                    showTokenExpiredDialog();
                } else if (stata.getStatus() == Status.RUNNING) {
                    LogUtils.logDebug("begin loading user info");
                    showLoading();
                } else if (stata.getStatus() == Status.SUCCESS) {
                    LogUtils.logDebug(" loading user info SUCCESS");
                    hideLoading();
                } else if (stata.getStatus() == Status.NET_INTERRUPT) {
                    LogUtils.logDebug(" loading user info occur excption");
                    hideLoading();
                    IconToast.makeTextWithIcon(getContext(), R.string.net_interrupt,
                            IconToast.IconType.ICONTYPE_INFO).show();
                } else if (stata.getStatus() == Status.NEXT && mAttr.getNearbyType() == 0) {
                    // NEXT from the first listing restarts it at page 1 with nearbyType 1; the end
                    // of that listing is the list's end. The change is pushed to viewModel only
                    // while the view exists.
                    mAttr.setNearbyType(1);
                    // Once nearbyType is 1, a later NEXT matches none of these branches and
                    // changes nothing.
                    mAttr.setPage(1);
                    if (viewModel != null) {
                        viewModel.setListAttr(mAttr);
                        adapter.notifyDataSetChanged();
                    }
                }

            }

        });

    }

    /**
     * Copies the query without touching the view model; reloadPending makes the next onResume push
     * it with page 1 and nearbyType 0. setPage runs before copyFrom, so whatever copyFrom writes
     * takes precedence over that reset.
     */
    public void setAttr(UserListAttr attr) {
        mAttr.setPage(1);
        mAttr.copyFrom(attr);
        reloadPending = true;
    }

    /**
     * Applies the query at once when the view exists: page is forced to 1 after the copy and mAttr
     * is handed to the view model. Without a view, only mAttr changes, and nothing is flagged for
     * onResume.
     */
    public void refreshAttr(UserListAttr attr) {
        mAttr.copyFrom(attr);
        if (viewModel != null) {
            mAttr.setPage(1);
            viewModel.setListAttr(mAttr);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Only updates mAttr; the change reaches the view model at the next push, such as a swipe
     * refresh, refreshAttr, a NEXT state, or an onResume with reloadPending set.
     */
    public void resetAttr(UserListAttr attr) {
        mAttr.setPage(1);
        mAttr.copyFrom(attr);
    }


    /**
     * loadingImage is nulled together with loadingLayout in onDestroyView, so this one check
     * covers both.
     */
    public final void hideLoading() {
        if (loadingLayout != null) {
            loadingImage.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Only the city-check type swaps the tip image; nickname queries get a no-match text and every
     * other type the same no-favorite text. With mAttr null, the layout shows its default text.
     */
    public final void showEmptyView() {
        if (emptyLayout != null) {
            emptyLayout.setVisibility(View.VISIBLE);
            ImageView tip = emptyLayout.findViewById(R.id.tip_image);
            TextView contentTip = emptyLayout.findViewById(R.id.content_tip);
            if (mAttr != null) {
                UserListType type = mAttr.getType();
                if (type == UserListType.USER_LIST_TYPE_NIKENAME_QUERY) {
                    contentTip.setText("没有查询到匹配的用户");
                } else if (type == UserListType.USER_LIST_TYPE_CITY_CHECK) {
                    contentTip.setText("暂无心仪的TA！");
                    tip.setImageResource(R.drawable.user_list_nearby);
                } else if (type == UserListType.USER_LIST_TYPE_NEW_REGIST) {
                    contentTip.setText("暂无心仪的TA");
                } else if (type == UserListType.USER_LIST_TYPE_GODDESS) {
                    contentTip.setText("暂无心仪的TA");
                } else if (type == UserListType.USER_LIST_TYPE_VIP) {
                    contentTip.setText("暂无心仪的TA");
                } else {
                    contentTip.setText("暂无心仪的TA");
                }
            }

        }
    }

    /**
     * Shows the loading page and its animated image, then lets PlaceholderProvider fill the tip
     * text.
     */
    public final void showLoading() {
        if (loadingLayout != null) {
            loadingLayout.setVisibility(View.VISIBLE);
            loadingImage.setVisibility(View.VISIBLE);
            PlaceholderProvider
                    .applyTo(tipText);
        }
    }
}
