/*
 * Shows one album item as a page of a preview pager: a zoomable image, with a play overlay for
 * videos, and two check boxes that can't both be on. onActivityCreated runs initViews and then
 * initData, so the views exist before the item read from the arguments fills them. Tapping a
 * video's image moves the host activity's single TextureView into this page, asks the activity to
 * play, and records the page index; showImage switches the page back to image mode. The choose
 * mark is written into the LocalMedia, while the red mark stays in this page.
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

import com.luck.picture.lib.entity.LocalMedia;
import com.milavia.yehou.R;
import com.milavia.yehou.main.me.ui.AlbumPreviewActivity;
import com.milavia.yehou.widget.PinchImageView;

import app.station.fragment.BaseLazyFragment;
import app.util.ImageLoader;
import app.util.PictureSelectorUtil;
import app.util.SpUtil;

public class AlbumPreviewFragment extends BaseLazyFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Holds the activity's TextureView while this page plays; showImage empties it again.
     */
    public FrameLayout videoContainer;
    /**
     * Play overlay; initData shows it only for videos, and a tap on it starts playback.
     */
    public ImageView imageView;
    public PinchImageView imagePreview;
    public CheckBox chooseCheckBox;
    public CheckBox redCheckBox;
    /**
     * Set from the arguments in initData; while it is null, showPlayer and showImage do nothing
     * and getPath returns "".
     */
    public LocalMedia media;
    /**
     * The red-envelope mark of this page's item. LocalMedia has no field for it, so the page keeps it.
     */
    public boolean redChecked;
    public LinearLayout emptyLayout;
    public LinearLayout bottomLayout;
    public AlbumPreviewActivity activity;

    /**
     * Page index from the arguments, reported to the activity when playback starts; stays 0 if the
     * key is absent.
     */
    public int position;

    /**
     * The two keys must match the ones initData reads, or the page stays empty.
     */
    public static AlbumPreviewFragment newInstance(int position, LocalMedia album) {
        AlbumPreviewFragment fragment = new AlbumPreviewFragment();
        Bundle args = new Bundle();
        args.putInt("ID_KEY", position);
        args.putParcelable("ALBUM_DATA_KEY", album);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void loadData() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_album_preview;
    }

    /**
     * A view can have only one parent, so the shared TextureView is detached from whatever page
     * held it before being added here; clearing the container first leaves the texture its only
     * child, filling it and centred.
     */
    public void showPlayer(TextureView textureView) {
        if (media == null) {
            return;
        }
        String path = media.getPath();
        if (TextUtils.isEmpty(path)) {
            return;
        }
        removeFromParent(textureView);
        ViewGroup.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ((FrameLayout.LayoutParams) layoutParams).gravity = Gravity.CENTER;
        imageView.setVisibility(View.GONE);
        imagePreview.setVisibility(View.GONE);
        videoContainer.removeAllViews();
        videoContainer.addView(textureView, layoutParams);
    }

    public ImageView getImageView() {
        return imageView;
    }

    /**
     * The cast requires the host to be AlbumPreviewActivity; this must run before initData, which
     * writes to these views.
     */
    public final void initViews() {
        activity = (AlbumPreviewActivity) getActivity();
        videoContainer = rootView.findViewById(R.id.fl_container);
        imageView = rootView.findViewById(R.id.iv_play_video);
        imagePreview = rootView.findViewById(R.id.iv_preview);
        chooseCheckBox = rootView.findViewById(R.id.img_cb);
        redCheckBox = rootView.findViewById(R.id.img_red_cb);
        bottomLayout = rootView.findViewById(R.id.bottom_layout);
        emptyLayout = rootView.findViewById(R.id.empty_layout);
        imageView.setOnClickListener(this);
        imagePreview.setOnClickListener(this);
        chooseCheckBox.setOnCheckedChangeListener(this);
        redCheckBox.setOnCheckedChangeListener(this);
    }

    public final void initData() {
        Bundle bundle = getArguments();
        if (bundle != null){
            if (bundle.containsKey("ALBUM_DATA_KEY")){
                media = bundle.getParcelable("ALBUM_DATA_KEY");
                // A video shows the play overlay and hides emptyLayout; an image does the reverse.
                boolean isVideo = PictureSelectorUtil.isVideo(media);
                imageView.setVisibility(isVideo ? View.VISIBLE : View.GONE);
                emptyLayout.setVisibility(isVideo ? View.GONE : View.VISIBLE);
                String path = PictureSelectorUtil.getFilePath(media);
                ImageLoader.getInstance().loadCroppedImage(getActivity(), imagePreview, path, R.mipmap.default_image);
            }
            if (bundle.containsKey("ID_KEY")){
                position = bundle.getInt("ID_KEY");
            }
        }

        // When the saved boolean under this key is true the bottom layout is hidden, otherwise it
        // is shown.
        Boolean aBoolean = SpUtil.getBoolean("XIAOMI_FIRE");
        if (aBoolean) {
            bottomLayout.setVisibility(View.GONE);
        } else {
            bottomLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 视频、图片预览
     */
    public void showImage() {
        if (media == null) {
            return;
        }
        String path = media.getPath();
        if (TextUtils.isEmpty(path)) {
            return;
        }
        // Restores image mode: preview and overlay are made visible and the texture is dropped
        // from the container, whatever the item type.
        imagePreview.setVisibility(View.VISIBLE);
        imageView.setVisibility(View.VISIBLE);
        videoContainer.removeAllViews();
    }


    /**
     * The path handed to activity.play when a video page is tapped.
     */
    public final String getPath() {
        if (media == null) {
            return "";
        }
        return PictureSelectorUtil.getFilePath(media);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
        initData();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only videos react, in this order: attach the texture, start playback, then record this
        // page as the last one played.
        if (id == R.id.iv_preview ||
                id == R.id.iv_play_video) {
            if (PictureSelectorUtil.isVideo(media)) {
                showPlayer(activity.getTextureView());
                activity.play(getPath());
                activity.setLastPosition(position);
            }
        }
    }

    /**
     * A null view is ignored; a view with no parent is left as it is.
     */
    public final void removeFromParent(TextureView view) {
        if (view == null){
            return;
        }
        ViewParent parent = view.getParent();
        if (parent != null && parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int id = buttonView.getId();
        // Checking either box clears the other; unchecking leaves the other alone. The nested
        // setChecked re-enters this method with false, which only records false, so it doesn't
        // loop: choose on sets red off, then redChecked becomes false.
        if (id == R.id.img_cb) {
            media.setChecked(isChecked);
            if (isChecked) {
                redCheckBox.setChecked(!isChecked);
            }
        } else if (id == R.id.img_red_cb) {
            redChecked = isChecked;
            if (isChecked) {
                chooseCheckBox.setChecked(!isChecked);
            }
        }
    }
}
