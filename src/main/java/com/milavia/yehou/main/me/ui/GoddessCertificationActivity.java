/*
 * Collects three uploaded photos and one uploaded video, then submits their URLs as a goddess
 * certification request. A pick starts in openPicker and comes back through onActivityResult,
 * which updates the preview strips and hands the batch to mediaSelector. The processed batch
 * arrives in onMediaSelected, which replaces selectedMedia and starts uploadSelectedMedia. The
 * uploader's result lands in onUploadResult, which appends photo results to mediaList and records
 * the video URL in coverUrl and videoUrls. submitGoddessAuth checks mediaList and videoUrls before
 * sending.
 */
package com.milavia.yehou.main.me.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.milavia.yehou.R;
import com.milavia.yehou.widget.LMRecyclerView;
import com.milavia.yehou.widget.RoundRectImageView;

import app.chat.adapter.MediaAdapter;
import app.chat.adapter.MediaPickerAdapter;
import app.config.UserSession;
import app.dynamic.viewmodel.DataViewModel;
import app.feature.base.BaseActivity;
import app.helper.EventBus;
import app.helper.UploadHelper;
import app.helper.media.MediaCompressor;
import app.helper.media.MediaSelectCallback;
import app.model.GoddessAuthRequest;
import app.net.ResponseList;
import app.ui.dialog.CenteredDialog;
import app.util.LogUtils2;
import app.util.NetworkUtil;
import app.util.PictureSelectorUtil;
import app.util.ToastUtils2;
import upload.model.UploadRes;

import java.util.ArrayList;
import java.util.List;

/**
 * Picking, processing and uploading each report back through methods on this same instance, so
 * state moves between steps only through the fields below.
 */
public class GoddessCertificationActivity extends BaseActivity
        implements View.OnClickListener, AdapterView.OnItemClickListener,
        UploadHelper.UploadCallback, MediaSelectCallback {

    public ImageView backButton;
    public TextView submitButton;
    public LMRecyclerView photoRecycler;
    public LMRecyclerView videoRecycler;
    public RoundRectImageView coverImage;
    public ImageView clearButton;
    public ImageView playButton;

    /**
     * Upload results for the chosen photos. onUploadResult strips out video entries, so submitting
     * needs exactly three entries here.
     */
    public List<UploadRes> mediaList = new ArrayList<>();
    /**
     * Holds the batch from the latest pick. It is replaced in onActivityResult and again in
     * onMediaSelected, and onUploadResult reads it by index to copy file names.
     */
    public List<LocalMedia> selectedMedia = new ArrayList<>();
    /**
     * Holds the uploaded video URL. This code only adds to it while it is empty, so it keeps at
     * most one entry, which submit reads at index 0.
     */
    public List<String> videoUrls = new ArrayList<>();
    /**
     * A buffer that collectImageUrls refills; the list it returns is this same instance.
     */
    public List<String> imageUrls = new ArrayList<>();

    public MediaPickerAdapter photoAdapter;
    public MediaAdapter videoAdapter;

    public MediaCompressor mediaSelector;
    public DataViewModel viewModel;
    public CenteredDialog loadingDialog;

    public UploadHelper uploader;
    /**
     * Set to the finalUrl of the last result in the latest video upload batch, and reset to null
     * by the clear button.
     */
    public String coverUrl;

    public GoddessCertificationActivity() {
        new ArrayList<>();
    }

    private void initViews() {

        viewModel = new ViewModelProvider(this).get(DataViewModel.class);

        loadingDialog = new CenteredDialog(this);

        // The uploader is given this activity as its UploadCallback, so its results come to
        // onUploadResult.
        uploader = new UploadHelper(this, this, this, this);

        // This activity is passed as the MediaSelectCallback, so processed picks come to
        // onMediaSelected.
        mediaSelector = new MediaCompressor(null, this);

        backButton = findViewById(R.id.back_button);
        submitButton = findViewById(R.id.btn_submit);
        photoRecycler = findViewById(R.id.recycler_photo);
        videoRecycler = findViewById(R.id.recycler_video);
        coverImage = findViewById(R.id.cover_pic);
        clearButton = findViewById(R.id.ic_tab_beauty);
        playButton = findViewById(R.id.play_mark);

        clearButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        coverImage.setOnClickListener(this);

        // Orientation 0 is LinearLayoutManager's horizontal value, so both strips scroll sideways.
        photoRecycler.setLayoutManager(new LinearLayoutManager(this, 0, false));
        photoAdapter = new MediaPickerAdapter(this, this);
        photoAdapter.setHeaderVisible(false);
        photoAdapter.setFooterVisible(false);
        photoAdapter.setColor(R.color.offwhite_two);
        photoRecycler.setAdapter(photoAdapter);

        videoRecycler.setLayoutManager(new LinearLayoutManager(this, 0, false));
        videoAdapter = new MediaAdapter(this, this);
        videoAdapter.setHeaderVisible(false);
        videoAdapter.setFooterVisible(false);
        videoAdapter.setColor(R.color.offwhite_two);
        videoRecycler.setAdapter(videoAdapter);
    }

    @Override
    public void onUploadResult(List<UploadRes> resList, String requestKey) {
        // Closes the dialog that was shown before compressing and uploading.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }

        if (resList != null && resList.size() > 0) {
            // File names are copied only when the result count equals the batch size, pairing each
            // result with its pick by position. findMediaIndex later matches on these names to
            // delete a photo.
            if (selectedMedia != null && selectedMedia.size() > 0) {
                if (resList.size() == selectedMedia.size()) {
                    for (int i = 0; i < resList.size(); i++) {
                        UploadRes res = resList.get(i);
                        LocalMedia media = selectedMedia.get(i);
                        res.fileName = media.getFileName();
                    }
                }
            }
            mediaList.addAll(resList);
        }

        // 上传的是视频时记录其地址
        boolean isVideo = PictureSelectorUtil.isVideo(selectedMedia.get(0));

        // For a video batch, coverUrl ends up as the finalUrl of the last entry in this batch's
        // results.
        for (UploadRes resModel : resList != null ? resList : new ArrayList<UploadRes>()) {
            if (isVideo) {
                coverUrl = resModel.finalUrl;
            }
        }

        // Only the first video URL is kept: once videoUrls holds an entry, a later coverUrl is not
        // added until the clear button or the cover picker empties it.
        if (coverUrl != null) {
            if (videoUrls.size() == 0) {
                videoUrls.add(coverUrl);
            }
        }

        // 图片列表中去掉视频
        for (int i = 0; i < mediaList.size(); i++) {

            // Entries whose final URL contains .mp4 are dropped, so a video upload appended above
            // is not counted as a photo.
            if (mediaList.get(i).finalUrl.contains(".mp4")) {
                mediaList.remove(i);
            }
        }
    }

    /**
     * Returns the last position whose stored file name equals fileName. For names [a, b, a] and a,
     * the result is 2. It returns -1 for an empty fileName, an empty or null list, or no match.
     */
    public final int findMediaIndex(String fileName) {
        int index = -1;
        if (mediaList != null && mediaList.size() > 0) {
            for (int i = 0; i < mediaList.size(); i++) {
                if (!TextUtils.isEmpty(fileName) && fileName.equals(mediaList.get(i).fileName)) {
                    index = i;
                }
            }
        }
        return index;
    }

    /**
     * Copies each finalUrl from mediaList into imageUrls in order and returns that field. The list
     * is empty when mediaList is null or empty.
     */
    public final List<String> collectImageUrls() {

        imageUrls.clear();
        if (mediaList == null) {
            return imageUrls;
        } else {
            if (mediaList.size() == 0) {
                return imageUrls;
            } else {
                for (int i = 0; i < mediaList.size(); i++) {
                    imageUrls.add(mediaList.get(i).finalUrl);
                }
            }
            return imageUrls;
        }
    }

    /**
     * Checks the network, then at least one photo, then exactly three photos, then one video,
     * showing a tip and stopping at the first check that fails. For example, two photos and a
     * video stop at the three-photo tip.
     */
    public final void submitGoddessAuth() {
        String TAG = className;

        LogUtils2.debug(TAG, "sendGoddessAuthRequest()......");

        if (!NetworkUtil.isNetworkAvailable(this)) {
            ToastUtils2.showToastResId(R.string.tip_network_unavailable);
            return;
        }

        if (mediaList == null) {
            ToastUtils2.showToastResId(R.string.tip_must_select_photo_video);
            return;
        }

        if (mediaList.size() == 0) {
            ToastUtils2.showToastResId(R.string.tip_must_select_photo_video);
            return;
        }

        if (mediaList.size() != 3) {
            ToastUtils2.showToastResId(R.string.tip_select_three_photo);
            return;
        }

        if (videoUrls.size() == 0) {
            ToastUtils2.showToastResId(R.string.tip_add_one_video);
            return;
        }

        if (loadingDialog != null) {
            loadingDialog.show();
        }

        GoddessAuthRequest request = new GoddessAuthRequest();
        request.img_list = collectImageUrls();
        request.video_url = videoUrls.get(0);

        viewModel.requestGoddess(request).observe(this, new Observer<ResponseList<Object>>() {
            @Override
            public void onChanged(ResponseList<Object> response) {

                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }

                // Result code 1 marks the cached user as goddess 1, posts event 16 and closes the
                // screen. Code 2 shows the token-expired dialog, and any other code toasts the
                // server message.
                if (response.resultCode == 1) {

                    if (UserSession.getInstance().getUserInfo() != null) {
                        UserSession.getInstance().getUserInfo().setGoddess(1);
                    }

                    EventBus.getInstance().post(16);

                    finish();

                } else if (response.resultCode == 2) {
                    showTokenExpiredDialog();
                } else {
                    ToastUtils2.showToast(response.resultStr);
                }
            }
        });
    }

    /**
     * Each strip starts with one blank LocalMedia entry. onActivityResult and onItemClick remove
     * and re-insert such blanks as the slot for the next pick.
     */
    public final void initData() {

        photoAdapter.addItem(new LocalMedia());
        photoAdapter.notifyDataSetChanged();

        videoAdapter.addItem(new LocalMedia());
        videoAdapter.notifyDataSetChanged();
    }

    /**
     * Upload type 2 is chosen when the first item of the batch is a video and 1 otherwise; the 4
     * is passed the same in both cases. An empty batch sends nothing.
     */
    public final void uploadSelectedMedia() {
        String TAG = className;

        LogUtils2.debug(TAG, "upLoad-selectList.size() = " + selectedMedia.size());

        if (selectedMedia != null && selectedMedia.size() > 0) {
            if (loadingDialog != null) {
                loadingDialog.show();
            }

            if (PictureSelectorUtil.isVideo(selectedMedia.get(0))) {
                uploader.upload(2, 4, selectedMedia);
            } else {
                uploader.upload(1, 4, selectedMedia);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            if (requestCode == PictureConfig.CHOOSE_REQUEST) {
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);

                selectedMedia.clear();
                selectedMedia.addAll(selectList);

                // Only the last picked item decides whether the batch is handled as a video or as
                // photos.
                LocalMedia mediaModel = selectedMedia.get(selectedMedia.size() - 1);

                if (PictureSelectorUtil.isVideo(mediaModel)) {
                    videoAdapter.clear();
                    videoAdapter.addItem(mediaModel);
                    videoAdapter.setMultiSelect(false);
                    videoAdapter.notifyDataSetChanged();

                    Glide.with(this)
                            .load(mediaModel.getPath())
                            .centerCrop()
                            .into(coverImage);

                    clearButton.setVisibility(View.VISIBLE);
                    playButton.setVisibility(View.VISIBLE);
                } else {
                    // Removes the blank slot at the selected index before the new photos go in.
                    photoAdapter.removeItem(photoAdapter.getSelectedIndex());

                    // Example: the strip holds [p1, blank, p3] with index 1 selected, and the user
                    // picks one photo. Removing the blank leaves two items, so the pick is
                    // inserted at index 1, giving [p1, new, p3]. In any other case the picks are
                    // appended.
                    if (selectList.size() == 1 && photoAdapter.getItemCount() == 2) {
                        photoAdapter.insertItem(photoAdapter.getSelectedIndex(), selectList.get(0));
                    } else {
                        photoAdapter.addAll(selectList);
                    }

                    // With fewer than three items, a trailing blank is added and multi-select is
                    // turned on. Three items means the strip is full, so no blank is added and
                    // multi-select is off.
                    if (photoAdapter.getItemCount() < 3) {
                        photoAdapter.addItem(new LocalMedia());
                        photoAdapter.setMultiSelect(true);
                    } else {
                        photoAdapter.setMultiSelect(false);
                    }
                }

                photoAdapter.notifyDataSetChanged();

                // Both photo and video batches go through mediaSelector before upload. The loading
                // dialog shown here is dismissed in onUploadResult.
                if (mediaSelector != null) {
                    if (loadingDialog != null) {
                        loadingDialog.show();
                    }
                    mediaSelector.compress(selectedMedia);
                }
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_goddess_certification;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.back_button:
                finish();
                break;

            // Opens the picker for a single item with isCompress false, which also empties
            // videoUrls.
            case R.id.cover_pic:
                openPicker(1, false);
                break;

            // Resets only the video state: the cover image, videoUrls and coverUrl. Uploaded
            // photos in mediaList are kept.
            case R.id.ic_tab_beauty:

                coverImage.setImageResource(R.drawable.bg_placeholder_video);
                videoUrls.clear();
                coverUrl = null;
                playButton.setVisibility(View.GONE);
                clearButton.setVisibility(View.GONE);
                break;

            case R.id.btn_submit:
                submitGoddessAuth();
                break;

            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        initViews();

        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Releases the uploader and the compressor, then empties the lists and sets them to null.
        if (uploader != null) {
            uploader.release();
            uploader = null;
        }

        if (mediaSelector != null) {
            mediaSelector.release();
            mediaSelector = null;
        }

        if (mediaList != null) {
            mediaList.clear();
            mediaList = null;
        }

        if (selectedMedia != null) {
            selectedMedia.clear();
            selectedMedia = null;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Item id 0 is a tap on a tile; id 1 deletes the photo at position.
        if ((int) id == 0) {
            int adapterSize = photoAdapter.getItemCount();

            LocalMedia localMedia = photoAdapter.getItem(0);

            boolean isVideo = PictureSelectorUtil.isVideo(localMedia);

            boolean showAdd = false;

            // With one or two items, showAdd is true unless the first item is a video; with three
            // it is true; otherwise it is false. The picker is opened for 4 - adapterSize items: 3
            // when only the blank is present, 2 for one photo plus the blank.
            if (adapterSize == 1 || adapterSize == 2) {
                showAdd = !isVideo;
            } else if (adapterSize == 3) {
                showAdd = true;
            }

            if (position == photoAdapter.getSelectedIndex()) {
                if (!showAdd) {
                    return;
                }

                openPicker(4 - adapterSize, true);
            }
        } else if ((int) id == 1) {

            // Drops the upload entry with the same file name, so the count checked on submit stays
            // in step with the strip.
            if (mediaList != null) {
                if (mediaList.size() > 0) {
                    String fileName = photoAdapter.getItem(position).getFileName();
                    int mediaIndex = findMediaIndex(fileName);
                    if (mediaIndex >= 0) {
                        mediaList.remove(mediaIndex);
                    }
                }
            }

            photoAdapter.removeItem(position);

            // Multi-select is off only when the strip is full, with no blank. A blank is then
            // inserted where the photo was and made the selected slot.
            if (!photoAdapter.isMultiSelect()) {
                photoAdapter.setSelectedIndex(position);
                photoAdapter.insertItem(position, new LocalMedia());
                photoAdapter.setMultiSelect(true);
            }

            photoAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Clears the previous batch, and for the cover picker (isCompress false) also the stored video
     * URL. It then passes !isCompress as isImage with the camera off, so openPicker(1, false)
     * passes isImage true.
     */
    public void openPicker(int maxSelectNum, boolean isCompress) {
        if (selectedMedia != null && selectedMedia.size() > 0) {
            selectedMedia.clear();
        }

        if (!isCompress) {

            if (videoUrls != null && videoUrls.size() > 0) {
                videoUrls.clear();
            }
        }

        boolean isImage = !isCompress;
        boolean withCamera = false;
        PictureSelectorUtil.openPicker(this, isImage, withCamera, maxSelectNum);
    }

    // 媒体处理回调
    @Override
    public void onMediaSelected(List<LocalMedia> resultList, String requestKey) {
        // A null or empty processed list shows a failure tip and leaves selectedMedia as
        // onActivityResult set it.
        if (resultList == null) {
            ToastUtils2.showToastResId(R.string.tip_picture_check_failed);
            return;
        }

        if (resultList.size() == 0) {
            ToastUtils2.showToastResId(R.string.tip_picture_check_failed);
            return;
        }

        // The processed list replaces selectedMedia before upload, and onUploadResult pairs the
        // upload results with this list.
        selectedMedia = resultList;

        uploadSelectedMedia();
    }

}
