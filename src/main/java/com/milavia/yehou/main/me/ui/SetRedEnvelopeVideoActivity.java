/*
 * Lets the user mark one of their own videos as the red-envelope video, or clear that mark. The
 * flow matches the photo screen: onResume reloads the list with fileType 2, the server's red item
 * sets selectedIndex and the adapter's selection, and clicks only move that selection. On save,
 * computeRedAction turns the difference between the selection and selectedIndex into a single
 * modifyAlbum request, or the screen simply closes. A successful request shows a video-specific
 * toast and finishes.
 */
package com.milavia.yehou.main.me.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.milavia.yehou.R;
import com.milavia.yehou.widget.LMRecyclerView;

import app.chat.adapter.SelectableItemAdapter;
import app.config.UserSession;
import app.feature.base.BaseActivity;
import app.ui.dialog.CenteredDialog;
import app.dynamic.viewmodel.DataViewModel;
import app.model.FlagState;
import app.model.ImageItem;
import app.model.MyAlbumParm;
import app.model.UserInfo;
import app.net.ResponseWrapper;
import app.util.LogUtils2;
import app.util.NetworkUtil;
import app.util.ToastUtils2;

import java.util.List;

public class SetRedEnvelopeVideoActivity extends BaseActivity implements AdapterView.OnItemClickListener,
        View.OnClickListener {

    private ImageView backButton;
    private LMRecyclerView recyclerView;
    private SelectableItemAdapter adapter;
    private TextView confirmButton;

    private DataViewModel viewModel;

    private CenteredDialog loadingDialog;

    /**
     * Position of the video the server last reported as red, or -1 if none; computeRedAction uses
     * it as the baseline.
     */
    private int selectedIndex = -1;

    @Override
    public int getLayoutId() {
        return R.layout.activity_set_red_envelope_video;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list and the baseline are reloaded every time the activity resumes, not only on
        // first creation.
        initData();
    }

    private void initViews() {

        backButton = findViewById(R.id.back_button);
        recyclerView = findViewById(R.id.video_recycler_view);
        confirmButton = findViewById(R.id.save_button);

        {
            // Videos are laid out three per row in a vertical grid.
            GridLayoutManager lm = new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(lm);

            adapter = new SelectableItemAdapter(this, this);
            adapter.setHeaderVisible(false);
            adapter.setFooterVisible(false);
            adapter.setColor(R.color.red_envelope_mark);

            recyclerView.setAdapter(adapter);
        }

        loadingDialog = new CenteredDialog(this);

        viewModel = new ViewModelProvider(this).get(DataViewModel.class);

        backButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }


    /**
     * 返回-1表示不更改原来结果。
     * <p>
     * 返回0表示取消红包设置。
     * <p>
     * 返回1表示设置为红包相册。
     */
    public final int computeRedAction() {
        // Worked cases with selectedIndex 0: selection 3 gives 1 (mark video 3), selection 0 gives
        // -1, and selection -2 gives 0 (clear video 0); with selectedIndex -1 and nothing selected
        // the result is -1.
        int newIndex = adapter.getSelectedPosition();

        int redAction = -1;
        if (newIndex >= 0) {
            // 当前有选中项，当前新选中的项不是原来设置为红包的项
            if (newIndex != selectedIndex) {
                redAction = 1;// 红包设置

            } else {
                redAction = -1;// 不更改原来的设置
            }

        } else {// 当前没有选中项
            if (selectedIndex >= 0) {
                redAction = 0;// 原来有设过红包，新的取消了，则为0
            }
        }
        LogUtils2.debug(className, "getSetRedAction-redAction = " + redAction);
        return redAction;
    }

    public final void submitRedAction() {

        LogUtils2.debug(className, "sendModifyAlbumRequest()......");

        if (!NetworkUtil.isNetworkAvailable(this)) {
            ToastUtils2.showToastResId(R.string.network_not_accessable);
            return;
        }

        int redAction = computeRedAction();
        LogUtils2.debug(className, "sendModifyAlbumRequest()......redAction == -1");
        // When the selection equals the loaded state, nothing is sent and the screen closes.
        if (redAction == -1) {
            finish();
            return;
        }

        // Action 1 sends the newly chosen video, while action 0 sends the video that was red
        // before.
        int setIndex = redAction == 1 ? adapter.getSelectedPosition() : selectedIndex;
        ImageItem selItem = adapter.getItem(setIndex);

        UserSession userSession = UserSession.getInstance();
        // The login token from the session is used here, unlike loadMyAlbum, which reads
        // getAqsToken from the user info; an empty token ends with the expired-login dialog.
        String authToken = userSession.getLoginToken();
        if (TextUtils.isEmpty(authToken)) {
            showTokenExpiredDialog();
            return;
        }

        if (loadingDialog != null) {
            loadingDialog.show();
        }
        FlagState flagState = new FlagState();
        flagState.id = selItem.id;
        // Action 1 sends red true and action 0 sends red false.
        flagState.red = redAction == 1;
        viewModel.modifyAlbum(authToken, flagState).observe(SetRedEnvelopeVideoActivity.this, new Observer<ResponseWrapper<Object>>() {
            @Override
            public void onChanged(ResponseWrapper<Object> responseMessage) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }

                switch (responseMessage.code) {
                    case 200:// 返回正常
                        // The toast reflects whether the mark was set or cleared, and the screen
                        // then closes.
                        ToastUtils2.showToastResId(flagState.red ? R.string.red_video_set : R.string.red_video_clear);
                        finish();
                        break;
                    case 4000302:
                    case 4000353://已注册且已登录，Token过期了
                        showTokenExpiredDialog();
                        break;

                    default:
                        ToastUtils2.showToast(responseMessage.message);
                        break;

                }
            }
        });

    }

    /**
     * 获取发布的视频数据
     */
    public final void initData() {

        loadMyAlbum();
    }

    /**
     * 请求获取相册列表
     */
    public final void loadMyAlbum() {


        LogUtils2.debug(className, "sendMyAlbumRequest()......");


        if (!NetworkUtil.isNetworkAvailable(this)) {
            ToastUtils2.showToastResId(R.string.network_not_accessable);
            return;
        }

        UserInfo userInfo = UserSession.getInstance().getUserInfo();
        String authToken = userInfo.getAqsToken();
        if (TextUtils.isEmpty(authToken)) {
            showTokenExpiredDialog();
            return;
        }

        if (loadingDialog != null) {
            loadingDialog.show();
        }
        MyAlbumParm parm = new MyAlbumParm();
        // fileType 2 is sent here, where the photo screen sends 1.
        parm.fileType = 2;
        parm.userId = userInfo.getImuserId();
        viewModel.searchAlbum(authToken, parm).observe(SetRedEnvelopeVideoActivity.this, new Observer<ResponseWrapper<List<ImageItem>>>() {
            @Override
            public void onChanged(ResponseWrapper<List<ImageItem>> responseMessage) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }

                switch (responseMessage.code) {
                    case 200:// 返回正常
                        if (responseMessage != null && responseMessage.getData() != null) {
                            // A null or empty list skips the update, so earlier items and
                            // selectedIndex stay.
                            if (responseMessage.getData().size() > 0) {
                                adapter.clear();
                                adapter.addAll(responseMessage.getData());
                                // Redraws the grid after its contents are replaced and before the
                                // red video is searched.
                                adapter.notifyDataSetChanged();
                                //找出原来设置红包样式的项（通过服务器返回结果）
                                for (int i = 0; i < responseMessage.getData().size(); i++) {
                                    ImageItem imageItem = responseMessage.getData().get(i);
                                    if (imageItem.red) {
                                        selectedIndex = i;

                                    }
                                }

                                // Preselecting the server's red video means an unchanged save
                                // computes -1.
                                adapter.setSelectedPosition(selectedIndex);
                            }
                        }
                        break;
                    case 4000302:
                    case 4000353://已注册且已登录，Token过期了
                        showTokenExpiredDialog();
                        break;

                    default:
                        ToastUtils2.showToast(responseMessage.message);
                        break;

                }
            }
        });
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {

        ImageItem video = adapter.getItem(pos);
        // Only videos with markOwner set can be chosen; other videos just show a toast.
        if (!video.markOwner) {
            ToastUtils2.showToastResId(R.string.video_not_owner);
            return;
        }

        //点击的已经是选中项，则表示需要取消选中项（如果以前有设过选中项）
        if (adapter.getSelectedPosition() == pos) {
            // -2 clears the selection; because computeRedAction only checks for positions of 0 or
            // more, any negative value counts as nothing selected.
            adapter.setSelectedPosition(-2);

        } else {//点击的其它项，要重新选中此项
            adapter.setSelectedPosition(pos);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_button:
                finish();
                break;
            case R.id.save_button:
                submitRedAction();
                break;
        }
    }
}
