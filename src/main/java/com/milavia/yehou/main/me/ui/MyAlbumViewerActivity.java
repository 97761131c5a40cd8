/*
 * Shows album items from the launching intent as full-screen pages, one AlbumPhotoFragment each,
 * with a page counter and either a delete hint (look mode) or a collect toggle. launch packs the
 * list, start index and mode into extras, and onCreate must run initViews before initData because
 * initData writes into the views and adapter that initViews creates. The shared position field
 * tracks the selected page and drives the delete, collect and uncollect requests, whose
 * lifecycle-bound callbacks update the list, the fragments and the adapter together. One
 * VideoPlayer drawing into one TextureView follows the activity's resume and pause, and messages
 * from MessageDispatcher update the fragment at currentPage.
 */
package com.milavia.yehou.main.me.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import androidx.core.util.Pair;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.hwangjr.rxbus.RxBus;
import com.milavia.yehou.R;

import app.chat.adapter.FragmentListPagerAdapter;
import app.config.UserSession;
import app.model.UserInfo;
import app.dynamic.viewmodel.AlbumFileRef;
import app.dynamic.viewmodel.AlbumItem;
import app.dynamic.viewmodel.DataViewModel;
import app.feature.park.media.AlbumPhotoFragment;
import app.feature.base.BaseActivity;
import app.ui.dialog.CenteredDialog;
import app.ui.dialog.MessageDialog;
import app.dynamic.feed.CollectAddRequest;
import app.dynamic.feed.DynamicsRequests;
import app.net.ResponseList;
import app.helper.VideoPlayer;
import app.util.LogUtils2;
import app.util.MessageDispatcher;
import app.util.NetworkUtil;
import app.util.ResourceUtil;
import app.util.ToastUtils2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MyAlbumViewerActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener, MessageDispatcher.MessageListener {

    private ImageView backButton;
    private TextView pageCountView;

    private ViewPager viewPager;

    /**
     * albums and fragments stay index-aligned: fragment i shows album i, and a delete removes the
     * same index from both.
     */
    private List<AlbumItem> albums = new ArrayList<>();
    private List<Fragment> fragments = new ArrayList<>();

    private FragmentListPagerAdapter adapter;

    private ImageButton collectButton;

    /**
     * Index of the selected page: read from the intent, updated in onPageSelected and stepped back
     * after a delete.
     */
    private int position;

    /**
     * When true (the default if the extra is missing), the delete hint view is shown instead of
     * the collect button.
     */
    private boolean isLookMode;

    private TextView collectHintView;

    private DataViewModel viewModel;

    private CenteredDialog loadingDialog;

    /**
     * Set only in sendModifyAlbumRequest: 1 when the item's fileType is 1, otherwise 2.
     */
    private int fileType;

    private VideoPlayer videoPlayer; // 视频播放
    /**
     * Inflated on its own rather than found in the activity layout, handed to the player, and
     * exposed through getTextureView.
     */
    private TextureView textureView;
    private LinearLayout loadingLayout;

    @Override
    public int getLayoutId() {
        return R.layout.activity_album_viewer;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        initData();
    }

    /**
     * Removing the listener stops the dispatcher from calling onMessage on a destroyed activity;
     * the player is released and both lists are dropped.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        MessageDispatcher.getInstance().removeListener(this);
        if (videoPlayer != null) {
            videoPlayer.release();
            videoPlayer = null;
        }
        if (albums != null) {
            albums.clear();
            albums = null;
        }
        if (fragments != null) {
            fragments.clear();
            fragments = null;
        }
    }

    private void initData() {
        Intent intent = getIntent();
        // Unchecked cast: the extra must be the same List<AlbumItem> that launch stored as
        // Serializable.
        albums = (List<AlbumItem>) intent.getSerializableExtra(MyAlbumViewerActivity.ALBUM_DATA_KEY); // 注意类型
        position = intent.getIntExtra(MyAlbumViewerActivity.POSITION_KEY, 0);

        isLookMode = intent.getBooleanExtra(MyAlbumViewerActivity.ISLOOK_KEY, true);
        if (isLookMode) {
            collectHintView.setVisibility(View.VISIBLE);
            collectButton.setVisibility(View.GONE);
        } else {
            collectHintView.setVisibility(View.GONE);
            collectButton.setVisibility(View.VISIBLE);
            // Sets the collect button for the starting page only; onPageSelected sets it for every
            // later page.
            int collectStatus = albums.get(position).collectStatus;
            if (collectStatus == 1) {
                collectButton.setSelected(true); // 已收藏
            } else {
                collectButton.setSelected(false); // 未收藏
            }
        }

        if (albums != null && albums.size() > 0) {
            for (int i = 0; i < albums.size(); i++) {
                // Each fragment receives its own index, its item and the mode flag.
                Fragment fragment = AlbumPhotoFragment.newInstance(i, albums.get(i), isLookMode);
                fragments.add(fragment);
            }
            adapter.setFragments(fragments);
            adapter.notifyDataSetChanged();
        }

        if (albums != null && albums.size() > 0) {
            // Counter is one-based: position 2 of 5 items shows "3/5".
            pageCountView.setText((position + 1) + "/" + albums.size());
            viewPager.setCurrentItem(position);
            // A limit equal to the item count keeps every page's fragment alive instead of only
            // the neighbours of the current page.
            viewPager.setOffscreenPageLimit(albums.size());
        }

    }

    private void initViews() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE); // 屏蔽截屏功能

        // Pairs with removeListener in onDestroy.
        MessageDispatcher.getInstance().addListener(this);
        textureView = createTextureView();
        videoPlayer = new VideoPlayer(textureView, MessageDispatcher.getInstance());
        loadingDialog = new CenteredDialog(this);

        viewModel = new ViewModelProvider(this).get(DataViewModel.class);

        backButton = findViewById(R.id.back_button);
        viewPager = findViewById(R.id.view_pager);
        pageCountView = findViewById(R.id.page_count);
        collectHintView = findViewById(R.id.b_collect);
        loadingLayout = findViewById(R.id.ll_loading);

        collectButton = findViewById(R.id.collect_button); // 收藏按钮
        collectButton.setOnClickListener(this);

        adapter = new FragmentListPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(this);

        backButton.setOnClickListener(this);
        collectHintView.setOnClickListener(this);
        textureView.setOnClickListener(this);
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {
    }

    /**
     * Page whose fragment onMessage updates and whose video is stopped when another page is
     * selected. Stays -1 until setCurrentPage is called; no method of this class changes it
     * otherwise.
     */
    private int currentPage = -1;

    /**
     * Refreshes the counter and collect button for page i. If the recorded currentPage has a
     * non-empty videoUrl and differs from i, that fragment's video is hidden and the player
     * paused; currentPage itself is not changed here.
     */
    @Override
    public void onPageSelected(int i) {
        if (albums != null && albums.size() > 0) {
            pageCountView.setText(String.valueOf(i + 1) + "/" + albums.size());
            collectButton.setSelected(albums.get(i).collectStatus == 1);

            if (currentPage >= 0 && currentPage < albums.size()) {
                String videoUrl = albums.get(currentPage).videoUrl;
                if (!TextUtils.isEmpty(videoUrl) && currentPage != i) {
                    ((AlbumPhotoFragment) fragments.get(currentPage)).hideVideo();
                    videoPlayer.pause();
                }
            }
        }
        position = i;
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_button: {
                finish();
                break;
            }
            // The hint view acts as a delete action: it asks for confirmation, and confirming
            // deletes the item at position.
            case R.id.b_collect: {
                if (albums == null) {
                    return;
                }
                if (albums.size() == 0) {
                    return;
                }
                String title = ResourceUtil.getString(R.string.delete_pic);
                String message = ResourceUtil.getString(R.string.delete_pic_info);
                UserInfo userInfo = UserSession.getInstance().getUserInfo();
                if (userInfo != null) {
                    userInfo.isFaceAuth();
                }

                MessageDialog thirdButtonDialog = new MessageDialog(MyAlbumViewerActivity.this);
                thirdButtonDialog.setTitleText(title);
                thirdButtonDialog.setMessageText(message);
                thirdButtonDialog.setConfirmListener(new MessageDialog.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        sendModifyAlbumRequest(true, false);
                    }
                });
                thirdButtonDialog.show();
                break;
            }
            case R.id.collect_button: {
                // collectStatus 1 means already collected, so the tap removes it; any other value
                // adds it.
                if (albums.get(position).collectStatus == 1) {
                    // 已收藏，则是取消收藏
                    uncollectAlbum();
                } else {
                    collectAlbum();
                }
                break;
            }
            // Toggles playback: pauses a playing player, otherwise resumes it.
            case R.id.cover_image: {
                if (isPlayerPlaying()) {
                    pausePlayer();
                } else {
                    resumePlayer();
                }
                break;
            }
        }
    }

    /**
     * Deletes the item at position through the view model. deletePhoto true removes it locally on
     * success; false only shows an authorization toast. fire is only logged.
     */
    private void sendModifyAlbumRequest(boolean deletePhoto, boolean fire) {
        LogUtils2.log(className, "sendModifyAlbumRequest()......fire = " + fire);
        if (!NetworkUtil.isNetworkAvailable(this)) {
            ToastUtils2.showToastResId(R.string.network_broken);
            return;
        }

        if (albums == null) {
            return;
        }

        if (albums.size() == 0) {
            return;
        }

        if (loadingDialog != null) {
            loadingDialog.show();
        }
        final UserInfo userInfo = UserSession.getInstance().getUserInfo();
        List<AlbumFileRef> albumFileRefs = new ArrayList<>();
        AlbumItem albumItem = albums.get(position);
        // Maps the item's type for the request: 1 stays 1 and every other value becomes 2.
        if (albumItem.fileType == 1) {
            fileType = 1;
        } else {
            fileType = 2;
        }
        AlbumFileRef albumFileRef = new AlbumFileRef();
        albumFileRef.albumId = albumItem.albumId;
        albumFileRef.fileType = fileType;
        albumFileRefs.add(albumFileRef);
        // The observer is bound to this activity's lifecycle, so the callback runs only while the
        // activity is active.
        viewModel.deleteAlbum(albumFileRefs).observe(this, new Observer<ResponseList<Object>>() {
            @Override
            public void onChanged(ResponseList<Object> response) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                // Only resultCode 1 counts as success; otherwise the server's resultStr is shown
                // and nothing local changes.
                if (response.resultCode != 1) {
                    ToastUtils2.showToast(response.resultStr);
                    return;
                }
                if (deletePhoto) {
                    ToastUtils2.showToastResId(R.string.delete_successfully);
                    RxBus.get().post("ENTER_DEL_PHOTO", true);
                    // Removing the same index from both lists before notifyDataSetChanged keeps
                    // pages and items aligned.
                    albums.remove(position);
                    fragments.remove(position);
                    adapter.notifyDataSetChanged();
                    // Moves to the previous page: deleting index 3 of 5 leaves 4 items and shows
                    // index 2 as "3/4"; deleting index 0 clamps to 0.
                    position--;
                    if (position < 0) {
                        position = 0;
                    }
                    viewPager.setCurrentItem(position);
                    // When the last item is gone the user's album count is set to 0 and the
                    // activity closes.
                    if (albums.size() == 0) {
                        pageCountView.setText("0/0");
                        userInfo.setAlbumCount(0);
                        finish();
                    } else {
                        pageCountView.setText((position + 1) + "/" + albums.size());
                    }
                } else {
                    ToastUtils2.showToastResId(R.string.apply_authorized_success);
                }
            }
        });
    }

    /**
     * 收藏
     */
    private void collectAlbum() {
        // The index is captured so the callback marks the item that was tapped even if the user
        // swiped meanwhile; the button changes only if that page is still selected.
        final int index = position;
        CollectAddRequest request = new CollectAddRequest();
        request.collectType = 2;
        request.collectId = albums.get(position).albumId;
        request.toUserId = albums.get(position).userId;
        DynamicsRequests.addCollect(request).observe(this, new Observer<ResponseList<Object>>() {
            @Override
            public void onChanged(ResponseList<Object> responseList) {
                if (responseList.resultCode != 1) {
                    ToastUtils2.showToast(responseList.resultStr);
                    return;
                }

                if (index == position) {
                    collectButton.setSelected(true); // 收藏成功
                }
                ToastUtils2.showToast("收藏成功");

                albums.get(index).setCollectStatus(1); // 保存在列表

                // Tells subscribers which album id was collected and at which list index.
                RxBus.get().post("EVENT_STATION_ADD_COLLECT", new Pair<>(albums.get(index).albumId, index));
            }
        });
    }

    /**
     * 取消收藏
     */
    private void uncollectAlbum() {
        // Same pattern as collectAlbum: the captured index decides which item is marked and
        // whether the button changes.
        final int index = position;
        CollectAddRequest request = new CollectAddRequest();
        request.collectType = 2;
        request.collectId = albums.get(position).albumId;
        DynamicsRequests.deleteCollect(request).observe(this, new Observer<ResponseList<Object>>() {
            @Override
            public void onChanged(ResponseList<Object> responseList) {
                if (responseList.resultCode != 1) {
                    ToastUtils2.showToast(responseList.resultStr);
                    return;
                }

                ToastUtils2.showToast("取消收藏");

                if (index == position) {
                    collectButton.setSelected(false); // 取消收藏
                }
                albums.get(index).setCollectStatus(0); // 保存在列表

                RxBus.get().post("EVENT_STATION_DEL_COLLECT", new Pair<>(albums.get(index).albumId, index));
            }
        });
    }

    /**
     * Ignores messages while finishing, while currentPage is unset (-1), or when it is outside the
     * fragment list.
     */
    @Override
    public void onMessage(Message msg) {
        if (isFinishing()) {
            return;
        }
        if (currentPage == -1) {
            return;
        }
        if (currentPage >= fragments.size()) {
            return;
        }
        AlbumPhotoFragment fragment = (AlbumPhotoFragment) fragments.get(currentPage);
        // 播放器状态消息
        switch (msg.what) {
            // The first four codes only show or hide the loading overlay; the next three act on
            // the current fragment's video and play button; any other code is ignored.
            case 61696: {
                loadingLayout.setVisibility(View.VISIBLE);
                break;
            }
            case 61697: {
                loadingLayout.setVisibility(View.GONE);
                break;
            }
            case 61698: {
                loadingLayout.setVisibility(View.VISIBLE);
                break;
            }
            case 61699: {
                loadingLayout.setVisibility(View.GONE);
                break;
            }
            case 61703: {
                fragment.hideVideo();
                break;
            }
            case 61712: {
                fragment.getPlayButton().setVisibility(View.GONE);
                break;
            }
            case 61713: {
                fragment.getPlayButton().setVisibility(View.VISIBLE);
                break;
            }
        }
    }

    /**
     * Does nothing for a null activity. The list is cast to Serializable, so its runtime type must
     * be serializable for putExtra to accept it.
     */
    public static void launch(Activity activity, List<AlbumItem> albums, int position, boolean isLook) {
        if (activity == null) {
            return;
        }

        Intent intent = new Intent(activity, MyAlbumViewerActivity.class);
        intent.putExtra(MyAlbumViewerActivity.ALBUM_DATA_KEY, (Serializable) albums); // 注意类型
        intent.putExtra(MyAlbumViewerActivity.POSITION_KEY, position);
        intent.putExtra(MyAlbumViewerActivity.ISLOOK_KEY, isLook);
        activity.startActivity(intent);
    }

    public static final String POSITION_KEY = "POSITION_KEY";
    public static final String ALBUM_DATA_KEY = "ALBUM_DATA_KEY";
    public static final String ISLOOK_KEY = "ISLOOK_KEY";

    /**
     * Returns false once the player has been released.
     */
    public boolean isPlayerPlaying() {
        return videoPlayer != null ? videoPlayer.isPlaying() : false;
    }

    public void pausePlayer() {
        if (videoPlayer != null) {
            videoPlayer.pause();
        }
    }

    public void resumePlayer() {
        if (videoPlayer != null) {
            videoPlayer.resume();
        }
    }

    /**
     * Null or empty URLs are ignored, as is any call after the player is released.
     */
    public void playVideo(String url) {
        if (!TextUtils.isEmpty(url)) {
            if (videoPlayer != null) {
                videoPlayer.play(url, false);
            }
        }
    }

    /**
     * Public so that other code can tell the activity which page holds the active video.
     */
    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    private TextureView createTextureView() {
        // Inflated with a null parent, so the view is not attached to any layout until someone
        // adds it.
        return (TextureView) LayoutInflater.from(this).inflate(R.layout.view_video_texture, null);
    }

    public TextureView getTextureView() {
        return textureView;
    }

    /**
     * Resumes the shared player whenever the activity returns to the foreground; onPause pauses
     * it.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (videoPlayer != null) {
            videoPlayer.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (videoPlayer != null) {
            videoPlayer.pause();
        }
    }


}
