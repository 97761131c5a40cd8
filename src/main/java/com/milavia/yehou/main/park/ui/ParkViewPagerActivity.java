/*
 * Shows a swipeable gallery of the media items passed in the launching Intent, with one
 * AlbumPageFragment per item and a "current/total" page indicator. A single VideoPlayer draws into
 * one TextureView that is inflated here and shared by all pages. Public helpers let other code
 * start, pause or resume playback and record which page is playing. The player posts its state
 * through MessageDispatcher back into onMessage, which updates the loading layout and the playing
 * page's controls. playingPosition links the two sides, and the lifecycle callbacks pause, resume
 * and finally release the player.
 */
package com.milavia.yehou.main.park.ui;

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
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import androidx.lifecycle.ViewModelProvider;

import com.milavia.yehou.R;
import com.milavia.yehou.main.park.model.ImgUrlBean;

import app.chat.adapter.FragmentListPagerAdapter;
import app.feature.base.BaseActivity;
import app.ui.dialog.CenteredDialog;
import app.feature.park.media.AlbumPhotoFragment;
import app.dynamic.viewmodel.DataViewModel;
import app.feature.user.model.ParkMediaBean;
import app.appraise.dialog.AlbumPageFragment;
import app.helper.VideoPlayer;
import app.util.MessageDispatcher;

import java.util.ArrayList;
import java.util.List;

public class ParkViewPagerActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener,
        MessageDispatcher.MessageListener {

    /**
     * Filled from the Intent in initData and set to null in onDestroy, which is why the page
     * callbacks check it for null.
     */
    public List<ParkMediaBean> items = new ArrayList<>();
    public List<Fragment> fragments = new ArrayList<>();
    public ViewPager viewPager;
    public FragmentListPagerAdapter pagerAdapter;
    public int currentPosition;
    public ImageView backButton;
    public ImgUrlBean albumData;
    public TextView pageIndicator;
    public TextView moreButton;

    public VideoPlayer videoController;
    /**
     * Index of the page whose video is playing, or -1 for none; it changes only through
     * setPlayingPosition, so onMessage and onPageSelected range-check it before indexing
     * fragments.
     */
    public int playingPosition = -1;
    /**
     * Inflated with no parent in createTextureView, so this code does not attach it to the
     * activity layout.
     */
    public TextureView videoView;
    public LinearLayout loadingLayout;

    @Override
    public int getLayoutId() {
        return R.layout.act_album_viewpager;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The dispatcher has held this activity as a listener since initView, so it is removed
        // here before the player is released.
        MessageDispatcher.getInstance().removeListener(this);
        if (videoController != null) {
            videoController.release();
            // Nulling the player turns the later helper calls and the pause and resume callbacks
            // into no-ops.
            videoController = null;
        }

        if (items != null) {
            items.clear();
            items = null;
        }
        if (fragments != null) {
            fragments.clear();
            fragments = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if(videoController != null)
            videoController.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if(videoController != null)
            videoController.resume();

    }

    private void initView() {
        // FLAG_SECURE keeps the window's content out of screenshots and off non-secure displays.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        // Registration happens before the player is built, so state messages the player posts
        // through the same dispatcher reach onMessage.
        MessageDispatcher.getInstance().addListener(this);
        videoView = createTextureView();
        videoController = new VideoPlayer(videoView, MessageDispatcher.getInstance());
        new CenteredDialog(this);
        DataViewModel dataViewModel = new ViewModelProvider(this).get(DataViewModel.class);        //    初始化组件
        backButton = findViewById(R.id.iv_back);
        viewPager = findViewById(R.id.vp_scan_album);
        pageIndicator = findViewById(R.id.tv_page_indicator);
        moreButton = findViewById(R.id.tv_more);
        loadingLayout = findViewById(R.id.ll_loading);

        pagerAdapter = new FragmentListPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(this);

        backButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        // Taps on the video surface reach onClick, which toggles between pause and resume.
        videoView.setOnClickListener(this);

    }

    /**
     * Reads three extras, and the position defaults to 0. For example, with 5 items and
     * POSITION_KEY 2, the indicator shows "3/5" and the pager opens on the third page. A missing
     * or empty list adds no fragments and leaves the indicator unchanged.
     */
    public final void initData() {
        Intent intent = getIntent();
        albumData = intent.getParcelableExtra("ALBUM_DATA_KEY");
        items = (List<ParkMediaBean>) intent.getSerializableExtra("LIST_KEY");
        currentPosition = intent.getIntExtra("POSITION_KEY", 0);

        if (null != items && items.size() > 0) {
            for (int i = 0; i < items.size(); ++i) {
                fragments.add(AlbumPageFragment.newInstance(i, items.get(i)));
            }

            pagerAdapter.setFragments(fragments);
            pagerAdapter.notifyDataSetChanged();
            pageIndicator.setText((currentPosition + 1) + "/" + items.size());
            viewPager.setCurrentItem(currentPosition);
            // Setting the offscreen limit to the item count keeps every page alive, so indexing
            // fragments by playingPosition always refers to a created page.
            viewPager.setOffscreenPageLimit(items.size());
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        if(null != items && items.size() > 0) {
            pageIndicator.setText(String.valueOf(position + 1) + "/" + items.size());
            if(playingPosition >= 0 && playingPosition < items.size()) {
                if(!TextUtils.isEmpty(items.get(playingPosition).videoUrl) && playingPosition != position) {
                    ((AlbumPhotoFragment)fragments.get(playingPosition)).hideVideo();
                    videoController.pause();
                }
            }
        }
        // Updated even when items is null, so it always matches the pager.
        currentPosition = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    public final TextureView createTextureView() {
        // Passing a null root means the layout's root layout parameters are not applied.
        return (TextureView) LayoutInflater.from(this).inflate(R.layout.simple_texture_view, null);
    }

    @Override
    public void onMessage(Message msg) {
        // Messages that arrive while the activity is finishing are dropped.
        if(isFinishing())
            return;

        if(playingPosition == -1)
            return;

        // A stale index past the fragment list is ignored rather than cast.
        if(playingPosition >= fragments.size())
            return;

        AlbumPageFragment fragment = (AlbumPageFragment) fragments.get(playingPosition);
        // player state messages: loading view and play button of the current page
        switch (msg.what) {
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
            // Only this case calls into the fragment to stop its video; the last two cases show or
            // hide the page's play button.
            case 61703:
                fragment.stopVideo();
                break;
            case 61712:
                fragment.getPlayButton().setVisibility(View.GONE);
                break;
            case 61713:
                fragment.getPlayButton().setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * An empty or null URL is ignored, and so is any call made after the player has been released.
     */
    public void search(String videoUrl) {
        if (!TextUtils.isEmpty(videoUrl)) {
            if(videoController != null)
                videoController.play(videoUrl, false);
        }
    }

    public boolean isPlaying() {
        if(videoController != null)
            return videoController.isPlaying();
        return false;
    }

    public void pausePlayback()  {
        if(videoController != null)
            videoController.pause();
    }

    public void resumePlayback()  {
        if(videoController != null)
            videoController.resume();
    }

    public TextureView getVideoView() {
        return videoView;
    }

    public void setPlayingPosition(int position) {
        this.playingPosition = position;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back: {
                this.finish();
            }
            break;
            // Uses the same null-checked helpers, so taps after release do nothing.
            case R.id.videoView: {
                if(isPlaying()) {
                    pausePlayback();
                } else {
                    resumePlayback();
                }
            }
            break;
        }
    }

}
