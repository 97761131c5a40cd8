/*
 * Shows one station dynamic (a post) with its author header, up to three media thumbnails and a
 * paged comment list, and lets the user comment, reply or delete comments. onCreate reads the
 * DynamicItem from the intent extra "dynamic", calls initView to wire views and the adapter, binds
 * the header with bindDynamic, then builds paged LiveData from DynamicsDataSourceFactory that
 * onStart observes and feeds to the adapter. Comment sending and deleting go through
 * DynamicsRequests, and each success refreshes the pager. The replyTarget field carries state
 * between the long-press sheet, the input box and postComment, and an RxBus subscription restyles
 * burned media while the screen is open.
 */
package com.milavia.yehou.main.station.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.util.Pair;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.paging.LivePagedListBuilder;
import androidx.paging.PagedList;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.milavia.yehou.R;
import com.milavia.yehou.main.me.ui.MemberCenterActivity;
import com.milavia.yehou.main.me.ui.RealIdentityNewActivity;

import app.config.UserSession;
import app.base.ui.BaseActivity;
import app.dynamic.data.DynamicItem;
import app.dynamic.data.ItemActionListener;
import app.dynamic.data.StationMediaBean;
import app.dynamic.feed.DynamicsRequests;
import app.dynamic.feed.DynamicsDataSource.DynamicsDataSourceFactory;
import app.dynamic.adapter.UserListAdapter;
import app.ui.dialog.IconMessageDialog;
import app.image.transform.BlurTransformation;
import app.image.transform.MaskTransformation;
import app.image.transform.RoundedBorderTransformation;
import app.image.transform.TextWatermarkTransformation;
import app.model.AddCommentRequest;
import app.model.CommentInfo;
import app.model.DeleteCommentRequest;
import app.model.UserInfo;
import app.net.ResponseList;
import app.util.DateUtils;
import app.util.LogUtils;
import app.util.SystemInfo;
import app.ui.widget.IconToast;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet;
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheetListItemModel;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class StationDynamicDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Set from the intent in onCreate; when the extra is missing the activity skips all setup, so
     * handlers check it for null before use.
     */
    public DynamicItem dynamic;
    public ViewGroup contentLayout;
    public RecyclerView commentList;
    public EditText inputEdit;

    public ItemActionListener itemClickListener;

    /**
     * Created in onCreate with the dynamic's id; its refreshListener is triggered after a
     * successful post or delete so the comment list reloads.
     */
    public DynamicsDataSourceFactory pager;

    /**
     * Comment chosen via the reply item of the bottom sheet; a non-null value makes the next
     * postComment a reply, and postComment clears it.
     */
    public CommentInfo replyTarget;

    /**
     * Stays null when onCreate returns early, which is why onStart checks it before observing.
     */
    public LiveData<PagedList<CommentInfo>> pagingData;
    public UserListAdapter adapter;

    /**
     * Builds the item action handler here so it exists before initView hands it to the adapter.
     */
    public StationDynamicDetailActivity() {

        itemClickListener = new ItemActionListener() {
            @Override
            public void onItemAction(final CommentInfo comment, int position) {
                // Sheet items are matched by index: 0 is the reply item and 1 the delete item, in
                // the order they are added below.
                QMUIBottomSheet.BottomListSheetBuilder builder = new QMUIBottomSheet.BottomListSheetBuilder(StationDynamicDetailActivity.this);
                builder.setGravityCenter(true);
                builder.setOnSheetItemClickListener(new QMUIBottomSheet.BottomListSheetBuilder.OnSheetItemClickListener() {
                    @Override
                    public void onClick(QMUIBottomSheet dialog, View itemView, int position, String tag) {
                        dialog.dismiss();
                        if (position == 0) {
                            // Focusing the box and showing the keyboard programmatically means the
                            // touch-based mute and eligibility checks on the input box do not run
                            // for replies.
                            inputEdit.requestFocus();
                            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                            inputMethodManager.toggleSoftInput(0, InputMethodManager.RESULT_SHOWN);
                            // Stored after the keyboard is shown; it remains set until a comment
                            // is actually sent, so dismissing the keyboard without sending keeps
                            // the next comment a reply.
                            replyTarget = comment;
                        } else if (position == 1) {
                            deleteComment(comment);
                        }
                    }
                });
                QMUIBottomSheetListItemModel replyItem = new QMUIBottomSheetListItemModel("回复", null);
                replyItem.skinImageSrcAttr(R.attr.bottom_sheet_item_color);
                builder.addItem(replyItem);
                QMUIBottomSheetListItemModel deleteItem = new QMUIBottomSheetListItemModel("删除", null);
                deleteItem.skinImageSrcAttr(R.attr.bottom_sheet_item_color);
                builder.addItem(deleteItem);
                QMUIBottomSheet bottomSheetDialog = builder.build();
                bottomSheetDialog.show();
            }
        };
    }

    /**
     * Feeds each new PagedList snapshot to the adapter, which diffs and displays it; the observer
     * is bound to this activity's lifecycle.
     */
    public final void observePagingData () {
        pagingData.observe(this, new Observer<PagedList<CommentInfo>>() {
            @Override
            public void onChanged(PagedList<CommentInfo> pagedList) {
                adapter.submitList(pagedList);
            }
        });
    }

    /**
     * Must run after setContentView and after dynamic is set, because it looks up views and reads
     * the author's info for the adapter placeholder.
     */
    public final void initView() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exit();
            }
        });

        contentLayout = (ViewGroup) findViewById(R.id.content_card);
        commentList = (RecyclerView) findViewById(R.id.comment_list);
        inputEdit = (EditText) findViewById(R.id.input_edit);

        // The adapter gets a weak reference to the activity rather than a strong one.
        adapter = new UserListAdapter(new WeakReference<>(this));
        adapter.setClickListener(itemClickListener);
        // Passes the dynamic author's id, nickname, gender and thumbnail to the adapter before any
        // comments load.
        adapter.onPlaceholder(dynamic.getUserInfo().getUserId(), dynamic.getUserInfo().getNickName(), dynamic.getUserInfo().getGender(), dynamic.getUserInfo().getThumHeadImg());
        commentList.setAdapter(adapter);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        commentList.setLayoutManager(llm);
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

        // Only the IME send action posts; a null dynamic or empty text does nothing. It returns
        // false in every case, so the editor's default handling still runs after a post.
        inputEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    if(dynamic == null) {
                        return false;
                    }
                    String input = inputEdit.getText().toString();
                    if (TextUtils.isEmpty(input)) {
                        return false;
                    }
                    postComment(dynamic, input);
                }
                return false;
            }
        });
        //禁言限制
        inputEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    UserInfo userInfo = UserSession.getInstance().getUserInfo();
                    // A user with mute flag 1 gets a blocking notice dialog and cannot start
                    // typing.
                    if(userInfo != null && userInfo.getMute() == 1) { //禁言提示
                        IconMessageDialog dialog = new IconMessageDialog(StationDynamicDetailActivity.this);
                        dialog.onTitleResChanged(8);
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setTitleText("温馨提示");
                        dialog.setMessageText("你已被系统禁言！");
                        dialog.setButtonText("确定");
                        dialog.show();
                        return true;
                    }
                    if(dynamic == null) return true;
                    // On the user's own dynamic a top-level comment is refused with a toast, but
                    // replying to a comment there is allowed because replyTarget is then set.
                    if(TextUtils.equals(userInfo.getImuserId(), dynamic.getUserInfo().getUserId())) {
                        if(replyTarget == null) {
                            IconToast.makeText(StationDynamicDetailActivity.this, "抱歉,不能评论自己").show();
                            return true;
                        }
                    } else if (userInfo.getGender() == 1 && !userInfo.isVip() && !userInfo.isFaceAuth()){
                        //提示: VIP权益
                        QMUIDialog.MessageDialogBuilder builder = new QMUIDialog.MessageDialogBuilder(StationDynamicDetailActivity.this);
                        builder.setMessage((CharSequence) "是否继续评价？");
                        builder.setChangeAlphaForPressOrDisable(true);
                        // Orientation 1 stacks the two actions vertically; the dialog cannot be
                        // cancelled by back or outside touch, so the user must pick one.
                        builder.setActionContainerOrientation(1);
                        builder.setCanceledOnTouchOutside(false);
                        builder.setCancelable(false);
                        builder.addAction(0, "成为会员", 0, new QMUIDialogAction.ActionListener() {
                            @Override
                            public void onClick(QMUIDialog dialog, int which) {
                                dialog.dismiss();
                                Intent intent = new Intent(dialog.getContext(), MemberCenterActivity.class);
                                dialog.getContext().startActivity(intent);
                            }
                        });
                        builder.addAction(0, String.format("马上认证(10秒完成)"), 2, new QMUIDialogAction.ActionListener() {
                            @Override
                            public void onClick(QMUIDialog dialog, int which) {
                                dialog.dismiss();
                                Intent intent = new Intent(dialog.getContext(), RealIdentityNewActivity.class);
                                dialog.getContext().startActivity(intent);
                            }
                        });
                        builder.create(R.style.StationVipDialog).show();
                        return true;
                    }
                }
                return false;
            }
        });

    }

    /**
     * Order matters: the subscriber is registered before the possible early return, so onDestroy's
     * unregister always has a matching registration.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("New", "onCreate");
        RxBus.get().register(this);
        setContentView(R.layout.activity_station_dynamic_detail);
        dynamic = getIntent().getParcelableExtra("dynamic");
        // With no dynamic passed in, views stay unbound and pagingData stays null, leaving an
        // empty screen.
        if (dynamic == null) {
            return;
        }
        initView();
        bindDynamic(dynamic, contentLayout);
        pager = new DynamicsDataSourceFactory();
        pager.setDynamicsId(dynamic.getDynamicInfo().getDynamicsId());
        // Pages of 20 comments, first load also 20, no placeholders, and the next page is
        // requested when the user scrolls within 5 items of the loaded end.
        PagedList.Config.Builder builder = new PagedList.Config.Builder();
        builder.setPageSize(20);
        builder.setInitialLoadSizeHint(20);
        builder.setEnablePlaceholders(false);
        builder.setPrefetchDistance(5);
        PagedList.Config config = builder.build();
        LivePagedListBuilder<Integer, CommentInfo> pagedListBuilder = new LivePagedListBuilder<>(pager, config);
        // Paging starts from key 0, the first page.
        pagedListBuilder.setInitialLoadKey(0);
        pagingData = pagedListBuilder.build();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RxBus.get().unregister(this);
    }

    /**
     * Receives a pair of dynamic id and media index when a media item is burned elsewhere, marks
     * that media as fired and rebinds the thumbnails so loadImage switches to the burned style.
     */
    @Subscribe(tags = {@Tag("EVENT_STATION_MEDIA_BURN")})
    public void onEventMediaBurned(Pair<String, Integer> pair) {
        LogUtils.logDebug("Detail onEventMediaBurned --- stationid:" + pair.first + "mediaid:" + String.valueOf(pair.second));
        if (TextUtils.equals(pair.first, dynamic.getDynamicInfo().getDynamicsId())) {
            List<StationMediaBean> list = dynamic.getDynamicInfo().getDynamicImageInfoList();
            // The index in pair.second is used directly, so it must be within the list; for
            // example index 1 marks the second thumbnail.
            if (list != null && list.size() > 0) {
                list.get(pair.second).setFire(1);
            }
            bindImages(list, (ViewGroup) contentLayout.findViewById(R.id.image_media));
        }
    }

    /**
     * Back is routed through exit and consumed, so it always just finishes this activity.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Runs on every start, so the list is attached only when onCreate got as far as building
     * pagingData.
     */
    @Override
    public void onStart() {
        super.onStart();
        Log.e("New", "onStart");
        if (pagingData != null) {
            observePagingData();
        }
    }

    public final void exit() {
        finish();
    }

    /**
     * Fills the header card from the dynamic and its author; the more button, follow button and
     * follower count are always hidden on this screen.
     */
    public final void bindDynamic(DynamicItem dynamic, ViewGroup contentLayout) {
        ImageView avatar = (ImageView) contentLayout.findViewById(R.id.iv_avatar);
        ImageView genderIcon = (ImageView) contentLayout.findViewById(R.id.user_gender);
        TextView nameTitle = (TextView) contentLayout.findViewById(R.id.user_name);
        ImageView mark = (ImageView) contentLayout.findViewById(R.id.user_mark);
        ImageView goddessTitle = (ImageView) contentLayout.findViewById(R.id.user_goddess_title);
        ImageView vip = (ImageView) contentLayout.findViewById(R.id.user_vip);
        TextView content = (TextView) contentLayout.findViewById(R.id.text_content);
        ImageButton more = (ImageButton) contentLayout.findViewById(R.id.btn_more);
        more.setVisibility(View.GONE);
        TextView follow = (TextView) contentLayout.findViewById(R.id.btn_follow);
        follow.setVisibility(View.GONE);
        TextView beFollow = (TextView) contentLayout.findViewById(R.id.count_be_follow);
        beFollow.setVisibility(View.GONE);
        TextView createAt = (TextView) contentLayout.findViewById(R.id.create_at);
        TextView distance = (TextView) contentLayout.findViewById(R.id.distance);
        ViewGroup imagesLayout = (ViewGroup) contentLayout.findViewById(R.id.image_media);

        // Gender 2 selects the female placeholder and icon; any other value falls back to the male
        // ones.
        int placeholderImage = R.mipmap.default_head_male;
        if (dynamic.getUserInfo().getGender() == 2) {
            placeholderImage = R.mipmap.default_head_female;
        }
        Glide.with(this).load(dynamic.getUserInfo().getThumHeadImg())
                .placeholder(placeholderImage)
                .diskCacheStrategy(DiskCacheStrategy.DATA).into(avatar);

        if (dynamic.getUserInfo().getGender() == 2) {
            genderIcon.setImageResource(R.drawable.icon_dynamics_gender_female);
        } else {
            genderIcon.setImageResource(R.drawable.icon_dynamics_gender_male);
        }


        String name = dynamic.getUserInfo().getNickName();
        if (TextUtils.isEmpty(name)) {
            nameTitle.setText("");
        } else {
            nameTitle.setText(name);
        }
        // Goddess 2 shows the goddess badge instead of the mark; otherwise faceAuth 2 shows the
        // mark; when neither holds, both views keep their layout visibility.
        if(dynamic.getUserInfo().getGoddess() == 2) {
            goddessTitle.setVisibility(View.VISIBLE);
            mark.setVisibility(View.GONE);
        } else if (dynamic.getUserInfo().getFaceAuth() == 2){
            goddessTitle.setVisibility(View.GONE);
            mark.setVisibility(View.VISIBLE);
        }

        if(dynamic.getUserInfo().getVip() == 1) {
            vip.setVisibility(View.VISIBLE);
        } else {
            vip.setVisibility(View.GONE);
        }

        // Relative time: under 30 minutes shows just now, under 60 shows minutes, under 1440 shows
        // hours. Beyond that, e.g. 3000 minutes gives 50 hours and 2 days, shown as days; 5000
        // minutes gives 83 hours, over 72, so the create time is reformatted to month-day
        // hour:minute.
        int minutes = dynamic.getCreateMinutes();
        if (minutes < 30) {
            createAt.setText("刚刚");
        } else if (minutes < 60) {
            createAt.setText(minutes + "分钟前");
        } else if (minutes < 60 * 24) {
            createAt.setText((minutes / 60) + "小时前");
        } else {
            int hours = minutes / 60;
            int days = hours / 24;
            // The threshold uses hours, not days, so 4379 minutes (72 hours) still shows 3 days
            // while 4380 minutes (73 hours) shows the date.
            if (hours > 72) {
                createAt.setText(DateUtils.formatDate(dynamic.getDynamicInfo().getCreateTime(), "yyyy-MM-dd HH:mm:ss", "MM-dd HH:mm") );
            } else {
                createAt.setText(days + "天前");
            }
        }

        // Shows the author's city name from its code, with a location icon, or empty text when the
        // code has no name.
        String loc = SystemInfo.getNameByCode(dynamic.getUserInfo().getCityId());
        if (TextUtils.isEmpty(loc)) {
            distance.setText("");
        } else {
            distance.setText("" + loc);
        }
        distance.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_dynamic_location, 0, 0, 0);
        // the distance is read but not shown
        if (dynamic.getUserInfo().getDistance() != -1L && dynamic.getUserInfo().getDistance() != -2L) {
            dynamic.getUserInfo().getDistance();
        }

        bindImages(dynamic.getDynamicInfo().getDynamicImageInfoList(), imagesLayout);
        content.setText(dynamic.getDynamicInfo().getContent());
    }

    /**
     * Chooses layout by count: one item uses the single large view, two use the first two grid
     * cells, and three or more fill all three cells, so items beyond the third are never shown. An
     * empty or null list hides the whole media area.
     */
    public final void bindImages(List<StationMediaBean> list, ViewGroup imagesLayout) {
        if (list == null || list.size() == 0) {
            imagesLayout.setVisibility(View.GONE);
        } else {
            imagesLayout.setVisibility(View.VISIBLE);
            ImageView imageSingle = (ImageView) imagesLayout.findViewById(R.id.image_single);
            ViewGroup imageMulti = (ViewGroup) imagesLayout.findViewById(R.id.image_multi);
            ImageView multiImage_1 = (ImageView) imagesLayout.findViewById(R.id.image_m_1);
            ImageView multiImage_2 = (ImageView) imagesLayout.findViewById(R.id.image_m_2);
            ImageView multiImage_3 = (ImageView) imagesLayout.findViewById(R.id.image_m_3);

            if (list.size() == 1) {
                imageMulti.setVisibility(View.GONE);
                imageSingle.setVisibility(View.VISIBLE);
                loadImage(list.get(0), imageSingle);
            } else if (list.size() == 2) {
                imageSingle.setVisibility(View.GONE);
                imageMulti.setVisibility(View.VISIBLE);
                multiImage_1.setVisibility(View.VISIBLE);
                multiImage_2.setVisibility(View.VISIBLE);
                multiImage_3.setVisibility(View.GONE);
                loadImage(list.get(0), multiImage_1);
                loadImage(list.get(1), multiImage_2);
            } else {
                imageSingle.setVisibility(View.GONE);
                imageMulti.setVisibility(View.VISIBLE);
                multiImage_1.setVisibility(View.VISIBLE);
                multiImage_2.setVisibility(View.VISIBLE);
                multiImage_3.setVisibility(View.VISIBLE);
                loadImage(list.get(0), multiImage_1);
                loadImage(list.get(1), multiImage_2);
                loadImage(list.get(2), multiImage_3);
            }

            // All four views get this activity as listener, including hidden ones; onClick maps
            // each view id to the starting index in the browser.
            imageSingle.setOnClickListener(this);
            multiImage_1.setOnClickListener(this);
            multiImage_2.setOnClickListener(this);
            multiImage_3.setOnClickListener(this);
        }
    }

    /**
     * Builds a Glide transformation chain in list order: center crop first, then the type-specific
     * effects, and rounded corners last so every variant ends with corners of radius 20.
     */
    public final void loadImage(StationMediaBean stationMediaBean, ImageView view) {
        String url = stationMediaBean.getImageUrl();
        List transformations = new ArrayList();
        transformations.add(new CenterCrop());
        int MAX_RADIUS = 20;
        int mBorderSize = QMUIDisplayHelper.dp2px(this, 2);
        int mFontSize = QMUIDisplayHelper.sp2px(this, 10);
        // Media of type 2 loads from the blurred URL. When fire is 1 it adds a burned icon, a
        // coloured border and an empty bottom text watermark; otherwise a transparent border and
        // the fire icon mark it as not yet burned.
        if (stationMediaBean.getType() == 2) {
            url = stationMediaBean.getImageUrlBlur();
            if(stationMediaBean.getFire() == 1) {
                transformations.add(new BlurTransformation());
                transformations.add(new RoundedBorderTransformation(MAX_RADIUS, mBorderSize, -3289651));
                transformations.add(new MaskTransformation(R.drawable.icon_dynamics_media_burned, MaskTransformation.Position.TOP_LEFT));
                transformations.add(new TextWatermarkTransformation("", Color.WHITE, mFontSize, TextWatermarkTransformation.TextAlign.ALIGN_TYPE_BOTTON));
            }else{
                transformations.add(new BlurTransformation());
                transformations.add(new RoundedBorderTransformation(MAX_RADIUS, mBorderSize, Color.TRANSPARENT));
                transformations.add(new MaskTransformation(R.drawable.icon_dynamics_media_fire, MaskTransformation.Position.TOP_LEFT));
            }
        }
        // Image type 2 gets a centered play icon on top of whatever effects came before.
        if (stationMediaBean.getImageType() == 2) {
            transformations.add(new MaskTransformation(R.drawable.icon_dynamics_media_play, MaskTransformation.Position.CENTER));
        }
        transformations.add(new RoundedCorners(MAX_RADIUS));
        MultiTransformation<Bitmap> multiTransform = new MultiTransformation<Bitmap>(transformations);
        Glide.with(this)
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .placeholder(R.mipmap.icon_avatar_error)
                .transform(multiTransform)
                .into(view);
    }


    /**
     * Opens the media browser with the dynamic's full media list; the clicked view decides the
     * start index: single and first cell open at 0, second at 1, third at 2.
     */
    @Override
    public void onClick(View v) {
        if(dynamic == null) return;
        // Clicks that SystemInfo reports as too fast are ignored, so a double tap opens the
        // browser once.
        if (!SystemInfo.isFastClick()) {
            ArrayList<StationMediaBean> imageList = new ArrayList<StationMediaBean>();
            boolean isSelf = false;
            // isSelf is true when the dynamic's author id equals the logged-in user's IM user id,
            // and is passed to the browser.
            if(TextUtils.equals(dynamic.getUserInfo().getUserId(), UserSession.getInstance().getUserInfo().getImuserId())) isSelf = true;
            switch (v.getId()) {
                case R.id.image_single:
                case R.id.image_m_1:
                    imageList = new ArrayList<StationMediaBean>();
                    imageList.addAll(dynamic.getDynamicInfo().getDynamicImageInfoList());
                    StationMediaBrowserActivity.start(this, isSelf, dynamic, 0, imageList);
                    break;
                case R.id.image_m_2:
                    imageList = new ArrayList<StationMediaBean>();
                    imageList.addAll(dynamic.getDynamicInfo().getDynamicImageInfoList());
                    StationMediaBrowserActivity.start(this, isSelf, dynamic, 1, imageList);
                    break;
                case R.id.image_m_3:
                    imageList = new ArrayList<StationMediaBean>();
                    imageList.addAll(dynamic.getDynamicInfo().getDynamicImageInfoList());
                    StationMediaBrowserActivity.start(this, isSelf, dynamic, 2, imageList);
                    break;
            }
        }
    }


    /**
     * The request is a reply with the target comment's author id when replyTarget is set,
     * otherwise a top-level comment with isAnswer 0 and no answer user.
     */
    public final void postComment(DynamicItem dynamic, String content) {
        AddCommentRequest request = new AddCommentRequest();
        request.setContent(content);
        request.setIsAnswer(replyTarget != null ? 1 : 0);
        request.setAnswerUserId(replyTarget != null ? replyTarget.commentUserId : null);
        // Cleared before the request is sent, so a reply target applies to exactly one send,
        // whether it succeeds or fails.
        replyTarget = null;
        request.setUserId(UserSession.getInstance().getUserInfo().getImuserId());
        request.setDynamicsId(dynamic.getDynamicInfo().getDynamicsId());

        // Result code 1 refreshes the comment list and clears the input. Any other code also
        // clears the input; then a null result string ends handling silently, code 2 calls
        // showTokenExpiredDialog, and other codes show the result string as an error toast.
        DynamicsRequests.commentDynamics(request).observe(this, new Observer<ResponseList<Object>>() {
            @Override
            public void onChanged(ResponseList<Object> o) {
                if (o.resultCode == 1) {
                    pager.refreshListener.refresh();
                    inputEdit.setText("");
                } else {
                    inputEdit.setText("");
                    String result = o.resultStr;
                    if (result == null) return;
                    if(o.resultCode == 2) {
                        showTokenExpiredDialog();
                    }else {
                        IconToast.makeIconText(StationDynamicDetailActivity.this, result, IconToast.IconType.ICONTYPE_ERROR).show();
                    }
                }
            }
        });
    }

    /**
     * Deletes by the comment's dynamicsContentId. Success refreshes the list; failures are handled
     * like postComment's, except the input box is left untouched.
     */
    public final void deleteComment(CommentInfo comment) {
        DeleteCommentRequest request = new DeleteCommentRequest();
        request.setDynamicsContentId(comment.dynamicsContentId);

        DynamicsRequests.deleteDynamicsComment(request).observe(this, new Observer<ResponseList<Object>>() {
            @Override
            public void onChanged(ResponseList<Object> o) {
                if (o.resultCode == 1) {
                    pager.refreshListener.refresh();
                } else {
                    String result = o.resultStr;
                    if (result == null) return;
                    if(o.resultCode == 2) {
                        showTokenExpiredDialog();
                    }else {
                        IconToast.makeIconText(StationDynamicDetailActivity.this, result, IconToast.IconType.ICONTYPE_ERROR).show();
                    }
                }
            }
        });
    }
}
