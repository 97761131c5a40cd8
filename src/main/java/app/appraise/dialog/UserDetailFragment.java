/*
 * Shows another user's profile screen and hosts the actions a viewer can take on it. The profile
 * is requested by the user id from the fragment arguments, and the result is bound into the
 * header, badges, tabs, evaluation list and album grid. onCreateView binds the views and registers
 * listeners, then onViewCreated starts loadUserDetailById. Its observer parses the response and
 * passes it through setUserDetail to onUserDetailLoaded, which calls bindUserDetail and then
 * bindClickListeners. The loaded userDetail field is the state the click handlers, menus and
 * unlock flows read, and loadingDialog11 is the one progress dialog every request shows and its
 * observer dismisses. RxBus subscriptions, registered in onCreateView and unregistered in
 * onDestroyView, reload the profile or update album items when other screens post events.
 */
package app.appraise.dialog;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.util.Pair;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentResultListener;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hyphenate.chat.EMClient;
import com.hyphenate.exceptions.HyphenateException;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.qmuiteam.qmui.widget.QMUIFloatLayout;
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet;
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheetListItemModel;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.milavia.yehou.R;
import com.milavia.yehou.main.me.ui.MemberCenterActivity;
import com.milavia.yehou.main.me.ui.RealIdentityNewActivity;
import com.milavia.yehou.main.msg.ui.MessageHxUserActivity;
import com.milavia.yehou.main.park.model.UserDetailBean;
import com.milavia.yehou.main.park.ui.ComplainActivity;
import com.milavia.yehou.main.park.ui.ParkMediaBrowserActivity;
import com.milavia.yehou.widget.AutoPollRecyclerView;
import com.milavia.yehou.widget.CircleBorderImageView;
import com.milavia.yehou.widget.LMRecyclerView;
import com.milavia.yehou.widget.StressTabLayout;
import com.milavia.yehou.widget.banner.Banner;

import app.base.ui.BaseFragment;
import app.config.UserSession;
import app.dynamic.comment.UserDynamicFragment;
import app.dynamic.data.StationMediaBean;
import app.dynamic.viewmodel.DataViewModel;
import app.feature.park.media.RechargeDialog;
import app.feature.user.model.ChatBean;
import app.feature.user.model.FavoriteRequest;
import app.feature.user.model.JudgeSubmitRequest;
import app.feature.user.model.QueryDetailReq;
import app.feature.user.model.GoldRecord;
import app.feature.user.model.NimAccountInfo;
import app.feature.user.repository.AlbumUnbanUtil;
import app.feature.user.repository.ItemsViewModel;
import app.feature.user.repository.ParkRepository;
import app.feature.user.repository.ReportRequest;
import app.model.ComplainRequest;
import app.model.ImageItem;
import app.model.TradeDetail;
import app.model.UnblockRequest;
import app.model.UserInfo;
import app.model.VipInfo;
import app.model.VipProduct;
import app.net.ResponseList;
import app.net.ResponseWrapper;
import app.net.bean.main.EvalList;
import app.net.bean.main.GoldGift;
import app.park.pager.PlaceholderAdapter;
import app.park.pager.StringListAdapter;
import app.park.pager.ValueCountAdapter;
import app.park.pager.WatchStatusAdapter;
import app.ui.dialog.CenteredDialog;
import app.ui.dialog.RewardDialog;
import app.ui.dialog.VipPayDialog;
import app.ui.widget.IconToast;
import app.ui.widget.banner.BannerIndicator;
import app.ui.widget.banner.BannerClickListener;
import app.util.JsonUtils;
import app.util.LogUtils;
import app.util.SpUtil;
import app.util.StatusBarUtils;
import app.util.SystemInfo;
import app.util.ToastUtils2;

import java.util.ArrayList;
import java.util.List;

/**
 * 访问用户信息界面
 */

public class UserDetailFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener, BannerClickListener<StationMediaBean> {
    //用户头像原图与缩略图地址
    public String originalAvatarUrl;
    /**
     * Set together with originalAvatarUrl in bindUserDetail. When the original URL is empty this
     * thumbnail URL is loaded on its own, and when both are empty the gender placeholder is
     * loaded.
     */
    public String thumbAvatarUrl;

    /**
     * Taken from the toolbar in bindToolbar, not from the root layout. bindViews calls bindToolbar
     * first, so this is already assigned when the showMode 1 branch hides it.
     */
    public ImageView moreButton;//更多按钮
    public ImageButton likeButton;//关注按钮
    public ImageView personalAvatar;
    public TextView personalInfoText;

    public RelativeLayout toolbarInfoLayout;
    public CircleBorderImageView circleAvatar;
    public TextView toolbarNameText;
    /**
     * Toolbar copy of the follow control. toggleFollow sets its selected state together with
     * likeButton, so both show the same follow state.
     */
    public ImageButton followButton;


    public NestedScrollView scrollView;
    /**
     * Visible only when the profile has at least one album item; otherwise avatarImage is shown in
     * its place. It is not cleared in onDestroyView, because destroy is called on it there.
     */
    public Banner headerBanner;


    public TextView nicknameText;//昵称控件
    public TextView distanceText;//显示距离控件
    public TextView cityText;//城市控件
    public TextView detailInfoText;//年龄、星座等控件
    public TextView titleText;
    public ViewGroup headerGroup;
    public ViewGroup personalGroup;
    public TextView heightText;
    public TextView autographText;
    public TextView locationText;
    public ImageView avatarImage;
    public ImageView newUserBadge;
    public ImageView goddessBadge;
    public ImageView identityBadge;
    public ImageView realIdIcon;
    public ImageView faceIcon;
    public ImageView vipBadge;
    public RelativeLayout onlineLayout;
    public RelativeLayout mediaLayout;
    public QMUIFloatLayout tagLayout;
    /**
     * Auto-scrolling list of evaluation values. bindUserDetail lets it run only when there is more
     * than one entry.
     */
    public AutoPollRecyclerView evalRecycler;
    /**
     * Album thumbnail grid backed by photoAdapter. Its column count is chosen in bindUserDetail
     * from the number of photos.
     */
    public LMRecyclerView albumGrid;
    public RecyclerView listRecycler;

    public ImageView unverifiedIcon;
    public ImageView goddessIcon;

    public StressTabLayout tabLayout;
    public ViewPager2 viewPager;

    /**
     * Replaced by a new instance on every bindUserDetail, so a reload starts from three columns
     * before the span is adjusted.
     */
    public GridLayoutManager gridLayoutManager;
    public StringListAdapter photoAdapter;

    public TextView evaluateButton;
    public TextView giftButton;
    public TextView chatButton;
    public TextView albumButton;

    public ViewGroup contentGroup;
    /**
     * Overlay over the blurred album. It is hidden after a successful free unlock or a successful
     * gold payment.
     */
    public ViewGroup unlockGroup;

    public Toolbar toolbar;
    public AppBarLayout appBarLayout;
    public LinearLayout bottomLayout;


    /**
     * Read from the "isshow" argument. Mode 3 starts the media browser each time
     * onUserDetailLoaded runs, which includes reloads.
     */
    public int showMode;//1-隐藏操作按钮，2-折叠头部并切换到动态页，3-直接打开相册浏览


    /**
     * Scoped to the host activity, so its item list is shared with other fragments of that
     * activity. The album burn and pay events search that list.
     */
    public ItemsViewModel detailViewModel;
    public PlaceholderAdapter albumAdapter;
    /**
     * Null until the first successful load. onClick and the more button return early while it is
     * null.
     */
    public UserDetailBean userDetail;
    public String userId;
    /**
     * Single progress dialog shared by every request in this class. Callers show it before a
     * request and the observer dismisses it, and each use is null-checked.
     */
    public CenteredDialog loadingDialog11;
    /**
     * Sent as the FavoriteRequest type. It is 1 while the user is not followed and 2 while
     * followed, set from getLike in bindUserDetail and after each successful toggle.
     */
    public int likeType = 1;
    /**
     * Scoped to this fragment. It carries the gold payment, gold order and chat unlock requests.
     */
    public DataViewModel payViewModel;

    /**
     * Passed to RewardDialog.setData as the balance to display, and to submitPayment.
     */
    public double balance;
    public String profession;
    /**
     * Rebuilt on each startChat call from the session user and the viewed profile, then handed to
     * UnlockChatDialog.
     */
    public ChatBean chatCheckRequest;
    /**
     * Holds the LiveData of the last profile request. It is cleared in onDestroyView.
     */
    public LiveData<ResponseList<Object>> followResult = null;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * Back closes the whole host activity rather than popping this fragment, and returning true
     * reports the press as handled.
     */
    @Override
    public boolean onBackPressed() {
        finishActivity();
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Arguments are expected to come from newInstance. Without them, getString on a null
        // bundle throws.
        Bundle bundle = getArguments();
        userId = bundle.getString("id");
        showMode = bundle.getInt("isshow");
        // Registration is paired with the unregister in onDestroyView. The @Subscribe methods
        // below receive posts only between those two calls.
        RxBus.get().register(this);
        detailViewModel = new ViewModelProvider(getActivity()).get(ItemsViewModel.class);
        payViewModel = new ViewModelProvider(this).get(DataViewModel.class);

        // 加载状态对话框
        loadingDialog11 = new CenteredDialog(getActivity());
        // Inflated with no parent, so the root gets default layout parameters from its container
        // when attached.
        View root = LayoutInflater.from(getActivity()).inflate(R.layout.activity_user, null);

        // Must run before initAppBarListener, because bindViews assigns appBarLayout and the
        // toolbar fields that listener reads.
        this.bindViews(root);

        initAppBarListener();

        // Listens on the parent fragment manager for the "detail_apply_look_result" key.
        // reloadEvaluation is called only when the result's "uid" matches this profile's id and
        // "signup" is true.
        getParentFragmentManager().setFragmentResultListener("detail_apply_look_result", this, new FragmentResultListener() {
            @Override
            public void onFragmentResult(String requestKey, Bundle bundle) {
                if (bundle == null) return;
                String userId = bundle.getString("uid");
                boolean signUp = bundle.getBoolean("signup");
                if (TextUtils.equals(userId, getUserId()) && signUp) {
                    reloadEvaluation();
                }
            }
        });
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The status bar is made translucent only while this fragment is resumed, and onPause
        // switches it back.
        StatusBarUtils.setStatusBarTranslucent(getActivity(), true);
    }

    @Override
    public void onPause() {
        super.onPause();
        StatusBarUtils.setStatusBarTranslucent(getActivity(), false);
    }

    /**
     * Loading starts here rather than in onCreateView, because loadUserDetailById observes with
     * getViewLifecycleOwner, which exists only once the view has been created.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // 加载数据
        loadUserDetailById(userId, false);
    }

    public void bindViews(View root) {


        // Runs first so that moreButton is assigned before the showMode 1 branch below hides it.
        this.bindToolbar(root.findViewById(R.id.toolbar));

        scrollView = root.findViewById(R.id.scroll_view);
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Matches only at the bottom of the content. The largest scrollY is the child
                // height minus the viewport height, for example 2400 − 1800 = 600.
                if( scrollY == (v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight())){
                    v.getChildAt(0).getMeasuredHeight();
                    v.getMeasuredHeight();
                }
            }
        });

        appBarLayout = root.findViewById(R.id.appbar_layout);


        this.avatarImage = root.findViewById(R.id.avatar_image);
        this.nicknameText = root.findViewById(R.id.nickname_text);
        this.distanceText = root.findViewById(R.id.distance_text);
        this.cityText = root.findViewById(R.id.city_text);
        this.detailInfoText = root.findViewById(R.id.info_text);
        this.heightText = root.findViewById(R.id.height_text);
        this.locationText = root.findViewById(R.id.location_text);

        this.headerGroup = root.findViewById(R.id.header_group);
        this.personalGroup = root.findViewById(R.id.personal_group);

        this.toolbar = root.findViewById(R.id.toolbar);

        this.likeButton = root.findViewById(R.id.btn_like);

        this.headerBanner = root.findViewById(R.id.banner_header);

        this.albumGrid = root.findViewById(R.id.album_recycler);

        this.titleText = root.findViewById(R.id.section_title);
        this.contentGroup = root.findViewById(R.id.content_group);
        this.unlockGroup = root.findViewById(R.id.unlock_group);

        this.listRecycler = root.findViewById(R.id.video_recycler);
        this.mediaLayout = root.findViewById(R.id.button_video);
        this.tagLayout = root.findViewById(R.id.tag_layout);

        this.bottomLayout = root.findViewById(R.id.media_bottom);

        this.identityBadge = root.findViewById(R.id.iv_identity);
        this.newUserBadge = root.findViewById(R.id.iv_new_user);
        this.goddessBadge = root.findViewById(R.id.iv_gender_icon);
        this.vipBadge = root.findViewById(R.id.iv_vip_icon);

        this.onlineLayout = root.findViewById(R.id.online_layout);

        this.autographText = root.findViewById(R.id.autography_text);

        this.evaluateButton = root.findViewById(R.id.btn_evaluate);
        this.chatButton = root.findViewById(R.id.btn_chat);
        this.albumButton = root.findViewById(R.id.btn_album);
        this.giftButton = root.findViewById(R.id.btn_gift);

        this.realIdIcon = root.findViewById(R.id.iv_real_id);
        this.unverifiedIcon = root.findViewById(R.id.iv_face_icon);
        this.goddessIcon = root.findViewById(R.id.iv_goddess_icon);
        this.faceIcon = root.findViewById(R.id.iv_new_user_icon);

        // 设置TabView
        this.tabLayout = root.findViewById(R.id.tab_layout);

        // Swiping is disabled, so pages change only through tab selection and the page callback
        // registered in bindUserDetail.
        this.viewPager = root.findViewById(R.id.view_page);
        //禁用滑动事件
        viewPager.setUserInputEnabled(false);

        // The tab indices 0, 1 and 2 must match the positions ProfileTabAdapter.createFragment
        // handles.
        tabLayout.addLabeledTab("资料", 0, true);
        tabLayout.addLabeledTab("动态", 1, false);
        tabLayout.addLabeledTab("视频", 2, false);

        // Keeps the pager in step with the tab bar. The opposite direction, page to tab, is
        // registered in bindUserDetail.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int p = tab.getPosition();
                getViewPager().setCurrentItem(p);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }
        });

        //  滑动事件
        viewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                Log.e("New", "MotionEvent：" + motionEvent.toString());
                if(motionEvent.getAction() == MotionEvent.ACTION_MOVE){
                    if(getViewPager().canScrollVertically(1)){
                        Log.e("New","是否最底层：" );
                    }
                }
                return true;
            }
        });

        // Mode 1 hides evaluate, chat, more and follow, leaving album and gift.
        if (showMode == 1) {
            evaluateButton.setVisibility(View.GONE);
            chatButton.setVisibility(View.GONE);

            moreButton.setVisibility(View.GONE);
            likeButton.setVisibility(View.GONE);
        }

        evalRecycler = root.findViewById(R.id.label_recycler);
        // The list is started here, but bindUserDetail decides through setCanRun whether it
        // actually scrolls.
        evalRecycler.start();

        evalRecycler.setNestedScrollingEnabled(false);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        evalRecycler.setLayoutManager(layoutManager);

        // The cast relies on the default RecyclerView item animator, DefaultItemAnimator, which is
        // a SimpleItemAnimator. Turning off change animations stops a changed row from
        // cross-fading when it is updated.
        SimpleItemAnimator animtor = (SimpleItemAnimator) evalRecycler.getItemAnimator();
        animtor.setSupportsChangeAnimations(false);

        // This fragment is passed as the item click handler, so taps on album cells reach
        // onItemClick.
        photoAdapter = new StringListAdapter(getActivity(), this);
        photoAdapter.setHeaderVisible(false);
        photoAdapter.setFooterVisible(false);
        photoAdapter.setColor(R.color.album_item_background);

        albumGrid.setAdapter(photoAdapter);
    }

    /**
     * Moves the app bar up by its full height, for example height 900 gives offset -900, so the
     * layout appears collapsed. The offset is applied only when the bar uses
     * AppBarLayout.Behavior, and it has effect only after layout, when getHeight is non-zero.
     */
    public void collapseAppBar(boolean completely) {
        CoordinatorLayout.Behavior behavior = ((CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams()).getBehavior();
        if (behavior instanceof AppBarLayout.Behavior) {
            ((AppBarLayout.Behavior) behavior).setTopAndBottomOffset(-appBarLayout.getHeight());
        }
    }

    /**
     * 按比例设置颜色透明度
     */
    public int scaleColorAlpha(int color, float ratio) {
        int newColor = 0;
        // The existing alpha is scaled and truncated. For white with alpha 255 and ratio 0.5 the
        // result is 127, ratio 0 gives a transparent color, and ratio 1 keeps it opaque.
        int alpha = (int) (Color.alpha(color) * ratio);
        int r = Color.red(color);
        int g = Color.green(color);
        int b = Color.blue(color);
        newColor = Color.argb(alpha, r, g, b);
        return newColor;
    }

    /**
     * Posted with this tag, the profile is requested again so VIP-gated fields refresh. Any
     * exception is only logged.
     */
    @Subscribe(tags = {@Tag("ENTER_VIP_SUCCESS")})
    public void onEventVipSuccess(Boolean b) {
        try {
            loadUserDetailById(userId, false);
        } catch (Exception e) {
            LogUtils.logDebug("onEventVipSuccess occur excption:" + e.toString());
        }
    }

    /**
     * Posted with this tag, the host activity is closed.
     */
    @Subscribe(tags = {@Tag("ENTER_VIP_BACK")})
    public void onEventVipBack(Boolean b) {
        try {
            finishActivity();
        } catch (Exception e) {
            LogUtils.logDebug("onEventVipSuccess occur excption:" + e.toString());
        }
    }

    /**
     * Does nothing until a profile is loaded. Any exception, including an out-of-range index, is
     * caught and logged.
     */
    @Subscribe(tags = {@Tag("EVENT_STATION_ADD_COLLECT")})
    public void onEventMediaCollect(Pair<Boolean, Integer> b) {

        LogUtils.logDebug("FragmentDetail onEventMediaCollect --- stationid:" + String.valueOf(b.first) + "mediaid:" + String.valueOf(b.second));
        try {
            if (userDetail == null) return;
            List<StationMediaBean> items = userDetail.getAlbumList();
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).albumId.equals(b.first)) {
                    items.get(b.second).setCollectStatus(1);
                }
            }
        } catch (Exception e) {
            LogUtils.logDebug("FragmentDetail onEventMediaCollect occur excption:" + e.toString());
        }
    }


    /**
     * Counterpart of the collect handler: it sets collect status 0 instead of 1 and has the same
     * guard and logging.
     */
    @Subscribe(tags = {@Tag("EVENT_STATION_DEL_COLLECT")})
    public void onEventMediaCollectDel(Pair<Boolean, Integer> b) {
        LogUtils.logDebug(" ParkMediaBrowserActivity onEventMediaCollectDel --- stationid:" + String.valueOf(b.first) + "mediaid:" + String.valueOf(b.second));
        try {
            if (userDetail == null) return;
            List<StationMediaBean> items = userDetail.getAlbumList();
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).albumId.equals(b.first)) {
                    items.get(b.second).setCollectStatus(0);
                }
            }
        } catch (Exception e) {
            LogUtils.logDebug("ParkMediaBrowserActivity onEventMediaCollectDel occur excption:" + e.toString());
        }
    }


    /**
     * Only the first 8 items of the shared list are searched for the posted id. A matching
     * position is redrawn, and no match leaves the index at -1 with nothing notified.
     */
    @Subscribe(tags = {@Tag("EVENT_ALBUM_BURN")})
    public void onEventAlbumBurned(Long b) {
        try {
            List<ImageItem> items = detailViewModel.getItems();
            int index = -1;
            for (int p = 0; p < items.size() && p < 8; p++) {
                if (items.get(p).getId() == b.longValue()) {
                    index = p;
                    break;
                }
            }
            if (index >= 0) {
                albumAdapter.notifyItemChanged(index);
            }
        } catch (Exception e) {
            LogUtils.logDebug("fragmentDetail onEventAlbumBurned occur excption:" + e.toString());
        }
    }

    /**
     * Same search as the burn handler, limited to 8 items, used to redraw an item after payment.
     */
    @Subscribe(tags = {@Tag("EVENT_ALBUM_PAY")})
    public void onEventAlbumPayed(Long b) {
        try {
            List<ImageItem> items = detailViewModel.getItems();
            int index = -1;
            for (int p = 0; p < items.size() && p < 8; p++) {
                if (items.get(p).getId() == b.longValue()) {
                    index = p;
                    break;
                }
            }
            if (index >= 0) {
                albumAdapter.notifyItemChanged(index);
            }
        } catch (Exception e) {
            LogUtils.logDebug("fragmentDetail onEventAlbumPayed occur excption:" + e.toString());
        }
    }

    /**
     * Unregisters from RxBus first, so no event arrives after the views are released. The
     * references are nulled so the destroyed view tree can be collected, and the banner is stopped
     * with destroy.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        RxBus.get().unregister(this);
        followResult = null;

        detailViewModel = null;
        albumAdapter = null;
        avatarImage = null;
        nicknameText = null;
        distanceText = null;
        cityText = null;
        detailInfoText = null;
        personalGroup = null;
        likeButton = null;
        unlockGroup = null;
        evaluateButton = null;
        chatButton = null;
        giftButton = null;
        userDetail = null;
        headerBanner.destroy();
    }

    // 底部按钮点击事件
    public final void bindClickListeners(UserDetailBean userDetail) {
        // Runs after each load, once userDetail is set, because onClick returns early without it.
        // The like button is wired in bindUserDetail, and the more and follow buttons in
        // bindToolbar.
        evaluateButton.setOnClickListener(this);
        giftButton.setOnClickListener(this);
        chatButton.setOnClickListener(this);
        albumButton.setOnClickListener(this);
        unlockGroup.findViewById(R.id.unlock_album).setOnClickListener(this);
    }

    /**
     * Ignores every click until a profile is loaded, since every case below reads userDetail.
     */
    @Override
    public void onClick(View v) {
        if (userDetail == null) return;
        switch (v.getId()) {
            case R.id.btn_like:
                toggleFollow();
                break;
            case R.id.btn_evaluate:
                // The dialog gets the profile's IM user id. The selected tag ids are used as
                // indexes into evalObject.volist; for example, ids [0, 2] send the eval_value
                // strings of entries 0 and 2.
                EvalTagDialog judgeDialog = EvalTagDialog.newInstance(userDetail.getImuserId());
                judgeDialog.setCancelable(false);
                judgeDialog.setTagListener(new EvalTagDialog.OnTagsSelectedListener() {
                    @Override
                    public void onTagsSelected(List<Integer> tagIds, EvalList evalObject) {
                        List<String> evalList = new ArrayList<>();
                        for (Integer id : tagIds) {
                            evalList.add(evalObject.volist.get(id.intValue()).eval_value);
                        }
                        submitEvaluation(evalList, evalObject.eval_id, getUserDetail().getImuserId(), judgeDialog);
                    }
                });
                judgeDialog.show(getChildFragmentManager(), "JUDGE_TAG");
                break;
            // Chat is refused when the profile's gender equals the session user's gender. The
            // toast text depends on whether the profile's gender is 2.
            case R.id.btn_chat:
                // 同性别不能聊天
                if (userDetail.getGender() == UserSession.getInstance().getUserInfo().getGender()) {
                    if (userDetail.getGender() == 2) {
                        IconToast.makeText(getActivity(), R.string.report_user_not).show();
                        break;
                    }
                    IconToast.makeText(getActivity(), R.string.report_boyuser_not).show();
                    break;
                }
                startChat(userDetail);
                break;
            // The first browser argument is true when the profile's IM id equals the session
            // user's, meaning the viewer is looking at their own album.
            case R.id.btn_album:
                // 查看相册
                ParkMediaBrowserActivity.start(getActivity(), TextUtils.equals(userDetail.getImuserId(), UserSession.getInstance().getUserInfo().getImuserId()), userDetail, 0, userDetail.getAlbumList());
                break;
            case R.id.btn_gift:
                // The gift dialog gets the id from the arguments, not the IM user id.
                GiftDialog dialog = GiftDialog.newInstance(userId);
                dialog.setCancelable(false);
                dialog.show(getParentFragmentManager(), "fragment_dialog_gift_look");
                break;
            case R.id.unlock_album:
                showUnlockDialog();
                break;
        }
    }

    /**
     * Copies the session user's face auth, VIP, gender and goddess values into chatCheckRequest.
     * surplusUnbanNum is 0 when the profile has no chat info, and with no chat info no further
     * branch runs.
     */
    public final void startChat(UserDetailBean userDetail) {
        chatCheckRequest = new ChatBean();
        chatCheckRequest.faceAuth = UserSession.getInstance().getUserInfo().getFaceAuth();
        chatCheckRequest.userVip = UserSession.getInstance().getUserInfo().getUserVip();
        chatCheckRequest.gender = UserSession.getInstance().getUserInfo().getGender();
        chatCheckRequest.surplusUnbanNum = userDetail.getUserChatVo() == null ? 0 : userDetail.getUserChatVo().surplusUnbanNum;
        chatCheckRequest.goddess = UserSession.getInstance().getUserInfo().getGoddess();

        // Unban value 1 opens the conversation directly; any other value goes through the unlock
        // dialogs.
        if (userDetail.getUserChatVo() != null) {
            //已解锁私聊，直接聊天
            if (userDetail.getUserChatVo().getUnbanChat() == 1) {
                MessageHxUserActivity.start(getActivity(), userDetail.getImuserId());
            }
            else {
                // On vivo devices, or on OPPO devices when freeUnbanNum is non-zero, the free
                // count is copied in and the dialog is shown. Only this branch sets freeUnbanNum,
                // and showChatDialog later checks the same brand condition.
                if (Build.BRAND.equals("vivo") || (Build.BRAND.equals("OPPO") && userDetail.getUserChatVo().freeUnbanNum != 0)) {
                    chatCheckRequest.freeUnbanNum = userDetail.getUserChatVo().freeUnbanNum;
                    showChatDialog(chatCheckRequest);
                }
                //男
                else if (UserSession.getInstance().getUserInfo().getGender() == 1) {
                    // A stored "RECHARGESTATUS_KEY" value of 0 shows the unlock dialog, and every
                    // VIP sub-case leads to the same call. Any other stored value requests unlock
                    // type 3, which requestUnlockFee treats as a free unlock.
                    if (SpUtil.getInt("RECHARGESTATUS_KEY") == 0) {
                        if (UserSession.getInstance().getUserInfo().getUserVip() != null) {
                            //vip
                            if (UserSession.getInstance().getUserInfo().getUserVip().vipStatus == 1) {
                                showChatDialog(chatCheckRequest);
                            }
                            else {
                                showChatDialog(chatCheckRequest);
                            }
                        }
                        //未成为会员
                        else {
                            showChatDialog(chatCheckRequest);
                        }
                    }
                    else {
                        requestUnlockFee(userDetail.getImuserId(), 3);
                    }
                }

                //女
                else {
                    // Both face-auth outcomes show the same dialog; showChatDialog itself branches
                    // on faceAuth.
                    if (UserSession.getInstance().getUserInfo().getFaceAuth() == 2) {
                        showChatDialog(chatCheckRequest);
                    }
                    else {
                        showChatDialog(chatCheckRequest);
                    }
                }
            }
        }
    }

    /**
     * 显示更多弹窗
     */
    public final void showMoreMenu(UserDetailBean userDetail) {
        // Builds a centred bottom sheet whose first item is remove-from-blacklist or block,
        // depending on getBlack, and whose second item is report.
        QMUIBottomSheet.BottomListSheetBuilder dialog = new QMUIBottomSheet.BottomListSheetBuilder(getActivity());
        dialog.setGravityCenter(true);
        dialog.setOnSheetItemClickListener(new QMUIBottomSheet.BottomListSheetBuilder.OnSheetItemClickListener() {
            @Override
            public void onClick(QMUIBottomSheet item, View view, int position, String tag) {
                item.dismiss();
                // Position 0 is told apart by its tag: "pull" blocks, and anything else, here
                // "fetch", unblocks. Position 1 reports.
                if (position == 0) {
                    if (tag.equals("pull")) {
                        blockUser(UserDetailFragment.this);
                    } else {
                        unblockUser(UserDetailFragment.this);
                    }
                } else if (position == 1) {
                    reportUser(UserDetailFragment.this);
                }
            }
        });

        // Black value 1 offers removal; any other value offers blocking. addToBlacklist and
        // removeFromBlacklist update this flag, so the next sheet offers the opposite item.
        if (userDetail.getBlack() == 1) {
            QMUIBottomSheetListItemModel item1 = new QMUIBottomSheetListItemModel("移除黑名单", "fetch");
            item1.skinTextColorAttr(R.attr.bottom_sheet_item_color);
            dialog.addItem(item1);
        } else {
            QMUIBottomSheetListItemModel item1 = new QMUIBottomSheetListItemModel("拉黑对方", "pull");
            item1.skinTextColorAttr(R.attr.bottom_sheet_item_color);
            dialog.addItem(item1);
        }
        QMUIBottomSheetListItemModel item2 = new QMUIBottomSheetListItemModel("举报", "举报");
        item2.skinTextColorAttr(R.attr.bottom_sheet_item_color);
        dialog.addItem(item2);
        QMUIBottomSheet item = dialog.build();
        item.show();
    }

    /**
     * Thin forwarder, so the anonymous sheet listener can reach the fragment's methods through an
     * explicit instance.
     */
    private void reportUser(UserDetailFragment userDetailFragment) {
        userDetailFragment.reportUserDialog();
    }

    private void unblockUser(UserDetailFragment userDetailFragment) {
        userDetailFragment.removeFromBlacklist();
    }

    private void blockUser(UserDetailFragment userDetailFragment) {
        userDetailFragment.addToBlacklist();
    }

    /**
     * 显示模糊相册解锁dialog
     */
    public final void showUnlockDialog() {
        // Chooses the unlock dialog from the session user: gender 2 splits on goddess status, and
        // any other gender splits on VIP status together with the profile's remaining free
        // unlocks.
        UserInfo userInfo = UserSession.getInstance().getUserInfo();
        int gender = userInfo.getGender();
        boolean isVip = userInfo.isVip();
        boolean isGoddess = userInfo.isGoddess();

        if (gender == 2) {
            //女神
            if (isGoddess) {
                // A goddess viewer gets a single free-unlock action that calls the album unban
                // request directly.
                new QMUIDialog.MessageDialogBuilder(getContext())
                        .setMessage((CharSequence) "是否使用一次机会解锁他的相册")
                        .setCancelable(true)
                        .setCanceledOnTouchOutside(true)
                        .setChangeAlphaForPressOrDisable(true)
                        .addAction(0, "免费解锁", 0, new QMUIDialogAction.ActionListener() {
                            @Override
                            public void onClick(QMUIDialog dialog, int index) {
                                dialog.dismiss();
                                if (getLoadingDialog() != null)
                                    getLoadingDialog().show();
                                // Observed with the view lifecycle, so the result is dropped if
                                // the view is destroyed before it arrives.
                                AlbumUnbanUtil.unbanAlbum(getUserDetail().getImuserId())
                                        .observe(getViewLifecycleOwner(), new Observer<ResponseWrapper<Void>>() {
                                            @Override
                                            public void onChanged(ResponseWrapper<Void> responseData) {
                                                if (getLoadingDialog() != null)
                                                    getLoadingDialog().dismiss();

                                                // Code 200 hides the unlock overlay. Any other code
                                                // shows the server message only when one is present.
                                                if (responseData.getCode() == 200) {
                                                    getUnlockGroup().setVisibility(View.GONE);
                                                } else {
                                                    if (responseData.getMessage() != null)
                                                        IconToast.makeIconText(getContext(), responseData.getMessage(), IconToast.IconType.ICONTYPE_ERROR).show();
                                                }
                                            }
                                        });
                            }
                        })
                        .create(R.style.DialogTheme)
                        .show();
            }
            //普通
            else {
                // A non-goddess viewer with gender 2 is offered goddess verification, plus a paid
                // option when pricing allows.
                QMUIDialog.MessageDialogBuilder builder = new QMUIDialog.MessageDialogBuilder(getContext())
                        .setMessage((CharSequence) String.format("解锁%s的付费相册", userDetail.getNickName()))
                        .setCancelable(true)
                        .setCanceledOnTouchOutside(true)
                        .setChangeAlphaForPressOrDisable(true);

                builder.addAction(0, "完成女神认证，免费解锁相册", 0, new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                        Intent intent = new Intent(getContext(), RealIdentityNewActivity.class);
                        getContext().startActivity(intent);
                    }
                });

                // The paid action is added only when the profile has album pricing with a gold
                // amount above 0. Otherwise the dialog has only the verification action.
                if (userDetail != null && userDetail.getUnbanAlbumPricing() != null && userDetail.getUnbanAlbumPricing().getGold() > 0) {
                    builder.addAction(0, String.format("付费查看(%d爱豆)", userDetail.getUnbanAlbumPricing().getGold()), 2, new QMUIDialogAction.ActionListener() {
                        @Override
                        public void onClick(QMUIDialog dialog, int index) {
                            dialog.dismiss();
                            // Passes 0 as the data id; submitPayment does not put that value in
                            // its request.
                            showPayDialog(getUserDetail().getUnbanAlbumPricing(), getUserId(), 0L);
                        }
                    });
                }
                builder.create(R.style.PayDialogTheme)
                        .show();
            }
        }
        else {
            //剩余免费解锁次数
            int remainUnbanNum = userDetail.getRemainUnbanNum();
            //会员且剩余免费次数>0时,提示弹框直接解锁
            if (isVip && remainUnbanNum > 0) {
                // Shown only when the viewer is VIP and the profile reports more than 0 remaining
                // free unlocks. The message includes that count.
                String dialogContent = String.format("是否使用一次机会解锁%s的相册\n(你今天还有%d次机会)", userDetail.getNickName(), remainUnbanNum);
                new QMUIDialog.MessageDialogBuilder(getContext())
                        .setMessage((CharSequence) dialogContent)
                        .setCancelable(true)
                        .setActionContainerOrientation(1)
                        .setCanceledOnTouchOutside(false)
                        .setChangeAlphaForPressOrDisable(false)
                        .addAction(0, "使用一次机会", 0, new QMUIDialogAction.ActionListener() {
                            @Override
                            public void onClick(QMUIDialog dialog, int index) {
                                dialog.dismiss();
                                if (getLoadingDialog() != null)
                                    getLoadingDialog().show();
                                AlbumUnbanUtil.unbanAlbum(getUserDetail().getImuserId())
                                        .observe(getViewLifecycleOwner(), new Observer<ResponseWrapper<Void>>() {
                                            @Override
                                            public void onChanged(ResponseWrapper<Void> responseData) {
                                                if (getLoadingDialog() != null)
                                                    getLoadingDialog().dismiss();

                                                if (responseData.getCode() == 200) {
                                                    getUnlockGroup().setVisibility(View.GONE);
                                                    // The remaining count is decremented locally, for
                                                    // example from 3 to 2, so the next dialog shows the
                                                    // new count without a reload.
                                                    getUserDetail().setRemainUnbanNum(remainUnbanNum - 1);
                                                } else {
                                                    if (responseData.getMessage() != null)
                                                        IconToast.makeIconText(getContext(), responseData.getMessage(), IconToast.IconType.ICONTYPE_ERROR).show();
                                                }
                                            }
                                        });
                            }
                        })
                        .create(R.style.DialogTheme)
                        .show();
            }
            //普通
            else {
                // Viewers who are not VIP, or who have no free unlocks left, are offered
                // membership, plus the same gold-priced option when pricing is above 0.
                QMUIDialog.MessageDialogBuilder builder = new QMUIDialog.MessageDialogBuilder(getContext())
                        .setMessage((CharSequence) String.format("解锁%s的付费相册", userDetail.getNickName()))
                        .setCancelable(true)
                        .setCanceledOnTouchOutside(true)
                        .setChangeAlphaForPressOrDisable(true);
                builder.addAction(0, "成为会员,免费解锁相册", 0, new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                        Intent intent = new Intent(getContext(), MemberCenterActivity.class);
                        getContext().startActivity(intent);
                    }
                });

                if (userDetail != null && userDetail.getUnbanAlbumPricing() != null && userDetail.getUnbanAlbumPricing().getGold() > 0) {
                    builder.addAction(0, String.format("付费查看(%d爱豆)", userDetail.getUnbanAlbumPricing().getGold()), 2, new QMUIDialogAction.ActionListener() {
                        @Override
                        public void onClick(QMUIDialog dialog, int index) {
                            dialog.dismiss();
                            showPayDialog(getUserDetail().getUnbanAlbumPricing(), getUserId(), 0L);
                        }
                    });
                }
                builder.create(R.style.PayDialogTheme)
                        .show();
            }
        }
    }

    private CenteredDialog getLoadingDialog() {
        return loadingDialog11;
    }

    private ViewGroup getUnlockGroup() {
        return unlockGroup;
    }

    /**
     * 关注事件
     */
    public final void toggleFollow() {
        // The wanted state is the inverse of likeButton's current selection, and the request sends
        // likeType. Only result code 1 changes the UI; any other result only dismisses the
        // progress dialog.
        if (loadingDialog11 != null) {
            loadingDialog11.show();
        }
        final boolean follow = !likeButton.isSelected();
        FavoriteRequest requestBean = new FavoriteRequest();
        requestBean.setType(likeType);
        requestBean.setUser_id(userId);

        ParkRepository parkRepository = new ParkRepository();

        // Observed with the fragment itself, not its view lifecycle, so the callback can still run
        // after the view is destroyed while the fragment lives.
        parkRepository.editLike(requestBean).observe(this, new Observer<ResponseList<Void>>() {
            @Override
            public void onChanged(ResponseList<Void> responseData) {
                if (getLoadingDialog() != null)
                    getLoadingDialog().dismiss();
                // On success both follow buttons, likeType and an RxBus favorite event carrying
                // the user id are updated together, so other screens can refresh their follow
                // lists.
                if (responseData.resultCode == 1) {
                    if (follow) {
                        likeButton.setSelected(true);
                        followButton.setSelected(true);
                        setLikeType(2);
                        RxBus.get().post("EVENT_FAVORITE_ADD", new String(getUserId()));
                        IconToast.makeIconText(getContext(), "已关注", IconToast.IconType.ICONTYPE_SUCCEED).show();
                    } else {
                        setLikeType(1);
                        followButton.setSelected(false);
                        likeButton.setSelected(false);
                        RxBus.get().post("EVENT_FAVORITE_CANCLE", new String(getUserId()));
                        IconToast.makeIconText(getContext(), "已取消关注", IconToast.IconType.ICONTYPE_SUCCEED).show();
                    }
                }
            }
        });
    }


    private void setLikeType(int n) {
        likeType = n;
    }

    /**
     * 举报用户
     */
    public final void reportUserDialog() {
        // The complaint carries the viewer's nickname and the profile's IM id and nickname. The
        // third argument to ComplainActivity.start is passed as 1.
        ComplainRequest requestBean = new ComplainRequest();
        requestBean.userName = UserSession.getInstance().getUserInfo().getNickName();
        requestBean.toUserId = userDetail.getImuserId();
        requestBean.toUserName = userDetail.getNickName();
        ComplainActivity.start(getActivity(), requestBean, 1);
    }


    /**
     * 移除黑名单
     */
    public final void removeFromBlacklist() {
        if (loadingDialog11 != null)
            loadingDialog11.show();

        // The blacklist request targets the IM user id with type 2 here; addToBlacklist sends type
        // 1 to the same repository call.
        UnblockRequest request = new UnblockRequest();
        request.setUser_id(userDetail.getImuserId());
        request.setType(2);
        ParkRepository parkRepository = new ParkRepository();
        parkRepository.editBlack(request).observe(getViewLifecycleOwner(), new Observer<ResponseList<Object>>() {
            @Override
            public void onChanged(ResponseList<Object> responseData) {
                if (getLoadingDialog() != null)
                    getLoadingDialog().dismiss();
                // Only result code 1 updates the chat SDK blacklist and the local black flag. An
                // SDK exception is printed but does not stop the local update or the success
                // toast.
                if (responseData.resultCode == 1) {
                    try {
                        EMClient.getInstance().contactManager().removeUserFromBlackList(userDetail.getImuserId());
                    } catch (HyphenateException e) {
                        e.printStackTrace();
                    }
                    userDetail.setBlack(0);

                    IconToast.makeIconText(getContext(), "已移除黑名单", IconToast.IconType.ICONTYPE_SUCCEED).show();
                } else {
                    // An empty server message falls back to a fixed error text.
                    if (TextUtils.isEmpty(responseData.resultStr)) {
                        IconToast.makeIconText(getContext(), "发生错误，移除失败失败", IconToast.IconType.ICONTYPE_ERROR).show();
                    } else {
                        IconToast.makeIconText(getContext(), responseData.resultStr, IconToast.IconType.ICONTYPE_ERROR).show();
                    }
                }
            }
        });
    }

    /**
     * 添加黑名单
     */
    public final void addToBlacklist() {
        if (loadingDialog11 != null)
            loadingDialog11.show();
        // Same flow as removeFromBlacklist, with type 1 and the chat SDK add call.
        UnblockRequest request = new UnblockRequest();
        request.setUser_id(userDetail.getImuserId());
        request.setType(1);
        ParkRepository parkRepository = new ParkRepository();
        parkRepository.editBlack(request).observe(getViewLifecycleOwner(), new Observer<ResponseList<Object>>() {
            @Override
            public void onChanged(ResponseList<Object> responseData) {
                if (getLoadingDialog() != null)
                    getLoadingDialog().dismiss();

                if (responseData.resultCode == 1) {
                    try {
                        EMClient.getInstance().contactManager().addUserToBlackList(userDetail.getImuserId(), true);
                    } catch (HyphenateException e) {
                        e.printStackTrace();
                    }
                    // Setting black to 1 makes the next more-sheet offer removal.
                    userDetail.setBlack(1);
                    IconToast.makeIconText(getContext(), "拉黑完成", IconToast.IconType.ICONTYPE_SUCCEED).show();
                } else {
                    if (TextUtils.isEmpty(responseData.resultStr)) {
                        IconToast.makeIconText(getContext(), "发生错误，拉黑失败", IconToast.IconType.ICONTYPE_ERROR).show();
                    } else {
                        IconToast.makeIconText(getContext(), responseData.resultStr, IconToast.IconType.ICONTYPE_ERROR).show();
                    }
                }
            }
        });
    }

    /**
     * Only item id 0 opens the browser, starting at the tapped position. Other ids are ignored.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if ((int) id == 0) {
            ParkMediaBrowserActivity.start(getActivity(), TextUtils.equals(userDetail.getImuserId(), UserSession.getInstance().getUserInfo().getImuserId()), userDetail, position, userDetail.getAlbumList());
        }
    }

    /**
     * Pull-to-refresh requests the same profile again, passing true as the refresh flag.
     */
    @Override
    public void onRefresh() {
        this.loadUserDetailById(userId, true);
    }

    /**
     * Navigation closes the activity. The more button opens the menu only once a profile is
     * loaded, and the follow button shares toggleFollow with the header like button.
     */
    public final void bindToolbar(Toolbar toolbar) {
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishActivity();
            }
        });

        moreButton = toolbar.findViewById(R.id.btn_more);
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getUserDetail() == null) return;
                showMoreMenu(getUserDetail());
            }
        });
        circleAvatar = toolbar.findViewById(R.id.avatar);
        toolbarInfoLayout = toolbar.findViewById(R.id.relative_layout);
        toolbarNameText = toolbar.findViewById(R.id.toolbar_nickname);
        followButton = toolbar.findViewById(R.id.btn_follow);
        followButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                toggleFollowFromToolbar(UserDetailFragment.this);
            }
        });

    }

    /**
     * Closes the host activity. getActivity is null once the fragment is detached, so this must
     * run while attached.
     */
    public void finishActivity() {
        getActivity().finish();
    }

    /**
     * Single entry point used by the load observer to deliver a parsed profile.
     */
    protected void setUserDetail(UserDetailBean userDetail) {
        this.onUserDetailLoaded(userDetail);
    }

    /**
     * The field is stored first because the bind and click code below, and later callbacks, read
     * it. Mode 3 starts the browser at index 0 before the screen is bound.
     */
    public final void onUserDetailLoaded(UserDetailBean userDetail) {
        this.userDetail = userDetail;

        if (showMode == 3) {
            ParkMediaBrowserActivity.start(getActivity(), TextUtils.equals(userDetail.getImuserId(), UserSession.getInstance().getUserInfo().getImuserId()), userDetail, 0, userDetail.getAlbumList());
        }

        bindUserDetail(userDetail);

        bindClickListeners(userDetail);
    }

    /**
     * Shows the banner instead of the avatar when the profile has album items.
     */
    public final void bindUserDetail(UserDetailBean userDetail) {

        if (userDetail.getAlbumList() != null && userDetail.getAlbumList().size() > 0) {
            headerBanner.setVisibility(View.VISIBLE);
            avatarImage.setVisibility(View.GONE);
            bindBanner(userDetail, userDetail.getAlbumList());
        } else {
            headerBanner.setVisibility(View.GONE);
            avatarImage.setVisibility(View.VISIBLE);
        }

        // 关联ViewPager2
        ProfileTabAdapter mAdapter = new ProfileTabAdapter(this);
        // A new adapter is created on each bind. State saving is turned off so recreated pages are
        // built from the freshly loaded profile rather than restored from saved state.
        viewPager.setSaveEnabled(false);
        viewPager.setSaveFromParentEnabled(false);
        viewPager.setAddStatesFromChildren(false);
        viewPager.setAdapter(mAdapter);

        // Selects the matching tab when the page changes, the reverse of the tab listener in
        // bindViews.
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                getTabLayout().getTabAt(position).select();
            }
        });


        LogUtils.logDebug("detail bind base info");
        if (userDetail == null) return;

        // Mode 2 collapses the header and switches to tab 1, the dynamic feed page.
        if (showMode == 2) { //折叠头部并切换到动态页
            collapseAppBar(false);
            tabLayout.getTabAt(1).select();
        }


        // The grid starts at three columns and is narrowed to the photo count when there are fewer
        // photos, so 2 photos give 2 columns and 5 photos give 3.
        gridLayoutManager = new GridLayoutManager(getActivity(), 3, GridLayoutManager.VERTICAL, false);
        albumGrid.setLayoutManager(gridLayoutManager);
        photoAdapter.clear();
        if (userDetail.getAlbumList() != null && userDetail.getAlbumList().size() > 0) {
            List<String> items = new ArrayList<>();
            for (int i = 0; i < userDetail.getAlbumList().size(); i++) {
                items.add(userDetail.getAlbumList().get(i).imageUrlThum);
            }
            if (items.size() >= 3) {
                gridLayoutManager.setSpanCount(3);
            } else {
                gridLayoutManager.setSpanCount(items.size());
            }
            photoAdapter.addAll(items);

            photoAdapter.setCount(userDetail.getAlbumList().size());

        } else {
            // With no album items, the grid holds a single cell with the avatar thumbnail, so the
            // count is 1 and the span is 1.
            gridLayoutManager.setSpanCount(1);
            photoAdapter.addItem(userDetail.getHeadImgThum());
            photoAdapter.setCount(1);
        }
        photoAdapter.notifyDataSetChanged();

        this.originalAvatarUrl = userDetail.getHeadImgOri();
        this.thumbAvatarUrl = userDetail.getHeadImgThum();

        // Gender 2 uses the female portrait placeholder; every other value uses the male one.
        int holderId = userDetail.getGender() == 2 ? R.mipmap.default_portrait_female : R.mipmap.default_portrait_male;

        // With an original URL, both avatar views load it, using the thumbnail as a quick preview,
        // and only this branch makes the avatar clickable. The fallbacks load only avatarImage,
        // first the thumbnail, then the placeholder resource.
        if (!TextUtils.isEmpty(originalAvatarUrl)) {
            Glide.with(this).load(originalAvatarUrl).thumbnail(Glide.with(this).load(thumbAvatarUrl)).placeholder(holderId).diskCacheStrategy(DiskCacheStrategy.DATA).into(circleAvatar);
            Glide.with(this).load(originalAvatarUrl).thumbnail(Glide.with(this).load(thumbAvatarUrl)).placeholder(holderId).diskCacheStrategy(DiskCacheStrategy.DATA).into(avatarImage);
            avatarImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ParkMediaBrowserActivity.start(getActivity(), TextUtils.equals(getUserDetail().getImuserId(), UserSession.getInstance().getUserInfo().getImuserId()), getUserDetail(), 0, getUserDetail().getAlbumList());
                }
            });
        } else if (!TextUtils.isEmpty(thumbAvatarUrl)) {
            Glide.with(this).load(thumbAvatarUrl).placeholder(holderId).diskCacheStrategy(DiskCacheStrategy.DATA).into(avatarImage);
        } else {
            Glide.with(this).load(Integer.valueOf(holderId)).diskCacheStrategy(DiskCacheStrategy.DATA).into(avatarImage);
        }
        // The online layout is shown when getOnline returns 0 and hidden for any other value.
        int onLineVisibility = userDetail.getOnline() == 0 ? View.VISIBLE : View.GONE;
        onlineLayout.setVisibility(onLineVisibility);

        nicknameText.setText(userDetail.getNickName());
        toolbarNameText.setText(userDetail.getNickName());

        // SystemInfo.formatDistance turns the raw distance value into the text shown.
        String dist = SystemInfo.formatDistance(userDetail.getDistance());
        distanceText.setText(dist);                     //距离

        // An empty profession is replaced by a fixed default text, so the info line never shows an
        // empty slot.
        if (!TextUtils.isEmpty(userDetail.getProfession())) {
            profession = userDetail.getProfession();
        } else {
            profession = "保密";
        }

        // 显示新用户标签
        if (userDetail.getNewUser() == 1) {
            newUserBadge.setVisibility(View.VISIBLE);
        } else {
            newUserBadge.setVisibility(View.GONE);
        }

        detailInfoText.setVisibility(View.VISIBLE);
        // Age, constellation and profession are joined with bar separators, for example age 25
        // gives " | 25 | <constellation> | <profession>".
        detailInfoText.setText(" | " + userDetail.getAge() + " | " + userDetail.getConstellation() + " | " + profession);    //年龄、星座、职业

        // Gender 1 hides the gift button and the identity and goddess badges, and shows the VIP
        // badge only for vipStatus 1. Gender 2 shows the gift button. Any other gender leaves
        // these views as they were.
        if (userDetail.getGender() == 1) {
            giftButton.setVisibility(View.GONE);
            detailInfoText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_boy_info, 0, 0, 0);
            identityBadge.setVisibility(View.GONE);
            goddessBadge.setVisibility(View.GONE);
            if (userDetail.getUserVip() != null) {

                if (userDetail.getUserVip().vipStatus == 1) {
                    vipBadge.setVisibility(View.VISIBLE);
                } else {
                    vipBadge.setVisibility(View.GONE);
                }
            } else {
                vipBadge.setVisibility(View.GONE);
            }
        } else if (userDetail.getGender() == 2) {
            // 判断是否是女神，显示标签
            giftButton.setVisibility(View.VISIBLE);
            detailInfoText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_girl_info, 0, 0, 0);
            vipBadge.setVisibility(View.GONE);

            // Goddess value 2 shows both goddess badges; any other value hides them.
            if (userDetail.getGoddess() == 2) {
                goddessBadge.setVisibility(View.VISIBLE);
                goddessIcon.setVisibility(View.VISIBLE);
            } else {
                goddessBadge.setVisibility(View.GONE);
                goddessIcon.setVisibility(View.GONE);
            }

            // Face-auth value 2 shows the three verified icons and hides the unverified one, and
            // any other value does the reverse.
            if (userDetail.getFaceAuth() == 2) {
                identityBadge.setVisibility(View.VISIBLE);
                realIdIcon.setVisibility(View.VISIBLE);
                faceIcon.setVisibility(View.VISIBLE);
                unverifiedIcon.setVisibility(View.GONE);
            } else {
                identityBadge.setVisibility(View.GONE);
                realIdIcon.setVisibility(View.GONE);
                faceIcon.setVisibility(View.GONE);
                unverifiedIcon.setVisibility(View.VISIBLE);
            }
        }

        // The trailing separator joins the city to the distance text.
        cityText.setText(userDetail.getCityValue() + " | ");    //城市

        if (TextUtils.isEmpty(userDetail.getAutograph())) {
            autographText.setText("Ta什么也没留下");
        } else {
            autographText.setText(userDetail.getAutograph());
        }

        // Like value 1 selects the button and sets likeType 2, matching the values toggleFollow
        // writes.
        if (userDetail.getLike() == 1) {
            likeButton.setSelected(true);
            likeType = 2;
        } else {
            likeType = 1;
            likeButton.setSelected(false);
        }


        likeButton.setOnClickListener(this);

        // A new adapter is created on every bind. Auto-scroll is enabled only for two or more
        // entries; an empty list leaves the run flag as it was.
        ValueCountAdapter evalAdapter = new ValueCountAdapter(getActivity(), userDetail.getEvalList());
        evalRecycler.setAdapter(evalAdapter);

        if (userDetail.getEvalList().size() > 0) {
            if (userDetail.getEvalList().size() <= 1) {
                evalRecycler.setCanRun(false);
            } else {
                evalRecycler.setCanRun(true);
            }
        }

        // A non-zero showPersonal value opens UserDetailDialog, except in mode 1.
        if (userDetail.getShowPersonal() != 0) {
            personalInfoText = personalGroup.findViewById(R.id.item_title);
            personalAvatar = personalGroup.findViewById(R.id.item_image);
            if (this.showMode != 1) {
                this.showAppleLook(userDetail, personalInfoText, personalAvatar);
            }

        }
    }

    /**
     * The dialog cannot be cancelled. Its only callback, onClose, dismisses it and closes the
     * whole activity, so the profile stays hidden behind it.
     */
    public final void showAppleLook(UserDetailBean detail, TextView textView, ImageView imageView) {
        final UserDetailDialog dialog = UserDetailDialog.newInstance(detail);
        dialog.setCancelable(false);
        dialog.setListener(new UserDetailDialog.UserDetailListener() {

            @Override
            public void onClose() {
                dialog.dismiss();
                finishActivity();
            }

        });
        dialog.show(getChildFragmentManager(), "fragment_apple_look");
    }

    /**
     * Page 0 receives the loaded profile object, which is why bindUserDetail creates this adapter
     * only after a load. Pages 1 and 2 receive only the user id.
     */
    public class ProfileTabAdapter extends FragmentStateAdapter {
        public ProfileTabAdapter(Fragment fragment) {
            super(fragment);
        }

        @Override
        public Fragment createFragment(int position) {
            // Any position other than 0 and 1 falls through to the video page; with a count of 3
            // that is position 2.
            if (position == 0) {
                return UserInfoFragment.newInstance(getUserDetail());
            } else if (position == 1) {
                return UserDynamicFragment.newInstance(getUserId(), 1);
            }
            else{
                return UserVideoFragment.newInstance(getUserId());
            }
        }

        @Override
        public int getItemCount() {
            return 3;
        }
    }

    /**
     * The getters return the field at call time, so callbacks created before a reload see the
     * current profile and id.
     */
    private UserDetailBean getUserDetail() {
        return userDetail;
    }

    private String getUserId() {
        return userId;
    }

    /**
     * The dialog shows the product's gold price, the stored balance and the product's trade type.
     * A claim submits payment for the product, whatever method value the dialog reports.
     */
    public final void showPayDialog(VipProduct product, String id, long num) {
        final RewardDialog dialog = new RewardDialog(getActivity());
        dialog.setData(product.getGold(), balance, product.tradeType);
        dialog.setListener(new RewardDialog.ClaimListener() {

            @Override
            public void onClaim(int method) {
                submitPayment(product, getBalance(), id, num, dialog);
            }
        });
        dialog.show();
    }

    private double getBalance() {
        return balance;
    }

    public final void submitPayment(VipProduct product, double balance, String userId, long dataId, final RewardDialog dialog) {
        final String token = UserSession.getInstance().getLoginToken();
        TradeDetail request = new TradeDetail();
        // The request fixes amount type 2, names the viewed user as the related user, and charges
        // the product's gold amount under its pricing id.
        request.amountType = 2;
        request.pricingId = product.id;
        request.tradeType = product.getTradeType();
        request.relationUserId = userId;
        request.amount = product.gold;

        // Observed with the host activity, so the result can still be handled after this
        // fragment's view is gone.
        payViewModel.payGold(token, request).observe(UserDetailFragment.this.getActivity(), new Observer<ResponseWrapper<Object>>() {
            @Override
            public void onChanged(ResponseWrapper<Object> responseData) {

                // Code 200 closes the pay dialog and hides the unlock overlay. Codes 4000302 and
                // 4000353 open the token-expired dialog. Any other code toasts the server message.
                switch (responseData.code) {
                    case 200:
                        if (responseData.code == 200) {
                            dialog.dismiss();
                            getUnlockGroup().setVisibility(View.GONE);
                        }
                        break;
                    case 4000302:
                    case 4000353:
                        showTokenExpiredDialog();
                        break;
                    default:
                        ToastUtils2.showToast(responseData.message);
                        break;
                }
            }
        });
    }

    /**
     * 显示解锁聊天弹窗
     *
     * @param chatCheckRequest
     */
    public final void showChatDialog(ChatBean chatCheckRequest) {
        // The dialog cannot be cancelled, so it closes only through one of its three callbacks.
        UnlockChatDialog dialog = UnlockChatDialog.newInstance(chatCheckRequest);
        dialog.setCancelable(false);
        dialog.setListener(new UnlockChatDialog.UnlockListener() {
            @Override
            public void onOpenVip() {
                String brand = Build.BRAND;
                // Mirrors the brand test in startChat. vivo devices, and OPPO devices with a
                // non-zero freeUnbanNum, go straight to unlock type 3; other devices branch on the
                // viewer's gender.
                if (!brand.equals("vivo") && (!brand.equals("OPPO") || getUserDetail().getUserChatVo().freeUnbanNum == 0)) {
                    int gender = chatCheckRequest.gender;
                    //男
                    if (gender == 1) {
                        // A gender 1 VIP viewer unlocks with type 2 (gold) when surplusUnbanNum is
                        // 0 and with type 1 (free) otherwise. A viewer who is not VIP, or has no
                        // VIP info, gets the VIP purchase dialog.
                        VipInfo userVip = chatCheckRequest.userVip;
                        if (userVip != null) {
                            //是vip
                            if (userVip.vipStatus == 1) {
                                dialog.dismiss();
                                //免费解锁剩余次数=0，扣除爱豆解锁
                                if (chatCheckRequest.surplusUnbanNum == 0) {
                                    requestUnlockFee(getUserDetail().getImuserId(), 2);
                                    return;
                                }
                                requestUnlockFee(getUserDetail().getImuserId(), 1);
                            }
                            //弹出vip
                            else {
                                dialog.dismiss();
                                VipPayDialog vipDialog = VipPayDialog.newInstance();
                                vipDialog.setCancelable(false);
                                vipDialog.show(getChildFragmentManager(), "MEMBER_VIP_TAH");
                            }
                        }
                        //弹出vip
                        else {
                            dialog.dismiss();
                            VipPayDialog vipDialog = VipPayDialog.newInstance();
                            vipDialog.setCancelable(false);
                            vipDialog.show(getChildFragmentManager(), "MEMBER_VIP_TAH");
                        }
                    }
                    //女
                    else if (gender == 2) {
                        //未完成认证
                        if (chatCheckRequest.faceAuth != 2) {
                            // A gender 2 viewer without face-auth value 2 is sent to identity
                            // verification. Otherwise the same surplus rule picks type 2 or 1. For
                            // any other gender nothing happens and the dialog stays open.
                            dialog.dismiss();
                            RealIdentityNewActivity.start(getActivity(), 0);
                        }
                        else {
                            dialog.dismiss();
                            //免费解锁剩余次数=0，扣除爱豆解锁
                            if (chatCheckRequest.surplusUnbanNum == 0) {
                                requestUnlockFee(getUserDetail().getImuserId(), 2);
                                return;
                            }
                            requestUnlockFee(getUserDetail().getImuserId(), 1);
                        }
                    }
                } else {
                    dialog.dismiss();
                    requestUnlockFee(getUserDetail().getImuserId(), 3);
                }
            }

            @Override
            public void onPayChat() {
                // The pay action always uses type 2, the gold-order path, whatever free unlocks
                // remain.
                dialog.dismiss();
                requestUnlockFee(getUserDetail().getImuserId(), 2);
            }

            // Close only dismisses the dialog; nothing is sent.
            @Override
            public void onClose() {
                dialog.dismiss();
            }
        });
        dialog.show(getChildFragmentManager(), "CHATDIALOG_FRAGMENT");
    }

    /**
     * 解锁私聊
     *
     * @param userId
     * @param dataId 解锁方式
     */
    public final void requestUnlockFee(final String userId, int dataId) {
        // Types 1 and 3 report the unlock at once with no record number. Every other type first
        // places a gold order and reports the unlock only when the order succeeds.
        if (loadingDialog11 != null)
            loadingDialog11.show();
        //免费解锁
        if (dataId == 1 || dataId == 3) {
            submitUnlockRecordLocal(null, dataId, userId);
        }
        //扣除爱豆解锁
        else {
            // Pricing type 1 with the target user id makes up the gold order for a chat unlock.
            GoldGift req = new GoldGift();
            req.goldPricingType = 1;
            req.toUserId = userId;
            payViewModel.sendGoldOrder(req).observe(this, new Observer<ResponseList<Object>>() {

                @Override
                public void onChanged(ResponseList<Object> responseData) {
                    if (getLoadingDialog() != null)
                        getLoadingDialog().dismiss();
                    // Result code 1 parses the response data string as a GoldRecord and forwards
                    // its recordNo. Code 26 opens the recharge dialog. Any other code toasts the
                    // server message.
                    if (responseData.resultCode == 1) {
                        GoldRecord resultBean = JsonUtils.fromJson((String) responseData.data, GoldRecord.class);
                        submitUnlockRecordLocal(resultBean.recordNo, dataId, userId);
                    } else if (responseData.resultCode == 26) {
                        RechargeDialog rechargeDialog = RechargeDialog.newInstance(1);
                        rechargeDialog.setCancelable(false);
                        rechargeDialog.show(getChildFragmentManager(), "TOPUP_FRAGMENT");
                    } else {
                        ToastUtils2.showToast(responseData.resultStr);
                    }
                }
            });
        }
    }

    /**
     * 上报解锁记录，成功后打开聊天
     *
     * @param referCode
     * @param unlockType
     * @param userId
     */
    public final void submitUnlockRecordLocal(String referCode, final int unlockType, final String userId) {
        // Shows the progress dialog again, which is harmless when requestUnlockFee already showed
        // it, since both refer to the same dialog.
        if (loadingDialog11 != null)
            loadingDialog11.show();
        ReportRequest request = new ReportRequest();
        request.recordNo = referCode;
        request.toUserId = userId;
        request.type = unlockType;
        payViewModel.unlockChat(request).observe(this, new Observer<ResponseList<Object>>() {

            @Override
            public void onChanged(ResponseList<Object> responseData) {
                if (getLoadingDialog() != null)
                    getLoadingDialog().dismiss();
                // Any result other than 1 toasts the server message. On success the data string is
                // parsed as NimAccountInfo and the chat opens with its nimAccid.
                if (responseData.resultCode != 1) {
                    ToastUtils2.showToast(responseData.resultStr);
                } else {
                    NimAccountInfo resultBean = JsonUtils.fromJson((String) responseData.data, NimAccountInfo.class);
                    MessageHxUserActivity.start(UserDetailFragment.this.getActivity(), resultBean.nimAccid, 1);
                }
            }
        });

    }


    /**
     * Observes with getViewLifecycleOwner, so it must be called between onViewCreated and
     * onDestroyView. The refresh flag is not used in the request.
     */
    public final void loadUserDetailById(String id, final boolean reflush) {

        final UserInfo userInfo = UserSession.getInstance().getUserInfo();

        if (loadingDialog11 != null)
            loadingDialog11.show();

        QueryDetailReq detailReq = new QueryDetailReq();
        detailReq.setUser_id(id);

        ParkRepository parkRepository = new ParkRepository();
        followResult = parkRepository.getUserHome(detailReq);
        followResult.observe(this.getViewLifecycleOwner(), new Observer<ResponseList<Object>>() {

            @Override
            public void onChanged(ResponseList<Object> responseData) {
                if (getLoadingDialog() != null)
                    getLoadingDialog().dismiss();
                // Code 2 opens the token-expired dialog and stops. Code 39 opens the VIP gate
                // dialog. Code 1 parses the profile and binds it. Any other code only dismisses
                // the progress dialog.
                if (responseData.resultCode == 2) {
                    UserDetailFragment.this.showTokenExpiredDialog();
                    return;
                }
                if (responseData.resultCode == 39) {
                    final VipViewDialog vipDialog = VipViewDialog.newInstance(1);
                    vipDialog.setCancelable(false);
                    vipDialog.setListener(new VipViewDialog.Listener() {

                        @Override
                        public void onOpenVip() {
                            // Gender 1 opens the VIP purchase dialog over this screen. Gender 2
                            // closes this screen and opens identity verification. Any other gender
                            // leaves the gate dialog open.
                            if (userInfo.getGender() == 1) {
                                vipDialog.dismiss();
                                VipPayDialog vipPayDialog = VipPayDialog.newInstance();
                                vipPayDialog.setCancelable(false);
                                vipPayDialog.show(UserDetailFragment.this.getChildFragmentManager(), "MEMBER_VIP_TAH");
                            } else if (userInfo.getGender() == 2) {
                                vipDialog.dismiss();
                                UserDetailFragment.this.finishActivity();
                                RealIdentityNewActivity.start(UserDetailFragment.this.getActivity(), 0);
                            }
                        }

                        // Continue closes both the gate dialog and the activity, so the profile is
                        // never shown.
                        @Override
                        public void onContinue() {
                            vipDialog.dismiss();
                            UserDetailFragment.this.finishActivity();
                        }
                    });
                    vipDialog.show(UserDetailFragment.this.getChildFragmentManager(), "LOOKDIALOG_FRAGMENT");
                }
                if (responseData.resultCode == 1) {
                    UserDetailBean userDetail = JsonUtils.fromJson((String) responseData.data, UserDetailBean.class);
                    UserDetailFragment.this.setUserDetail(userDetail);
                }
            }
        });
    }

    private void toggleFollowFromToolbar(UserDetailFragment fragment) {
        fragment.toggleFollow();
    }

    private RelativeLayout getToolbarInfoLayout() {
        return toolbarInfoLayout;
    }

    /**
     * Fades the toolbar and its info strip from transparent to white as the header collapses, and
     * shows the compact name and avatar strip only when fully collapsed.
     */
    public final void initAppBarListener() {

        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // For a scroll range of 600 and an offset of -300 the ratio is 0.5, giving white
                // at alpha 127. An offset of -600 gives 1.0, fully opaque.
                float ratio = Math.abs(verticalOffset * 1.0f) / appBarLayout.getTotalScrollRange();
                getToolbar().setBackgroundColor(scaleColorAlpha(Color.WHITE, ratio));
                getToolbarInfoLayout().setBackgroundColor(scaleColorAlpha(Color.WHITE, ratio));
                // The strip appears only when the offset equals the whole range; any partial
                // collapse hides it again.
                if (appBarLayout.getTotalScrollRange() == Math.abs(verticalOffset)) {
                    getToolbarInfoLayout().setVisibility(View.VISIBLE);
                } else {
                    getToolbarInfoLayout().setVisibility(View.GONE);
                }
            }
        });
    }

    public final void bindBanner(UserDetailBean detailBean, List<StationMediaBean> images) {

        List<StationMediaBean> imageList = new ArrayList<StationMediaBean>(images.size());
        imageList.addAll(images);

        // The banner adapter gets the profile's album list. Slides change every 2000 ms, each
        // slide takes 1000 ms to scroll, and taps reach onBannerClick.
        Banner banner = headerBanner.setAdapter(new WatchStatusAdapter(images, getActivity()));
        banner.setIndicator(new BannerIndicator(getActivity()));//设置指示器
        banner.start();
        headerBanner.setLoopTime(2000L);
        headerBanner.setScrollTime(1000);
        headerBanner.setOnBannerListener(this);

    }

    /**
     * Opens the browser at the tapped banner index, passing whether the profile belongs to the
     * session user.
     */
    @Override
    public void onBannerClick(StationMediaBean image, int index) {
        ParkMediaBrowserActivity.start(getActivity(), TextUtils.equals(userDetail.getImuserId(), UserSession.getInstance().getUserInfo().getImuserId()), userDetail, index, userDetail.getAlbumList());
    }

    private Toolbar getToolbar() {
        return toolbar;
    }

    private StressTabLayout getTabLayout() {
        return tabLayout;
    }

    private ViewPager2 getViewPager() {
        return viewPager;
    }

    /**
     * 提交评价
     *
     * @param evalList
     * @param evalId
     * @param userId
     */
    public final void submitEvaluation(List<String> evalList, String evalId, String userId, EvalTagDialog dialog) {

        if (loadingDialog11 != null)
            loadingDialog11.show();
        JudgeSubmitRequest judgeCreateRequest = new JudgeSubmitRequest();
        judgeCreateRequest.setEval_id(evalId);
        judgeCreateRequest.setEval_list(evalList);
        judgeCreateRequest.setUser_id(userId);

        ParkRepository parkRepository = new ParkRepository();
        // Observed with the view lifecycle. On failure the tag dialog stays open, so the user can
        // submit again.
        parkRepository.editEval(judgeCreateRequest).observe(this.getViewLifecycleOwner(), new Observer<ResponseList<Object>>() {
            @Override
            public void onChanged(ResponseList<Object> responseData) {
                if (getLoadingDialog() != null)
                    getLoadingDialog().dismiss();

                // Code 1 closes the dialog and reloads the profile so the evaluation list is
                // rebound. Code 2 opens the token-expired dialog. Any other code toasts the server
                // message.
                switch (responseData.resultCode) {
                    case 1:
                        dialog.dismiss();
                        loadUserDetail(UserDetailFragment.this, getUserId(), false);
                        break;
                    case 2:
                        showTokenExpiredDialog();
                        break;
                    default:
                        ToastUtils2.showToast(responseData.resultStr);
                        break;
                }
            }
        });
    }

    /**
     * Static forwarder used from the anonymous observer to start a profile reload on the given
     * instance.
     */
    private static void loadUserDetail(UserDetailFragment instance, String id, boolean reflush) {
        instance.loadUserDetailById(id, reflush);
    }

    public final void reloadEvaluation() {
    }

    /**
     * The argument keys "id" and "isshow" are the ones onCreateView reads, so this is the expected
     * way to create the fragment.
     */
    public static UserDetailFragment newInstance(String userId, int showMode) {
        UserDetailFragment fragment = new UserDetailFragment();
        Bundle args = new Bundle();
        args.putString("id", userId);
        args.putInt("isshow", showMode);
        fragment.setArguments(args);
        return fragment;
    }
}
