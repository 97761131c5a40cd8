/*
 * Shows one album entry as a pinch-zoom image with a badge and, when the entry has a video URL, a
 * play button. onActivityCreated runs initViews and then initData, which unpacks the album id and
 * entry stored by newInstance. Tapping the image closes the host activity. Tapping play moves the
 * host's TextureView into this fragment's container, then asks the host to play the URL and record
 * albumId as the current position. hideVideo undoes showVideo, bringing back the image and the
 * play button.
 */
package app.feature.park.media;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.milavia.yehou.R;
import com.milavia.yehou.bean.OwnImageVosInfo;
import com.milavia.yehou.main.me.ui.MyBroadcastAlbumViewerActivity;
import com.milavia.yehou.widget.PinchImageView;

import app.station.fragment.BaseLazyFragment;
import app.util.ImageLoader;

/**
 * 查看视频照片使用
 * 外部调用 showVideo
 */
public class BroadcastAlbumViewerFragment extends BaseLazyFragment implements View.OnClickListener {
    public PinchImageView imageView;
    public FrameLayout videoContainer;
    public ImageView playButton;
    /**
     * Cast from getActivity() in initViews; any other host class makes that cast throw.
     */
    public MyBroadcastAlbumViewerActivity hostActivity;
    public OwnImageVosInfo albumInfo;
    /**
     * Read from "ID_KEY" and handed to the host's setCurrentPosition when play is tapped.
     */
    public int albumId;
    public ImageView badgeView;

    public static BroadcastAlbumViewerFragment newInstance(int albumId, OwnImageVosInfo albumFile) {
        BroadcastAlbumViewerFragment fragment = new BroadcastAlbumViewerFragment();
        Bundle args = new Bundle();
        args.putInt("ID_KEY", albumId);
        args.putParcelable("ALBUM_DATA_KEY", albumFile);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Does nothing without an entry or with an empty videoUrl. The view is detached from its
     * current parent first, because a view can have only one parent and addView would throw
     * otherwise.
     */
    public void showVideo(TextureView videoView) {
        if (albumInfo == null) {
            return;
        }

        if (TextUtils.isEmpty(albumInfo.videoUrl)) {
            return;
        }

        removeFromParent(videoView);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        playButton.setVisibility(View.GONE);
        imageView.setVisibility(View.GONE);
        videoContainer.removeAllViews();
        videoContainer.addView(videoView, layoutParams);
    }

    /**
     * Uses the same guards as showVideo. Clearing the container leaves the TextureView without a
     * parent, ready to be attached elsewhere.
     */
    public void hideVideo() {
        if (albumInfo == null) {
            return;
        }

        if (TextUtils.isEmpty(albumInfo.videoUrl)) {
            return;
        }
        imageView.setVisibility(View.VISIBLE);
        playButton.setVisibility(View.VISIBLE);
        videoContainer.removeAllViews();
    }

    public ImageView getPlayButton() {
        return playButton;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_my_broadcast_album_viewer;
    }

    @Override
    public void loadData() {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
        initData();
    }

    public final void initData() {
        Bundle bundle = getArguments();
        if (bundle == null) {
            return;
        }
        if (bundle.containsKey("ALBUM_DATA_KEY")) {
            albumInfo = bundle.getParcelable("ALBUM_DATA_KEY");
            // Assumes a non-null entry once the key is present. An empty videoUrl hides the play
            // button.
            playButton.setVisibility(TextUtils.isEmpty(albumInfo.videoUrl) ? View.GONE : View.VISIBLE);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            ImageLoader.getInstance().loadCroppedImage(getActivity(), imageView, albumInfo.oriImageUrl, R.mipmap.album_placeholder_image);
            // The badge shows only when imageStatus is exactly 1.
            badgeView.setVisibility(albumInfo.imageStatus == 1 ? View.VISIBLE : View.GONE);
        }
        if (bundle.containsKey("ID_KEY")) {
            albumId = bundle.getInt("ID_KEY");
        }
    }

    public final void initViews() {
        hostActivity = (MyBroadcastAlbumViewerActivity) getActivity();
        videoContainer = rootView.findViewById(R.id.container);
        playButton = rootView.findViewById(R.id.play_button);
        imageView = rootView.findViewById(R.id.iv_pic);
        badgeView = rootView.findViewById(R.id.badge_view);
        playButton.setOnClickListener(this);
        imageView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_pic:
                hostActivity.finish();
                break;
            case R.id.play_button:
                // The view is moved into this container before the host is asked to play.
                // albumInfo is read without a check, so this assumes initData found an entry.
                showVideo(hostActivity.getTextureView());
                hostActivity.playVideo(albumInfo.videoUrl);
                hostActivity.setCurrentPosition(albumId);
                break;
        }
    }

    /**
     * Null-safe; the view is removed only when its parent is a ViewGroup, the only kind of parent
     * that can remove a child.
     */
    public final void removeFromParent(TextureView textureView) {
        if (textureView == null) return;
        ViewParent parent = textureView.getParent();
        if (parent != null && parent instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) parent;
            viewGroup.removeView(textureView);
        }
    }
}
