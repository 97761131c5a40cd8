/*
 * Shows one of the user's posts, read from the parcelable "dynamic" extra, above a paged list of
 * its comments, and lets the post's owner reply to or delete comments. onCreate reads the extra,
 * wires the views in initView, fills the header through bindDynamic, bindImages and loadImage, and
 * builds a LiveData paged list from a data source factory keyed by the post's dynamics id; onStart
 * observes that list and hands each page to the adapter. Replying takes two steps: the owner's
 * action sheet sets replyTarget, then the keyboard's send action passes it to sendComment. After a
 * send or delete returns code 200, the list reloads through the factory's refreshListener.
 */
package com.milavia.yehou.main.station.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.paging.LivePagedListBuilder;
import androidx.paging.PagedList;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.milavia.yehou.R;
import com.milavia.yehou.bean.MyDynamicInfo;
import com.milavia.yehou.bean.OwnImageVosInfo;
import com.milavia.yehou.main.me.ui.MyBroadcastAlbumViewerActivity;
import com.milavia.yehou.main.me.ui.RealIdentityNewActivity;
import com.milavia.yehou.widget.CircleBorderImageView;

import app.base.ui.BaseActivity;
import app.model.CommentInfo;
import app.model.UserInfo;
import app.config.UserSession;
import app.image.transform.MaskTransformation;
import app.dynamic.feed.DynamicsDataSource;
import app.dynamic.feed.DynamicsRequests;
import app.dynamic.data.ItemActionListener;
import app.dynamic.adapter.UserListAdapter;
import app.net.ResponseWrapper;
import app.util.LogUtils;
import app.util.SystemInfo;
import app.ui.widget.IconToast;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet;
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheetListItemModel;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 微博详情
 */
public class StationMyDynamicDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Post being shown. If the extra is missing, onCreate returns before initView, so every other
     * view field stays null; onClick and the send handler check this field first.
     */
    public MyDynamicInfo dynamicInfo;
    public EditText commentInput;

    /**
     * Built in onCreate and observed in onStart; it stays null when there was no extra, which is
     * what onStart checks.
     */
    public LiveData<PagedList<CommentInfo>> pagedComments;
    public UserListAdapter commentAdapter;

    /**
     * Comment chosen with "回复" in the action sheet. Both the input's touch handler and its send
     * action refuse to go on while this is null.
     */
    public CommentInfo replyTarget;
    public ViewGroup dynamicHeader;
    public RecyclerView commentList;
    /**
     * Factory the paged list is built from. Its refreshListener is what sendComment and
     * deleteComment call to reload comments after a change succeeds.
     */
    public DynamicsDataSource.DynamicsDataSourceFactory queryParams;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_my_dynamic_detail);

        // Same key that start() writes.
        dynamicInfo = getIntent().getParcelableExtra("dynamic");
        // Without a post the screen keeps its bare layout. The toolbar arrow is never wired, but
        // the back key still closes it through onKeyDown.
        if (dynamicInfo == null) {
            return;
        }

        initView();

        bindDynamic(dynamicInfo, dynamicHeader);

        queryParams = new DynamicsDataSource.DynamicsDataSourceFactory();
        queryParams.setDynamicsId(dynamicInfo.getDynamicsId());
        // 获取评论
        PagedList.Config config = new PagedList.Config.Builder()
                .setPageSize(20)
                .setInitialLoadSizeHint(20)
                .setEnablePlaceholders(false)
                .setPrefetchDistance(5)
                .build();
        // Pages of 20 with a first load of 20; the next page is fetched when 5 items from the end.
        // Placeholders are off, so the list size counts only loaded comments, which the empty
        // check in onStart relies on.
        LivePagedListBuilder<Integer, CommentInfo> builder =
                new LivePagedListBuilder<>(queryParams, config);
        // The first load asks the data source for key 0.
        builder.setInitialLoadKey(0);
        // The LiveData starts loading only once it has an active observer, which onStart adds.
        pagedComments = builder.build();

    }

    public final void initView() {
        // 初始化头部控件
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                close();
            }
        });

        if (dynamicInfo == null) {
            return;
        }

        UserInfo myUserInfo = UserSession.getInstance().getUserInfo();

        dynamicHeader = findViewById(R.id.container_dynamic_info);

        commentList = findViewById(R.id.list_comment);

        commentInput = findViewById(R.id.edit_reply_content);

        // The adapter holds this activity only weakly.
        commentAdapter = new UserListAdapter(new WeakReference<>(this));

        // Item actions from the adapter go to commentLongClickListener, which shows the
        // reply/delete sheet.
        commentAdapter.setClickListener(commentLongClickListener);

        // Passes the post's user id together with the session user's nickname, gender and
        // thumbnail to the adapter.
        commentAdapter.onPlaceholder(dynamicInfo.getUserId(), myUserInfo.getNickName(),
                myUserInfo.getGender(), myUserInfo.getThumHeadImg());

        commentList.setAdapter(commentAdapter);
        commentList.setLayoutManager(new LinearLayoutManager(this));
        // Returns false from onInterceptTouchEvent, so the list never takes touches away from its
        // items.
        commentList.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                return false;
            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
            }

            @Override
            public void onTouchEvent(RecyclerView rv, MotionEvent e) {
            }
        });

        commentInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Sending needs a post, non-empty text and a chosen comment. The handler returns
                // false on every path, so the editor action is never reported as consumed.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    if (dynamicInfo == null) {
                        return false;
                    }
                    String text = commentInput.getText().toString();
                    if (TextUtils.isEmpty(text)) {
                        return false;
                    }
                    if (replyTarget == null) {
                        IconToast.makeText(StationMyDynamicDetailActivity.this, "请先选择要回复的评论").show();
                        LogUtils.logDebug("aaaa--------bbb");
                        // toggleSoftInput flips the keyboard state; the keyboard is open while
                        // typing, so here it gets hidden.
                        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                        return false;
                    } else {
                        sendComment(replyTarget, text);
                        // Cleared as soon as the request is made, so each reply needs a new pick
                        // from the sheet. The input text is cleared later, when the response
                        // arrives.
                        replyTarget = null;
                    }

                }
                return false;
            }
        });

        commentInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Acts only on ACTION_UP. With no target the touch is consumed, so the field never
                // gets focus. With a target, checkCanComment decides: true means a blocking dialog
                // was shown and the touch is consumed; false lets the field focus.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (replyTarget == null) {
                        IconToast.makeText(StationMyDynamicDetailActivity.this, "请先选择要回复的评论").show();
                        LogUtils.logDebug("aaaa--------aaa");
                        // 消费触摸事件，输入框不获取焦点
                        return true;
                    }
                    return checkCanComment();
                }
                return false;
            }
        });
    }


    @Override
    public void onClick(View v) {
        // Thumbnail listeners are set only by bindImages, and it returns early for a null or empty
        // list, so the copied list below has at least one item.
        if (dynamicInfo == null) {
            return;
        }

        if (SystemInfo.isFastClick()) {
            return;
        }

        ArrayList<OwnImageVosInfo> mediaArray = new ArrayList<>();
        mediaArray.addAll(dynamicInfo.getDynamicOwnImageVos());

        // Opens the album viewer at the index of the tapped thumbnail. The single image and the
        // first grid cell both open index 0.
        switch (v.getId()) {
            case R.id.image_dynamic_photo_single:
            case R.id.image_dynamic_photo_0:
                LogUtils.logDebug("start album--1,mediaArray size:" + mediaArray.size());
                MyBroadcastAlbumViewerActivity.start(this, mediaArray, 0);
                break;
            case R.id.image_dynamic_photo_1:
                LogUtils.logDebug("start album--2,mediaArray size:" + mediaArray.size());
                MyBroadcastAlbumViewerActivity.start(this, mediaArray, 1);
                break;
            case R.id.image_dynamic_photo_2:
                LogUtils.logDebug("start album--3,mediaArray size:" + mediaArray.size());
                MyBroadcastAlbumViewerActivity.start(this, mediaArray, 2);
                break;
        }
    }

    /**
     * Turns a "yyyy-MM-dd HH:mm:ss" timestamp into a relative label. Examples: 10 minutes ago
     * gives "刚刚", 45 minutes gives "45分钟前", 150 minutes gives "2小时前", 50 hours gives "2天前", 100
     * hours gives the input string unchanged. Empty input, a time in the future or within the same
     * second, and a parse failure all give "未知".
     */
    public final String formatTime(String time) {
        if (TextUtils.isEmpty(time)) {
            return "未知";
        }
        Date targetDate;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            targetDate = simpleDateFormat.parse(time);
            // The string is parsed in the device's default time zone and compared with the device
            // clock.
            final long deltaInMs = System.currentTimeMillis() - targetDate.getTime();

            long deltaInSeconds = deltaInMs / 1000L;
            // A result of 0 or less means the time is less than a second old or in the future;
            // both show "未知".
            if (deltaInSeconds <= 0) {
                return "未知";
            }

            long deltaInMinutes = deltaInSeconds / 60L;
            if (deltaInMinutes < 30) {
                return "刚刚";
            }
            if (deltaInMinutes < 60) {
                return deltaInMinutes + "分钟前";
            }

            long deltaInHours = deltaInMinutes / 60L;
            // Compares minutes with 1440, that is under 24 hours; the hour count is truncated, so
            // 119 minutes gives "1小时前".
            if (deltaInMinutes < 24 * 60) {
                return deltaInHours + "小时前";
            }

            long deltaInDays = deltaInHours / 24L;
            // From 24 to 72 hours inclusive the label is 1 to 3 days; for example, 72 hours gives
            // 72 / 24 = "3天前".
            if (deltaInHours > 72) {
                return time;
            } else {
                return "" + deltaInDays + "天前";
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "未知";
    }

    /**
     * Returns true when it blocked commenting by showing a dialog, and false when the user may
     * comment. A mute value of 1 is checked first; after that, gender 2 without face
     * authentication is blocked.
     */
    public final boolean checkCanComment() {
        UserInfo userInfo = UserSession.getInstance().getUserInfo();

        int opBanStatus = userInfo.getMute();
        if (opBanStatus == 1) {
            new QMUIDialog.MessageDialogBuilder(this).setTitle(R.string.mute_info_title)
                    .setMessage(R.string.text_tips)
                    .addAction(0, R.string.text_sure,
                            0, new QMUIDialogAction.ActionListener() {
                                @Override
                                public void onClick(QMUIDialog dialog, int index) {
                                    dialog.dismiss();
                                }
                            }
                    )
                    .create(R.style.StationDialog).show();
            return true;
        }

        if (userInfo.getGender() == 2 && !userInfo.isFaceAuth()) {
            // This dialog cannot be dismissed by back or by tapping outside; its one action closes
            // it and opens RealIdentityNewActivity.
            new QMUIDialog.MessageDialogBuilder(this).setTitle("你还没有进行认证")
                    .setMessage((CharSequence) "认证你的真实性后，才能评论")
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .setChangeAlphaForPressOrDisable(true)
                    .addAction(0, "马上认证(10秒完成)", 0, new QMUIDialogAction.ActionListener() {
                        @Override
                        public void onClick(QMUIDialog dialog, int which) {
                            dialog.dismiss();
                            Intent intent = new Intent(dialog.getContext(), RealIdentityNewActivity.class);
                            dialog.getContext().startActivity(intent);
                        }
                    })
                    .create(R.style.StationDialog).show();
            return true;
        }
        return false;
    }

    public final void close() {
        finish();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (pagedComments == null) {
            return;
        }
        // The observer is tied to this activity's lifecycle, so pages delivered while the activity
        // is stopped are held back until it starts again.
        pagedComments.observe(this, new Observer<PagedList<CommentInfo>>() {
            @Override
            public void onChanged(PagedList<CommentInfo> comments) {
                // With placeholders off, size 0 means no comments were loaded. The input is then
                // hidden, and nothing here shows it again.
                if (comments.size() == 0) {
                    commentInput.setVisibility(View.GONE);
                }
                commentAdapter.submitList(comments);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back always finishes this screen itself and reports the key as handled.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            close();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 评论相关
     */
    //region 评论相关
    public ItemActionListener commentLongClickListener = new ItemActionListener() {
        @Override
        public void onItemAction(CommentInfo comment, int action) {
            // Only when the post's user id equals the session user's IM user id does a sheet
            // appear; for anyone else the action does nothing.
            if (!TextUtils.equals(dynamicInfo.getUserId(), UserSession.getInstance().getUserInfo().getImuserId())) {
                return;
            }
            final QMUIBottomSheet.BottomListSheetBuilder build = new QMUIBottomSheet.BottomListSheetBuilder(StationMyDynamicDetailActivity.this);
            build.setGravityCenter(true);
            build.setOnSheetItemClickListener(new QMUIBottomSheet.BottomListSheetBuilder.OnSheetItemClickListener() {
                @Override
                public void onClick(QMUIBottomSheet dialog, View itemView, int position, String tag) {
                    dialog.dismiss();
                    // Positions follow the order the items are added below: 0 is "回复", 1 is "删除".
                    if (position == 0) {
                        // Focuses the input, toggles the keyboard open and records the comment, so
                        // the next touch and send on the input go ahead.
                        commentInput.requestFocus();
                        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                        replyTarget = comment;
                    } else if (position == 1) {
                        deleteComment(comment);
                    }
                }
            });

            QMUIBottomSheetListItemModel sheetItem = new QMUIBottomSheetListItemModel("回复", null);
            sheetItem.skinImageSrcAttr(R.attr.bottom_sheet_item_color);
            build.addItem(sheetItem);

            sheetItem = new QMUIBottomSheetListItemModel("删除", null);
            sheetItem.skinImageSrcAttr(R.attr.bottom_sheet_item_color);
            build.addItem(sheetItem);

            build.build().show();
        }
    };

    public final void sendComment(CommentInfo commentInfo, String comment) {
        showLoadingDialog("正在发送");
        // Posts the text against the post's getId() and the chosen comment's userId. The comment
        // list, by contrast, is keyed by getDynamicsId().
        LiveData<ResponseWrapper<Void>> result = DynamicsRequests.addRadioComment(dynamicInfo.getId(), comment, true, commentInfo.userId);
        result.observe(this, new Observer<ResponseWrapper<Void>>() {
            @Override
            public void onChanged(ResponseWrapper<Void> wrapper) {
                // 回复评论
                dismissLoadingDialog();
                // The input is cleared whether or not the send worked.
                commentInput.setText("");

                // Only code 200 counts as success and reloads the comments. Any other code shows
                // the server message, or "回复失败" when the message is empty.
                if (wrapper.getCode() == 200) {
                    // 重新加载评论
                    queryParams.refreshListener.refresh();
                } else {
                    if (TextUtils.isEmpty(wrapper.getMessage())) {
                        IconToast.makeIconText(StationMyDynamicDetailActivity.this, "回复失败", IconToast.IconType.ICONTYPE_ERROR).show();
                    } else {
                        IconToast.makeIconText(StationMyDynamicDetailActivity.this, wrapper.getMessage(), IconToast.IconType.ICONTYPE_ERROR).show();
                    }
                }
            }
        });
    }

    public final void deleteComment(CommentInfo comment) {
        // Unlike sendComment there is no loading dialog, and on failure a toast appears only if
        // the server sent a message.
        LiveData<ResponseWrapper<Void>> result = DynamicsRequests.deleteRadioComment(comment.getId());
        result.observe(this, new Observer<ResponseWrapper<Void>>() {
            @Override
            public void onChanged(ResponseWrapper<Void> wrapper) {
                if (wrapper.getCode() == 200) {
                    queryParams.refreshListener.refresh();
                } else {
                    if (wrapper.getMessage() != null) {
                        IconToast.makeIconText(StationMyDynamicDetailActivity.this, wrapper.getMessage(), IconToast.IconType.ICONTYPE_ERROR).show();
                    }
                }
            }
        });
    }

    //endregion

    public static void start(Context context, MyDynamicInfo dynamic) {
        // Writes the post under the "dynamic" key that onCreate reads.
        Intent intent = new Intent(context, StationMyDynamicDetailActivity.class);
        intent.putExtra("dynamic", dynamic);
        context.startActivity(intent);
    }

    /**
     * 微博控制器
     */
    //region 微博控制器

    public final void bindDynamic(MyDynamicInfo dynamic, ViewGroup view) {
        // Avatar, gender icon, nickname and badges come from the session user, not from the post.
        // The post supplies only the time, city, text and images.
        UserInfo userInfo = UserSession.getInstance().getUserInfo();
        CircleBorderImageView avatar = view.findViewById(R.id.image_dynamic_head);
        ImageView genderIcon = view.findViewById(R.id.image_dynamic_gender);
        TextView nicknameText = view.findViewById(R.id.text_dynamic_nickname);
        ImageView faceAuthImage = view.findViewById(R.id.image_dynamic_user_auth);
        ImageView goddessAuthImage = view.findViewById(R.id.image_dynamic_goddess_auth);
        ImageView vipImage = view.findViewById(R.id.image_dynamic_user_vip);
        TextView releaseTimeText = view.findViewById(R.id.text_dynamic_release_time);
        TextView cityText = view.findViewById(R.id.text_dynamic_user_city);
        TextView contentText = view.findViewById(R.id.text_dynamic_content);
        ViewGroup imageContainer = view.findViewById(R.id.container_dynamic_photo);
        ImageButton followBtn = view.findViewById(R.id.btn_dynamic_follow);
        // Follow button, follow text and distance are always hidden on this screen.
        followBtn.setVisibility(View.GONE);
        TextView followText = view.findViewById(R.id.text_dynamic_follow);
        followText.setVisibility(View.GONE);
        TextView distanceText = view.findViewById(R.id.text_dynamic_position);
        distanceText.setVisibility(View.GONE);

        // Gender 2 picks the female placeholder and icon; any other value picks the male ones.
        int placeholderResId = userInfo.getGender() == 2 ? R.mipmap.default_head_female : R.mipmap.default_head_male;
        Glide.with(this)
                .load(userInfo.getThumHeadImg())
                .placeholder(placeholderResId)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .into(avatar);

        if (userInfo.getGender() == 2) {
            genderIcon.setImageResource(R.drawable.icon_dynamics_gender_female);
        } else {
            genderIcon.setImageResource(R.drawable.icon_dynamics_gender_male);
        }

        String nickname = userInfo.getNickName();
        if (TextUtils.isEmpty(nickname)) {
            nicknameText.setText("");
        } else {
            nicknameText.setText(nickname);
        }

        // The goddess badge wins over face authentication. If neither applies, both badges keep
        // whatever visibility the layout gives them.
        if (userInfo.isGoddess()) {
            goddessAuthImage.setVisibility(View.VISIBLE);
            faceAuthImage.setVisibility(View.GONE);
        } else if (userInfo.isFaceAuth()) {
            goddessAuthImage.setVisibility(View.GONE);
            faceAuthImage.setVisibility(View.VISIBLE);
        }

        if (userInfo.isVip()) {
            vipImage.setVisibility(View.VISIBLE);
        } else {
            vipImage.setVisibility(View.GONE);
        }

        releaseTimeText.setText(formatTime(dynamic.getCreateTime()));

        // The city name is looked up from the post's city code and shown after a middle dot. An
        // empty result shows nothing.
        String cityName = SystemInfo.getNameByCode(dynamic.getCityId());
        if (TextUtils.isEmpty(cityName)) {
            cityText.setText("");
        } else {
            cityText.setText("·" + cityName);
        }

        contentText.setText(dynamic.getContent());

        bindImages(dynamic.getDynamicOwnImageVos(), imageContainer);

    }

    public final void bindImages(List<OwnImageVosInfo> images, ViewGroup container) {
        // A null or empty list hides the photo area. The early return also means onClick is never
        // wired for posts without images.
        if (images == null || images.size() == 0) {
            container.setVisibility(View.GONE);
            return;
        }
        container.setVisibility(View.VISIBLE);

        ImageView single = container.findViewById(R.id.image_dynamic_photo_single);
        ViewGroup multi = container.findViewById(R.id.container_dynamic_photo_multi);
        ImageView imageView0 = container.findViewById(R.id.image_dynamic_photo_0);
        ImageView imageView1 = container.findViewById(R.id.image_dynamic_photo_1);
        ImageView imageView2 = container.findViewById(R.id.image_dynamic_photo_2);


        // One image uses the large single view. Two images fill two of the three grid cells and
        // hide the third. Three or more show only the first three.
        if (images.size() == 1) {
            multi.setVisibility(View.GONE);
            single.setVisibility(View.VISIBLE);
            OwnImageVosInfo media = images.get(0);
            loadImage(media, single);
        } else if (images.size() == 2) {
            single.setVisibility(View.GONE);
            multi.setVisibility(View.VISIBLE);
            imageView0.setVisibility(View.VISIBLE);
            imageView1.setVisibility(View.VISIBLE);
            imageView2.setVisibility(View.GONE);
            loadImage(images.get(0), imageView0);
            loadImage(images.get(1), imageView1);
        } else {
            single.setVisibility(View.GONE);
            multi.setVisibility(View.VISIBLE);
            imageView0.setVisibility(View.VISIBLE);
            imageView1.setVisibility(View.VISIBLE);
            imageView2.setVisibility(View.VISIBLE);
            loadImage(images.get(0), imageView0);
            loadImage(images.get(1), imageView1);
            loadImage(images.get(2), imageView2);
        }

        // Listeners go on all four views whatever the count, but hidden views cannot be tapped, so
        // onClick only sees visible thumbnails.
        single.setOnClickListener(this);
        imageView0.setOnClickListener(this);
        imageView1.setOnClickListener(this);
        imageView2.setOnClickListener(this);
    }

    /**
     * Loads the thumbnail URL with its overlays applied in list order. A "fire" image gets an icon
     * at the top-left, image type 2 gets a play icon in the center, and a 20-pixel corner rounding
     * goes last so it also clips the overlays.
     */
    public final void loadImage(OwnImageVosInfo image, ImageView imageView) {
        String url = image.getThumImageUrl();
        List transformations = new ArrayList<>();
        if (image.isFire()) {
            transformations.add(new MaskTransformation(R.drawable.icon_dynamics_media_fire,
                    MaskTransformation.Position.TOP_LEFT));
        }
        if (image.getImageType() == 2) {
            transformations.add(new MaskTransformation(R.drawable.icon_dynamics_media_play, MaskTransformation.Position.CENTER));
        }
        transformations.add(new RoundedCorners(20));
        MultiTransformation multiTransformation = new MultiTransformation<>(transformations);

        Glide.with(this)
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .placeholder(R.mipmap.icon_avatar_error)
                .transform(multiTransformation)
                .into(imageView);
    }

    //endregion
}
