/*
 * Shows one posted program, passed in as the RADIO_DATA_KEY extra, together with the logged-in
 * user's profile, and lists the users who enrolled in it in a paged three-column grid.
 * handleIntent resets page to 1, binds the header views through bindData and requests the first
 * page. Scrolling to the end increments page and requests the next page; when a load-more request
 * fails the network check or gets a non-200 response, page is rolled back so the same page is
 * retried. Item clicks from ContactListAdapter are routed by their id argument to a profile, a
 * full image or a chat. The delete icon confirms through MessageDialog, sends a delete request,
 * and finishes the screen on success.
 */
package com.milavia.yehou.main.me.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;

import com.milavia.yehou.R;
import com.milavia.yehou.bean.MyProgramInfo;
import com.milavia.yehou.bean.OwnImageVosInfo;
import com.milavia.yehou.main.msg.ui.MessageHxUserActivity;
import com.milavia.yehou.main.park.ui.DetailActivity;
import com.milavia.yehou.widget.LMRecyclerView;

import app.chat.adapter.ContactListAdapter;
import app.config.UserSession;
import app.feature.base.BaseActivity;
import app.ui.dialog.CenteredDialog;
import app.ui.dialog.MessageDialog;
import app.dynamic.viewmodel.DataViewModel;
import app.model.BaseRequest;
import app.model.ContactItem;
import app.model.RadioListParm;
import app.model.UserInfo;
import app.net.ResponseWrapper;
import app.util.DateUtils;
import app.util.ImageLoader;
import app.util.LogUtils2;
import app.util.NetworkUtil;
import app.util.ResourceUtil;
import app.util.SystemInfo;
import app.util.ToastUtils2;

import java.util.ArrayList;
import java.util.List;

/**
 * 查看报名
 */
public class ViewRegistrationActivity extends BaseActivity implements View.OnClickListener
        , AdapterView.OnItemClickListener {
    public DataViewModel viewModel;
    public CenteredDialog loadingDialog;
    public ImageView backButton;
    public ImageView programImageView;
    public ImageView programIconView;
    public TextView programmeTypeView;
    public TextView contentView;
    public TextView nicknameView;
    public ImageView goddessBadgeView;
    public ImageView faceAuthView;
    public TextView birthdayView;
    public TextView cityView;
    public ImageView deleteView;
    public TextView remainderView;
    public TextView createTimeView;
    public TextView enrollCountView;
    public ImageView auditBadgeView;
    /**
     * Read from the intent in handleIntent. bindData, requestEnroll, the delete confirmation and
     * the chat item click all read it.
     */
    public MyProgramInfo programInfo;
    public LMRecyclerView recyclerView;
    /**
     * Built with this activity as both context and item-click listener. Its header and footer each
     * take a full grid row.
     */
    public ContactListAdapter adapter;
    public GridLayoutManager layoutManager;
    /**
     * The 1-based number of the last requested page. onLoadMore increments it before requesting,
     * and failed load-more paths decrement it.
     */
    public int page = 1;//默认第一页开始

    /**
     * programInfo travels as a Parcelable extra, which handleIntent reads back with
     * getParcelableExtra.
     */
    public static void start(Activity activity, MyProgramInfo programInfo) {
        if (activity == null) {
            return;
        }
        Intent starter = new Intent(activity, ViewRegistrationActivity.class);
        starter.putExtra("RADIO_DATA_KEY", programInfo);
        activity.startActivity(starter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_view_registration;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        handleIntent(getIntent());
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    /**
     * 初始化
     */
    private void initView() {
        loadingDialog = new CenteredDialog(this);
        viewModel = new ViewModelProvider(this).get(DataViewModel.class);
        backButton = findViewById(R.id.imv_back_setting);
        programImageView = findViewById(R.id.imv_programme);
        programIconView = findViewById(R.id.imv_icon_programme);
        programmeTypeView = findViewById(R.id.tv_programme_tag);
        contentView = findViewById(R.id.tv_programme_content);
        nicknameView = findViewById(R.id.tv_view_regis_nick);
        goddessBadgeView = findViewById(R.id.imv_view_regis_goddess_badge);
        faceAuthView = findViewById(R.id.imv_view_regis_face_auth_icon);
        birthdayView = findViewById(R.id.tv_view_regis_age);
        cityView = findViewById(R.id.tv_view_regis_city);
        deleteView = findViewById(R.id.imv_view_regis_close);
        remainderView = findViewById(R.id.tv_remainder);
        createTimeView = findViewById(R.id.tv_view_regis_create_time);
        enrollCountView = findViewById(R.id.tv_view_regis_enroll_count);
        auditBadgeView = findViewById(R.id.imv_audit);
        recyclerView = findViewById(R.id.rv_view_enroll);

        backButton.setOnClickListener(this);
        deleteView.setOnClickListener(this);

        layoutManager = new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Header and footer positions span all 3 columns and every other position takes
                // one cell; for example, a footer after six items fills the whole third row.
                return adapter.isHeaderPosition(position) || adapter.isFooterPosition(position) ? layoutManager.getSpanCount() : 1;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ContactListAdapter(this, this);
        adapter.setHeaderVisible(false);
        adapter.setFooterVisible(false);
        adapter.setColor(R.color.colorTextBlack);
        recyclerView.setAdapter(adapter);
        recyclerView.setLoadMoreListener(new LMRecyclerView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Incrementing before the call means requestEnroll(false) sends the new page
                // number, and requestEnroll undoes the increment when that load fails.
                page++;
                requestEnroll(false);
            }
        });
    }


    /**
     * 获取program id对应的文本
     */
    public final String getProgrammeName(int id) {
        // Maps programmeId 1 to 8 to a label string; any other id gives an empty label.
        switch (id) {
            case 1:
                return ResourceUtil.getString(R.string.getting_to_know_you);
            case 2:
                return ResourceUtil.getString(R.string.speed_date);
            case 3:
                return ResourceUtil.getString(R.string.karaoke);
            case 4:
                return ResourceUtil.getString(R.string.drinking);
            case 5:
                return ResourceUtil.getString(R.string.tennis);
            case 6:
                return ResourceUtil.getString(R.string.mahjong);
            case 7:
                return ResourceUtil.getString(R.string.table_tennis);
            case 8:
                return ResourceUtil.getString(R.string.billiards);
            default:
                return "";
        }
    }

    /**
     * 获取program id对应的图标
     */
    public final int getProgrammeIconRes(int id) {
        // Uses the same id range as getProgrammeName. Any other id returns 0, which is passed to
        // the image loader as the resource.
        switch (id) {
            case 1:
                return R.mipmap.icon_chat_goddess;
            case 2:
                return R.mipmap.icon_speed_date;
            case 3:
                return R.mipmap.icon_karaoke;
            case 4:
                return R.mipmap.icon_drinking;
            case 5:
                return R.mipmap.icon_tennis;
            case 6:
                return R.mipmap.icon_mahjong;
            case 7:
                return R.mipmap.icon_table_tennis;
            case 8:
                return R.mipmap.icon_billiards;
            default:
                return 0;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imv_back_setting:
                finish();
                break;
            case R.id.imv_view_regis_close:
                //删除福利
                MessageDialog messageDialog = new MessageDialog(this);
                messageDialog.setTitleRes(R.string.delete_welfare);
                messageDialog.setMessageRes(R.string.is_delete_welfare);
                messageDialog.setConfirmListener(new MessageDialog.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        // programInfo.id is read when the user confirms, so it refers to the
                        // program bound by the latest intent.
                        deleteRadio(programInfo.id, true);
                    }
                });
                messageDialog.show();
                break;
            default:
                break;
        }
    }

    public final void handleIntent(Intent intent) {
        programInfo = intent.getParcelableExtra("RADIO_DATA_KEY");
        // Resetting page makes a new intent list its enrollments from the first page, which
        // setListData uses to replace any earlier list.
        page = 1;
        bindData(programInfo);
        // Passing true shows the loading dialog, and on failure page is left unchanged because the
        // first page was not an increment.
        requestEnroll(true);
    }

    /**
     * 绑定数据
     */
    public void bindData(MyProgramInfo programInfo) {
        // The profile rows come from the logged-in user, not from programInfo. With no user they
        // keep their current text and the placeholder id stays 0.
        UserInfo userInfo = UserSession.getInstance().getUserInfo();
        int placeHolderDrawableId = 0;
        if (userInfo != null) {

            nicknameView.setText(userInfo.getNickName());
            // Goddess users never show the face-auth icon; other users show it only when
            // isFaceAuth is true.
            if (userInfo.isGoddess()) {
                faceAuthView.setVisibility(View.GONE);
            } else {
                faceAuthView.setVisibility(userInfo.isFaceAuth() ? View.VISIBLE : View.GONE);
            }
            goddessBadgeView.setVisibility(userInfo.isGoddess() ? View.VISIBLE : View.GONE);

            //默认头像占位图
            if (userInfo.getGender() == 1) {
                placeHolderDrawableId = R.mipmap.ic_default_male;
            } else {
                placeHolderDrawableId = R.mipmap.ic_default_female;
            }

            int age = SystemInfo.getAge(userInfo.getBirthday());
            birthdayView.setText(age + ResourceUtil.getString(R.string.age));
            String city = ResourceUtil.getString(R.string.other_place);
            // A city id of -1 keeps the other-place text; any other id is looked up by code.
            if (userInfo.getCityId() != -1) {
                city = SystemInfo.getNameByCode(userInfo.getCityId());
            }
            cityView.setText(city);
        }

        programmeTypeView.setText(getProgrammeName(programInfo.programmeId));
        contentView.setText(programInfo.content);
        ImageLoader.getInstance().loadResourceImage(this, programIconView, this.getProgrammeIconRes(programInfo.programmeId));

        List<OwnImageVosInfo> imageVosInfo = programInfo.programImageVos;
        // Only the first program image is shown, by its thumbnail URL, and the audit badge is
        // visible when that image's imageStatus equals 1.
        if (imageVosInfo != null && imageVosInfo.size() > 0) {
            ImageLoader.getInstance().loadImageWithError(this,
                    programImageView,
                    programInfo.programImageVos.get(0).thumImageUrl,
                    placeHolderDrawableId);
            auditBadgeView.setVisibility(programInfo.programImageVos.get(0).imageStatus == 1 ? View.VISIBLE : View.GONE);
        } else {
            ImageLoader.getInstance().loadResourceImage(this, programImageView, placeHolderDrawableId);
            auditBadgeView.setVisibility(View.GONE);
        }

        //剩余时间
        remainderView.setVisibility(programInfo.remainderMinutes <= 0 ? View.VISIBLE : View.GONE);
        //发布时间
        createTimeView.setText(ResourceUtil.getString(R.string.published_on) + DateUtils.formatDate(programInfo.createTime, "yyyy-MM-dd HH:mm:ss", "MM-dd HH:mm"));
        enrollCountView.setText(String.format(ResourceUtil.getString(R.string.view_enroll_count), programInfo.enrollCount));
    }

    /**
     * isDialog is true only for the first-page load from handleIntent. It controls both the
     * loading dialog and whether page is rolled back on failure.
     */
    private void requestEnroll(boolean isDialog) {
        LogUtils2.d(className, "sendEnrollRequest()......");
        //1.检查网络
        if (!NetworkUtil.isNetworkAvailable(this)) {
            ToastUtils2.showToastResId(R.string.toast_network_invalid);
            if (!isDialog) {
                page--;
            }
            return;
        }
        //2.检查用户信息
        UserInfo userInfo = UserSession.getInstance().getUserInfo();
        // Without a logged-in user the request is dropped without any message.
        if (userInfo == null) {
            return;
        }

        //3.token
        String token = UserSession.getInstance().getLoginToken();
        // An empty token opens the expired-token dialog instead of contacting the server.
        if (TextUtils.isEmpty(token)) {
            showTokenExpiredDialog();
            return;
        }

        if (isDialog && null != loadingDialog) {
            loadingDialog.show();
        }

        RadioListParm radioListParm = new RadioListParm();
        radioListParm.pn = page;
        radioListParm.radioId = programInfo.id;
        // Observed with this activity as lifecycle owner, so the callback runs only while the
        // activity is at least started and is removed when it is destroyed.
        viewModel.searchRadioEnroll(token, radioListParm).observe(this, new Observer<ResponseWrapper<List<ContactItem>>>() {
            @Override
            public void onChanged(ResponseWrapper<List<ContactItem>> listResponseWrapper) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                // Example: a scroll sets page to 2, a non-200 code sets it back to 1, and the next
                // scroll asks for page 2 again.
                if (listResponseWrapper.code != 200 && !isDialog) {
                    page--;
                }
                switch (listResponseWrapper.code) {
                    case 200:
                        setListData(listResponseWrapper.data);
                        break;
                    // Either of these two codes opens the expired-token dialog; any other non-200
                    // code shows the server's message.
                    case 4000302:
                    case 4000353: {
                        showTokenExpiredDialog();
                    }
                    break;
                    default:
                        ToastUtils2.showToast(listResponseWrapper.message);
                        break;
                }
            }
        });
    }

    /**
     * A null list empties the adapter whatever the page. Page 1 replaces the list and later pages
     * append to it.
     */
    private void setListData(List<ContactItem> contactItems) {
        if (null == contactItems) {
            adapter.clear();
            adapter.notifyDataSetChanged();
            return;
        }

        if (page == 1) {
            adapter.clear();
        }

        // The footer stays hidden until the first data arrives, so its load-state row appears only
        // below a loaded list.
        adapter.setFooterVisible(true);

        adapter.addAll(contactItems);

        //是否显示没有更多
        if (contactItems.size() < 20) {
            // A page with fewer than 20 items is treated as the last: load-more stops and load
            // state 3 is set, while a full page keeps load-more on with state 1. Example: pages of
            // 20, 20 and then 7 items load three pages and stop.
            recyclerView.setHasMore(false);
            adapter.setLoadState(3);
        } else {
            recyclerView.setHasMore(true);
            adapter.setLoadState(1);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The id argument, not the view, selects the action: 0 opens the profile, 1 the full image
        // and 2 a chat.
        switch ((int) id) {
            case 0:
                //跳转个人页面
                DetailActivity.start(this, adapter.getItem(position).userId, 0);
                break;
            case 1:
                //跳转查看大图
                OwnImageVosInfo vosInfo = new OwnImageVosInfo();
                vosInfo.oriImageUrl = adapter.getItem(position).oriImageUrl;
                ArrayList<OwnImageVosInfo> vosInfos = new ArrayList<>();
                vosInfos.add(vosInfo);
                MyBroadcastAlbumViewerActivity.start(this, vosInfos, 0);

                break;
            case 2:
                //发消息
                if (null == programInfo) {
                    return;
                }
                // Messaging is refused with the expired toast once remainderMinutes is zero or
                // below.
                if (programInfo.remainderMinutes <= 0) {
                    ToastUtils2.showToastResId(R.string.welfare_is_expired_warn);
                    return;
                }
                MessageHxUserActivity.start(this, adapter.getItem(position).nimAccid);
                break;

            default:
                break;
        }
    }

    //删除福利
    private void deleteRadio(long radioId, boolean isDialog) {
        // Called only from the delete dialog's confirm, with isDialog set to true.
        LogUtils2.d(className, "sendDeleteRadioRequest()......");
        //1.检查网络
        if (!NetworkUtil.isNetworkAvailable(this)) {
            ToastUtils2.showToastResId(R.string.toast_network_invalid);
            return;
        }

        //2.token
        String token = UserSession.getInstance().getLoginToken();
        if (TextUtils.isEmpty(token)) {
            showTokenExpiredDialog();
            return;
        }

        if (isDialog && null != loadingDialog) {
            loadingDialog.show();
        }

        BaseRequest baseRequest = new BaseRequest();
        // radioId is formatted into the request path, so id 15 gives a path ending in del/15; the
        // request body is an empty BaseRequest.
        String opPath = String.format("aqs/uapi/radio/radio/del/%s", radioId);
        viewModel.callDynamicUrl(opPath, token, baseRequest).observe(this, new Observer<ResponseWrapper<Object>>() {
            @Override
            public void onChanged(ResponseWrapper<Object> objectResponseWrapper) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }

                switch (objectResponseWrapper.code) {
                    case 200:
                        ToastUtils2.showToastResId(R.string.welfare_delete_is_success);
                        // On success the screen finishes, because the program it shows has been
                        // deleted.
                        finish();
                        break;
                    case 4000302:
                    case 4000353: {
                        showTokenExpiredDialog();
                    }
                    break;
                    default:
                        ToastUtils2.showToast(objectResponseWrapper.message);
                        break;
                }
            }
        });
    }
}
