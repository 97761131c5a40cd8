/*
 * Shows one user's station program, looked up by the user id passed in the launch intent, with a
 * header describing the program and a paged comment list below it. onCreate builds the comment
 * paging pipeline, but nothing loads until onStart's loadProgram succeeds. That success stores
 * mProgramDetail, binds the header (which also hands the program's dynamics id to the comment data
 * source factory) and only then starts observing comments. The shared fields mProgramDetail and
 * mReplyComment steer the input, enroll, praise and comment-sheet handlers. An RxBus subscription,
 * registered in onCreate and removed in onDestroy, switches the enroll button to its enrolled
 * state when a sign-up event for this program arrives.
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
import android.widget.Button;
import android.widget.EditText;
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
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.milavia.yehou.R;
import com.milavia.yehou.bean.MyProgramInfo;
import com.milavia.yehou.bean.OwnImageVosInfo;
import com.milavia.yehou.main.me.ui.RealIdentityNewActivity;
import com.milavia.yehou.main.me.ui.ViewRegistrationActivity;
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet;
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheetListItemModel;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

import app.base.ui.BaseActivity;
import app.config.UserSession;
import app.image.transform.MaskTransformation;
import app.model.CommentInfo;
import app.model.ProgramImage;
import app.model.UserInfo;
import app.ui.dialog.IconMessageDialog;
import app.dynamic.data.ItemActionListener;
import app.dynamic.data.ProgramItem;
import app.dynamic.data.ProgramType;
import app.dynamic.data.StationMediaBean;
import app.dynamic.feed.DynamicsDataSource;
import app.dynamic.feed.DynamicsRequests;
import app.dynamic.comment.SignUpDialog;
import app.dynamic.adapter.UserListAdapter;
import app.net.ResponseWrapper;
import app.util.SystemInfo;
import app.ui.widget.IconToast;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

//电台节目详情
public class StationProgramDetailActivity extends BaseActivity {
    public Toolbar mToolbar;
    public ViewGroup mHeaderView;
    public Button mEnrollButton;
    public RecyclerView mCommentList;
    public EditText mCommentInput;
    public UserListAdapter mCommentAdapter;
    /**
     * Factory for the comment data source; bindProgramView gives it the dynamics id, and its
     * refreshListener reloads the list after a post, reply or delete succeeds.
     */
    public DynamicsDataSource.DynamicsDataSourceFactory mCommentLoader;
    /**
     * Built once in onCreate but only observed in observeComments, so no comment page is requested
     * before the program, and thus its dynamics id, is known.
     */
    public LiveData<PagedList<CommentInfo>> mComments;
    /**
     * Read from the "userId" intent extra and passed to loadProgram on every onStart.
     */
    public String mUserId;
    /**
     * Null until the first successful load, and replaced by each reload in onStart; most handlers
     * below return early while it is null.
     */
    public ProgramItem mProgramDetail;
    /**
     * Set only by the owner's "回复" sheet item; the next send by the owner replies to it and clears
     * it.
     */
    public CommentInfo mReplyComment;

    /**
     * The extra key must match the "userId" key read back in onCreate.
     */
    public static void launch(Context context, String userId) {
        Intent itn = new Intent(context, StationProgramDetailActivity.class);
        itn.putExtra("userId", userId);
        context.startActivity(itn);
    }

    /**
     * Looks views up in the content view, so it must run after setContentView; the listeners it
     * installs read mProgramDetail lazily, since it is still null here.
     */
    public void initView() {

        mToolbar = findViewById(R.id.customToolbar);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exit();
            }
        });

        mHeaderView = findViewById(R.id.headerView);
        // The enroll button lives inside the header, so it is looked up from mHeaderView rather
        // than the activity.
        mEnrollButton = mHeaderView.findViewById(R.id.btn_enroll);

        mCommentList = findViewById(R.id.commentList);
        mCommentInput = findViewById(R.id.commentInput);
        mCommentAdapter = new UserListAdapter(new WeakReference<>(this));
        // commentActionListener is a field initializer, so it is already set when onCreate calls
        // initView.
        mCommentAdapter.setClickListener(commentActionListener);
        mCommentList.setAdapter(mCommentAdapter);
        mCommentList.setLayoutManager(new LinearLayoutManager(this));

        // Handles the keyboard's send action; every path returns false, so the editor's default
        // action handling still runs. The mute, same-gender and face-auth checks are done in the
        // touch listener below, not here.
        mCommentInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    if(null == mProgramDetail) {
                        return false;
                    }
                    String input = mCommentInput.getText().toString();
                    if(TextUtils.isEmpty(input)) {
                        return false;
                    }
                    // Owner of the program: only a reply to a comment chosen from the bottom sheet
                    // can be sent; without one a toast is shown and nothing is sent.
                    if(TextUtils.equals(mProgramDetail.getUserId(), UserSession.getInstance().getUserInfo().getImuserId())) {
                        if(mReplyComment == null) {
                            IconToast.makeText(StationProgramDetailActivity.this, "抱歉,不能评论自己").show();
                        } else {
                            replyToComment(mReplyComment, input);
                            // Cleared right after the request starts, so the owner's next send
                            // shows the toast again unless another comment is picked.
                            mReplyComment = null;
                        }
                    } else {
                        // Any other viewer posts a top-level comment on the program.
                        postComment(mProgramDetail.getId(), input);
                    }
                }
                return false;
            }
        });
        // Gates the input on finger-up; returning true consumes the touch, so the field does not
        // take its own touch handling (focus, keyboard) when a check fails. Checks run in order:
        // muted, program not loaded, owner without a reply target, same gender, then face auth.
        mCommentInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    UserInfo user = UserSession.getInstance().getUserInfo();
                    // A mute value of 1 blocks input behind a one-button notice dialog that cannot
                    // be dismissed by tapping outside.
                    if (user != null && user.getMute() == 1) {
                        IconMessageDialog dialog = new IconMessageDialog(StationProgramDetailActivity.this);
                        dialog.onTitleResChanged(8);
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setTitleText("温馨提示");
                        dialog.setMessageText("你已被系统禁言！");
                        dialog.setButtonText("确定");
                        dialog.show();
                        return true;
                    } else {
                        // Touches before the program has loaded are swallowed.
                        if(mProgramDetail == null) {
                            return true;
                        }
                        // 自己的节目只能回复评论，不能评论同性的节目
                        if(TextUtils.equals(user.getImuserId(), mProgramDetail.getUserId())) {
                            if(mReplyComment == null) {
                                IconToast.makeText(StationProgramDetailActivity.this, "抱歉,不能评论自己").show();
                                return true;
                            }
                        } else if (user.getGender() == mProgramDetail.getGender()) {
                            IconToast.makeText(StationProgramDetailActivity.this, "抱歉,不能评论同性的节目").show();
                            return true;
                        }
                        // Gender 2 is the female code, as the header binding also uses it; such a
                        // viewer without face auth, owner replies included, is offered
                        // RealIdentityNewActivity instead of the keyboard.
                        if (user.getGender() == 2 && !user.isFaceAuth()) {
                            QMUIDialog.MessageDialogBuilder builder = new QMUIDialog.MessageDialogBuilder(StationProgramDetailActivity.this);
                            builder.setTitle("你还没有进行认证");
                            builder.setMessage((CharSequence) "认证你的真实性后，才能评论");
                            builder.setCancelable(false);
                            builder.setCanceledOnTouchOutside(false);
                            builder.setChangeAlphaForPressOrDisable(true);
                            builder.addAction(0, "马上认证(10秒完成)", 0, new QMUIDialogAction.ActionListener() {
                                @Override
                                public void onClick(QMUIDialog dialog, int which) {
                                    dialog.dismiss();
                                    Intent intent = new Intent(dialog.getContext(), RealIdentityNewActivity.class);
                                    dialog.getContext().startActivity(intent);
                                }
                            });
                            builder.create(R.style.Dialog2).show();
                            return true;
                        }
                    }
                }

                // Other touch actions and a passed check fall through to the field's normal
                // handling.
                return false;
            }
        });

    }

    /**
     * Reacts to a tap on a comment whatever the action code is. Only the program owner gets the
     * reply/delete sheet; for others it returns at once. mProgramDetail is set here because
     * comments are observed only after a successful load.
     */
    public ItemActionListener commentActionListener = new ItemActionListener() {

        @Override
        public void onItemAction(CommentInfo comment, int action) {
            if(!TextUtils.equals(mProgramDetail.getUserId(), UserSession.getInstance().getUserInfo().getImuserId())) {
                return;
            }
            QMUIBottomSheet.BottomListSheetBuilder builder = new QMUIBottomSheet.BottomListSheetBuilder(StationProgramDetailActivity.this);
            builder.setGravityCenter(true);
            builder.setOnSheetItemClickListener(new QMUIBottomSheet.BottomListSheetBuilder.OnSheetItemClickListener() {
                @Override
                public void onClick(QMUIBottomSheet dialog, View itemView, int position, String tag) {
                    dialog.dismiss();
                    // Positions follow the order the items are added below, reply first and delete
                    // second, so reordering the addItem calls changes what each item does.
                    if(position == 0) {
                        mCommentInput.requestFocus();
                        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                        // Focuses the input and toggles the soft keyboard, then stores the target
                        // for the next send action.
                        mReplyComment = comment;
                    } else if (position == 1) {
                        deleteComment(comment);
                    }
                }
            });
            QMUIBottomSheetListItemModel itemReply = new QMUIBottomSheetListItemModel("回复", null);
            itemReply.skinImageSrcAttr(R.attr.bottom_sheet_item_color);
            builder.addItem(itemReply);

            QMUIBottomSheetListItemModel itemDelete = new QMUIBottomSheetListItemModel("删除", null);
            itemDelete.skinImageSrcAttr(R.attr.bottom_sheet_item_color);
            builder.addItem(itemDelete);
            builder.build().show();
        }
    };

    /**
     * Order matters: register with RxBus, read the user id, build the views, then the paging
     * LiveData. Pages are 20 items, the first load also asks for 20, no placeholders are used, and
     * the next page is fetched when 5 items from the end; the first key is 0.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_station_program_detail);
        RxBus.get().register(this);
        mUserId = getIntent().getStringExtra("userId");
        initView();

        mCommentLoader = new DynamicsDataSource.DynamicsDataSourceFactory();

        PagedList.Config.Builder configBuilder = new PagedList.Config.Builder();
        configBuilder.setPageSize(20);
        configBuilder.setInitialLoadSizeHint(20);
        configBuilder.setEnablePlaceholders(false);
        configBuilder.setPrefetchDistance(5);

        LivePagedListBuilder<Integer, CommentInfo> builder = new LivePagedListBuilder<>(mCommentLoader,
                configBuilder.build());
        builder.setInitialLoadKey(0);
        // The LiveData from LivePagedListBuilder starts loading only when observed, so this alone
        // requests nothing.
        mComments = builder.build();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate so the bus stops delivering to a destroyed
        // activity.
        RxBus.get().unregister(this);
    }

    /**
     * Receives program ids posted under this tag; ignores them before the program loads or when
     * the id belongs to another program. Leaves the button in the same enrolled state that
     * bindProgramView sets when isOwnEnrollCount is true.
     */
    @Subscribe(tags = @Tag("EVENT_PROGRAM_SIGN_UP"))
    public void onEventProgramSignUp(Long programId) {
        if(null == mProgramDetail || programId.longValue() != mProgramDetail.getId()) {
            return;
        }
        mEnrollButton.setEnabled(false);
        mEnrollButton.setText(R.string.enrolled_tip);
        mEnrollButton.setOnClickListener(null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes through exit, the same path the toolbar navigation uses.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reloads on every start, so the header reflects changes made on screens opened from here,
        // such as identity verification or the registration list.
        loadProgram(mUserId);
    }

    /**
     * Shows a loading dialog and observes the request for this activity's lifecycle. Code 200
     * stores the program, binds the header and starts comments; 4000306 shows a blocking
     * frozen-account dialog whose only button exits; any other code shows an error toast and exits
     * at once.
     */
    public final void loadProgram(String userId) {
        showLoadingDialog("正在加载。。。");
        DynamicsRequests.getProgramInfo(userId).observe(this, new Observer<ResponseWrapper<ProgramItem>>() {
            @Override
            public void onChanged(ResponseWrapper<ProgramItem> response) {
                dismissLoadingDialog();
                if(response.getCode() == 200) {
                    mProgramDetail = response.getData();
                    bindProgramView();
                    observeComments();
                } else if (response.getCode() == 4000306) {
                    QMUIDialog.MessageDialogBuilder builder = new QMUIDialog.MessageDialogBuilder(StationProgramDetailActivity.this);
                    builder.setTitle("用户被冻结");
                    builder.setMessage((CharSequence) "改用户因违规操作,账号已经被冻结");
                    builder.setCanceledOnTouchOutside(false);
                    builder.setCancelable(false);
                    builder.addAction(0, R.string.text_sure, 0, new QMUIDialogAction.ActionListener() {
                        @Override
                        public void onClick(QMUIDialog dialog, int which) {
                            dialog.dismiss();
                            exit();
                        }
                    });
                    builder.create(R.style.Dialog2).show();
                } else {
                    IconToast.makeIconText(StationProgramDetailActivity.this, "服务异常", IconToast.IconType.ICONTYPE_ERROR).show();
                    exit();
                }
            }
        });
    }

    /**
     * Rebuilds the whole header from mProgramDetail; called on each successful load, so every
     * branch resets the views it touches rather than relying on their earlier state.
     */
    public final void bindProgramView() {

        if(mProgramDetail == null) {
            return;
        }

        // Must happen before observeComments so the first comment page is fetched for this
        // program's dynamics id.
        mCommentLoader.setDynamicsId(mProgramDetail.getDynamicsId());
        mCommentAdapter.onPlaceholder(mProgramDetail.getUserId(), mProgramDetail.getNickName(), mProgramDetail.getGender(), mProgramDetail.getThumHeadImg());

        TextView typeView = mHeaderView.findViewById(R.id.tv_type);
        ImageView imageView = mHeaderView.findViewById(R.id.iv_photo);
        TextView imgNum = mHeaderView.findViewById(R.id.tv_photo_number);
        TextView gender = mHeaderView.findViewById(R.id.tv_gender);
        TextView city = mHeaderView.findViewById(R.id.tv_city);
        TextView nickName = mHeaderView.findViewById(R.id.tv_nickname);
        ImageView realIV = mHeaderView.findViewById(R.id.iv_real);
        ImageView goddessIV = mHeaderView.findViewById(R.id.iv_goddess);
        ImageView vipIV = mHeaderView.findViewById(R.id.iv_vip);
        TextView tvDescription = mHeaderView.findViewById(R.id.tv_description);
        TextView time = mHeaderView.findViewById(R.id.tv_time);
        TextView praise = mHeaderView.findViewById(R.id.tv_like);
        TextView remark = mHeaderView.findViewById(R.id.tv_remark);

        // The program's programmeId is mapped to a ProgramType that picks the label and icon.
        bindProgramType(typeView, ProgramType.fromCode(mProgramDetail.getProgrammeId()));

        // Gender 2 gets the female placeholder; every other value gets the male one.
        int defaultImage = mProgramDetail.getGender() == 2 ? R.mipmap.ic_head_female : R.mipmap.ic_head_male;
        List<ProgramImage> images = mProgramDetail.getProgramImageVos();

        // Only the first image is shown. Image type 2 is drawn with a centered play mask and no
        // count; other types show the total count, e.g. 3 images gives "3".
        if (images != null && images.size() > 0) {
            ProgramImage image = images.get(0);
            if (image.imageType == 2) {
                imgNum.setVisibility(View.GONE);
                Glide.with(this)
                        .load(image.getOriImageUrl())
                        .placeholder(defaultImage)
                        .diskCacheStrategy(DiskCacheStrategy.DATA)
                        .transform(new MaskTransformation(R.drawable.icon_dynamics_media_play, MaskTransformation.Position.CENTER))
                        .into(imageView);
            } else {
                imgNum.setVisibility(View.VISIBLE);
                imgNum.setText(images.size() + "");
                Glide.with(this)
                        .load(image.getOriImageUrl())
                        .placeholder(defaultImage)
                        .into(imageView);
            }
            // Fast repeat clicks are ignored; each program image is copied into a StationMediaBean
            // with fire 0 and its type, original, thumbnail and video URLs.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (SystemInfo.isFastClick()) {
                        return;
                    }
                    if (mProgramDetail.getProgramImageVos() != null && mProgramDetail.getProgramImageVos().size() > 0) {
                        ArrayList<StationMediaBean> datas = new ArrayList<>();
                        StationMediaBean mediaBean;
                        StationMediaBean[] stationMediaArray = new StationMediaBean[mProgramDetail.getProgramImageVos().size()];
                        for (int i = 0; i < mProgramDetail.getProgramImageVos().size(); i++) {
                            ProgramImage item = mProgramDetail.getProgramImageVos().get(i);
                            mediaBean = new StationMediaBean();
                            mediaBean.setFire(0);
                            mediaBean.setImageType(item.getImageType());
                            mediaBean.setImageUrl(item.getOriImageUrl());
                            mediaBean.setImageUrlThum(item.getThumImageUrl());
                            mediaBean.setVideoUrl(item.getVideoUrl());
                            datas.add(mediaBean);
                        }
                    }
                }
            });
        } else {
            // No images: the placeholder is shown and the click handler is cleared, so a handler
            // from an earlier bind does not stay attached.
            imageView.setImageResource(defaultImage);
            imageView.setOnClickListener(null);
            imgNum.setVisibility(View.GONE);
        }

        // Age comes from the birthday via SystemInfo.getAge; e.g. gender 2 and age 25 shows "女 ·
        // 25岁", any other gender "男 · 25岁".
        int age = SystemInfo.getAge(mProgramDetail.getBirthday());
        if (mProgramDetail.getGender() == 2) {
            gender.setText("女 · " + age + "岁");
        } else {
            gender.setText("男 · " + age + "岁");
        }
        // The city code is turned into a name and prefixed with "| ".
        city.setText("| " + SystemInfo.getNameByCode(mProgramDetail.getCityId()));

        // The remark name wins over the nickname; if both are empty the view is set to an empty
        // string.
        String name = mProgramDetail.getRemarkName();
        if(TextUtils.isEmpty(name)) {
            name = mProgramDetail.getNickName();
        }
        if(TextUtils.isEmpty(name)) {
            nickName.setText("");
        } else {
            nickName.setText(name);
        }
        // The badges are exclusive, with priority goddess, then face-auth, then VIP; each branch
        // sets all three visibilities so a rebind clears the old badge.
        if(mProgramDetail.isGoddess()) {
            goddessIV.setVisibility(View.VISIBLE);
            realIV.setVisibility(View.GONE);
            vipIV.setVisibility(View.GONE);
        } else if (mProgramDetail.isFaceAuth()) {
            goddessIV.setVisibility(View.GONE);
            realIV.setVisibility(View.VISIBLE);
            vipIV.setVisibility(View.GONE);
        } else if (mProgramDetail.isVip()) {
            goddessIV.setVisibility(View.GONE);
            realIV.setVisibility(View.GONE);
            vipIV.setVisibility(View.VISIBLE);
        } else {
            goddessIV.setVisibility(View.GONE);
            realIV.setVisibility(View.GONE);
            vipIV.setVisibility(View.GONE);
        }
        // An empty description hides its view entirely.
        String desc = mProgramDetail.getContent();
        if(TextUtils.isEmpty(desc)) {
            tvDescription.setText("");
            tvDescription.setVisibility(View.GONE);
        } else {
            tvDescription.setVisibility(View.VISIBLE);
            tvDescription.setText(desc);
        }
        int remainderMinutes = mProgramDetail.getRemainderMinutes();
        bindRemainingTime(time, remainderMinutes);
        int praiseCount = mProgramDetail.getPraiseCount();
        praise.setText(praiseCount + "");
        // Already praised: filled icon, and a tap only shows a notice.
        if (mProgramDetail.isOwnPraiseCount()) {
            praise.setCompoundDrawablesWithIntrinsicBounds(R.drawable.img_dianz_w, 0, 0, 0);
            praise.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (SystemInfo.isFastClick()) {
                        return;
                    }
                    IconToast.makeIconText(StationProgramDetailActivity.this, "已经赞过了", IconToast.IconType.ICONTYPE_INFO).show();
                }
            });
        } else {
            praise.setCompoundDrawablesWithIntrinsicBounds(R.drawable.img_dianz, 0, 0, 0);
            praise.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (SystemInfo.isFastClick()) {
                        return;
                    }
                    // On success the shown count is the value captured at bind time plus one, e.g.
                    // 7 becomes "8", and the icon is filled; mProgramDetail and this click handler
                    // stay as they are until the next reload. On failure a non-empty server
                    // message is toasted.
                    DynamicsRequests.praiseRadio(mProgramDetail.getId()).observe(StationProgramDetailActivity.this, new Observer<ResponseWrapper<Void>>() {
                        @Override
                        public void onChanged(ResponseWrapper<Void> response) {
                            if (response.getCode() == 200) {
                                praise.setText((praiseCount + 1) + "");
                                praise.setCompoundDrawablesWithIntrinsicBounds(R.drawable.img_dianz_w, 0, 0, 0);
                            } else if (!TextUtils.isEmpty(response.getMessage())) {
                                IconToast.makeIconText(StationProgramDetailActivity.this, response.getMessage(), IconToast.IconType.ICONTYPE_INFO).show();
                            }
                        }
                    });
                }
            });
        }
        // The remark view is always hidden here.
        remark.setVisibility(View.GONE);
        // The viewer has already enrolled in this program: button disabled with the enrolled text
        // and no handler.
        if (mProgramDetail.isOwnEnrollCount()) {
            mEnrollButton.setEnabled(false);
            mEnrollButton.setText(R.string.enrolled_tip);
            mEnrollButton.setOnClickListener(null);
        } else {
            mEnrollButton.setEnabled(true);
            // The session user is read once per bind and captured by the click handlers below.
            UserInfo selfInfo = UserSession.getInstance().getUserInfo();
            // The owner sees "查看报名(n)", e.g. "查看报名(4)", and a tap opens the registration list with
            // a MyProgramInfo built from the current program.
            if(TextUtils.equals(mProgramDetail.getUserId(), selfInfo.getImuserId())) {
                mEnrollButton.setText(String.format("查看报名(%d)", mProgramDetail.getEnrollCount()));
                mEnrollButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (SystemInfo.isFastClick()) {
                            return;
                        }
                        MyProgramInfo info = new MyProgramInfo();
                        info.content = mProgramDetail.getContent();
                        info.createTime = mProgramDetail.getCreateTime();
                        info.enrollCount = mProgramDetail.getEnrollCount();
                        info.id = mProgramDetail.getId();
                        // MyProgramInfo stores the praised flag as 1 or 0.
                        info.ownPraiseCount = mProgramDetail.isOwnPraiseCount() ? 1 : 0;
                        info.programmeId = mProgramDetail.getProgrammeId();
                        info.remainderMinutes = mProgramDetail.getRemainderMinutes();
                        info.remarked = mProgramDetail.isRemarked();
                        info.praiseCount = mProgramDetail.getPraiseCount();
                        info.programImageVos = new ArrayList<>();
                        if(mProgramDetail.getProgramImageVos() != null)
                        for(ProgramImage image : mProgramDetail.getProgramImageVos()) {
                            OwnImageVosInfo imageVosInfo = new OwnImageVosInfo();
                            // Every copied image is marked with fire set to false.
                            imageVosInfo.fire = false;
                            imageVosInfo.imageType = image.getImageType();
                            imageVosInfo.oriImageUrl = image.getOriImageUrl();
                            imageVosInfo.thumImageUrl = image.getThumImageUrl();
                            imageVosInfo.videoUrl = image.getVideoUrl();
                            info.programImageVos.add(imageVosInfo);
                        }
                        ViewRegistrationActivity.start(StationProgramDetailActivity.this, info);
                    }
                });
            } else {
                // Other viewers see "报名(n)"; a tap checks same gender, then face auth for gender
                // 2, and otherwise shows the sign-up dialog for this program id.
                mEnrollButton.setText(String.format("报名(%d)", mProgramDetail.getEnrollCount()));
                mEnrollButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (SystemInfo.isFastClick()) {
                            return;
                        }
                        // Compares the program's gender with the session user captured at bind
                        // time, not re-read at click time.
                        if(mProgramDetail.getGender() == selfInfo.getGender()) {
                            IconToast.makeText(StationProgramDetailActivity.this, "抱歉，不能报名同性发布的节目").show();
                            return;
                        } else if (selfInfo.getGender() == 2 && !selfInfo.isFaceAuth()) {
                            QMUIDialog.MessageDialogBuilder builder = new QMUIDialog.MessageDialogBuilder(StationProgramDetailActivity.this);
                            builder.setMessage((CharSequence) "通过真人认证后即可免费报名!");
                            builder.setCancelable(false);
                            builder.setCanceledOnTouchOutside(false);
                            builder.setChangeAlphaForPressOrDisable(true);
                            builder.addAction(0, "马上认证", 0, new QMUIDialogAction.ActionListener() {
                                @Override
                                public void onClick(QMUIDialog dialog, int which) {
                                    dialog.dismiss();
                                    Intent intent = new Intent(dialog.getContext(), RealIdentityNewActivity.class);
                                    dialog.getContext().startActivity(intent);
                                }
                            });
                            builder.create(R.style.Dialog2).show();

                        } else {
                            // Shown through the fragment manager with a fixed tag; the enroll
                            // button changes only when onEventProgramSignUp receives this
                            // program's id.
                            SignUpDialog.newInstance(mProgramDetail.getId())
                                    .show(getSupportFragmentManager(), "fragment_program_signup");
                        }
                    }
                });
            }
        }
    }

    /**
     * The single exit path used by navigation, the back key and the load-failure branches.
     */
    public final void exit() {
        finish();
    }

    /**
     * Starts the comment paging; each new PagedList, including one produced by refreshListener
     * after a change, is handed to the adapter's diffing submitList.
     */
    public final void observeComments() {
        mComments.observe(this, new Observer<PagedList<CommentInfo>>() {
            @Override
            public void onChanged(PagedList<CommentInfo> commentInfoPagedList) {
                mCommentAdapter.submitList(commentInfoPagedList);
            }
        });
    }

    /**
     * Sends the text currently in the input field as a non-reply comment with no target. The input
     * is cleared on both success and failure; only success refreshes the list, and a failure
     * toasts the server message if there is one.
     */
    public final void postComment(long id, String desc) {
        showLoadingDialog("正在发送");
        DynamicsRequests.addRadioComment(mProgramDetail.getId(), mCommentInput.getText().toString(), false, null).observe(this, new Observer<ResponseWrapper<Void>>() {
            @Override
            public void onChanged(ResponseWrapper<Void> response) {
                dismissLoadingDialog();
                if(response.getCode() == 200) {
                    mCommentLoader.refreshListener.refresh();
                    mCommentInput.setText("");
                } else {
                    mCommentInput.setText("");
                    if(response.getMessage() != null) {
                        IconToast.makeIconText(StationProgramDetailActivity.this, response.getMessage(), IconToast.IconType.ICONTYPE_ERROR).show();
                    }
                }
            }
        });
    }

    /**
     * Sends input as a reply addressed to the comment author's userId. The input is cleared before
     * the result is checked; success refreshes the list, and failure toasts any server message.
     */
    public final void replyToComment(CommentInfo comment, String input) {
        showLoadingDialog("正在发送");
        DynamicsRequests.addRadioComment(mProgramDetail.getId(), input, true, comment.userId).observe(this, new Observer<ResponseWrapper<Void>>() {
            @Override
            public void onChanged(ResponseWrapper<Void> response) {
                dismissLoadingDialog();
                mCommentInput.setText("");
                if(response.getCode() == 200) {
                    mCommentLoader.refreshListener.refresh();
                } else {
                    if(response.getMessage() != null) {
                        IconToast.makeIconText(StationProgramDetailActivity.this, response.getMessage(), IconToast.IconType.ICONTYPE_ERROR).show();
                    }
                }
            }
        });
    }

    /**
     * Deletes by comment id with no loading dialog; success refreshes the list and failure toasts
     * any server message.
     */
    public final void deleteComment(CommentInfo comment) {
        DynamicsRequests.deleteRadioComment(comment.getId()).observe(this, new Observer<ResponseWrapper<Void>>() {
            @Override
            public void onChanged(ResponseWrapper<Void> response) {
                if(response.getCode() == 200) {
                    mCommentLoader.refreshListener.refresh();
                } else {
                    if(response.getMessage() != null) {
                        IconToast.makeIconText(StationProgramDetailActivity.this, response.getMessage(), IconToast.IconType.ICONTYPE_ERROR).show();
                    }
                }
            }
        });
    }

    /**
     * Sets the label from the type's description and picks the matching icon; a type not listed
     * falls to the last branch and hides the view. Visibility is set first so a known type shows
     * again after an earlier hidden bind.
     */
    public final void bindProgramType(TextView tvType, ProgramType type) {
        if(tvType == null) {
            return;
        }
        tvType.setVisibility(View.VISIBLE);
        tvType.setText(type.getDescription());
        if(type == ProgramType.PROGRAM_TYPE_EAT) {
            tvType.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_enroll_type_eat, 0, 0, 0);
        } else if (type == ProgramType.PROGRAM_TYPE_SPORT) {
            tvType.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_enroll_type_sports, 0, 0, 0);
        } else if (type == ProgramType.PROGRAM_TYPE_PARTY) {
            tvType.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_enroll_type_parties, 0, 0, 0);
        } else if (type == ProgramType.PROGRAM_TYPE_MOIVE) {
            tvType.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_enroll_type_movie, 0, 0, 0);
        } else if (type == ProgramType.PROGRAM_TYPE_GAME) {
            tvType.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_enroll_type_game, 0, 0, 0);
        } else if (type == ProgramType.PROGRAM_TYPE_TRAVEL) {
            tvType.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_enroll_type_travel, 0, 0, 0);
        } else if (type == ProgramType.PROGRAM_TYPE_SHOPPING) {
            tvType.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_enroll_type_shopping, 0, 0, 0);
        } else if (type == ProgramType.PROGRAM_TYPE_RADIO) {
            tvType.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_enroll_type_radio, 0, 0, 0);
        } else {
            tvType.setVisibility(View.GONE);
        }

    }


    /**
     * Shows only the largest whole unit, truncated: 1500 minutes gives 25 hours and 1 day, so
     * "还剩1天"; 90 gives "还剩1小时"; 45 gives "还剩45分钟". Zero or fewer than 60 minutes lands in the
     * minutes branch.
     */
    public final void bindRemainingTime(TextView timeView, int remainderMinutes) {
        int minutes = remainderMinutes % 60;
        int hours = remainderMinutes / 60;
        int days = hours / 24;
        if(days > 0) {
            timeView.setText("还剩" + days + "天");
        } else if(hours > 0){
            timeView.setText("还剩" + hours + "小时");
        } else {
            timeView.setText("还剩" + minutes + "分钟");
        }
    }
}
