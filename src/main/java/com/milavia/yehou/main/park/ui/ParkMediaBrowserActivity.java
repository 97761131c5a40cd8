/*
 * Full-screen pager over one user's media items, with the owner's profile summary, a countdown
 * ring and a collect toggle for each item. onCreate reads the bundle written by start, and
 * showMedia then binds the views, builds the pager adapter and fills the header from userBean. The
 * position field tracks the visible page, and the collect click and requests act on it. The
 * adapter reports back through browserListener, which starts or stops the countdown and can close
 * the screen; when the countdown finishes it asks the adapter to reload the page it started on.
 * Collect changes update the local list and are posted on RxBus for other subscribers, and the
 * window is flagged secure, which keeps its content out of screenshots.
 */
package com.milavia.yehou.main.park.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.util.Pair;
import androidx.viewpager.widget.ViewPager;

import com.hwangjr.rxbus.RxBus;
import com.milavia.yehou.R;
import com.milavia.yehou.main.msg.ui.MessageHxUserActivity;
import com.milavia.yehou.main.park.model.UserDetailBean;
import com.milavia.yehou.widget.CircleBorderImageView;
import com.milavia.yehou.widget.CircleProgressView;

import app.base.ui.BaseActivity;
import app.feature.user.model.DetailCallback;
import app.park.pager.MediaPagerAdapter;
import app.dynamic.data.StationMediaBean;
import app.dynamic.feed.CollectAddRequest;
import app.dynamic.feed.DynamicsRequests;
import app.config.UserSession;
import app.util.SystemInfo;
import app.util.ToastUtils2;
import app.ui.widget.IconToast;
import com.bumptech.glide.Glide;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import java.io.Serializable;
import java.util.List;

/**
 * 全屏展示广场/每日视频
 */
public class ParkMediaBrowserActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Index of the visible page: set in onCreate, updated in onPageSelected, and read by onClick,
     * addCollect and removeCollect.
     */
    public int position;
    public ViewPager viewPager;
    public TextView indexText;
    public MediaPagerAdapter adapter;
    public CircleProgressView progressView;
    public List<StationMediaBean> mediaList;
    public CircleBorderImageView avatarView;
    public TextView nicknameText;
    public TextView ageText;
    public TextView natureText;
    public TextView professionText;
    public TextView chatText;
    public ImageView auditBadge;
    public ImageView ownerBadge;
    public ImageView extraIcon;
    public ImageView closeButton;
    public ImageView faceAuthIcon;
    public ImageView goddessIcon;
    public ImageView vipIcon;

    /**
     * At most one timer runs at a time; startCountdown and cancelTimer cancel it and clear it, and
     * onDestroy cancels it so no tick touches the views after the screen is gone.
     */
    public CountDownTimer countdownTimer;
    public boolean isSelf;
    public UserDetailBean userBean;

    public ImageButton collectButton;

    /**
     * A single tip dialog: showing a new one first dismisses the current one.
     */
    public QMUITipDialog loadingDialog4 = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration happens before the early returns below, and onDestroy unregisters in every
        // case, so the two calls stay balanced.
        RxBus.get().register(this);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        Intent intent = getIntent();
        // Without an intent or extras the method stops before setContentView, so no views are
        // bound and showMedia is not called.
        if (intent == null) {
            return;
        }
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            return;
        }
        // These keys must match those written by start.
        position = bundle.getInt("position", 0);
        userBean = bundle.getParcelable("id");
        mediaList = (List<StationMediaBean>) bundle.getSerializable("media_list");
        isSelf = bundle.getBoolean("self", false);
        setContentView(R.layout.act_media_browser);
        showMedia(position);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelTimer();
        RxBus.get().unregister(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 开始倒计时
     *
     * @param seconds 秒数
     */
    public final void startCountdown(int seconds) {
        // The multiplication is done in int before widening; for 10 seconds this gives 10000 ms
        // and a tick interval of 100 ms, so about 100 ticks.
        long totalTimes = seconds * 1000;
        // The page is captured at start so that onFinish can tell whether the user has swiped away
        // since then.
        final int page = viewPager.getCurrentItem();
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
        countdownTimer = new CountDownTimer(totalTimes, totalTimes / 100) {
            @Override
            public void onFinish() {
                progressView.setVisibility(View.GONE);
                cancelTimer();
                // reloadPhoto draws into the page on screen, so only the page where the countdown
                // started is redrawn, and nothing if the user swiped to another page meanwhile.
                if (adapter != null && page == viewPager.getCurrentItem()) {
                    adapter.reloadPhoto(page);
                }
            }

            @Override
            public void onTick(long millisUntilFinished) {
                // Elapsed share as a percent, then as degrees: with 10000 ms total and 7500 ms
                // left, progress is 25, angle is 90 and the label reads 7, because the seconds are
                // truncated.
                int progress = (int) (((totalTimes - millisUntilFinished) * 100) / totalTimes);
                //百分比转换至角度
                int angle = progress * 360 / 100;
                int seconds = (int) (millisUntilFinished / 1000);
                progressView.setProgress(angle, seconds + "");
            }
        };
        countdownTimer.start();
    }

    /**
     * 释放计时器
     */
    public final void cancelTimer() {
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
    }


    /**
     * loading层
     */
    @Override
    public void showLoadingDialog(String msg) {
        if (loadingDialog4 != null) {
            loadingDialog4.dismiss();
            loadingDialog4 = null;
        }
        QMUITipDialog.Builder dialogBuilder = new QMUITipDialog.Builder(this);
        dialogBuilder.setIconType(1);
        dialogBuilder.setTipWord(msg);
        loadingDialog4 = dialogBuilder.create();
        loadingDialog4.show();
    }

    /**
     * 关闭loading层
     */
    @Override
    public void dismissLoadingDialog() {
        if (loadingDialog4 != null) {
            loadingDialog4.dismiss();
            loadingDialog4 = null;
        }
    }


    /**
     * Needs a non-empty mediaList and a position inside it, since get(position) is called
     * directly.
     */
    public void showMedia(int position) {
        viewPager = findViewById(R.id.view_pager);
        indexText = findViewById(R.id.tv_index);
        indexText.setText((position + 1) + "/" + mediaList.size());
        progressView = findViewById(R.id.cpv_time_view);
        avatarView = findViewById(R.id.iv_avatar);
        nicknameText = findViewById(R.id.tv_nickname);
        ageText = findViewById(R.id.tv_age);
        natureText = findViewById(R.id.tv_nature);
        professionText = findViewById(R.id.tv_profession);
        chatText = findViewById(R.id.tv_chat);
        auditBadge = findViewById(R.id.iv_audit);
        ownerBadge = findViewById(R.id.iv_owner);
        extraIcon = findViewById(R.id.iv_extra);
        collectButton = findViewById(R.id.ib_collect);
        closeButton = findViewById(R.id.iv_close);
        faceAuthIcon = findViewById(R.id.iv_face_auth);
        goddessIcon = findViewById(R.id.iv_goddess);
        vipIcon = findViewById(R.id.iv_vip);
        collectButton.setOnClickListener(this);
        // The collect state and badges are also set here because ViewPager only calls
        // onPageSelected when the item changes, so starting on item 0 gives no callback.
        if (mediaList.get(position).collectStatus == 1) {
            collectButton.setSelected(true);
        } else {
            collectButton.setSelected(false);
        }
        // The adapter gets the start position and browserListener, through which it reports
        // countdown and close events back to this activity.
        adapter = new MediaPagerAdapter(this, isSelf, userBean, position, mediaList, browserListener);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The total comes from the adapter rather than mediaList, so the counter follows
                // what the pager actually shows.
                int total = viewPager.getAdapter().getCount();
                indexText.setText((position + 1) + "/" + total);

                // Stored on the outer field (the parameter shadows it), so that collect clicks and
                // requests act on the visible item.
                ParkMediaBrowserActivity.this.position = position;
                if (mediaList.get(position).collectStatus == 1) {
                    collectButton.setSelected(true);
                } else {
                    collectButton.setSelected(false);
                }
                auditBadge.setVisibility(mediaList.get(position).auditStatus == 1 ? View.VISIBLE : View.GONE);
                ownerBadge.setVisibility(mediaList.get(position).markOwner == 1 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        viewPager.setCurrentItem(position);

        // 显示创建者的数据
        Glide.with(ParkMediaBrowserActivity.this).load(userBean.getHeadImgThum()).into(avatarView);
        // A fast-click guard drops repeated taps; the profile opens by IM user id only when the
        // genders differ.
        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SystemInfo.isFastClick()) {
                    return;
                }
                if (userBean.getGender() == UserSession.getInstance().getUserInfo().getGender()) {
                    if (userBean.getGender() == 2) {
                        IconToast.makeText(ParkMediaBrowserActivity.this, R.string.user_center_same_gender_look_of_other_women).show();
                    } else {
                        IconToast.makeText(ParkMediaBrowserActivity.this, R.string.user_center_same_gender_look_of_other_man).show();
                    }
                } else {
                    DetailActivity.start(ParkMediaBrowserActivity.this, userBean.getImuserId(), 0);
                }
            }
        });
        nicknameText.setText(userBean.getNickName());
        // For gender 2 the face-auth and goddess icons show when their values equal 2; any other
        // gender shows the VIP icon only if userVip exists and its vipStatus is 1.
        if (userBean.getGender() == 2) {
            faceAuthIcon.setVisibility(userBean.getFaceAuth() == 2 ? View.VISIBLE : View.GONE);
            goddessIcon.setVisibility(userBean.getGoddess() == 2 ? View.VISIBLE : View.GONE);
            ageText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.user_center_female, 0, 0, 0);
        } else {
            // VIP会员标识
            ageText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.drawble_left_vip, 0, 0, 0);
            if (userBean.getUserVip() != null) {
                if (userBean.getUserVip().vipStatus == 1) {
                    vipIcon.setVisibility(View.VISIBLE);
                } else {
                    vipIcon.setVisibility(View.GONE);
                }
            } else {
                vipIcon.setVisibility(View.GONE);
            }
        }
        ageText.setText(userBean.getAge() + "");
        // An empty nature falls back to a fixed label that depends on whether gender is 1.
        if (TextUtils.isEmpty(userBean.getNature())) {
            if (userBean.getGender() == 1) {
                natureText.setText("稳重型");
            } else {
                natureText.setText("清纯型");
            }
        } else {
            natureText.setText(userBean.getNature());
        }
        // An empty profession shows a fixed placeholder text.
        if (!TextUtils.isEmpty(userBean.getProfession())) {
            professionText.setText(userBean.getProfession());
        } else {
            professionText.setText("保密");
        }

        auditBadge.setVisibility(mediaList.get(position).auditStatus == 1 ? View.VISIBLE : View.GONE);
        ownerBadge.setVisibility(mediaList.get(position).markOwner == 1 ? View.VISIBLE : View.GONE);
        // Chat follows the same gender rule as the avatar; when the genders differ it opens the
        // message screen for the IM user id.
        chatText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (userBean.getGender() == UserSession.getInstance().getUserInfo().getGender()) {
                    if (userBean.getGender() == 2) {
                        IconToast.makeText(ParkMediaBrowserActivity.this, R.string.user_center_same_gender_chat_of_other_women).show();
                    } else {
                        IconToast.makeText(ParkMediaBrowserActivity.this, R.string.user_center_same_gender_chat_of_other_man).show();
                    }
                } else {
                    MessageHxUserActivity.start(ParkMediaBrowserActivity.this, userBean.getImuserId());
                }
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Maps adapter callbacks onto this screen: showList closes it, showUserDetail hides the ring
     * and stops the timer, showToast shows its message in the loading dialog, showLoading
     * dismisses that dialog, and onPageChanged starts the countdown.
     */
    public DetailCallback browserListener = new DetailCallback() {
        @Override
        public void showList(StationMediaBean bean) {
            finish();
        }

        @Override
        public void showUserDetail(UserDetailBean userDetailBean, StationMediaBean media, int userId) {
            progressView.setVisibility(View.GONE);
            cancelTimer();
        }

        @Override
        public void showToast(String message) {
            showLoadingDialog(message);
        }

        @Override
        public void showLoading() {
            dismissLoadingDialog();
        }

        @Override
        public void onPageChanged(int position) {
            // The received int is used both as the countdown length in seconds and as the ring's
            // first label.
            startCountdown(position);
            progressView.setVisibility(View.VISIBLE);
            progressView.setProgress(0, position + "");
        }
    };

    //给照片添加收藏
    public final void addCollect() {
        // Items without an album id cannot be collected, and the user gets a toast saying so.
        if (TextUtils.isEmpty(mediaList.get(position).albumId)) {
            ToastUtils2.showToast("头像不支持收藏");
        } else {
            // The index is captured so the response updates the item that was visible when the
            // request was sent, even if the user swipes before it returns.
            final int index = position;
            CollectAddRequest request = new CollectAddRequest();
            request.collectType = 2;
            request.collectId = mediaList.get(position).albumId;
            request.toUserId = mediaList.get(position).userId;
            DynamicsRequests.addCollect(request).observe(this, response -> {
                if (response.resultCode != 1) {
                    ToastUtils2.showToast(response.resultStr);
                    return;
                }
                // The button only changes if that item is still on screen, but the list entry
                // below is updated either way.
                if (index == position) {
                    collectButton.setSelected(true);
                }
                ToastUtils2.showToast("收藏成功");
                mediaList.get(index).setCollectStatus(1);
                // Other subscribers get the album id and the list index so they can mark the same
                // item.
                RxBus.get().post("EVENT_STATION_ADD_COLLECT", new Pair<String, Integer>(mediaList.get(index).albumId, index));
            });
        }
    }

    //取消给照片添加收藏
    public final void removeCollect() {
        // Captured for the same reason as in addCollect: a late response must update the item that
        // was tapped.
        final int index = position;
        CollectAddRequest request = new CollectAddRequest();
        request.collectType = 2;
        request.collectId = mediaList.get(position).albumId;
        DynamicsRequests.deleteCollect(request).observe(this, response -> {
            if (response.resultCode != 1) {
                ToastUtils2.showToast(response.resultStr);
                return;
            }
            ToastUtils2.showToast("取消收藏");
            if (index == position) {
                collectButton.setSelected(false);
            }
            mediaList.get(index).setCollectStatus(0);
            RxBus.get().post("EVENT_STATION_DEL_COLLECT", new Pair<String, Integer>(mediaList.get(index).albumId, index));
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ib_collect) {
            // A collectStatus of 1 toggles to removal; any other value tries to add.
            if (mediaList.get(position).collectStatus == 1) {
                removeCollect();
            } else {
                addCollect();
            }
        }
    }

    /**
     * The bundle keys must match the ones onCreate reads, and the list cast throws
     * ClassCastException if the given List is not Serializable.
     */
    public static void start(Context context, boolean isSelf, UserDetailBean userBean, int position, List<StationMediaBean> mediaList) {
        Intent intent = new Intent(context, ParkMediaBrowserActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("id", userBean);
        bundle.putInt("position", position);
        bundle.putSerializable("media_list", (Serializable) mediaList);
        bundle.putBoolean("self", isSelf);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }
}
