/*
 * Shows the user's photos and videos on two pager tabs and uploads new items. The upload button
 * opens a picker, the pick goes to a preview screen, and the list that screen returns under
 * request code 8 is sent through UploadHelper, whose callback onUploadResult chooses the next
 * step. Photos are submitted at once; for a video, a background task grabs a frame from the
 * uploaded file and uploads it as the cover, and only the cover result triggers submission. The
 * pendingUnlock and pendingCoverUpload flags, with selectList and albumList, carry state across
 * these asynchronous steps.
 */
package com.milavia.yehou.main.me.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.hwangjr.rxbus.RxBus;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.milavia.yehou.R;
import com.milavia.yehou.widget.StressTabLayout;

import app.chat.adapter.DetailAdapter;
import app.config.UserSession;
import app.feature.base.BaseActivity;
import app.ui.dialog.CenteredDialog;
import app.net.bean.main.MediaFile;
import app.feature.park.media.MyPhotoFragment;
import app.feature.park.media.MyVideoFragment;
import app.dynamic.viewmodel.DataViewModel;
import app.helper.UploadHelper;
import app.net.ResponseList;
import upload.model.UploadRes;
import app.util.ImageLoader;
import app.util.LogUtils2;
import app.util.NetworkUtil;
import app.util.PictureSelectorUtil;
import app.util.ToastUtils2;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 我的相册
 */
public class MyAlbumActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener, UploadHelper.UploadCallback, SwipeRefreshLayout.OnRefreshListener {
    public ImageView backButton;

    public TextView uploadButton;
    public ViewPager2 viewPager;
    public DetailAdapter mediaAdapter;
    public com.milavia.yehou.widget.StressTabLayout tabLayout;
    public CenteredDialog loadingDialog;

    public DataViewModel viewModel;

    /**
     * Media chosen in the picker and confirmed on the preview screen; later steps read its first
     * element to tell video from photo and to find the local video file.
     */
    public List<LocalMedia> selectList = new ArrayList<>();
    public UploadHelper uploader;
    /**
     * Upload results kept until submission; for a video it is filled before the cover upload so
     * submitAlbum can still send it when the cover result arrives.
     */
    public List<UploadRes> albumList = new ArrayList<>();

    public int mediaType = 1;
    /**
     * Mirrors the selected tab (0 photos, 1 videos) and is read by the upload button,
     * buildRequestList and the success broadcast.
     */
    public int currentTab = 0;
    public int fileType = 1;//文件类型 照片 1 视频 2
    public String coverUrl;

    //是否返回到上一个页面
    public boolean selectAlbumBack;

    //布尔值判断是否为旧照片解锁
    public boolean pendingUnlock = false;

    //布尔值判断视频封面上传
    public boolean pendingCoverUpload = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_album_layout;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        RxBus.get().register(this);
        initViews();
        initData();
    }

    private void initViews() {
        // The activity itself is the UploadCallback, so every finished upload, media or cover,
        // comes back through onUploadResult.
        uploader = new UploadHelper(this, this, this, this, false);
        // When the caller asked for it through launchForResult, the back button reports RESULT_OK
        // before closing.
        selectAlbumBack = getIntent().getBooleanExtra("SELECT_ALBUM_BACK", false);

        backButton = (ImageView) findViewById(R.id.iv_back);
        uploadButton = (TextView) findViewById(R.id.iv_tv_photo);
        uploadButton.setOnClickListener(this);

        loadingDialog = new CenteredDialog(this);
        viewModel = new ViewModelProvider(this).get(DataViewModel.class);
        tabLayout = findViewById(R.id.my_album_tablayout);
        viewPager = findViewById(R.id.my_album_viewpager);

        tabLayout.addLabeledTab("照片", 0, true);
        tabLayout.addLabeledTab("视频", 1, false);
        // Selecting a tab moves the pager and switches currentTab and the button label, so the
        // upload button follows the visible tab.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
                if (tab.getPosition() == 0) {
                    currentTab = 0;
                    uploadButton.setText("上传照片");
                } else {
                    currentTab = 1;
                    uploadButton.setText("上传视频");
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }
        });

        MediaPagerAdapter pagerAdapter = new MediaPagerAdapter(MyAlbumActivity.this);
        viewPager.setSaveEnabled(false);
        viewPager.setSaveFromParentEnabled(false);
        viewPager.setAddStatesFromChildren(false);
        viewPager.setAdapter(pagerAdapter);
        // Swiping the pager selects the matching tab, which in turn runs the tab listener above,
        // keeping tab, page and currentTab in step.
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                tabLayout.getTabAt(position).select();
            }
        });

        backButton.setOnClickListener(this);
    }

    /**
     * Serves two pages: position 0 is the photo fragment, any other position the video fragment.
     */
    public class MediaPagerAdapter extends FragmentStateAdapter {

        public MediaPagerAdapter(FragmentActivity fragmentActivity) {
            super(fragmentActivity);
        }

        @Override
        public Fragment createFragment(int position) {
            if (position == 0) {
                return MyPhotoFragment.newInstance();
            }
            return MyVideoFragment.newInstance();
        }

        @Override
        public int getItemCount() {
            return 2;
        }
    }

    public final void initData() {
    }

    /**
     * 查询视频时长
     *
     * @return 视频时长
     */
    public static int getVideoDuration(String videoPath) {
        // Duration metadata is in milliseconds and is cut to whole seconds, e.g. 65400 becomes 65;
        // if the source cannot be read or has no duration, the exception is caught and 0 is
        // returned.
        int duration = 0;
        try {
            MediaMetadataRetriever media = new MediaMetadataRetriever();
            media.setDataSource(videoPath);
            String timelen = media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            duration = Integer.parseInt(timelen) / 1000;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return duration;
    }

    /**
     * 获取视频帧
     */
    public static Bitmap getVideoFrame(String videoPath) {
        // Returns null when the source is rejected with IllegalArgumentException or no frame is
        // found; the retriever is released in every case.
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            // 根据文件路径获取缩略图
            retriever.setDataSource(videoPath, new HashMap());
            bitmap = retriever.getFrameAtTime();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } finally {
            /* Release the MediaMetadataRetriever object. */
            try { retriever.release(); } catch (java.io.IOException e) { e.printStackTrace(); }
        }
        return bitmap;
    }

    /* 子线程上传视频帧 */
    public class CoverUploadTask extends AsyncTask<String, Integer, Void> {
        public Bitmap frame;
        public File coverFile;


        @Override
        public Void doInBackground(String... params) {
            // Frame extraction and saving run off the main thread; params[0] is the URL of the
            // already uploaded video passed in by processVideoCover.
            frame = getVideoFrame(params[0]);
            // A video with no frame has no cover file.
            coverFile = frame == null ? null : ImageLoader.saveBitmap(frame);
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Without a cover file nothing is uploaded, both flags stay as they were, and the
            // loading dialog gives way to a failure toast.
            if (coverFile != null) {
                // Setting pendingCoverUpload and clearing pendingUnlock before starting the cover
                // upload makes its result take the cover branch in onUploadResult instead of
                // starting another cover task.
                pendingCoverUpload = true;
                pendingUnlock = false;
                uploader.startFileUpload(1, 2, coverFile);
            } else {
                if (null != loadingDialog) {
                    loadingDialog.dismiss();
                }
                ToastUtils2.showToastResId(R.string.text_media_select_error);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int resId = v.getId();
        if (resId == R.id.iv_back) {
            if (selectAlbumBack) {
                setResult(RESULT_OK, new Intent());
                finish();
            }
            finish();
        } else if (resId == R.id.iv_tv_photo) {
            // The photo tab allows nine picks with pendingUnlock cleared; the video tab allows one
            // pick and sets pendingUnlock so the finished upload goes through the cover step.
            if (currentTab == 0) {
                fileType = 1;
                pendingUnlock = false;
                openAlbum(9, false);
            } else {
                fileType = 2;
                pendingUnlock = true;
                openAlbum(1, true);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MyAlbumViewerActivity.launch(MyAlbumActivity.this, mediaAdapter.getItems(), position, true);
    }

    @Override
    public void onRefresh() {
        initData();
    }

    //上传照片/视频
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // The picker result is not uploaded here; it goes to the preview screen, whose
            // confirmed list arrives later under request code 8.
            if (requestCode == PictureConfig.CHOOSE_REQUEST) {
                List<LocalMedia> result = PictureSelector.obtainMultipleResult(data);
                selectList.clear();
                selectList.addAll(result);
                LogUtils2.log(className, "onActivityResult-selectList.size() = " + selectList.size());
                //生成预览选项
                AlbumPreviewActivity.start(this, selectList);
                PictureSelector.obtainMultipleResult(data).clear();
            } else if (requestCode == 8) {
                // The preview screen returns the confirmed list under ALBUM_DATA_KEY, which
                // replaces selectList before uploading.
                List<LocalMedia> list = (List<LocalMedia>) data.getSerializableExtra("ALBUM_DATA_KEY");
                selectList.clear();
                selectList.addAll(list);
                uploadSelectedMedia();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RxBus.get().unregister(this);
        if (uploader != null) {
            uploader.release();
            uploader = null;
        }

        if (selectList != null) {
            selectList.clear();
            selectList = null;
        }
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 上传视频封面
     */
    public final void processVideoCover(String coverUrl) {
        // The dialog stays open across frame extraction and the cover upload; it is closed when
        // the cover result arrives or when no frame could be saved.
        if (null != loadingDialog) {
            loadingDialog.show();
        }
        try {
            new CoverUploadTask().execute(coverUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void uploadSelectedMedia() {
        LogUtils2.log(className, "upLoad-selectList.size() = " + selectList.size());
        if (selectList != null && selectList.size() > 0) {
            // The first selected item decides the kind for the whole batch; the first upload
            // argument is 2 for a video and 1 otherwise.
            if (PictureSelectorUtil.isVideo(selectList.get(0))) {
                uploader.upload(2, 2, selectList);
            } else {
                uploader.upload(1, 2, selectList);
            }
        }
    }

    /**
     * @param list 服务器返回的 bean 结合
     */
    @Override
    public void onUploadResult(List<UploadRes> list, String tips) {
        // A null list is treated as a failed upload, and tips is shown as the message.
        if (list == null) {
            ToastUtils2.showToast(tips);
            return;
        }
        // First result of a video upload: its URL feeds the cover task and the results are stored
        // until the cover comes back. Example: one video uploaded with pendingUnlock true lands
        // here; the cover upload then returns with pendingCoverUpload true and pendingUnlock false
        // and takes the next branch.
        if (pendingUnlock) {
            try {
                processVideoCover(list.get(0).finalUrl);
                albumList.clear();
                albumList.addAll(list);
            } catch (Exception e) {
                Log.e("New", "错误解锁：" + e.toString());
                e.printStackTrace();
            }
        } else if (pendingCoverUpload && !pendingUnlock) {
            pendingCoverUpload = false;
            // The cover's URL becomes coverUrl, which buildRequestList uses as the image of each
            // video entry; the stored video results, not this cover result, are submitted.
            coverUrl = list.get(0).finalUrl;
            if (null != loadingDialog) {
                loadingDialog.dismiss();
            }
            submitAlbum(albumList);
        } else {
            // Photo uploads: the results replace albumList and are submitted right away.
            albumList.clear();
            albumList.addAll(list);
            submitAlbum(albumList);
        }
    }

    /**
     * 提交相册
     *
     * @param albumList 要提交的相册
     */
    public final void submitAlbum(List<UploadRes> albumList) {
        if (!NetworkUtil.isNetworkAvailable(this)) {
            ToastUtils2.showToastResId(R.string.tips_network_error);
            return;
        }
        if (albumList == null) {
            return;
        } else if (albumList.size() == 0) {
            return;
        }

        // 获取照片/视频记录
        boolean isVideo = PictureSelectorUtil.isVideo(selectList.get(0));

        if (null != loadingDialog) {
            loadingDialog.show();
        }

        //本地服务器提交相册
        viewModel.addAlbum(buildRequestList(albumList, isVideo)).observe(MyAlbumActivity.this, new Observer<ResponseList<Object>>() {
            @Override
            public void onChanged(ResponseList<Object> responseList) {
                if (null != loadingDialog) {
                    loadingDialog.dismiss();
                }
                // Any resultCode other than 1 is reported with the server's resultStr, and no
                // event is posted.
                if (responseList.resultCode != 1) {
                    ToastUtils2.showToast(responseList.resultStr);
                    return;
                }
                // On success an RxBus event for the current tab is posted with the value true.
                if (currentTab == 0) {
                    RxBus.get().post("ENTER_PHOTO_FIRE", true);
                } else {
                    RxBus.get().post("ENTER_ADD_VIDEO", true);
                }
                ToastUtils2.showToastResId(R.string.alert_submit_success);
            }
        });
    }

    /*
     * 构造相册提交请求
     * */
    public final List<MediaFile> buildRequestList(List<UploadRes> list, boolean bVideo) {
        UserSession.getInstance().getLoginToken();
        List<MediaFile> requestList = new ArrayList<MediaFile>();
        if (null != list && list.size() > 0) {
            for (UploadRes res : list) {
                MediaFile request = new MediaFile();
                // Each result's fire value picks the type: 2 stays 2, anything else becomes 1.
                // Example: three photos with fire 0, 2, 1 give types 1, 2, 1, each with fileType 1
                // and imageUrl set to its own finalUrl.
                if (res.fire == 2) {
                    mediaType = 2;
                } else {
                    mediaType = 1;
                }
                request.fileType = fileType;
                request.imageUrl = res.finalUrl;
                request.type = mediaType;
                // On the video tab the uploaded URL moves to videoUrl, imageUrl is replaced by the
                // cover URL, and the duration in whole seconds is read from the local file of the
                // first selected item.
                if (currentTab == 1) {
                    request.videoUrl = res.finalUrl;
                    request.imageUrl = coverUrl;
                    request.videoTime = getVideoDuration(PictureSelectorUtil.getFilePath(selectList.get(0)));
                }
                requestList.add(request);
            }
        }
        return requestList;
    }

    public void openAlbum(int max, boolean noPhoto) {
        // The previous selection is cleared before the picker opens, so the next result starts
        // from an empty list.
        if (selectList != null && selectList.size() > 0) {
            selectList.clear();
        }
        PictureSelectorUtil.openPicker(this, noPhoto, false, max);
    }

    public static void startMyAlbum(Activity activity) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, MyAlbumActivity.class);
        activity.startActivity(intent);
    }

    /**
     * 启动我的相册页面
     */
    public static void launchForResult(Fragment startFragment, boolean back) {
        // Request code 2 is used, and the SELECT_ALBUM_BACK flag makes the back button return
        // RESULT_OK to the fragment.
        if (startFragment == null) {
            return;
        }
        Intent intent = new Intent(startFragment.getContext(), MyAlbumActivity.class);
        intent.putExtra("SELECT_ALBUM_BACK", back);
        startFragment.startActivityForResult(intent, 2);
    }
}
