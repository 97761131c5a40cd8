/*
 * Lets the user pick up to nine photos or one video, then sends the picks through a preview
 * screen. When the preview returns with request code 8, it opens the publish screen with type 1
 * for a video or 0 for photos and closes itself. It also takes upload results from UploadHelper:
 * in video mode a result starts a background task that grabs a frame from the uploaded video and
 * uploads it as a cover. The videoMode and coverPending flags route each result to the right
 * branch.
 */
package com.milavia.yehou.main.station.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.milavia.yehou.R;
import com.milavia.yehou.main.me.ui.AlbumPreviewActivity;

import app.feature.base.BaseActivity;
import app.ui.dialog.CenteredDialog;
import app.helper.UploadHelper;
import upload.model.UploadRes;
import app.util.ImageLoader;
import app.util.LogUtils2;
import app.util.PictureSelectorUtil;
import app.util.PlaceholderProvider;
import app.util.ToastUtils2;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PublishClassActivity extends BaseActivity implements View.OnClickListener,
        UploadHelper.UploadCallback {
    public LinearLayout photoLayout;
    public LinearLayout videoLayout;
    public ImageView closeButton;
    /**
     * Holds the latest batch of upload results from a video or plain upload; a cover upload leaves
     * it unchanged.
     */
    public List<UploadRes> uploadResults = new ArrayList<>();
    public List<LocalMedia> selectedMedia = new ArrayList<>();
    public UploadHelper uploader;
    /**
     * Set when the video button is tapped; it makes the next upload result start frame extraction.
     * UploadFrameTask clears it before the cover upload.
     */
    public boolean videoMode = false;
    /**
     * Set just before the cover frame is uploaded, so that upload's result dismisses the loading
     * dialog instead of starting another frame task.
     */
    public boolean coverPending = false;
    public CenteredDialog loadingDialog;
    public TextView titleText;

    @Override
    public int getLayoutId() {
        return R.layout.activity_publish_class;
    }

    public static void start(Activity activity) {
        if (activity == null) {
            return;
        } else {
            Intent intent = new Intent(activity, PublishClassActivity.class);
            activity.startActivity(intent);
            return;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    public final void initView() {
        uploader = new UploadHelper(this, this, this, this, false);
        loadingDialog = new CenteredDialog(this);
        photoLayout = (LinearLayout) findViewById(R.id.photo_layout);
        videoLayout = (LinearLayout) findViewById(R.id.video_layout);
        closeButton = (ImageView) findViewById(R.id.close_imageview);
        titleText = (TextView) findViewById(R.id.title_text);
        PlaceholderProvider.applyStyle(titleText);
        videoLayout.setOnClickListener(PublishClassActivity.this);
        photoLayout.setOnClickListener(PublishClassActivity.this);
        closeButton.setOnClickListener(PublishClassActivity.this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.photo_layout:
                // Photos allow up to 9 picks; a video allows 1 and switches on videoMode first.
                chooseMedia(9, true);
                break;
            case R.id.video_layout:
                videoMode = true;
                chooseMedia(1, false);
                break;
            case R.id.close_imageview:
                finish();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, so the current selection is kept.
        if (Activity.RESULT_OK != resultCode)
            return;
        switch (requestCode) {
            // The picker's result replaces the selection, which then goes to the preview screen
            // for confirmation.
            case PictureConfig.CHOOSE_REQUEST:
                List<LocalMedia> result = PictureSelector.obtainMultipleResult(data);
                selectedMedia.clear();
                selectedMedia.addAll(result);
                LogUtils2.debug(className, "onActivityResult-selectList.size() = " + selectedMedia.size());
                AlbumPreviewActivity.start(this, selectedMedia);
                PictureSelector.obtainMultipleResult(data).clear();
                break;
            // The preview screen returns the confirmed list under "ALBUM_DATA_KEY", and it
            // replaces the selection before moving on to publish.
            case 8:
                List<LocalMedia> media = (List<LocalMedia>) data.getSerializableExtra("ALBUM_DATA_KEY");
                selectedMedia.clear();
                selectedMedia.addAll(media);
                navigateToPublish();
                break;
        }
    }

    /**
     * A null result shows the error text. Otherwise the flags pick the branch: video mode starts
     * cover extraction from the first uploaded URL, a pending cover ends the loading dialog, and
     * any other result is stored.
     */
    @Override
    public void onUploadResult(List<UploadRes> result, String error) {
        if (result == null) {
            ToastUtils2.showToast(error);
        } else {
            if (videoMode) {
                try {
                    startUpload(result.get(0).finalUrl);
                    uploadResults.clear();
                    uploadResults.addAll(result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (coverPending && !videoMode) {
                coverPending = false;
                String cover = result.get(0).finalUrl;
                if (loadingDialog != null)
                    loadingDialog.dismiss();
            } else {
                uploadResults.clear();
                uploadResults.addAll(result);
            }
        }
    }

//视频
    public class UploadFrameTask extends AsyncTask<String, Integer, Void> {
        public Bitmap frame;
        public File frameFile;

        /**
         * Runs off the main thread: extracts a frame from the video path or URL and saves it as an
         * image file.
         */
        @Override
        public Void doInBackground(String... strings) {
            String path = strings[0];
            frame = extractVideoFrame(path);
            frameFile = ImageLoader.saveBitmap(frame);
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Back on the main thread; the flags are switched before the upload starts so its
            // result takes the cover branch. If no file was saved, no cover upload starts.
            if (frameFile != null) {
                coverPending = true;
                videoMode = false;
                uploader.startFileUpload(1, 2, frameFile);
            }
        }
    }


    /**
     * Returns a representative frame, or null if the data source is rejected. The retriever is
     * released in every case.
     */
    public static Bitmap extractVideoFrame(String videoPath) {
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            // The overload with a headers map accepts a network URL, which is how the uploaded
            // video's URL is read here.
            retriever.setDataSource(videoPath, new HashMap<String, String>());
            bitmap = retriever.getFrameAtTime();
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        } finally {
            try { retriever.release(); } catch (java.io.IOException e) { e.printStackTrace(); }
        }
        return bitmap;
    }

    /**
     * Shows the loading dialog, then hands the video URL to UploadFrameTask; the dialog is
     * dismissed when the cover upload result arrives.
     */
    public final void startUpload(String mp4Url) {
        if (loadingDialog != null)
            loadingDialog.show();
        try {
            new UploadFrameTask().execute(mp4Url);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

//动态
    public final void navigateToPublish() {
        // Does nothing on an empty selection. Only the first item decides between video (type 1)
        // and photos (type 0).
        LogUtils2.debug(className, "upLoad-selectList.size() = " + selectedMedia.size());
        if (selectedMedia != null && selectedMedia.size() > 0) {
            if (PictureSelectorUtil.isVideo(selectedMedia.get(0)))
                PublishDynamicActivity.start(this, 1, selectedMedia);
            else
                PublishDynamicActivity.start(this, 0, selectedMedia);
            finish();
        }
    }
    /**
     * Clears any earlier picks before opening the picker, so the result handler always starts from
     * a new selection.
     */
    public void chooseMedia(int max, boolean pic) {
        if (selectedMedia != null && selectedMedia.size() > 0)
            selectedMedia.clear();
        PictureSelectorUtil.openPicker(this, !pic,false, max);
    }
}
