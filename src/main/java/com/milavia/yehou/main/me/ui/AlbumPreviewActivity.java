/*
 * Builds one preview page per media item from the list in the launching intent, and uses
 * lastPosition to track which page's video is playing. getTextureView, play and setLastPosition
 * expose the shared video surface, start a file and record which page's video runs. This activity
 * undoes that state when the page is left or playback finishes, and it pauses playback in onPause.
 * The dispatcher is a singleton, so onCreate registers this activity as a listener and onDestroy
 * must remove it. Done rebuilds the list from the pages in page order.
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
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.luck.picture.lib.entity.LocalMedia;
import com.milavia.yehou.R;

import app.chat.adapter.FragmentListPagerAdapter;
import app.feature.base.BaseActivity;
import app.feature.park.media.AlbumPreviewFragment;
import app.helper.VideoPlayer;
import app.util.MessageDispatcher;

import java.util.ArrayList;
import java.util.List;

/**
 * Preview of the picked media, one page each, before they are uploaded or published. Each page
 * marks its item as burn-after-reading (LocalMedia.setChecked). Done hands the list back to the
 * caller (request code 8) under "ALBUM_DATA_KEY"; back returns nothing. One VideoPlayer serves
 * every video page.
 */
public class AlbumPreviewActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener, MessageDispatcher.MessageListener {
    public static final String ALBUM_DATA_KEY = "ALBUM_DATA_KEY";

    public ImageView backButton;
    public TextView doneButton;
    public TextView pageCountView;
    public ViewPager viewPager;
    public FragmentListPagerAdapter adapter;
    public List<Fragment> fragments = new ArrayList<>();
    public ArrayList<LocalMedia> mediaList = new ArrayList<>();
    public TextureView textureView;
    public VideoPlayer videoPlayer;
    /**
     * The page whose video was last started, or -1.
     */
    public int lastPosition = -1;

    public static void start(Activity activity, List<LocalMedia> media) {
        // A null activity or list starts nothing.
        if (activity == null || media == null) {
            return;
        }
        Intent intent = new Intent(activity, AlbumPreviewActivity.class);
        // The list is copied into an ArrayList because the intent extra requires one. Request code
        // 8 is the value the caller matches in onActivityResult.
        intent.putParcelableArrayListExtra(ALBUM_DATA_KEY, new ArrayList<>(media));
        activity.startActivityForResult(intent, 8);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_album_preview;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        backButton = findViewById(R.id.iv_album_preview_back);
        doneButton = findViewById(R.id.tv_album_preview_done);
        pageCountView = findViewById(R.id.tv_album_preview_count);
        viewPager = findViewById(R.id.vp_album_preview);
        backButton.setOnClickListener(this);
        doneButton.setOnClickListener(this);

        // Inflated without a parent. It is a single surface that the VideoPlayer renders to,
        // placed into whichever page is playing.
        textureView = (TextureView) LayoutInflater.from(this).inflate(R.layout.view_video_texture, null);
        // The singleton dispatcher keeps a reference to this activity until onDestroy removes it.
        MessageDispatcher.getInstance().addListener(this);
        videoPlayer = new VideoPlayer(textureView, MessageDispatcher.getInstance());

        // A missing extra leaves the list empty, so no pages are built.
        ArrayList<LocalMedia> list = getIntent().getParcelableArrayListExtra(ALBUM_DATA_KEY);
        if (list != null) {
            mediaList.addAll(list);
        }
        // Each page gets its index and item, so page i matches mediaList entry i. The done handler
        // relies on this order.
        for (int i = 0; i < mediaList.size(); i++) {
            fragments.add(AlbumPreviewFragment.newInstance(i, mediaList.get(i)));
        }
        adapter = new FragmentListPagerAdapter(getSupportFragmentManager());
        adapter.setFragments(fragments);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(this);
        // Called by hand because the pager does not report the initial page, so the counter shows
        // 1/n from the start.
        onPageSelected(0);
    }

    public TextureView getTextureView() {
        return textureView;
    }

    public void play(String path) {
        // Does nothing for an empty path, or after onDestroy has released and cleared the player.
        if (videoPlayer != null && !TextUtils.isEmpty(path)) {
            videoPlayer.play(path, false);
        }
    }

    /**
     * Must be called when a page starts its video. Otherwise leaving the page will not pause the
     * video, and the end of playback will not restore its image.
     */
    public void setLastPosition(int position) {
        lastPosition = position;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_album_preview_back) {
            // Back finishes without setResult, so the caller gets RESULT_CANCELED and no list.
            finish();
        } else if (id == R.id.tv_album_preview_done) {
            // The pages hold their own copies of the media, so the marks are read back from them.
            ArrayList<LocalMedia> result = new ArrayList<>();
            for (int i = 0; i < fragments.size(); i++) {
                LocalMedia media = ((AlbumPreviewFragment) fragments.get(i)).media;
                // If a page has no media, the item from the intent is used instead, so the result
                // always has one entry per page.
                result.add(media != null ? media : mediaList.get(i));
            }
            Intent data = new Intent();
            data.putParcelableArrayListExtra(ALBUM_DATA_KEY, result);
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Positions are zero-based, so index 2 of 5 items reads 3/5.
        pageCountView.setText((position + 1) + "/" + mediaList.size());
        // Leaving the page that plays a video stops it and brings its still image back.
        if (lastPosition >= 0 && lastPosition != position && lastPosition < fragments.size()) {
            ((AlbumPreviewFragment) fragments.get(lastPosition)).showImage();
            if (videoPlayer != null) {
                videoPlayer.pause();
            }
            // Clearing it keeps onMessage and later page changes from acting on that page again.
            // Example: the video plays on page 2 and the user swipes to page 3. Page 2 shows its
            // image, the player pauses, and lastPosition becomes -1.
            lastPosition = -1;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onMessage(Message msg) {
        // Ignores messages that arrive while finishing or when no page is playing. The bounds
        // check keeps fragments.get in range.
        if (isFinishing() || lastPosition < 0 || lastPosition >= fragments.size()) {
            return;
        }
        // Playback finished: the page shows its still image and play button again.
        if (msg.what == 61703) {
            ((AlbumPreviewFragment) fragments.get(lastPosition)).showImage();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses playback when the screen leaves the foreground. It does not restore the page's
        // still image.
        if (videoPlayer != null) {
            videoPlayer.pause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MessageDispatcher.getInstance().removeListener(this);
        // The player is released and cleared so that play and onPause skip it afterwards.
        if (videoPlayer != null) {
            videoPlayer.release();
            videoPlayer = null;
        }
    }
}
