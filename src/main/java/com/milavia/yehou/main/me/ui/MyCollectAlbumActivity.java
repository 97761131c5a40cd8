/*
 * Shows one collected album, a UserProfile passed in through start, in a screenshot-blocked
 * ViewPager holding a single CollectAlbumViewerFragment, with a close button that finishes the
 * activity. One VideoPlayer renders into a TextureView inflated with no parent. The activity
 * listens on the MessageDispatcher singleton, the same dispatcher handed to the player. onMessage
 * turns dispatched codes into loading-layout and play-button changes on the fragment at
 * currentIndex, which starts at -1 and changes only through setCurrentPosition. initViews must run
 * before initData, which fills the adapter that initViews creates.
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
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import com.milavia.yehou.R;

import app.chat.adapter.FragmentListPagerAdapter;
import app.dynamic.data.UserProfile;
import app.dynamic.viewmodel.DataViewModel;
import app.feature.base.BaseActivity;
import app.feature.park.media.AlbumPhotoFragment;
import app.feature.park.media.CollectAlbumViewerFragment;
import app.helper.VideoPlayer;
import app.ui.dialog.CenteredDialog;
import app.util.MessageDispatcher;

import java.util.ArrayList;
import java.util.List;

public class MyCollectAlbumActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener, MessageDispatcher.MessageListener {
    private static final String ALBUM_DATA_KEY = "ALBUM_DATA_KEY";
    private static final String POSITION_KEY = "POSITION_KEY";
    public ViewPager viewPager;
    public ImageView closeButton;

    public UserProfile album;

    public FragmentListPagerAdapter albumAdapter;
    public List<Fragment> fragments = new ArrayList<>();
    public int position;
    public VideoPlayer player;
    public TextureView textureView;
    public LinearLayout loadingLayout;

    public int currentIndex = -1;


    /**
     * A null activity is ignored. initData reads the album back with getSerializableExtra, so it
     * travels as a Serializable extra along with the start page.
     */
    public static void start(Activity activity, UserProfile album, int position) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, MyCollectAlbumActivity.class);
        intent.putExtra(ALBUM_DATA_KEY, album);
        intent.putExtra(POSITION_KEY, position);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_album_viewer;
    }

    private void initViews() {
        //隐藏截屏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        // Paired with removeListener in onDestroy, so the singleton stops calling this activity
        // once it is destroyed.
        MessageDispatcher.getInstance().addListener(this);
        textureView = createTextureView();
        player = new VideoPlayer(textureView, MessageDispatcher.getInstance());

        CenteredDialog dialog = new CenteredDialog(this);
        DataViewModel dataViewModel= new ViewModelProvider(this).get(DataViewModel.class);

        closeButton=findViewById(R.id.iv_close);
        viewPager = findViewById(R.id.vp_vpv_albumviewer);
        loadingLayout = findViewById(R.id.ll_loading);
        albumAdapter = new FragmentListPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(albumAdapter);
        viewPager.setOnPageChangeListener(this);

        closeButton.setOnClickListener(this);
        textureView.setOnClickListener(this);
    }

    /**
     * Also checks for a null player, so after onDestroy this does nothing.
     */
    public void playVideo(String path) {
        if (!TextUtils.isEmpty(path) && player != null) {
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
     * The pager gets at most one page, at index 0, built from the whole album. When the album
     * extra is missing the pager stays empty.
     */
    public final void initData() {
        Intent intent = getIntent();
        album = (UserProfile) intent.getSerializableExtra(ALBUM_DATA_KEY);
        position = intent.getIntExtra(POSITION_KEY, 0);
        intent.getBooleanExtra("ISLOOK_KEY",true);
        if (album != null) {
            fragments.add(CollectAlbumViewerFragment.newInstance(album));
            albumAdapter.setFragments(fragments);
            albumAdapter.notifyDataSetChanged();

            viewPager.setCurrentItem(position);
        }
    }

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
     * The close control finishes the activity. The play control toggles the shared player between
     * pause and resume.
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
            case R.id.iv_close:
                finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        initData();
    }

    /**
     * The player is nulled after release so later guarded calls do nothing, and the fragment list
     * is cleared and nulled.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        MessageDispatcher.getInstance().removeListener(this);
        if (player != null) {
            player.release();
            player = null;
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
     * Runs only when the album has a videoUrl. If a page owns the video (currentIndex is not
     * negative) and differs from the newly selected page, that fragment goes back to its image and
     * the shared player pauses. position records the new page, and currentIndex is left unchanged.
     */
    @Override
    public void onPageSelected(int position) {
        if (null != album && !TextUtils.isEmpty(album.videoUrl)) {
            if (currentIndex != position && currentIndex >= 0) {
                ((CollectAlbumViewerFragment) fragments.get(currentIndex)).showImage();
                player.pause();
            }
        }

        this.position = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Playback pauses with the activity and resumes in onResume, but only while a player exists.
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
     * switches the fragment back to its image, and any other code is ignored.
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

        CollectAlbumViewerFragment fragment = (CollectAlbumViewerFragment) fragments.get(currentIndex);

        // player state messages: loading indicator and play button visibility
        switch (msg.what) {
            case 61703:
                fragment.showImage();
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
        }
    }
}
