/*
 * Shows a swipeable, screenshot-blocked viewer over a list of album items passed in through start,
 * with one BroadcastAlbumViewerFragment per item and a page-dot indicator that follows the
 * selected page. One VideoPlayer drawing into a single TextureView serves every page. The activity
 * registers itself with the MessageDispatcher singleton and hands the same dispatcher to the
 * player; onMessage then maps dispatched codes to the loading layout and to the play button of the
 * fragment at currentIndex. currentIndex starts at -1, meaning no page owns the video, and changes
 * only through setCurrentPosition. onCreate must run initViews before initData, because initData
 * fills the adapter that initViews creates.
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
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.milavia.yehou.R;
import com.milavia.yehou.bean.OwnImageVosInfo;
import com.milavia.yehou.widget.PagePointView;

import app.chat.adapter.FragmentListPagerAdapter;
import app.feature.base.BaseActivity;
import app.feature.park.media.BroadcastAlbumViewerFragment;
import app.helper.VideoPlayer;
import app.util.MessageDispatcher;

import java.util.ArrayList;
import java.util.List;

public class MyBroadcastAlbumViewerActivity extends BaseActivity implements ViewPager.OnPageChangeListener, MessageDispatcher.MessageListener, View.OnClickListener {

    private static final String ALBUM_DATA_KEY = "ALBUM_DATA_KEY";
    private static final String POSITION_KEY = "POSITION_KEY";
    public ViewPager viewPager;
    public PagePointView pagePointView;
    public List<OwnImageVosInfo> albumData = new ArrayList<>();

    public FragmentListPagerAdapter albumAdapter;
    public List<Fragment> fragments = new ArrayList<>();
    public int position;

    public VideoPlayer player;
    public TextureView textureView;
    public LinearLayout loadingLayout;

    public int currentIndex = -1;

    /**
     * A null activity is ignored. The list travels as a parcelable array list under ALBUM_DATA_KEY
     * and the start page under POSITION_KEY; initData reads both back.
     */
    public static void start(Activity activity, ArrayList<OwnImageVosInfo> albumData, int position) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, MyBroadcastAlbumViewerActivity.class);
        intent.putParcelableArrayListExtra(ALBUM_DATA_KEY, albumData);
        intent.putExtra(POSITION_KEY, position);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_album_viewer_broadcast;
    }

    /**
     * The texture view is inflated with no parent, so it sits in no layout of this activity;
     * getTextureView hands it out to whoever places it.
     */
    private void initViews() {
        //隐藏截屏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        // Paired with removeListener in onDestroy, so the singleton stops calling this activity
        // once it is destroyed.
        MessageDispatcher.getInstance().addListener(this);
        textureView = createTextureView();
        player = new VideoPlayer(textureView, MessageDispatcher.getInstance());

        viewPager = findViewById(R.id.vp_vpv_albumviewer);
        pagePointView = findViewById(R.id.ppv_vpv_albumviewer);
        loadingLayout = findViewById(R.id.ll_loading);
        albumAdapter = new FragmentListPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(albumAdapter);
        viewPager.setOnPageChangeListener(this);

        textureView.setOnClickListener(this);
    }

    /**
     * A null or empty path is ignored. Otherwise the path goes to the shared player with false as
     * its second argument.
     */
    public void playVideo(String path) {
        if (!TextUtils.isEmpty(path)) {
            player.play(path, false);
        }
    }

    public final TextureView createTextureView() {
        return (TextureView) LayoutInflater.from(this).inflate(R.layout.item_vpv_album, null);
    }

    public TextureView getTextureView() {
        return textureView;
    }

    /**
     * When the extras are missing, albumData is null and position is 0, and the pager stays empty.
     * Otherwise each item gets a fragment built with its own index. For example, with 3 items and
     * position 2, the pager gets pages 0 to 2 and moves to page 2, and the dots get a count of 3
     * with dot 2 selected.
     */
    public final void initData() {
        Intent intent = getIntent();
        albumData = intent.getParcelableArrayListExtra(ALBUM_DATA_KEY);
        position = intent.getIntExtra(POSITION_KEY, 0);
        if (null != albumData && albumData.size() > 0) {
            for (int i = 0; i < albumData.size(); i++) {
                fragments.add(BroadcastAlbumViewerFragment.newInstance(i, albumData.get(i)));
            }
            albumAdapter.setFragments(fragments);
            albumAdapter.notifyDataSetChanged();

            // The page listener is already set by initViews, so moving to a page other than the
            // current one can also run onPageSelected here.
            viewPager.setCurrentItem(position);
            pagePointView.setItemSelect(0);
            // The dot count is set from the item count before the requested position is selected
            // on it.
            pagePointView.setItemCount(albumData.size());
            pagePointView.setItemSelect(position);
        }
    }

    /**
     * Returns false once onDestroy has released the player and set it to null.
     */
    public boolean isVideoPlaying() {
        if (player != null) {
            return player.isPlaying();
        }
        return false;
    }

    public void pauseVideo() {
        if (player != null) {
            player.pause();
        }
    }

    public void resumeVideo() {
        if (player != null) {
            player.resume();
        }
    }

    /**
     * The play control toggles the one shared player between pause and resume.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_btn_fragment_album_play:
                if (isVideoPlaying()) {
                    pauseVideo();
                } else {
                    resumeVideo();
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        initData();
    }

    /**
     * The player is nulled after release, so later guarded calls such as pauseVideo do nothing.
     * Both lists are then cleared and nulled.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        MessageDispatcher.getInstance().removeListener(this);
        if (player != null) {
            player.release();
            player = null;
        }

        if (albumData != null) {
            albumData.clear();
            albumData = null;
        }
        if (fragments != null) {
            fragments.clear();
            fragments = null;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * When the page that owns the video is left, its video is hidden and the shared player is
     * paused. Three things are checked first: currentIndex must be a valid index, its item must
     * have a videoUrl, and it must differ from the new page. For example, if currentIndex is 1 and
     * item 1 has a video, swiping to page 2 calls hideVideo on fragment 1 and pauses the player.
     * currentIndex itself is not changed here.
     */
    @Override
    public void onPageSelected(int position) {
        if (pagePointView != null) {
            pagePointView.setItemSelect(position);
        }

        if (null != albumData && albumData.size() > 0) {
            if (currentIndex >= 0 && currentIndex < albumData.size()) {
                if (!TextUtils.isEmpty(albumData.get(currentIndex).videoUrl)) {
                    if (currentIndex != position) {
                        ((BroadcastAlbumViewerFragment) fragments.get(currentIndex)).hideVideo();
                        player.pause();
                    }
                }
            }
        }

        this.position = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Video playback follows the activity lifecycle: it pauses here and resumes in onResume.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (player != null) {
            player.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (player != null) {
            player.resume();
        }
    }

    /**
     * Sets which page owns the video. onPageSelected and onMessage act only on this index.
     */
    public void setCurrentPosition(int position) {
        currentIndex = position;
    }

    /**
     * The message is dropped while the activity is finishing, while no page owns the video, or
     * when the index is past the fragment list. Codes 61696 and 61698 show the loading layout, and
     * 61697 and 61699 hide it. Code 61712 hides the play button and 61713 shows it. Code 61703
     * hides the fragment's video, and any other code is ignored.
     */
    @Override
    public void onMessage(Message msg) {
        if (isFinishing()) {
            return;
        }

        if (currentIndex == -1) {
            return;
        }

        if (currentIndex >= fragments.size()) {
            return;
        }

        BroadcastAlbumViewerFragment fragment = (BroadcastAlbumViewerFragment) fragments.get(currentIndex);

        // player state messages: loading indicator and play button visibility
        switch (msg.what) {
            case 61703:
                fragment.hideVideo();
                break;
            case 61696:
                loadingLayout.setVisibility(View.VISIBLE);
                break;
            case 61697:
                loadingLayout.setVisibility(View.GONE);
                break;
            case 61698:
                loadingLayout.setVisibility(View.VISIBLE);
                break;
            case 61699:
                loadingLayout.setVisibility(View.GONE);
                break;
            case 61712:
                fragment.getPlayButton().setVisibility(View.GONE);
                break;
            case 61713:
                fragment.getPlayButton().setVisibility(View.VISIBLE);
                break;
        }
    }
}
