/*
 * Shows one album entry as a page of the album viewer activity: a cropped thumbnail, a play button
 * when the entry has a video, and a checkbox that sends a modify request for the entry. The
 * factory stores a position, the entry and a flag in the arguments. onActivityCreated binds the
 * views first and only then reads those arguments, because initData writes to the bound views.
 * Playback uses a single TextureView owned by the activity: showVideo moves it into this page's
 * container, and hideVideo brings the thumbnail back and drops it. The initializing flag keeps
 * checkbox changes made during setup from reaching the network.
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
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.hwangjr.rxbus.RxBus;
import com.milavia.yehou.R;
import com.milavia.yehou.main.me.ui.MyAlbumViewerActivity;
import com.milavia.yehou.widget.PinchImageView;

import app.dynamic.viewmodel.AlbumBrief;
import app.dynamic.viewmodel.AlbumItem;
import app.dynamic.viewmodel.DataViewModel;
import app.net.ResponseList;
import app.station.fragment.BaseLazyFragment;
import app.ui.dialog.CenteredDialog;
import app.util.ImageLoader;
import app.util.LogUtils2;
import app.util.NetworkUtil;
import app.util.ToastUtils2;

/**
 * 个人主页相册 - 界面类
 *
 */
public class AlbumPhotoFragment extends BaseLazyFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    public String tag = "MyAlbumFragment";
    public FrameLayout videoContainer;
    public PinchImageView photoView;
    public ImageView playButton;
    public CheckBox fireCheckBox;
    public LinearLayout infoLayout;
    public AlbumItem albumInfo;
    public MyAlbumViewerActivity viewerActivity;
    public CenteredDialog loadingDialog;
    public DataViewModel albumViewModel;
    /**
     * Stays true until initData finishes; onCheckedChanged ignores checkbox changes while it is
     * set.
     */
    public boolean initializing = true;
    /**
     * Page index read from ID_KEY and handed back to the activity when playback starts from this
     * page.
     */
    public int albumPosition;
    
    /**
     * Packs the page index, the entry and the isLook flag under the keys that initData reads back.
     */
    public static AlbumPhotoFragment newInstance(int id, AlbumItem data, boolean isLook) {
        AlbumPhotoFragment fragment = new AlbumPhotoFragment();
        Bundle args = new Bundle();
        args.putInt("ID_KEY", id);
        args.putSerializable("ALBUM_DATA_KEY", data);
        args.putBoolean("ISLOOK_KEY", isLook);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Undoes showVideo. It does nothing before initData has set albumInfo or for entries without a
     * video URL. Otherwise the thumbnail and play button return, and emptying the container
     * detaches the shared TextureView.
     */
    public void hideVideo() {
        if (albumInfo == null) {
            return;
        }

        if (TextUtils.isEmpty(albumInfo.videoUrl)) {
            return;
        }

        photoView.setVisibility(View.VISIBLE);
        playButton.setVisibility(View.VISIBLE);

        videoContainer.removeAllViews();
    }

    /**
     * Moves the activity's shared TextureView into this page and hides the thumbnail and play
     * button. Entries without a video URL, or a call before initData, are ignored.
     */
    public void showVideo(TextureView textureView) {
        if (albumInfo == null) {
            return;
        }

        if (TextUtils.isEmpty(albumInfo.videoUrl)) {
            return;
        }

        // The surface may still sit in another page's container, and addView throws for a view
        // that already has a parent, so it is detached first.
        removeFromParent(textureView);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;

        playButton.setVisibility(View.GONE);
        photoView.setVisibility(View.GONE);

        // Clears any earlier child so the container holds only this one surface.
        videoContainer.removeAllViews();
        videoContainer.addView(textureView, params);
    }

    @Override
    public void loadData() {
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_album_photo;
    }


    public ImageView getPlayButton() {
        return playButton;
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The order matters: initData sets visibility on playButton, photoView and infoLayout,
        // which initViews finds first.
        initViews();
        initData();
    }
    
    public final void initData() {
        Bundle args = getArguments();
        if (args != null) {
            if (args.containsKey("ALBUM_DATA_KEY")) {
                albumInfo = (AlbumItem) args.getSerializable("ALBUM_DATA_KEY");
                args.getBoolean("ISLOOK_KEY");
                // The play button shows only for entries with a video URL. The image is always the
                // thumbnail, with a default picture as placeholder.
                playButton.setVisibility(TextUtils.isEmpty(albumInfo.videoUrl) ? View.GONE : View.VISIBLE);
                ImageLoader.getInstance().loadCroppedImage(getActivity(), photoView, albumInfo.imageUrlThum, R.drawable.defaultpic001);
            }
            if (args.containsKey("ID_KEY")) {
                albumPosition = args.getInt("ID_KEY");
            }
        }
        
        // Cleared only after setup, so later checkbox toggles count as user actions.
        initializing = false;
        infoLayout.setVisibility(View.GONE);
    }

    public final void initViews() {
        // The host must be MyAlbumViewerActivity, whose texture view and player this page drives.
        viewerActivity = (MyAlbumViewerActivity) getActivity();
        loadingDialog = new CenteredDialog(getActivity());

        // Scoped to this fragment, so each page has its own ViewModel.
        albumViewModel = new ViewModelProvider(this).get(DataViewModel.class);

        videoContainer = rootView.findViewById(R.id.videoContainer);
        playButton = rootView.findViewById(R.id.btnPlay);
        photoView = rootView.findViewById(R.id.photoView);
        fireCheckBox = rootView.findViewById(R.id.fireCheckBox);
        infoLayout = rootView.findViewById(R.id.infoLayout);

        playButton.setOnClickListener(this);
        photoView.setOnClickListener(this);
        fireCheckBox.setOnCheckedChangeListener(this);
    }
    

    @Override
    public void onClick(final View v) {
        int id = v.getId();
        // Tapping either the play button or the photo starts playback. The surface is moved here
        // first; then the activity plays this entry's video and records this page as the current
        // one.
        if (id == R.id.btnPlay || id == R.id.photoView) {
            showVideo(viewerActivity.getTextureView());
            viewerActivity.playVideo(albumInfo.videoUrl);
            viewerActivity.setCurrentPage(albumPosition);
        }
    }

    @Override
    public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
        int id = buttonView.getId();
        if (id == R.id.fireCheckBox) {
            if (initializing) {
                return;
            }
            // The like argument is always false here; the request depends only on the checked
            // state.
            sendModifyAlbumRequest(false, isChecked);
        }
    }

    /**
     * Sends one modify request for albumInfo. Without a network it shows a toast and returns
     * before the loading dialog opens. This ensures the dialog is only shown when a response will
     * dismiss it.
     */
    public final void sendModifyAlbumRequest(final boolean like, boolean light) {
        LogUtils2.debug(tag, "sendModifyAlbumRequest()......fire = " + light);
        if (!NetworkUtil.isNetworkAvailable(getActivity())) {
            ToastUtils2.showToastResId(R.string.check_network);
            return;
        }

        if (albumInfo == null) {
            return;
        }

        if (loadingDialog != null) {
            loadingDialog.show();
        }

        final AlbumBrief model = new AlbumBrief();
        model.albumId = albumInfo.albumId;
        // For example, checking the box sends type 2 and unchecking it sends type 1.
        model.type = light ? 2 : 1;

        // Observed with this fragment as lifecycle owner, so the callback is removed once the
        // fragment is destroyed.
        albumViewModel.getAlbumList(model).observe(this, new Observer<ResponseList<Object>>() {
            @Override
            public void onChanged(ResponseList<Object> model) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                switch (model.resultCode) {
                    case 1: {
                        // On success, other screens are told through the ENTER_PHOTO_FIRE bus tag;
                        // any other code shows the server's message.
                        RxBus.get().post("ENTER_PHOTO_FIRE", true);
                        ToastUtils2.showToastResId(R.string.album_collect_ok);
                    }
                    break;
                    default: {
                        ToastUtils2.showToast(model.resultStr);
                    }
                    break;
                }
            }
        });
    }
    
    /**
     * Detaches the view from its parent when that parent is a ViewGroup. A null view, or one with
     * no parent, is left as it is.
     */
    public final void removeFromParent(TextureView textureView) {
        if (textureView == null) {
            return;
        }
        
        ViewParent parent = textureView.getParent();
        if (parent == null) {
            return;
        }

        if (parent instanceof ViewGroup) {
            ViewGroup container = (ViewGroup) parent;
            container.removeView(textureView);
        }
    }
}
