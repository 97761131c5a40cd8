/*
 * Shows one collected entry, passed as a serializable UserProfile, as a pinch-zoom image with a
 * play button when it has a video URL. onActivityCreated runs initViews and then initData.
 * newInstance stores only the entry, so albumId stays 0 unless the arguments also carry "ID_KEY".
 * Both the image and the play button move the host's TextureView into this fragment and ask the
 * host to play the URL. showImage undoes that swap, and the bottom bar is always hidden.
 */
package app.feature.park.media;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.lifecycle.ViewModelProvider;

import com.milavia.yehou.R;
import com.milavia.yehou.main.me.ui.MyCollectAlbumActivity;
import com.milavia.yehou.widget.PinchImageView;

import app.dynamic.data.UserProfile;
import app.dynamic.viewmodel.DataViewModel;
import app.station.fragment.BaseLazyFragment;
import app.ui.dialog.CenteredDialog;
import app.util.ImageLoader;

/**
 * 查看视频照片使用
 * 外部调用 showVideo
 */
public class CollectAlbumViewerFragment extends BaseLazyFragment  implements View.OnClickListener{
    public PinchImageView imageView;
    public FrameLayout videoContainer;
    public ImageView playButton;
    public CheckBox selectCheckBox;
    public LinearLayout bottomBar;
    /**
     * Cast from getActivity(); the host must be MyCollectAlbumActivity or initViews throws.
     */
    public MyCollectAlbumActivity hostActivity;
    public UserProfile albumInfo;
    /**
     * Sent to the host as the current position; stays 0 when the arguments have no "ID_KEY".
     */
    public int albumId;

    public static CollectAlbumViewerFragment newInstance(UserProfile albumInfo) {
        CollectAlbumViewerFragment fragment = new CollectAlbumViewerFragment();
        Bundle args = new Bundle();
        args.putSerializable("ALBUM_DATA_KEY", albumInfo);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Does nothing without an entry or video URL. The view is detached from any earlier parent
     * before it is added, since addView rejects a view that already has one.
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
     * Guarded like showVideo, so an entry without video is left alone. Otherwise it restores the
     * image and play button and empties the container.
     */
    public void showImage() {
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
        return R.layout.fragment_collect_album_viewer;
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
        if (bundle != null) {
            if (bundle.containsKey("ALBUM_DATA_KEY")) {
                // Assumes a non-null UserProfile under the key. An empty videoUrl hides the play
                // button, and the image comes from imgUrl with the default wallpaper as
                // placeholder.
                albumInfo = (UserProfile) bundle.getSerializable("ALBUM_DATA_KEY");
                playButton.setVisibility(TextUtils.isEmpty(albumInfo.videoUrl) ? View.GONE : View.VISIBLE);
                ImageLoader.getInstance().loadCroppedImage(getActivity(), imageView,
                        albumInfo.imgUrl, R.drawable.default_half_wallpager_v2);
            }

            if (bundle.containsKey("ID_KEY")) {
                albumId = bundle.getInt("ID_KEY");
            }
        }
        // Runs even when there are no arguments, so the bottom bar is hidden in every case.
        bottomBar.setVisibility(View.GONE);
    }

    public final void initViews() {
        hostActivity = (MyCollectAlbumActivity) getActivity();
        new CenteredDialog(getActivity());
        DataViewModel viewModel = new ViewModelProvider(this).get(DataViewModel.class);
        videoContainer = (FrameLayout) rootView.findViewById(R.id.container);
        playButton = (ImageView) rootView.findViewById(R.id.play_button);
        imageView = (PinchImageView) rootView.findViewById(R.id.iv_pic);
        selectCheckBox = (CheckBox) rootView.findViewById(R.id.checkBox);
        bottomBar = (LinearLayout) rootView.findViewById(R.id.bottom_bar);
        playButton.setOnClickListener(this);
        imageView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // iv_pic falls through to play_button, so tapping the image starts playback the same
            // way the play button does, instead of closing the host.
            case R.id.iv_pic:
            case R.id.play_button:
                showVideo(hostActivity.getTextureView());
                hostActivity.playVideo(albumInfo.videoUrl);
                hostActivity.setCurrentPosition(albumId);
                break;
        }
    }

    /**
     * Null-safe; only a ViewGroup parent can drop the view.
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
