/*
 * Plays one video, given as a URL in an intent extra, on a SurfaceView, and mirrors the player's
 * state in a loading layout and a play icon. VideoPlayer is built with the shared
 * MessageDispatcher, and this activity registers as a listener on the same dispatcher, so the
 * player's messages come back through onMessage. Tapping the surface toggles between pause and
 * play, and leaving the screen pauses playback. onDestroy unregisters the listener and releases
 * the player.
 */
package com.milavia.yehou.main.msg.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.milavia.yehou.R;

import app.feature.base.BaseActivity;
import app.helper.VideoPlayer;
import app.util.MessageDispatcher;

public class MessageVideoViewerActivity extends BaseActivity
        implements View.OnClickListener, MessageDispatcher.MessageListener {

    public ImageView backButton;
    public SurfaceView surfaceView;
    public LinearLayout loadingLayout;
    public ImageView playIcon;

    public VideoPlayer player;

    // intent datas
    public String videoUrl;

    /**
     * The URL is stored under VIDEO_URL_KEY, the key that loadVideo reads.
     */
    public static void start(Activity activity, String videoUrl) {
        Intent intent = new Intent(activity, MessageVideoViewerActivity.class);
        intent.putExtra("VIDEO_URL_KEY", videoUrl);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_message_video_viewer;
    }

    private void initViews() {
        // The listener is added here and removed in onDestroy, so the dispatcher drops this
        // activity when it is destroyed.
        MessageDispatcher.getInstance().addListener(this);

        backButton = findViewById(R.id.btn_back);
        surfaceView = findViewById(R.id.sv_video);
        loadingLayout = findViewById(R.id.ll_loading);
        playIcon = findViewById(R.id.iv_play);

        backButton.setOnClickListener(this);
        surfaceView.setOnClickListener(this);

        player = new VideoPlayer(surfaceView, MessageDispatcher.getInstance());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews must come first, because loadVideo calls load on player.
        initViews();
        loadVideo(getIntent());
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        loadVideo(intent);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_back) {
            finish();
            return;
        }

        // After onDestroy sets player to null, surface taps are ignored.
        if (player == null) {
            return;
        }

        if (id == R.id.sv_video) {
            if (player.isPlaying()) {
                player.pause();
            } else {
                player.start();
            }
        }
    }

    /**
     * Called again from onNewIntent, so the same player loads the new URL. A null intent keeps the
     * current video.
     */
    public final void loadVideo(Intent intent) {
        if (intent == null) {
            return;
        }

        videoUrl = intent.getStringExtra("VIDEO_URL_KEY");
        player.load(videoUrl, false);
    }

    @Override
    public void onPause() {
        // Nothing in this class resumes playback. It starts again only when the surface is tapped.
        super.onPause();
        if (player != null) {
            player.pause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        MessageDispatcher.getInstance().removeListener(this);

        // player is set to null after release, so later taps and onPause see no player.
        if (player != null) {
            player.release();
            player = null;
        }
    }

    @Override
    public void onMessage(Message msg) {
        // Messages that arrive while the activity is finishing are dropped, so the views are not
        // touched during teardown.
        if (isFinishing()) {
            return;
        }

        // 根据播放器发来的消息切换加载提示和播放图标
        switch (msg.what) {
            // Each case sets only the views it names and leaves the other view as it was. Any what
            // value not listed here changes nothing.
            case 61696:
                loadingLayout.setVisibility(View.VISIBLE);
                break;

            case 61697:
                loadingLayout.setVisibility(View.GONE);
                playIcon.setVisibility(View.GONE);
                break;

            case 61698:
                loadingLayout.setVisibility(View.VISIBLE);
                break;

            case 61699:
                loadingLayout.setVisibility(View.GONE);
                break;

            case 61703:
                playIcon.setVisibility(View.VISIBLE);
                break;

            case 61712:
                playIcon.setVisibility(View.GONE);
                break;

            case 61713:
                playIcon.setVisibility(View.VISIBLE);
                break;
        }
    }
}
