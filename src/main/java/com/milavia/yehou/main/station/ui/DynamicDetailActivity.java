/*
 * Shows one dynamic in full: the poster's profile, a media banner, the text, praise and comment
 * counts, a page of comments, and a list of recommended dynamics below it. onCreate registers with
 * RxBus and wires the views in initViews. initData then clears both adapters and sends two
 * requests whose LiveData callbacks fill them: the detail response goes through bindDynamic to the
 * header and comment list, and the recommend response goes to the lower list. Praise, comment,
 * share and collect events update the shared dynamicDetail and the adapters in place. One-line
 * static helpers near the end let the anonymous listeners reach the activity's fields and methods.
 */
package com.milavia.yehou.main.station.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.util.Pair;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.milavia.yehou.R;
import com.milavia.yehou.main.me.ui.RealIdentityNewActivity;
import com.milavia.yehou.main.msg.ui.MessageHxUserActivity;
import com.milavia.yehou.widget.CircleBorderImageView;
import com.milavia.yehou.widget.LMRecyclerView;
import com.milavia.yehou.widget.banner.Banner;

import app.config.UserSession;
import app.base.ui.BaseActivity;
import app.appraise.dialog.VipViewDialog;
import app.ui.dialog.CenteredDialog;
import app.ui.dialog.IconMessageDialog;
import app.ui.dialog.PairChoiceDialog;
import app.ui.dialog.VipPayDialog;
import app.dynamic.feed.DynamicsDetailRequest;
import app.dynamic.feed.DynamicsRequests;
import app.dynamic.feed.RecommendDynamicsRequest;
import app.dynamic.data.DynamicInfo;
import app.dynamic.data.DynamicItem;
import app.dynamic.data.DynamicPraise;
import app.dynamic.data.PraiseRequest;
import app.dynamic.data.StationMediaBean;
import app.dynamic.comment.CommentDialog;
import app.dynamic.adapter.DynamicListAdapter2;
import app.dynamic.adapter.ImageListAdapter;
import app.dynamic.adapter.PersonListAdapter;
import app.dynamic.viewmodel.DataViewModel;
import app.dynamic.viewmodel.ShareInfo;
import app.model.AddCommentRequest;
import app.model.UserInfo;
import app.net.ResponseList;
import app.share.ShareContent;
import app.share.ShareImage;
import app.share.ShareListener;
import app.share.ShareManager;
import app.util.DateUtils;
import app.util.JsonUtils;
import app.util.LogUtils;
import app.util.ResourceUtil;
import app.util.SpUtil;
import app.util.SystemInfo;
import app.util.ToastUtils2;
import app.ui.widget.IconToast;
import app.ui.widget.banner.BannerIndicator;
import app.ui.widget.banner.BannerClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the click listener for most detail views, the refresh listener for the swipe layout,
 * and the share result listener registered with ShareManager in initViews.
 */
public class DynamicDetailActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener, ShareListener {
    public TextView praiseView;
    public ImageView backButton;
    public PersonListAdapter commentAdapter;
    /**
     * Id of the shown dynamic, read from the "dynamicid" extra that start() writes; both the
     * detail request and the recommend request send it.
     */
    public String dynamicId;
    public TextView contentView;
    public ImageView goddessBadge;
    public ImageView faceAuthBadge;
    public TextView timeView;
    public Banner banner;
    public TextView distanceView;
    public TextView commentView;
    public TextView moreCommentsButton;
    public CircleBorderImageView avatarView;
    public TextView nicknameView;
    public TextView ageView;
    /**
     * City name plus "·", rebuilt by each bindDynamic and put in front of every distance text.
     */
    public String cityPrefix;
    public TextView sameCityView;
    public TextView likeView;
    public TextView professionView;
    public ImageView onlineIndicator;
    public TextView constellationView;
    public LMRecyclerView commentList;
    /**
     * Media shown in the banner. bindDynamic replaces it with the video list or the image list,
     * and keeps the previous value when both are null.
     */
    public List<StationMediaBean> mediaList = new ArrayList<>();
    public EditText commentInput;
    public TextView replyButton;
    public TextView allCommentsView;
    public TextView chatButton;
    public TextView topicView;
    public LMRecyclerView feedList;
    /**
     * Recommended dynamics. loadComments replaces this reference with each parsed response, and
     * the collect handlers search it to find the row to redraw.
     */
    public List<DynamicInfo> feedItems = new ArrayList<>();
    public DynamicListAdapter2 feedAdapter;
    /**
     * Starts false and is set only from praiseDynamic's response. The praise click reads it to
     * pick the icon shown before the server answers.
     */
    public boolean ownPraised;
    public ShareManager shareHelper;
    /**
     * Latest detail parsed by loadDynamic. It stays null until the first successful response, so
     * most click cases check it first.
     */
    public DynamicItem dynamicDetail;
    public SwipeRefreshLayout refreshLayout;
    /**
     * Page sent with the detail request. initData resets it to 1, and the load-more listener
     * raises it before each further fetch.
     */
    public int page = 1;
    /**
     * Sent as countOfPage in the recommend request. bindDynamic also compares it with 1 to decide
     * whether to clear the comments before appending.
     */
    public int pageSize = 10;
    public ImageView vipBadge;
    /**
     * Shown while fetchAnswers waits for share info, and dismissed in its callback.
     */
    public CenteredDialog loadingDialog5;
    public DataViewModel answerViewModel;
    @Override
    public void onClick(View v) {
        // A tap is dropped before any case runs when isFastClick reports true.
        if (SystemInfo.isFastClick()) {
            return;
        }

        switch (v.getId()) {
            case R.id.station_back_button:
                finish();
                break;

            case R.id.dynamic_detail_praise:
                if (null == dynamicDetail) break;
                // Runs only for an ownPraiseCount of 0 or 1, and both branches do the same thing.
                // The icon flips at once from the local ownPraised flag: false shows img_dianz_w,
                // the look bindDynamic gives a praised dynamic, and true shows img_dianz.
                // praiseDynamic then sends the request, and its response overwrites the icon, the
                // count and the flag.
                if (dynamicDetail.getDynamicInfo().getOwnPraiseCount() == 1) {
                    if (ownPraised) {
                        praiseView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.img_dianz, 0, 0, 0);
                    }else {
                        praiseView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.img_dianz_w, 0, 0, 0);
                    }
                    praiseDynamic(dynamicDetail);
                } else if (dynamicDetail.getDynamicInfo().getOwnPraiseCount() == 0) {
                    if (ownPraised) {
                        praiseView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.img_dianz, 0, 0, 0);
                    }else {
                        praiseView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.img_dianz_w, 0, 0, 0);
                    }
                    praiseDynamic(dynamicDetail);
                }

                break;
            case R.id.dynamic_detail_comment:
                if (null == dynamicDetail) break;
                // Opens the comment sheet for the current detail. setCancelable(false) keeps it
                // from being dismissed by back or outside taps. The more-comments case below opens
                // the same dialog.
                CommentDialog dialog = CommentDialog.newInstance(dynamicDetail);
                dialog.setCancelable(false);
                dialog.show(getSupportFragmentManager(), "DYNAMIC_TAG");
                break;

            case R.id.dynamic_detail_distance:
                if (null == dynamicDetail) break;
                // Tapping the city-and-distance text opens the location page for the loaded
                // detail.
                DynamicLocationActivity.start(DynamicDetailActivity.this,dynamicDetail);
                break;

            case R.id.dynamic_detail_reply:
                // The reply button opens the two-option share chooser with action 1, and the
                // chosen index goes on to fetchAnswers.
                showSortDialog(1);
                break;

            case R.id.dynamic_detail_topic:
                // Opens the first topic of the dynamic. bindDynamic only makes the topic view
                // visible when that list has at least one entry.
                TopicDetailsActivity.launch(DynamicDetailActivity.this, dynamicDetail.dynamicInfo.getTopicList().get(0),0,null);
                break;

             case R.id.dynamic_detail_chat:
                 if (null == dynamicDetail) break;
                 // Chat opens only between different genders. When the poster's gender equals the
                 // signed-in user's, a toast picks its text for gender 2 or for any other value,
                 // and no chat starts.
                 if (dynamicDetail.userInfo.getGender() == UserSession.getInstance().getUserInfo().getGender()) {
                     //如果配对男男和女女进入直接提示
                     if (dynamicDetail.userInfo.getGender() == 2) {
                         IconToast.makeText(this, R.string.tips_female_can_not_chat_female).show();
                     } else {
                         IconToast.makeText(this, R.string.tips_male_can_not_chat_male).show();
                     }
                 } else {
                     MessageHxUserActivity.start(this, dynamicDetail.userInfo.getUserId());
                 }

                 break;
            case R.id.dynamic_detail_more_comments:
                if (null == dynamicDetail) break;
                CommentDialog dialog1 = CommentDialog.newInstance(dynamicDetail);
                dialog1.setCancelable(false);
                dialog1.show(getSupportFragmentManager(), "DYNAMIC_TAG");
                break;
            default:
                break;
        }
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers with the bus before the views exist. The collect handlers return early while
        // commentAdapter is still null.
        RxBus.get().register(this);
        // ADJUST_PAN keeps the layout size fixed and pans the window, so the focused comment input
        // stays visible when the keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_dynamic_detail);
        // initViews must run before initData, because initData clears the adapters that initViews
        // creates.
        initViews();
        initData();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs the register in onCreate so the bus stops delivering events to a destroyed
        // activity.
        RxBus.get().unregister(this);
    }

    /**
     * Marks the media at index event.second of the matching dynamic as collected (status 1), both
     * in the detail and in the first matching row of the recommended list. event.first is compared
     * with equals against the dynamics id, so the event only takes effect when it carries an equal
     * id. Any exception, such as an index past the end of the list, is caught and only logged.
     */
    @Subscribe(tags = {
            @Tag("EVENT_STATION_ADD_COLLECT")
    })
    public void onEventMediaCollect(Pair<Boolean, Integer> event) {
        LogUtils.logDebug("DynamicDetailActivity onEventMediaCollect --- stationid:"+event.first+"mediaid:"+event.second);

        try {

            // Returning here also skips the feed update, so nothing changes before initViews has
            // run.
            if (null == commentAdapter) return;

            if (null != dynamicDetail
                    && dynamicDetail.getDynamicInfo().getDynamicsId().equals(event.first)) {
                List<StationMediaBean> list = dynamicDetail.getDynamicInfo().getDynamicImageInfoList();
                if (null != list && list.size() > 0) {
                    list.get(event.second).setCollectStatus(1);
                    commentAdapter.notifyDataSetChanged();
                }
            }

            if (null == feedAdapter) return;

            int position = -1;
            // Finds the first row whose dynamic id matches. Type 1 rows hold the dynamic in
            // getDynamic(), type 4 rows hold it in dynamicVideo, and rows of any other type are
            // skipped. The row index is kept even when its media list is empty, so that row is
            // still redrawn.
            for (int i = 0; i < feedItems.size(); i++) {
                DynamicInfo dynamicInfo = feedItems.get(i);
                if (null != dynamicInfo) {
                    if (dynamicInfo.type == 1) {
                        if (null == dynamicInfo.getDynamic()
                                || !dynamicInfo.getDynamic().getDynamicInfo().getDynamicsId().equals(event.first)) {
                            continue;
                        }
                        List<StationMediaBean> list2 = dynamicInfo.getDynamic().getDynamicInfo().getDynamicImageInfoList();
                        if (null != list2 && list2.size() > 0) {
                            list2.get(event.second).setCollectStatus(1);
                        }
                    }else {
                        if (dynamicInfo.type != 4 || null == dynamicInfo.dynamicVideo
                                || !dynamicInfo.dynamicVideo.dynamicInfo.getDynamicsId().equals(event.first)) {
                            continue;
                        }
                        List<StationMediaBean> list2 = dynamicInfo.dynamicVideo.dynamicInfo.getDynamicImageInfoList();
                        if (null != list2 && list2.size() > 0) {
                            list2.get(event.second).setCollectStatus(1);
                        }
                    }
                    position = i;
                    break;
                }
            }
            // Only the matched row is redrawn. With no match, position stays -1 and the list is
            // left as it is.
            if (position >= 0) {
                feedAdapter.notifyItemChanged(position);
            }

        } catch (Exception e ) {
            LogUtils.logDebug("DynamicDetailActivity onEventMediaCollect occur excption:"+e.toString());
        }
    }

    /**
     * Mirrors onEventMediaCollect for removal: the matching rules are the same, but the media
     * item's collect status is set back to 0.
     */
    @Subscribe(tags = {
            @Tag("EVENT_STATION_DEL_COLLECT")
    })
    public void onEventMediaCollectDel(Pair<Boolean, Integer> event) {
        LogUtils.logDebug("DynamicDetailActivity onEventMediaCollectDel --- stationid:"+event.first+"mediaid:"+event.second);

        try {

            if (null == commentAdapter) return;

            if (null != dynamicDetail
                    && dynamicDetail.getDynamicInfo().getDynamicsId().equals(event.first)) {
                List<StationMediaBean> list = dynamicDetail.getDynamicInfo().getDynamicImageInfoList();
                if (null != list && list.size() > 0) {
                    list.get(event.second).setCollectStatus(0);
                    commentAdapter.notifyDataSetChanged();
                }
            }

            if (null == feedAdapter) return;

            int position = -1;
            for (int i = 0; i < feedItems.size(); i++) {
                DynamicInfo dynamicInfo = feedItems.get(i);
                if (null != dynamicInfo) {
                    if (dynamicInfo.type == 1) {
                        if (null == dynamicInfo.getDynamic()
                                || !dynamicInfo.getDynamic().getDynamicInfo().getDynamicsId().equals(event.first)) {
                            continue;
                        }
                        List<StationMediaBean> list2 = dynamicInfo.getDynamic().getDynamicInfo().getDynamicImageInfoList();
                        if (null != list2 && list2.size() > 0) {
                            list2.get(event.second).setCollectStatus(0);
                        }
                    }else {
                        if (dynamicInfo.type != 4 || null == dynamicInfo.dynamicVideo
                                || !dynamicInfo.dynamicVideo.dynamicInfo.getDynamicsId().equals(event.first)) {
                            continue;
                        }
                        List<StationMediaBean> list2 = dynamicInfo.dynamicVideo.dynamicInfo.getDynamicImageInfoList();
                        if (null != list2 && list2.size() > 0) {
                            list2.get(event.second).setCollectStatus(0);
                        }
                    }
                    position = i;
                    break;
                }
            }
            if (position >= 0) {
                feedAdapter.notifyItemChanged(position);
            }

        } catch (Exception e ) {
            LogUtils.logDebug("DynamicDetailActivity onEventMediaCollectDel occur excption:"+e.toString());
        }
    }

    /**
     * Full reload, used on first open, on pull-to-refresh and after a comment is posted. Both
     * adapters are emptied before their requests go out, so the appending callbacks start from an
     * empty list. page is reset first, so the detail request asks for page 1.
     */
    public final void initData() {
        commentAdapter.clear();
        commentAdapter.notifyDataSetChanged();
        page = 1;
        loadDynamic(true);
        feedAdapter.clear();
        feedAdapter.notifyDataSetChanged();
        loadComments();
    }

    /**
     * Fetches page `page` of the recommended dynamics tied to dynamicId, pageSize per page. On
     * resultCode 1 the data string is parsed as a JSON array of DynamicInfo, stored in feedItems
     * and appended to feedAdapter. Any other code toasts the server message.
     */
    public final void loadComments(){
        RecommendDynamicsRequest recommendDynamicsRequest = new RecommendDynamicsRequest();
        recommendDynamicsRequest.countOfPage = pageSize;
        recommendDynamicsRequest.page = page;
        recommendDynamicsRequest.dynamicsId = dynamicId;
        DynamicsRequests.getRecommendDynamics(recommendDynamicsRequest)
                .observe(this, new Observer<ResponseList<Object>>() {
                    @Override
                    public void onChanged(ResponseList<Object> listResponseList) {
                        if (listResponseList.resultCode == 1) {
                            List<DynamicInfo> dynamicInfos = JsonUtils.fromJsonList((String) listResponseList.data, DynamicInfo.class);
                            feedItems = dynamicInfos;
                            updateFeedAdapter(feedItems);
                        } else {
                            ToastUtils2.showToast(listResponseList.resultStr);
                        }
                    }
                });
    }
    /**
     * Shows the two-choice dialog and passes the selected index, together with the caller's
     * action, to fetchAnswers, which acts on index 1 and index 2.
     */
    public final void showSortDialog(final int action){
        PairChoiceDialog dialog = new PairChoiceDialog(this);
        dialog.setListener(new PairChoiceDialog.OnPairSelectedListener() {
            @Override
            public void onPairSelected(int index) {
                fetchAnswers(action,index);
            }
        });
        dialog.show();
    }

    /**
     * Looks up every view, attaches the listeners and builds both adapters. It must run once
     * before initData or any network callback touches the views.
     */
    public final void initViews() {
        shareHelper = ShareManager.getInstance();
        shareHelper.register(this);
        answerViewModel = new ViewModelProvider(this).get(DataViewModel.class);
        // Read before any request is made; start() is how callers supply it.
        dynamicId = getIntent().getStringExtra("dynamicid");
        getIntent().getBooleanExtra("isVideo", false);
        loadingDialog5 = new CenteredDialog(this);
        backButton = (ImageView) findViewById(R.id.station_back_button);
        backButton.setOnClickListener(this);

        avatarView = findViewById(R.id.dynamic_detail_avatar);
        ageView = findViewById(R.id.dynamic_detail_age);
        constellationView = findViewById(R.id.dynamic_detail_constellation);
        professionView = findViewById(R.id.dynamic_detail_profession);
        nicknameView = findViewById(R.id.dynamic_detail_nickname);
        onlineIndicator = findViewById(R.id.dynamic_detail_online);
        faceAuthBadge = findViewById(R.id.dynamic_detail_face_auth);
        goddessBadge = findViewById(R.id.dynamic_detail_goddess);
        vipBadge = findViewById(R.id.dynamic_detail_vip);

        sameCityView = findViewById(R.id.dynamic_detail_same_city);
        likeView = findViewById(R.id.dynamic_detail_like);
        timeView = findViewById(R.id.dynamic_detail_time);
        distanceView = findViewById(R.id.dynamic_detail_distance);

        topicView =findViewById(R.id.dynamic_detail_topic);

        chatButton = findViewById(R.id.dynamic_detail_chat);
        chatButton.setOnClickListener(this);

        praiseView = findViewById(R.id.dynamic_detail_praise);
        commentView = findViewById(R.id.dynamic_detail_comment);
        contentView = findViewById(R.id.dynamic_detail_content);
        banner =  findViewById(R.id.dynamic_detail_banner);
        commentList = findViewById(R.id.dynamic_detail_comment_list);
        allCommentsView = findViewById(R.id.dynamic_detail_all_comments);
        moreCommentsButton = findViewById(R.id.dynamic_detail_more_comments);
        feedList = findViewById(R.id.dynamic_detail_feed_list);
        replyButton = findViewById(R.id.dynamic_detail_reply);
        commentInput =  findViewById(R.id.dynamic_detail_comment_input);
        replyButton.setOnClickListener(this);

        // The banner does not advance by itself, although bindBanner still calls start() after
        // setting its adapter.
        banner.setAutoPlay(false);
        praiseView.setOnClickListener(this);
        commentView.setOnClickListener(this);
        topicView.setOnClickListener(this);

        moreCommentsButton.setOnClickListener(this);
        distanceView.setOnClickListener(this);
        refreshLayout = findViewById(R.id.station_refresh_layout);
        refreshLayout.setColorSchemeResources(R.color.colorAccent);
        refreshLayout.setOnRefreshListener(this);

        // Both adapters begin with header and footer hidden. bindDynamic turns the comment footer
        // on once comments arrive.
        feedAdapter = new DynamicListAdapter2(this, this);
        feedAdapter.setHeaderVisible(false);
        feedAdapter.setFooterVisible(false);
        feedAdapter.setColor(R.color.load_more_text_color);
        feedList.setAdapter(feedAdapter);

        commentList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        commentAdapter = new PersonListAdapter(this, this);
        commentAdapter.setHeaderVisible(false);
        commentAdapter.setFooterVisible(false);
        commentAdapter.setColor(R.color.load_more_text_color);
        commentList.setAdapter(commentAdapter);
        commentList.setLayoutManager(new LinearLayoutManager(this));
        // This touch listener always returns false from onInterceptTouchEvent, so touches reach
        // the comment rows unchanged.
        commentList.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                return false;
            }

            @Override
            public void onTouchEvent(RecyclerView rv, MotionEvent e) {

            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

            }
        });
        // Load-more bumps page and then fetches that page of the detail with isNewRequestion false,
        // so the refresh spinner is not shown.
        commentList.setLoadMoreListener(new LMRecyclerView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The raised page stays after the response. bindDynamic appends the new comments,
                // and only initData resets page to 1.
                DynamicDetailActivity.this.page++;
                refreshDynamic(DynamicDetailActivity.this, false);
            }
        });

        // When the finger lifts, the user is checked before the input takes focus. Returning true
        // consumes the event, so the EditText does not handle the tap and the keyboard does not
        // open. Returning false lets normal editing go on.
        commentInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        UserInfo userInfo = UserSession.getInstance().getUserInfo();
                        if (null != userInfo) {
                            //如果用户被禁言了，直接弹框提示禁言
                            if (UserSession.getInstance().getUserInfo().getMute() == 1) {
                                IconMessageDialog messageDialog = new IconMessageDialog(getActivity());
                                messageDialog.onTitleResChanged(8);
                                messageDialog.setCanceledOnTouchOutside(false);
                                messageDialog.setCancelable(false);
                                messageDialog.setTitleText(ResourceUtil.getString(R.string.mute_info_title));
                                messageDialog.setMessageText(ResourceUtil.getString(R.string.text_i_know));
                                messageDialog.setButtonText(ResourceUtil.getString(R.string.exit_login_title));
                                messageDialog.setIconRes(R.drawable.muted_ic);
                                messageDialog.setListener(new IconMessageDialog.ButtonClickListener() {
                                    @Override
                                    public void onButtonClick() {
                                        getActivity().finish();
                                    }
                                });
                                messageDialog.show();
                            }

                            // Gender 2 must have faceAuth 2. Every other user is checked against
                            // the stored recharge state, and only when that state is 0 must they
                            // have a userVip with vipStatus 1. Example: gender 1, recharge state 0
                            // and userVip null opens the VIP dialog and consumes the tap.
                            if (userInfo.getGender() == 2) {
                                if (userInfo.getFaceAuth() != 2) {
                                    showVipDialogStatic(DynamicDetailActivity.this,userInfo);
                                    return true;
                                }
                            } else {
                                int rechargeState = SpUtil.getInt("RECHARGESTATUS_KEY");
                                if (rechargeState == 0) {
                                    if (userInfo.getUserVip() != null) {
                                        if (userInfo.getUserVip().vipStatus != 1) {
                                            showVipDialogStatic(DynamicDetailActivity.this,userInfo);
                                            return true;
                                        }
                                       }else {
                                        showVipDialogStatic(DynamicDetailActivity.this,userInfo);
                                            return true;
                                    }

                                }
                            }
                        }
                        break;

                }
                return false;
            }
        });


        // Sends only on the IME send action and ignores empty text. The listener returns false in
        // every case, so the IME's default handling still runs.
        commentInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                Log.e("New","没有响应");
                if (actionId == EditorInfo.IME_ACTION_SEND) { //处理事件
                    String str = getCommentInput(DynamicDetailActivity.this).getText().toString();
                    if (TextUtils.isEmpty(str)) {
                        return false;
                    } else {
                        sendCommentFor(DynamicDetailActivity.this, getDynamicDetail(DynamicDetailActivity.this), str);
                    }
                }
                return false;
            }
        });
    }

    /**
     * Assigns and returns the new detail, so the anonymous observer in loadDynamic can store it.
     */
    public static DynamicItem setDynamicDetail(DynamicDetailActivity activity, DynamicItem dynamic) {
        return activity.dynamicDetail = dynamic;
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    /**
     * The second argument is stored under the "dynamicid" extra that initViews reads, so callers
     * pass the dynamic's id.
     */
    public static void start(Context context, String feedUrl) {
        Intent intent = new Intent(context, DynamicDetailActivity.class);
        intent.putExtra("dynamicid",feedUrl);
        context.startActivity(intent);
    }
    // 发表评论
    public final void sendComment(DynamicItem dynamicDetail, String text) {
        // Posts a top-level comment (isAnswer 0) under the signed-in user's imuserId. Success
        // triggers a full initData reload, so counts and the comment list are fetched again. The
        // input is cleared on success and failure alike, and a failure toasts the server text when
        // there is one.
        AddCommentRequest request = new AddCommentRequest();
        request.setContent(text);
        request.setIsAnswer(0);
        request.setUserId(UserSession.getInstance().getUserInfo().getImuserId());
        request.setDynamicsId(dynamicDetail.getDynamicInfo().getDynamicsId());
        DynamicsRequests.commentDynamics(request).observe(this, new Observer<ResponseList<Object>>() {
            @Override
            public void onChanged(ResponseList<Object> onResultResponse) {
                if (onResultResponse.resultCode == 1) {
                    reloadData(DynamicDetailActivity.this);
                    getCommentInput(DynamicDetailActivity.this).setText("");

                } else {
                    getCommentInput(DynamicDetailActivity.this).setText("");
                    if (onResultResponse.resultStr != null) {
                        ToastUtils2.showToast(onResultResponse.resultStr);
                    }
                }
            }
        });
    }
    /**
     * isNewRequestion only decides whether the swipe spinner shows at the start; the response
     * always hides it. The request uses the current page, so load-more gets later comment pages
     * while the same callback rebinds every header field from the fresh detail.
     */
    public final void loadDynamic(boolean isNewRequestion) {
        if (isNewRequestion) {
            if (null != refreshLayout) {
                refreshLayout.setRefreshing(true);
            }
        }
        DynamicsDetailRequest request = new DynamicsDetailRequest();
        request.dynamicsId = dynamicId;
        request.page = page;
        DynamicsRequests.getDynamicsDetail(request)
                .observe(this, new Observer<ResponseList<Object>>() {
                    @Override
                    public void onChanged(ResponseList<Object> dynamicDetailResponse) {
                        if (null != getRefreshLayout(DynamicDetailActivity.this)) {
                            getRefreshLayout(DynamicDetailActivity.this).setRefreshing(false);
                        }
                        if (dynamicDetailResponse.resultCode == 1) {
                            // The payload arrives as a JSON string and is parsed into a
                            // DynamicItem. It is stored in dynamicDetail before bindDynamic runs,
                            // so the click handlers see the same object.
                            DynamicItem dynamic = JsonUtils.fromJson((String) dynamicDetailResponse.data, DynamicItem.class);
                            setDynamicDetail(DynamicDetailActivity.this, dynamic);
                            bindDynamicStatic(DynamicDetailActivity.this, dynamic);

                        } else {
                            ToastUtils2.showToast(dynamicDetailResponse.resultStr);
                        }
                    }
                });
    }
    /**
     * Fills every header view from one detail and appends its comments. It runs for each detail
     * response, including load-more pages.
     */
    public final void bindDynamic(final DynamicItem dynamic) {
        // The video list wins over the image list. If both are null, mediaList keeps its earlier
        // value, which is empty on the first bind and hides the banner.
        if (null != dynamic.dynamicInfo.getDynamicVideoInfoList()) {
            mediaList = dynamic.dynamicInfo.getDynamicVideoInfoList();
        } else if (null != dynamic.dynamicInfo.getDynamicImageInfoList()) {
            mediaList = dynamic.dynamicInfo.getDynamicImageInfoList();
        } else if (null != dynamic.dynamicInfo.getDynamicVideoInfoList() && null != dynamic.dynamicInfo.getDynamicImageInfoList()) {
            mediaList = dynamic.dynamicInfo.getDynamicVideoInfoList();
        }
        // self is true when the poster's userId equals the signed-in user's imuserId, and it is
        // passed on to the media browser.
        boolean self = TextUtils.equals(dynamic.userInfo.getUserId(), UserSession.getInstance().getUserInfo().getImuserId());
        bindBanner(dynamic,mediaList, self,false);
        //头像
        int placeResId = R.mipmap.default_head_male;
        if (dynamic.userInfo.getGender() == 2) {
            placeResId = R.mipmap.default_head_female;
        }
        Glide.with(this)
                .load(dynamic.userInfo.getHeadImg())
                .placeholder(placeResId)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .into(avatarView);

        //昵称
        String nickName = dynamic.userInfo.getNickName();
        if (TextUtils.isEmpty(nickName)) {
            nicknameView.setText("");
        } else {
            nicknameView.setText(nickName);
        }

        //同城的
        if (dynamic.userInfo.getSameCity() == 0) {
            sameCityView.setVisibility(View.VISIBLE);
        }else {
            sameCityView.setVisibility(View.GONE);
        }

        //喜欢的状态
        if (dynamic.userInfo.getLikeUserStatus() == 1) {
            likeView.setVisibility(View.VISIBLE);
        }else {
            likeView.setVisibility(View.GONE);

        }
        // When the user is liked and in the same city (sameCity 0), only the like tag shows.
        // Across all four combinations the two tags are never visible together.
        if (dynamic.userInfo.getLikeUserStatus() == 1 &&dynamic.userInfo.getSameCity() == 0) {
            likeView.setVisibility(View.VISIBLE);
            sameCityView.setVisibility(View.GONE);
        }
        //在线状态
        if (dynamic.userInfo.getOnline() == 0) {
            onlineIndicator.setVisibility(View.VISIBLE);
        } else {
            onlineIndicator.setVisibility(View.GONE);
        }
        //认证标识：女神优先，其次真人认证，再次会员
        if(dynamic.userInfo.getGoddess() ==2){
            goddessBadge.setVisibility(View.VISIBLE);
            faceAuthBadge.setVisibility(View.VISIBLE);
            vipBadge.setVisibility(View.GONE);
        }else if(dynamic.userInfo.getFaceAuth() == 2) {
            goddessBadge.setVisibility(View.GONE);
            faceAuthBadge.setVisibility(View.VISIBLE);
            vipBadge.setVisibility(View.GONE);
        }else if(dynamic.userInfo.getVip()==1) {
            goddessBadge.setVisibility(View.GONE);
            faceAuthBadge.setVisibility(View.GONE);
            vipBadge.setVisibility(View.VISIBLE);
        }else {
            goddessBadge.setVisibility(View.GONE);
            faceAuthBadge.setVisibility(View.GONE);
            vipBadge.setVisibility(View.GONE);
        }


        //性别与年龄
        if (dynamic.userInfo.getGender() == 2) {
            ageView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_dynamics_gender_female, 0, 0, 0);
        } else {
            ageView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_dynamics_gender_male, 0, 0, 0);
        }
        // Gender 2 gets the female icon above and any other value gets the male icon. The age is
        // shown with the 岁 suffix.
        ageView.setText(dynamic.userInfo.getAge() + "岁");

        //星座
        constellationView.setText(dynamic.userInfo.getConstellation());
        //职业
        if(!TextUtils.isEmpty(dynamic.userInfo.getProfession())){
            professionView.setText(dynamic.userInfo.getProfession());
        }else{
            // A null or empty profession shows the 保密 placeholder.
            professionView.setText("保密");
        }


        //话题
        if (dynamic.dynamicInfo.getTopicList() != null && dynamic.dynamicInfo.getTopicList().size() > 0) {
            topicView.setVisibility(View.VISIBLE);
            topicView.setText(dynamic.dynamicInfo.getTopicList().get(0).topic);

        }else {
            topicView.setVisibility(View.GONE);
        }

        // createMinutes picks the label: under 30 gives 刚刚, under 60 gives minutes, under a day
        // gives whole hours, up to 72 hours gives whole days, and beyond that the formatted create
        // time. Example: 45 gives "45分钟前"; 150 gives 150/60 = 2 hours; 2000 gives 33 hours, and
        // 33/24 = 1 day; 5000 gives 83 hours, which is over 72, so the date is shown.
        final int minutes = dynamic.createMinutes;
        if (minutes < 30) {
            timeView.setText("刚刚");
        } else if (minutes < 60) {
            timeView.setText(minutes + "分钟前");
        } else if (minutes < 24 * 60) {
            int hours = minutes / 60;
            timeView.setText(hours + "小时前");
        } else {
            int hours = minutes / 60;
            int days = hours / 24;
            if (hours > 72) {
                // Reformats the server's createTime from yyyy-MM-dd HH:mm:ss to MM-dd HH:mm,
                // dropping the year and the seconds.
                timeView.setText(DateUtils.formatDate(dynamic.dynamicInfo.getCreateTime(), "yyyy-MM-dd HH:mm:ss", "MM-dd HH:mm"));
            } else {
                timeView.setText(days + "天前");
            }
        }
        contentView.setText(dynamic.dynamicInfo.getContent());

                //被赞总个数
        if (dynamic.dynamicInfo.getOwnPraiseCount() == 1) {
            praiseView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.img_dianz_w, 0, 0, 0);
        } else if (dynamic.dynamicInfo.getOwnPraiseCount() == 0) {
            praiseView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.img_dianz, 0, 0, 0);
        }
        // img_dianz_w marks the user's own praise and img_dianz marks its absence. Any other
        // ownPraiseCount leaves the icon as it is. A praise count of zero shows the notice_like
        // text instead of "0".
        if (dynamic.dynamicInfo.getPraiseCount() > 0L) {
            praiseView.setText("" + dynamic.dynamicInfo.getPraiseCount());
        } else {
            praiseView.setText(R.string.notice_like);
        }

        // commentStatus 1 resets the label and replaces the click listener from initViews with one
        // that only toasts. From then on, CommentDialog no longer opens from this view.
        if (dynamic.dynamicInfo.getCommentStatus() == 1) {
            commentView.setText(R.string.notice_comment);
            commentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //提示楼主不允许评论
                    ToastUtils2.showToast("楼主不允许评论");
                }
            });
        } else {
            if (dynamic.dynamicInfo.getCommentCount() != 0L) {
                // When comments are open, the count is shown in brackets, for example 12 gives
                // "评论(12)". Zero falls back to the plain label.
                commentView.setText("评论" + "(" + dynamic.dynamicInfo.getCommentCount() + ")");
            } else {
                commentView.setText(R.string.notice_comment);
            }
        }

        // distanceView shows the city plus the distance, and it is hidden when the city is "未知".
        String city = dynamic.userInfo.getCityName();
        dynamic.userInfo.getAddress();
        long distance = dynamic.userInfo.getDistance();
        cityPrefix = city + "·";
        if (city.equals("未知")) {
            distanceView.setVisibility(View.GONE);
        }else {
            distanceView.setVisibility(View.VISIBLE);
        }
        // Distance is in metres, with -1 and -2 as markers that pick the 未知 and 隐藏 texts. From
        // 1000 up it is shown in km with one truncated decimal: 2345 gives 2345/1000 = 2 and
        // 345/100 = 3, so "2.3km"; 1050 gives "1.0km".
        if (dynamic.userInfo.getDistance() == -1L) {
            distanceView.setText(cityPrefix + "未知");
        } else if (dynamic.userInfo.getDistance() == -2L) {
            distanceView.setText(cityPrefix + "隐藏");
        } else if (dynamic.userInfo.getDistance() < 1000L) {
            distanceView.setText(cityPrefix + distance + "m");
        } else {
            distanceView.setText(cityPrefix + (distance / 1000L) + "." + ((distance % 1000L) / 100L) + "km");
        }

        allCommentsView.setText("全部评论(" + dynamic.dynamicInfo.getCommentCount() + ")");
        // The more-comments button appears once the response carries four or more comments.
        if (null != dynamic.comments && dynamic.comments.size() >= 4) {
            moreCommentsButton.setVisibility(View.VISIBLE);
        }else {
            moreCommentsButton.setVisibility(View.GONE);
        }

        //底部评论的回复
        if (null != dynamic.comments) {
            // An empty or null comment list clears the adapter. A non-empty list is appended, with
            // a clear first only when pageSize is 1, so a fresh page 1 relies on initData having
            // emptied the adapter.
            if (dynamic.comments.size() == 0) {
                commentAdapter.clear();
                commentAdapter.notifyDataSetChanged();
            }else {
                if (pageSize == 1) {
                    commentAdapter.clear();
                }
                commentAdapter.setFooterVisible(true);
                commentAdapter.addAll(dynamic.comments);
                // A page of fewer than 20 comments ends paging (hasMore false, load state 3). A
                // page of 20 or more keeps load-more on (load state 1).
                if (dynamic.comments.size() < 20) {
                    commentList.setHasMore(false);
                    commentAdapter.setLoadState(3);
                } else {
                    commentList.setHasMore(true);
                    commentAdapter.setLoadState(1);
                }
                // Passes the poster's id to the adapter along with the rows.
                commentAdapter.setUserId(dynamic.userInfo.getUserId());
                commentAdapter.notifyDataSetChanged();
            }
        } else {
            commentAdapter.clear();
            commentAdapter.notifyDataSetChanged();
        }
    }

    /**
     * VIP prompt, opened when a user who fails the comment-input checks taps that input. Continue
     * just closes it. Open-VIP closes it first, then sends gender 1 to the VipPayDialog and gender
     * 2 to real-identity verification. For any other gender the dialog stays open.
     */
    public final void showVipDialog(UserInfo userInfo) {
        final VipViewDialog vipDialog = VipViewDialog.newInstance(2);
        vipDialog.setCancelable(false);
        vipDialog.setListener(new VipViewDialog.Listener() {
            @Override
            public void onContinue() {
                vipDialog.dismiss();

            }

            @Override
            public void onOpenVip() {
                if (userInfo.getGender() == 1) {
                    vipDialog.dismiss();
                    // This local shadows the outer dialog only from this line on, so the dismiss
                    // just above still closes the VipViewDialog.
                    VipPayDialog vipDialog = VipPayDialog.newInstance();
                    vipDialog.setCancelable(false);
                    vipDialog.show(getSupportFragmentManager(),"MEMBER_VIP_TAH");
                }else if (userInfo.getGender() == 2) {  // 跳转到实名认证的页面
                    vipDialog.dismiss();
                    RealIdentityNewActivity.start(getActivity(),0);
                }
            }
        });
        vipDialog.show(getSupportFragmentManager(), "LOOKDIALOG_FRAGMENT");
    }

    /**
     * Shows the banner only for a non-empty list. The adapter gets the caller's list, while the
     * click handler gets a copy made here, so the media browser opens on that snapshot at the
     * tapped position. isSelf is passed through to the browser.
     */
    public final void bindBanner(final DynamicItem dynamic, final List<StationMediaBean> mediaList, final boolean isSelf, final boolean needTop) {
        if (null != mediaList && mediaList.size() > 0) {
            final ArrayList<StationMediaBean> mediaList2 = new ArrayList<>(mediaList.size());
            mediaList2.addAll(mediaList);
            banner.setVisibility(View.VISIBLE);
            Banner banner2 = banner.setAdapter(new ImageListAdapter(mediaList,this));
            banner2.setIndicator(new BannerIndicator(this));
            banner2.setRadius(8.0F);
            banner2.start();
            banner.setOnBannerListener(new BannerClickListener<StationMediaBean>() {
                @Override
                public void onBannerClick(StationMediaBean data, int position) {
                    if (SystemInfo.isFastClick()) {
                        return;
                    }
                    StationMediaBrowserActivity.start(DynamicDetailActivity.this, isSelf, dynamic, position, mediaList2);
                }
            });
        } else {
            banner.setVisibility(View.GONE);
        }
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }



    /**
     * Sends a praise request for the dynamic. The reply carries the new praiseCount and
     * ownPraiseCount, which set the text, the icon and ownPraised. Unlike bindDynamic, a count of
     * 0 is shown here as "0". On failure the server text appears in an info IconToast when it is
     * not empty.
     */
    public final void praiseDynamic(DynamicItem dynamic) {
        PraiseRequest request = new PraiseRequest();
        request.setDynamicsId(dynamic.getDynamicInfo().getDynamicsId());
        DynamicsRequests.praiseDynamics(request)
                .observe(this, new Observer<ResponseList<Object>>() {
                    @Override
                    public void onChanged(ResponseList<Object> onResultResponse) {
                        if(onResultResponse.getResultCode() == 1) {
                            DynamicPraise dynamicPraise = JsonUtils.fromJson((String) onResultResponse.data, DynamicPraise.class);
                            getPraiseView(DynamicDetailActivity.this).setText(""+dynamicPraise.praiseCount);
                            if (dynamicPraise.ownPraiseCount == 1) {
                                getPraiseView(DynamicDetailActivity.this).setCompoundDrawablesWithIntrinsicBounds(R.drawable.img_dianz_w,0,0,0);
                                ownPraised = true;

                            }else if(dynamicPraise.ownPraiseCount == 0){
                                ownPraised = false;
                                getPraiseView(DynamicDetailActivity.this).setCompoundDrawablesWithIntrinsicBounds(R.drawable.img_dianz,0,0,0);
                            }
                        }else {
                            if (!TextUtils.isEmpty(onResultResponse.getResultStr())) {
                                IconToast.makeIconText(DynamicDetailActivity.this,
                                        onResultResponse.getResultStr(),
                                        IconToast.IconType.ICONTYPE_INFO)
                                        .show();
                            }

                        }
                    }
                });
    }

    /**
     * Pull-to-refresh runs the same full reload as the first open.
     */
    @Override
    public void onRefresh() {
        initData();
    }

    @Override
    public void onShareCancel(int i, String s) {
        ToastUtils2.showToast(s);
    }

    @Override
    public void onShareError(int i, String s) {
        ToastUtils2.showToast(s);
    }

    @Override
    public void onShareSuccess(int i) {
        // A successful share shows a toast unless the reported code i is 2.
        if (i != 2) {
            ToastUtils2.showToastResId(R.string.share_success);
        }
    }


    // 获取分享信息后按所选方式分享
    public final void fetchAnswers(final int action,final int isCheck) {
        // The loading dialog is shown before the token check. With an empty login token, the
        // expired dialog is shown and no request is made.
        if (loadingDialog5 != null) {
            loadingDialog5.show();
        }
        if (TextUtils.isEmpty(UserSession.getInstance().getLoginToken())) {
            showTokenExpiredDialog();
            return;
        }
        answerViewModel.getSharePush().observe(this, new Observer<ResponseList<Object>>() {
            @Override
            public void onChanged(ResponseList<Object> response) {
                if (getLoadingDialog(DynamicDetailActivity.this) != null) {
                    getLoadingDialog(DynamicDetailActivity.this).dismiss();
                }
                // resultCode 1 parses ShareInfo and shares with action 2 for choice 1 or action 3
                // for choice 2; other choices parse it but share nothing. Code 2 opens the
                // token-expired dialog, and any other code toasts the server text.
                switch (response.resultCode) {
                    case 1:
                        ShareInfo shareInfo = JsonUtils.fromJson((String) response.data, ShareInfo.class);
                        if (isCheck == 1) {
                            shareContentFor(DynamicDetailActivity.this, shareInfo, 2);
                        }else if (isCheck == 2) {
                            shareContentFor(DynamicDetailActivity.this, shareInfo, 3);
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
    /**
     * Null share info is ignored. Otherwise the summary and URL go into ShareManager's content
     * with an image built from null, and sharing starts from this activity with the given action.
     */
    public final void shareContent(ShareInfo shareInfo,int action) {
        if (shareInfo == null) {
            return;
        }
        ShareContent content = new ShareContent();
        content.summary = shareInfo.shareContent;
        content.url = shareInfo.shareUrl;
        shareHelper.setContent(content);
        ShareImage image = new ShareImage(null);
        shareHelper.setImage(image);
        shareHelper.share(getActivity(), action, 0);
    }

    /**
     * Post-increment: returns the old page and raises the field, so page 1 returns 1 and leaves 2.
     */
    public static int incrementPage(DynamicDetailActivity activity) {
        return activity.page++;
    }

    public static DynamicItem getDynamicDetail(DynamicDetailActivity activity) {
        return activity.dynamicDetail;
    }

    public static EditText getCommentInput(DynamicDetailActivity activity) {
        return activity.commentInput;
    }

    /**
     * Static forwarders like this one let the anonymous observers and listeners above call
     * instance members through an explicit activity argument.
     */
    public static void reloadData(DynamicDetailActivity activity) {
        activity.initData();
    }

    public static SwipeRefreshLayout getRefreshLayout(DynamicDetailActivity activity) {
        return activity.refreshLayout;
    }

    public static void refreshDynamic(DynamicDetailActivity activity, boolean isNewRequestion) {
        activity.loadDynamic(isNewRequestion);
    }

    public static boolean setOwnPraised(DynamicDetailActivity activity, boolean praised) {
        return activity.ownPraised = praised;
    }

    public static void bindDynamicStatic(DynamicDetailActivity activity, DynamicItem dynamic) {
        activity.bindDynamic(dynamic);
    }


    public static void fetchAnswersFor(DynamicDetailActivity activity, int action, int isCheck) {
        activity.fetchAnswers(action, isCheck);
    }

    public static TextView getPraiseView(DynamicDetailActivity activity) {
        return activity.praiseView;
    }

    public static CenteredDialog getLoadingDialog(DynamicDetailActivity activity) {
        return activity.loadingDialog5;
    }

    /**
     * Replaces feedItems without touching the adapter; updateFeed is what shows the rows.
     */
    public static List setFeedList(DynamicDetailActivity activity, List list) {
        activity.feedItems = list;
        return list;
    }

    /**
     * Appends to whatever the adapter already holds and redraws every row. The clear in initData
     * is what keeps a reload from duplicating rows.
     */
    public final void updateFeedAdapter(List<DynamicInfo> feedItems) {
        feedAdapter.addAll(feedItems);
        feedAdapter.notifyDataSetChanged();
    }

    public static void updateFeed(DynamicDetailActivity activity, List list) {
        activity.updateFeedAdapter(list);
    }

    public static void shareContentFor(DynamicDetailActivity activity, ShareInfo shareInfo, int action) {
        activity.shareContent(shareInfo, action);
    }

    /**
     * Called from the comment-input touch check when the user lacks face auth or VIP.
     */
    public static void showVipDialogStatic(DynamicDetailActivity activity, UserInfo userInfo) {
        activity.showVipDialog(userInfo);
    }

    public static void sendCommentFor(DynamicDetailActivity activity, DynamicItem dynamic, String text) {
        activity.sendComment(dynamic, text);
    }

}
