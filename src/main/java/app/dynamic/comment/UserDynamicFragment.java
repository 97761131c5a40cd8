/*
 * Shows one user's dynamic posts as a paged list, with pull-to-refresh and an empty or error
 * message. newInstance stores userId and gender as arguments, which onCreateView reads before it
 * registers for RxBus events, builds a FeedViewModel for that user, and inflates and binds the
 * views. onViewCreated then wires those views to a DynamicInfoAdapter, the refresh gesture and the
 * view model's load state, and onStart observes the view model's paged list and submits each list
 * to the adapter. Burn and collect events edit the media beans of the matching post in place and
 * redraw that row, and onDestroyView unregisters and drops the view-related references.
 */
package app.dynamic.comment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.util.Pair;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.paging.PagedList;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.R;
import app.base.ui.BaseFragment;
import app.dynamic.adapter.DynamicInfoAdapter;
import app.dynamic.data.DynamicItem;
import app.dynamic.data.StationMediaBean;
import app.dynamic.feed.FeedViewModel;
import app.net.LoadStatus;
import app.ui.widget.IconToast;
import app.util.LogUtils;

import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 个人动态
 */
public class UserDynamicFragment extends BaseFragment {

    /**
     * Read from the arguments in onCreateView; gender 2 selects the "her" title and message, and
     * any other value selects the "him" ones.
     */
    public String userId;
    public int gender;

    public ViewGroup contentContainer;

    public ViewStub emptyStub;
    /**
     * Inflated from emptyStub on first use and reused afterwards; null before that and again after
     * onDestroyView.
     */
    private View emptyView;
    public SwipeRefreshLayout refreshLayout;
    public RecyclerView recyclerView;

    public DynamicInfoAdapter adapter;
    public FeedViewModel viewModel;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getArguments() is null unless the fragment was given arguments, as newInstance does, so
        // a fragment created any other way fails here.
        userId = getArguments().getString("userId");
        gender = getArguments().getInt("gender");
        // Registered here and unregistered in onDestroyView, so the event handlers below are
        // subscribed only while a view exists.
        RxBus.get().register(this);
        // The factory passes userId into the view model; ViewModelProvider scoped to this fragment
        // returns the existing instance across configuration changes, so the factory only matters
        // on first creation.
        viewModel = new ViewModelProvider(this,new FeedViewModel.FeedViewModelFactory(userId)).get(FeedViewModel.class);
        // Inflated without a parent, so the root's layout_ attributes are not applied; bindViews
        // fills recyclerView and refreshLayout here, before onViewCreated uses them.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.frg_user_dynamic_info, null);
        bindViews(view, gender);
        // A clickable root consumes taps on its empty areas so they do not reach views underneath.
        view.setClickable(true);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        RxBus.get().unregister(this);
        // With the fields nulled, the adapter == null checks in the event handlers return early
        // for any event that still arrives, and the destroyed views are no longer referenced.
        refreshLayout = null;
        recyclerView = null;
        adapter = null;
        viewModel = null;
        emptyStub = null;
        emptyView = null;
    }

    /**
     * Marks one media item as burned: first is compared with each post's dynamics id and second
     * indexes that post's media list. For example, ("d7", 2) matching at list index 5 sets fire 1
     * on media 2 and rebinds row 5. Only the first matching post is changed.
     */
    @Subscribe(tags = {@Tag("EVENT_STATION_MEDIA_BURN")})
    public void onEventMediaBurned(Pair<String, Integer> stationInfo) {
        LogUtils.logDebug("onEventMediaBurned --- stationid:" +stationInfo.first + "mediaid:" + String.valueOf(stationInfo.second));

        try {
            if(adapter == null){
                return;
            }

            // getCurrentList() can be null before any list is submitted; the resulting exception,
            // like an out-of-range media index, is caught and only logged, and no row is refreshed
            // in that case.
            PagedList<DynamicItem> dynamicItems = adapter.getCurrentList();
            int position = -1;
            for(int index = 0; index < dynamicItems.size();index++){
                DynamicItem dynamicItem = dynamicItems.get(index);
                // Paged lists may contain null placeholders, hence the null checks before the id
                // is read.
                if(dynamicItem != null &&
                   dynamicItem.dynamicInfo != null && dynamicItem.dynamicInfo.getDynamicsId().equals(stationInfo.first)){
                    List<StationMediaBean> mediaBeans = dynamicItem.getDynamicInfo().getDynamicImageInfoList();
                    // A missing or empty media list still counts as a match, so the row is redrawn
                    // without any change.
                    if(mediaBeans != null && mediaBeans.size() > 0){
                        mediaBeans.get(stationInfo.second).setFire(1);
                    }
                    position = index;
                    break;
                }
            }
            if(position >= 0){
                // The bean was changed in place, so notifyItemChanged is what makes the adapter
                // rebind the row and show the new state.
                adapter.notifyItemChanged(position);
            }
        }catch(Exception e){
            LogUtils.logDebug("FragmentDynamic onEventMediaBurned occur excption:" + e.toString());
        }
    }

    /**
     * Same search as onEventMediaBurned, but it sets collect status 1 on the media at index second
     * of the matched post.
     */
    @Subscribe(tags = {@Tag("EVENT_STATION_ADD_COLLECT")})
    public void onEventMediaCollect(Pair<Boolean, Integer> stationInfo) {
        LogUtils.logDebug("onEventMediaCollect --- stationid:" + String.valueOf(stationInfo.first) + "mediaid:" + String.valueOf(stationInfo.second));

        try{
            if(adapter == null){
                return;
            }

            PagedList<DynamicItem> dynamicItems = adapter.getCurrentList();
            int position = -1;
            for(int index = 0; index < dynamicItems.size();index++){
                DynamicItem dynamicItem = dynamicItems.get(index);
                if(dynamicItem != null && dynamicItem.dynamicInfo != null &&
                        dynamicItem.dynamicInfo.getDynamicsId().equals(stationInfo.first)){
                    List<StationMediaBean> mediaBeans = dynamicItem.dynamicInfo.getDynamicImageInfoList();
                    if(mediaBeans != null  && mediaBeans.size() > 0){
                        mediaBeans.get(stationInfo.second).setCollectStatus(1);
                    }
                    position = index;
                    break;
                }
            }
            if(position >= 0){
                adapter.notifyItemChanged(position);
            }
        }catch(Exception e){
            LogUtils.logDebug("FragmentDynamic onEventMediaCollect occur excption:" + e.toString());
        }
    }

    /**
     * Mirror of onEventMediaCollect that sets collect status back to 0.
     */
    @Subscribe(tags = {@Tag("EVENT_STATION_DEL_COLLECT")})
    public void onEventMediaCollectDel(Pair<Boolean, Integer> stationInfo) {
        LogUtils.logDebug("onEventMediaCollectDel --- stationid:" + String.valueOf(stationInfo.first) + "mediaid:" + String.valueOf(stationInfo.second));
        try {
            if(adapter == null){
                return;
            }

            PagedList<DynamicItem> dynamicItems = adapter.getCurrentList();
            int position = -1;
            for(int index = 0; index < dynamicItems.size();index++){
                DynamicItem dynamicItem = dynamicItems.get(index);
                if(dynamicItem != null && dynamicItem.dynamicInfo != null &&
                        dynamicItem.dynamicInfo.getDynamicsId().equals(stationInfo.first)){
                    List<StationMediaBean> mediaBeans = dynamicItem.dynamicInfo.getDynamicImageInfoList();
                    if(mediaBeans != null  && mediaBeans.size() > 0){
                        mediaBeans.get(stationInfo.second).setCollectStatus(0);
                    }
                    position = index;
                    break;
                }
            }
            if(position >= 0){
                adapter.notifyItemChanged(position);
            }
        }catch(Exception e){
            LogUtils.logDebug("FragmentDynamic onEventMediaCollectDel occur excption:" + e.toString());
        }
    }


    @Override
    public void onStart() {
        super.onStart();

        // When the view model gives no LiveData, nothing is observed and the list stays empty.
        LiveData<PagedList<DynamicItem>> pagedList = viewModel.getPagedList();
        if(pagedList == null){
            return;
        }

        // Observed with the view's lifecycle owner, so LiveData drops this observer when the view
        // is destroyed.
        pagedList.observe(getViewLifecycleOwner(), new Observer<PagedList<DynamicItem>>() {
            @Override
            public void onChanged(PagedList<DynamicItem> items) {
                // The empty message shows only when nothing is loaded and there is no position
                // offset, that is, when the source returned zero items. A null list takes the else
                // branch, which hides the stub and clears the adapter.
                if (items!= null && items.size()==0 && items.getLoadedCount()==0 && items.getPositionOffset()==0) {
                    showEmptyMessageFor(UserDynamicFragment.this,getGender(UserDynamicFragment.this));
                }
                else{
                    // On an inflated stub, setVisibility reaches the inflated view; on an
                    // uninflated one, GONE simply leaves it uninflated.
                    getEmptyStub(UserDynamicFragment.this).setVisibility(View.GONE);
                }
                getAdapter(UserDynamicFragment.this).submitList(items);
            }
        });

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        // Created here, after onCreateView has already bound recyclerView and refreshLayout.
        adapter = new DynamicInfoAdapter(UserDynamicFragment.this, new WeakReference<>(UserDynamicFragment.this));
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_red_light, android.R.color.holo_orange_light);
        refreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener(){
            @Override
            public void onRefresh() {

                // Submitting null clears the rows at once, before refresh() starts a new load.
                getAdapter(UserDynamicFragment.this).submitList(null);

                getViewModel(UserDynamicFragment.this).refresh();
            }
        });

        //观察数据的state变化，刷新 view
        viewModel.state.observe(getViewLifecycleOwner(), new Observer<LoadStatus>(){
            @Override
            public void onChanged(LoadStatus networkState) {

                // Any state change ends the refresh spinner.
                if(getRefreshLayout(UserDynamicFragment.this).isRefreshing()){
                    getRefreshLayout(UserDynamicFragment.this).setRefreshing(false);
                }

                // contentContainer is visible only while the state is RUNNING. FAILED also shows
                // the load error, NET_INTERRUPT shows a toast, and other statuses only stop the
                // spinner.
                if(networkState.getStatus() == LoadStatus.Status.FAILED){
                    LogUtils.logDebug("load error");
                    hideContent(UserDynamicFragment.this);
                    showEmptyState(UserDynamicFragment.this);
                }
                else if(networkState.getStatus() == LoadStatus.Status.RUNNING){
                    LogUtils.logDebug("begin loading query trend");
                    showContent(UserDynamicFragment.this);
                }
                else if(networkState.getStatus() == LoadStatus.Status.SUCCESS){
                    LogUtils.logDebug(" query trend info SUCCESS");
                    hideContent(UserDynamicFragment.this);
                }
                else if(networkState.getStatus() == LoadStatus.Status.NET_INTERRUPT) {
                    hideContent(UserDynamicFragment.this);
                    IconToast.makeTextWithIcon(getContext(), R.string.tips_net_interrupt, IconToast.IconType.ICONTYPE_INFO).show();
                }
            }
        });
    }

    /**
     * Null-checked because findViewById yields null when the layout has no content_container.
     */
    public final void hideContainer() {
        if (contentContainer != null)
            contentContainer.setVisibility(View.GONE);
    }

    public final void showContainer() {
        if (contentContainer != null)
            contentContainer.setVisibility(View.VISIBLE);
    }

    /**
     * The framework keeps arguments when it recreates the fragment, which is why userId and gender
     * travel this way rather than through the constructor.
     */
    public static UserDynamicFragment newInstance(String userId, int gender) {
        UserDynamicFragment instance = new UserDynamicFragment();
        Bundle args = new Bundle();
        args.putString("userId", userId);
        args.putInt("gender", gender);
        instance.setArguments(args);
        return instance;
    }

    public void bindViews(View rootView, int gender) {

        Toolbar toolbar = rootView.findViewById(R.id.tb_title);
        // The title view id comes from the picture library's R class, so the toolbar layout must
        // contain a view with that id.
        TextView tvTitle = toolbar.findViewById(com.luck.picture.lib.R.id.toolbar_title);
        if(gender == 2) {
            tvTitle.setText(R.string.title_dynamic_her);
        }else{
            tvTitle.setText(R.string.title_dynamic_him);
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Navigation finishes the whole host activity, not just this fragment.
                getActivity().finish();
            }
        });

        contentContainer = rootView.findViewById(R.id.content_container);
        emptyStub = rootView.findViewById(R.id.stub_empty);
        refreshLayout = rootView.findViewById(R.id.refresh_layout);
        recyclerView = rootView.findViewById(R.id.recycler_view);

    }

    public final void showEmptyMessage(int gender) {
        // A ViewStub leaves its parent once inflated, so it is inflated only on the first call.
        // Every call sets the message and shows it.
        if (emptyStub.getParent() != null) {
            emptyView = emptyStub.inflate();
        }
        TextView tv = emptyView.findViewById(R.id.txt_message);
        ImageView iv = emptyView.findViewById(R.id.img_empty);
        iv.setImageResource(R.mipmap.pigeon);
        if(gender == 2) {
            tv.setText("她还没有发布动态");
        }else{
            tv.setText("他还没有发布动态");
        }
        // Once the stub is inflated, its setVisibility applies to the inflated view, which is how
        // repeated calls show the message again.
        emptyStub.setVisibility(View.VISIBLE);
    }

    public final void showLoadError() {
        // The error text is written only when this call does the inflation; if showEmptyMessage
        // inflated the stub first, its message and image stay and are simply shown again.
        if (emptyStub.getParent() != null) {
            emptyView = emptyStub.inflate();
            ((TextView) emptyView.findViewById(R.id.txt_message)).setText("加载失败");
        }
        emptyStub.setVisibility(View.VISIBLE);
    }

    /**
     * These static forwarders let the anonymous listeners reach fragment members through an
     * explicit instance. The getters read fields at call time, so they return null after
     * onDestroyView.
     */
    public static void showEmptyMessageFor(UserDynamicFragment userDynamicFragment, int gender) {
        userDynamicFragment.showEmptyMessage(gender);
    }

    public static void hideContent(UserDynamicFragment userDynamicFragment) {
        userDynamicFragment.hideContainer();
    }


    public static void showEmptyState(UserDynamicFragment userDynamicFragment) {
        userDynamicFragment.showLoadError();
    }


    public static void showContent(UserDynamicFragment userDynamicFragment) {
        userDynamicFragment.showContainer();
    }


    public static int getGender(UserDynamicFragment userDynamicFragment) {
        return userDynamicFragment.gender;
    }

    public static SwipeRefreshLayout getRefreshLayout(UserDynamicFragment userDynamicFragment) {
        return userDynamicFragment.refreshLayout;
    }

    public static FeedViewModel getViewModel(UserDynamicFragment userDynamicFragment) {
        return userDynamicFragment.viewModel;
    }

    public static DynamicInfoAdapter getAdapter(UserDynamicFragment userDynamicFragment) {
        return userDynamicFragment.adapter;
    }

    public static ViewStub getEmptyStub(UserDynamicFragment userDynamicFragment) {
        return userDynamicFragment.emptyStub;
    }

}
