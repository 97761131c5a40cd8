/*
 * Shows one page of a pager for a park media item: a zoomable image, plus a play button when the
 * item has a video URL. Tapping either one moves the host ParkViewPagerActivity's shared
 * TextureView into this page's container. It then passes the URL to the host and records this page
 * id as the playing position. stopVideo undoes the swap. The page needs the host to be
 * ParkViewPagerActivity, and onActivityCreated must bind the views before it reads the arguments.
 */
package app.appraise.dialog;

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
import com.milavia.yehou.main.park.ui.ParkViewPagerActivity;
import com.milavia.yehou.widget.PinchImageView;

import app.dynamic.viewmodel.DataViewModel;
import app.feature.user.model.ParkMediaBean;
import app.station.fragment.BaseLazyFragment;
import app.ui.dialog.CenteredDialog;
import app.util.ImageLoader;

public class AlbumPageFragment extends BaseLazyFragment implements View.OnClickListener{

    public int                pageId;
    public ParkMediaBean albumData;
    public PinchImageView     imageView;
    public FrameLayout videoContainer;
    public ParkViewPagerActivity pagerActivity;
    public LinearLayout infoLayout;
    public ImageView playButton;
    public CheckBox checkBox;

    /**
     * initData reads the arguments back with the same two keys, so the keys here and there must
     * change together.
     */
    public static AlbumPageFragment newInstance(int pageId, ParkMediaBean albumData) {
        AlbumPageFragment fragment = new AlbumPageFragment();

        Bundle bundle = new Bundle();
        bundle.putInt("ID_KEY", pageId);
        bundle.putSerializable("ALBUM_DATA_KEY", albumData);
        fragment.setArguments(bundle);

        return fragment;
    }

    public final void initViews() {
        // This cast requires the host to be ParkViewPagerActivity; onClick uses it for the shared
        // video view and for playback state.
        pagerActivity = (ParkViewPagerActivity) getActivity();
        CenteredDialog loadingDialog = new CenteredDialog(getActivity());


        DataViewModel dataViewModel = new ViewModelProvider(this).get(DataViewModel.class);

        videoContainer = rootView.findViewById(R.id.bga_pp_video_container);
        playButton = rootView.findViewById(R.id.play_btn);
        imageView = rootView.findViewById(R.id.pinch_iv);
        checkBox = rootView.findViewById(R.id.checkbox);
        infoLayout = rootView.findViewById(R.id.info_layout);

        playButton.setOnClickListener(this);
        imageView.setOnClickListener(this);
    }

    public final void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey("ALBUM_DATA_KEY")) {
                albumData = (ParkMediaBean) bundle.getSerializable("ALBUM_DATA_KEY");
                // The play button appears only when videoUrl is non-empty. The original image is
                // loaded cropped in either case, with a placeholder resource.
                playButton.setVisibility(TextUtils.isEmpty(albumData.videoUrl)?View.GONE:View.VISIBLE);
                ImageLoader.getInstance().loadCroppedImage(getActivity(), imageView, albumData.imageUrlOri, R.mipmap.add_video);
            }
            if (bundle.containsKey("ID_KEY")) {
                pageId = bundle.getInt("ID_KEY");
            }
        }
        // The info layout is hidden on every page, whatever the arguments hold.
        infoLayout.setVisibility(View.GONE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_album_page;
    }

    @Override
    public void loadData() {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initViews must run first, because initData sets visibility on the views it looks up and
        // loads the image into them.
        initViews();
        initData();
    }

    /**
     * Pages without media or without a video URL ignore the call. The shared view is detached from
     * any earlier page first, because a view that already has a parent cannot be added to another.
     * It then fills the container, centred, with the image and play button hidden.
     */
    public void playVideo(TextureView textureView) {
        if (albumData==null)
            return;
        if (TextUtils.isEmpty(albumData.videoUrl))
            return;
        this.detachFromParent(textureView);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        playButton.setVisibility(View.GONE);
        imageView.setVisibility(View.GONE);
        videoContainer.removeAllViews();
        videoContainer.addView(textureView, params);
    }

    /**
     * Restores the image and play button, then empties the container, so the shared view has no
     * parent and another page can attach it.
     */
    public void stopVideo() {
        if (albumData==null)
            return;
        if (TextUtils.isEmpty(albumData.videoUrl))
            return;
        imageView.setVisibility(View.VISIBLE);
        playButton.setVisibility(View.VISIBLE);
        videoContainer.removeAllViews();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.pinch_iv:
            case R.id.play_btn:
                    // Attaches the video view before passing the URL to the host's search and
                    // recording this page id as the playing position.
                    playVideo(pagerActivity.getVideoView());
                    pagerActivity.search(albumData.videoUrl);
                    pagerActivity.setPlayingPosition(pageId);
                break;
        }
    }

    public final void detachFromParent(TextureView mTextureView) {
        if (mTextureView==null)
            return;
        ViewParent parent = mTextureView.getParent();
        if (parent != null && parent instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) parent;
            viewGroup.removeView(mTextureView);
        }
    }

    public ImageView getPlayButton(){
        return playButton;
    }
}
