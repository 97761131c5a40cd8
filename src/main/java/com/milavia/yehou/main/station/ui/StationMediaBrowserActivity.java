/*
 * Shows a full-screen pager over the images of one dynamic, with the poster's profile header,
 * collect toggling and a burn-after-reading countdown. start packs the dynamic, start page, media
 * list and self flag into extras, and onCreate unpacks them. showPage then binds the views, builds
 * the MediaPagerAdapter and wires the page-change and click listeners. The field position follows
 * the page on screen and is the index the collect requests use. The adapter reports burn events
 * through listener, which drives the countdown through startCountdown and cancelTimer and the
 * shared timer and progressView fields.
 */
package com.milavia.yehou.main.station.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import androidx.core.util.Pair;
import androidx.lifecycle.Observer;

import com.hwangjr.rxbus.RxBus;
import com.milavia.yehou.R;
import com.milavia.yehou.main.msg.ui.MessageHxUserActivity;
import com.milavia.yehou.main.park.ui.DetailActivity;
import com.milavia.yehou.widget.CircleBorderImageView;
import com.milavia.yehou.widget.CircleProgressView;

import app.base.ui.BaseActivity;
import app.config.UserSession;
import app.dynamic.data.DynamicItem;
import app.dynamic.data.MediaCallback;
import app.dynamic.data.StationMediaBean;
import app.dynamic.feed.CollectAddRequest;
import app.dynamic.feed.DynamicsRequests;
import app.dynamic.feed.LookDynamicsImgRequest;
import app.dynamic.adapter.MediaPagerAdapter;
import app.net.ResponseList;
import app.util.SystemInfo;
import app.util.ToastUtils2;
import app.ui.widget.IconToast;
import com.bumptech.glide.Glide;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import java.util.ArrayList;

/**
 * 站内动态图片浏览界面
 */
public class StationMediaBrowserActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Extra keys shared by start and onCreate; the self flag uses the literal key "self" in both
     * places instead of a constant.
     */
    private final static String POSTION = "position";
    private final static String ID = "id";
    private static final String MEDIA_LIST = "media_list";

    /**
     * At most one countdown is held here: startCountdown cancels any previous timer before storing
     * a new one, and cancelTimer nulls it.
     */
    public CountDownTimer timer; //阅后即焚倒计时
    /**
     * Set from the start extra and then by onPageSelected; onClick, addCollect and removeCollect
     * read it as the index into mediaList and into the dynamic's image list.
     */
    public int position; //当前页面位置
    public DynamicItem dynamic; //动态对象
    public ArrayList<StationMediaBean> mediaList; //媒体集合
    public ImageButton collectButton; //收藏按钮
    public TextView pageCounter; //页面计数器
    public CircleProgressView progressView;

    public CircleBorderImageView avatar;
    public TextView nickname;
    public TextView age;
    public TextView nature;
    public TextView profession;
    public ImageView auditBadge;
    public ImageView ownerBadge;
    public ImageView faceAuthIcon;
    public ImageView goddessIcon;
    public ImageView vipIcon;
    public TextView messageButton;
    public ImageView burnButton;
    public ImageView closeButton;
    public ViewPager viewPager;
    public MediaPagerAdapter adapter;
    /**
     * Read from the "self" extra and only passed on to the adapter; showOwnerButtons decides
     * ownership on its own by comparing user ids.
     */
    public boolean isSelf; //是否是自己的动态
    /**
     * Holds at most one tip dialog; showLoadingDialog replaces it and dismissLoadingDialog clears
     * it.
     */
    public QMUITipDialog dialog = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE is set before any content is shown, so the window is blocked from
        // screenshots and from non-secure displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        Intent intent = getIntent();
        // Without an intent or extras the method returns before setContentView, so no layout is
        // set and showPage never runs.
        if (intent == null) {
            return;
        }
        Bundle bundle = intent.getExtras();
        if (bundle == null){
            return;
        }
        position = bundle.getInt(POSTION, 0);
        dynamic = (DynamicItem) bundle.getSerializable(ID);
        // Unchecked cast; the list must hold StationMediaBean items as put by start, and it must
        // be non-empty with position in range for showPage to work.
        mediaList = (ArrayList<StationMediaBean>) bundle.getSerializable(MEDIA_LIST);
        isSelf = bundle.getBoolean("self",false);
        setContentView(R.layout.activity_station_media_browser);
        showPage(position);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling here stops onTick and onFinish from touching progressView and the pager after
        // the activity is destroyed.
        cancelTimer();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode){
            case KeyEvent.KEYCODE_BACK: //监听返回键，finish()此页面
                finish();
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }
    /**
     * Entry point for opening the viewer; pos is the page shown first and stays the collect index
     * until the user swipes.
     */
    public static void start(Context context, boolean isSelf, DynamicItem dynamic, int pos, ArrayList<StationMediaBean> list) {
        Intent intent = new Intent(context, StationMediaBrowserActivity.class);
        //用Bundle携带数据
        Bundle bundle = new Bundle();
        bundle.putSerializable(ID, dynamic);
        bundle.putInt(POSTION, pos);
        bundle.putSerializable(MEDIA_LIST, list);
        bundle.putBoolean("self",isSelf);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public final void startCountdown(int duration) {
        // Seconds are turned into milliseconds, and the tick interval of time / 100 gives about
        // 100 ticks. For example, 5 seconds gives time 5000 and a tick every 50 ms.
        long time = duration * 1000;
        // The page is captured now so onFinish can tell whether the user is still on the page that
        // started the countdown.
        final int page = viewPager.getCurrentItem();
        // Same steps as cancelTimer, so a restarted countdown never leaves the old one ticking.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        timer = new CountDownTimer(time, time / 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Elapsed time becomes a percent, then degrees for the ring. With time 5000 and
                // 2500 ms left, v is 50, the sweep is 180 and the label shows 2, since z truncates
                // to whole seconds.
                int v = (int) ((time - millisUntilFinished) * 100 / time);
                int z = (int) millisUntilFinished / 1000;
                progressView.setProgress(v * 360 / 100, z + "");
            }

            @Override
            public void onFinish() {
                // When the countdown ends, the adapter redraws the page where the countdown
                // started. refreshPhoto draws into the page on screen, so nothing is redrawn if
                // the user swiped to another page meanwhile.
                progressView.setVisibility(View.GONE);
                cancelTimer();
                if (adapter != null && page == viewPager.getCurrentItem()){
                    adapter.refreshPhoto(page); //刷新当前图片
                }
            }
        };
        timer.start();
    }

    /**
     * Does nothing when no timer is running, so onDestroy, onFinish and the adapter callback can
     * all call it in any order.
     */
    public final void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Runs once from onCreate after setContentView, and item must index mediaList. The counter
     * shows item + 1 over the list size, so item 2 of 5 items shows 3/5.
     */
    public void showPage(int item) {
        pageCounter = findViewById(R.id.position); //计数器
        viewPager = findViewById(R.id.pictureViewPager); //图片viewer

        pageCounter.setText((item + 1) + "/" + mediaList.size()); //设置当前item位置计数

        progressView = findViewById(R.id.progress_view);

        avatar = findViewById(R.id.iv_avatar);
        nickname = findViewById(R.id.tv_nickname);
        age = findViewById(R.id.tv_age);
        nature = findViewById(R.id.tv_character);
        profession = findViewById(R.id.tv_profession);
        messageButton = findViewById(R.id.tv_message);
        auditBadge = findViewById(R.id.iv_audit_badge);
        ownerBadge = findViewById(R.id.iv_owner_badge);
        burnButton = findViewById(R.id.imf_Burn);
        collectButton = findViewById(R.id.img_Collect);
        closeButton = findViewById(R.id.img_close);
        faceAuthIcon = findViewById(R.id.iconFaceauth);
        goddessIcon = findViewById(R.id.img_goddess);
        vipIcon = findViewById(R.id.img_vip_icon);

        // Both buttons go to this activity's onClick, which tells them apart by view id.
        closeButton.setOnClickListener(this);
        collectButton.setOnClickListener(this);

        //更新相应收藏状态
        int collectStatus = mediaList.get(item).collectStatus;
        if (collectStatus == 1){
            collectButton.setSelected(true);
        } else {
            collectButton.setSelected(false);
        }
        showOwnerButtons(item);
        //ViewPager 适配器
        adapter = new MediaPagerAdapter(this, isSelf,dynamic, item, mediaList, listener);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                Log.e("New", "onPageScrollStateChanged" + state);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                Log.e("New", "onPageScrolled:" + position);
            }

            @Override
            public void onPageSelected(int p) {
                Log.e("New", "onPageSelected:" + p);
                // The counter total here comes from the adapter count, while the first label used
                // mediaList.size().
                int size = viewPager.getAdapter().getCount();
                pageCounter.setText((p + 1) + "/" + size); //设置计数器更改
                // Updating position here makes a later collect tap act on the newly visible page.
                position = p; //重置数据位置
                if (mediaList.get(p).collectStatus == 1){
                    collectButton.setSelected(true);
                } else {
                    collectButton.setSelected(false);
                }
                showOwnerButtons(p);
            }
        });
        // onPageSelected fires only when the page actually changes, which is why the counter and
        // buttons for the first page were already set above.
        viewPager.setCurrentItem(item); //设置初始页面

        //头像
        Glide.with(this).load(dynamic.getUserInfo().getHeadImg()).into(avatar);
        avatar.setOnClickListener(new View.OnClickListener() { //跳转详情
            @Override
            public void onClick(View v) {
                // isFastClick drops rapid repeated taps, so one tap opens at most one detail
                // screen.
                if (SystemInfo.isFastClick()) {
                    return;
                }
                // Profiles of users with the same gender as the signed-in user are blocked with a
                // toast; gender 2 picks the women wording, and any other value the men wording.
                // Only a different gender opens DetailActivity with the poster's user id.
                if (dynamic.getUserInfo().getGender() == UserSession.getInstance().getUserInfo().getGender()) { //同性
                    if (dynamic.getUserInfo().getGender() == 2) { //不能查看
                        IconToast.makeText(StationMediaBrowserActivity.this, R.string.not_allowed_to_see_women).show();
                    } else {
                        IconToast.makeText(StationMediaBrowserActivity.this, R.string.not_allowed_to_see_man).show();
                    }
                } else {
                    DetailActivity.start(StationMediaBrowserActivity.this, dynamic.getUserInfo().getUserId(), 0);
                }
            }
        });
        nickname.setText(dynamic.getUserInfo().getNickName());

        // Gender 2 shows the face-auth and goddess icons when their values are 2. Every other
        // gender shows only the VIP icon, when vip is 1.
        if (dynamic.getUserInfo().getGender() == 2) { //女生显示 img_goddess &显示已认证
            faceAuthIcon.setVisibility(dynamic.getUserInfo().getFaceAuth() == 2 ? View.VISIBLE : View.GONE);
            goddessIcon.setVisibility(dynamic.getUserInfo().getGoddess() == 2 ? View.VISIBLE : View.GONE);
            age.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_woman, 0, 0, 0);
        } else { //男性显示VIP
            vipIcon.setVisibility(dynamic.getUserInfo().getVip() == 1 ? View.VISIBLE : View.GONE);
            age.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_man, 0, 0, 0);
        }
        age.setText(dynamic.getUserInfo().getAge() + "");

        // An empty nature falls back to a default text chosen by gender: 1 gets one default and
        // any other value gets the other.
        if (TextUtils.isEmpty(dynamic.getUserInfo().getNature())) {
            if (dynamic.getUserInfo().getGender() == 1) { //无特性显示稳重型
                nature.setText("稳重型");
            } else {
                nature.setText("清纯型");
            }
        } else {
            nature.setText(dynamic.getUserInfo().getNature());
        }
        //职业
        if (!TextUtils.isEmpty(dynamic.getUserInfo().getProfession())) {
            profession.setText(dynamic.getUserInfo().getProfession());
        } else {
            profession.setText("保密");
        }
        //审核标识
        auditBadge.setVisibility(dynamic.getDynamicInfo().getAuditStatus() == 1 ? View.VISIBLE : View.GONE);
        ownerBadge.setVisibility(dynamic.getDynamicInfo().getMarkOwner() == 1 ? View.VISIBLE : View.GONE);
        //消息
        messageButton.setOnClickListener(new View.OnClickListener() { //私信
            @Override
            public void onClick(View v) {
                // Same gender rule as the avatar tap but without the fast-click check; only a
                // different gender opens the chat screen.
                if (dynamic.getUserInfo().getGender() == UserSession.getInstance().getUserInfo().getGender()) { //同性
                    if (dynamic.getUserInfo().getGender() == 2) { //不能发私信
                        IconToast.makeText(StationMediaBrowserActivity.this, R.string.not_allowed_to_dm_women).show();
                    } else {
                        IconToast.makeText(StationMediaBrowserActivity.this, R.string.not_allowed_to_dm_men).show();
                    }
                } else {
                    MessageHxUserActivity.start(StationMediaBrowserActivity.this, dynamic.getUserInfo().getUserId());
                }
            }
        });

    }


    /** On the viewer's own dynamic, the page's image shows the burn button or the collect button. */
    private void showOwnerButtons(int page) {
        //如果是自己则显示阅后即焚按钮
        if (dynamic.getUserInfo().getUserId().equals(UserSession.getInstance().getUserInfo().getImuserId())) {
            // An empty image list leaves both buttons as they were. Otherwise page indexes the
            // dynamic's own image list, which has to line up with mediaList, and a type of 2 marks
            // a burn-after-reading image.
            if (dynamic.getDynamicInfo().getDynamicImageInfoList().size() > 0) {
                StationMediaBean mediaBean = dynamic.getDynamicInfo().getDynamicImageInfoList().get(page);
                if (mediaBean.type == 2) { //阅后即焚显示
                    burnButton.setVisibility(View.VISIBLE);
                    collectButton.setVisibility(View.GONE);
                } else { //收藏显示
                    burnButton.setVisibility(View.GONE);
                    collectButton.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    //
    // 点击事件处理
    //1.界面关闭按钮
    //2.收藏按钮

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.img_close: //界面关闭
                finish();
                break;
            case R.id.img_Collect://收藏
                // Toggles by the stored status of the current page: 1 removes the collect and
                // anything else adds it. The button changes only when the server answers.
                if (mediaList.get(position).collectStatus == 1){ //收藏状态 点击取消
                    removeCollect();
                } else {
                    addCollect();
                }
                break;
            default:
                break;
        }
    }


    //收藏
    public final void addCollect() {
        // The request carries the dynamic id, collect type 1 and the album id of the current page.
        CollectAddRequest request = new CollectAddRequest();
        request.dynamicId = dynamic.getDynamicInfo().getDynamicsId();
        request.collectType = 1;
        request.collectId = dynamic.getDynamicInfo().getDynamicImageInfoList().get(position).getDynamicsAlbumId();
        // The captured page lets the reply update the item the request was sent for even if the
        // user swipes first; the button is reselected only if that page is still on screen.
        final int pos = position;
        DynamicsRequests.addCollect(request).observe(this, new Observer<ResponseList<Object>>() {
            @Override
            public void onChanged(ResponseList<Object> result) {
                // A resultCode of 1 means success; any other code shows the server's resultStr and
                // leaves local state unchanged.
                if (result.resultCode != 1) {
                    ToastUtils2.showToast(result.resultStr);
                } else {
                    if (position == pos) {
                        collectButton.setSelected(true);
                    }
                    // On success the item's status is set to 1, and EVENT_STATION_ADD_COLLECT
                    // carries the dynamic id and page index to RxBus subscribers.
                    ToastUtils2.showToast("收藏成功");
                    //更新列表数据
                    mediaList.get(pos).setCollectStatus(1);
                    //通知增加收藏
                    RxBus.get().post("EVENT_STATION_ADD_COLLECT", new Pair<>(dynamic.getDynamicInfo().getDynamicsId(),pos));
                }
            }
        });
    }
    //取消收藏
    public final void removeCollect() {
        // The request carries only collect type 1 and the album id of the current page.
        CollectAddRequest request = new CollectAddRequest();
        request.collectType = 1;
        request.collectId = dynamic.getDynamicInfo().getDynamicImageInfoList().get(position).getDynamicsAlbumId();
        // Captured the same way as in addCollect, so a late reply clears the right item and only
        // touches the button when that page is still shown.
        final int pos = position;
        DynamicsRequests.deleteCollect(request).observe(this, new Observer<ResponseList<Object>>() {
            @Override
            public void onChanged(ResponseList<Object> result) {
                if (result.resultCode != 1) {
                    ToastUtils2.showToast(result.resultStr);
                } else {
                    // On success the item's status is set to 0, and EVENT_STATION_DEL_COLLECT
                    // carries the dynamic id and page index.
                    ToastUtils2.showToast("取消收藏");
                    if (position == pos) {
                        collectButton.setSelected(false);
                    }
                    //更新列表数据
                    mediaList.get(pos).setCollectStatus(0);
                    //通知删除收藏
                    RxBus.get().post("EVENT_STATION_DEL_COLLECT", new Pair<>(dynamic.getDynamicInfo().getDynamicsId(),pos));
                }
            }
        });
    }
    //图片浏览回调（阅后即焚等）
    public MediaCallback listener = new MediaCallback() {
        // Called by the adapter when a burn image starts its countdown, with timeCount in seconds.
        // The ring starts at 0 with the full count as its label until the first tick.
        @Override
        public void onStatusChanged(int timeCount) {
            //开始倒计时
            startCountdown(timeCount);
            progressView.setVisibility(View.VISIBLE);
            progressView.setProgress(0, timeCount + "");
        }

        @Override
        public void onMediaUpdated(DynamicItem item, StationMediaBean media, int position) {
            // Stops the countdown, sends EVENT_STATION_MEDIA_BURN with the dynamic id and index to
            // RxBus subscribers, then reports the image to the server with a type 2 look request.
            progressView.setVisibility(View.GONE);
            cancelTimer(); //取消定时器
            //并且刷新外层数据
            RxBus.get().post("EVENT_STATION_MEDIA_BURN",new Pair<>(item.getDynamicInfo().getDynamicsId(),position)); //通知完成阅后即焚
            //通知后台已阅后即焚
            try {
                // Any exception while building or sending the request, such as an index outside
                // the image list, is caught and printed so the viewer stays open. A reply other
                // than 1 only shows the server's message.
                LookDynamicsImgRequest request = new LookDynamicsImgRequest();
                request.dynamicsId = item.getDynamicInfo().getDynamicsId();
                request.toUserId = item.getUserInfo().getUserId();
                request.type = 2;
                request.dynamicsAlbumId = item.getDynamicInfo().getDynamicImageInfoList().get(position).getDynamicsAlbumId();
                DynamicsRequests.lookDynamicsImg(request).observe(StationMediaBrowserActivity.this, new Observer<ResponseList<Object>>() {
                    @Override
                    public void onChanged(ResponseList<Object> responseList) {
                        if (responseList.resultCode != 1) {
                            ToastUtils2.showToast(responseList.resultStr);
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onMediaChanged(StationMediaBean media) {
            // Closes the viewer whenever the adapter reports a media change.
            finish();
        }

        @Override
        public void onRefresh() {
            // onError shows its message in the tip dialog and onRefresh dismisses it, so the two
            // calls work as a pair.
            dismissLoadingDialog();
        }

        @Override
        public void onError(String msg) {
            showLoadingDialog(msg);
        }
    };

    @Override
    public void showLoadingDialog(String msg) {
        // Any earlier dialog is dismissed first, so only one shows at a time and the field always
        // points at the one on screen.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        QMUITipDialog.Builder builder = new QMUITipDialog.Builder(this);
        builder.setIconType(1);
        builder.setTipWord(msg);
        dialog = builder.create();
        dialog.show();
    }

    @Override
    public void dismissLoadingDialog() {
        // Nulling the field after dismissal keeps a second call from dismissing the same dialog
        // again.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
