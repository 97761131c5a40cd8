/*
 * Lets a user compose and publish a post made of text plus either images or one video, with a
 * topic, a location and a comment on/off switch. Media comes from the launching intent or from the
 * picker, then passes through AlbumPreviewActivity, MediaCompressor and UploadHelper, and every
 * upload result is collected in uploadFilles, which buildDynamicImages later turns into the
 * request. For a video, its upload result starts CoverTask, whose extracted frame is uploaded in
 * turn and kept as coverUrl; the flags appMediaUpdate and videoCoverUpdate tell onUploadResult
 * which of these uploads has just come back. Publishing sends the request through DataViewModel,
 * then places a gold order through unlockDynamic or first shows the member dialog, and the screen
 * finishes on the success paths.
 */
package com.milavia.yehou.main.station.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;

import com.amap.api.services.core.PoiItem;
import com.hwangjr.rxbus.RxBus;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.milavia.yehou.R;
import com.milavia.yehou.bean.PayResultRes;
import com.milavia.yehou.main.me.ui.AlbumPreviewActivity;
import com.milavia.yehou.main.me.ui.RealIdentityNewActivity;
import com.milavia.yehou.main.msg.ui.MessageLocationSelectActivity;
import com.milavia.yehou.widget.LMRecyclerView;

import app.chat.adapter.MediaPickerAdapter;
import app.config.UserSession;
import app.feature.base.BaseActivity;
import app.ui.dialog.CenteredDialog;
import app.ui.dialog.IconMessageDialog;
import app.ui.dialog.VipPayDialog;
import app.net.bean.main.GoldGift;
import app.net.bean.main.TopicInfo;
import app.feature.park.media.ConfirmPublishDialog;
import app.feature.park.media.RechargeDialog;
import app.feature.park.media.TopicsDialog;
import app.dynamic.viewmodel.DataViewModel;
import app.dynamic.viewmodel.TypeFilter;
import app.helper.EventBus;
import app.helper.PermissionUtils;
import app.helper.UploadHelper;
import app.helper.media.MediaCompressor;
import app.helper.media.MediaSelectCallback;
import app.pay.PayHelper;
import app.share.callback.PayResultListener;
import app.model.DynamicImage;
import app.model.LocationInfo;
import app.model.PublishDynamicRequest;
import app.model.PublishDynamicResult;
import app.model.UserInfo;
import app.net.ResponseList;
import upload.model.UploadRes;
import app.util.CodeTables;
import app.util.ImageLoader;
import app.util.JsonUtils;
import app.util.KeyboardUtil;
import app.util.LogUtils2;
import app.util.MessageDispatcher;
import app.util.NetworkUtil;
import app.util.PictureSelectorUtil;
import app.util.ResourceUtil;
import app.util.SpUtil;
import app.util.SystemInfo;
import app.util.ToastUtils2;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Observable;

/**
 * Each implemented interface is a callback target: the helpers built in initViews receive this
 * activity, so pay results, upload results, compressed media and adapter item clicks all come back
 * through these methods.
 */
public class PublishDynamicActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener,PayResultListener, UploadHelper.UploadCallback, MediaSelectCallback{
    private ImageButton backButton;
    private TextView publishButton;
    private EditText contentEdit;
    private Switch commentSwitch;
    private ImageView addPhotoButton;
    private ImageView addVideoButton;
    private TextView topicView;
    private TextView locationView;
    /**
     * Returns LiveData for the topic list, the publish call and the gold order; every observer
     * here is bound to this activity's lifecycle.
     */
    private DataViewModel viewModel33;//  业务请求管理类
    private CenteredDialog loadingDialog;//等待loading
    /**
     * Built only in publishDynamic; sendPublishRequest returns at once while it is null, so
     * update() codes 5 and 15 do nothing until the user has pressed publish once.
     */
    private PublishDynamicRequest request;
    private PayHelper mediaPresenter;//会员支付
    private LMRecyclerView mediaRecyclerView;//图片recyclerView
    private MediaPickerAdapter mediaAdapter;//图片pick adapter
    private UploadHelper mediaUploader;//图片/视频上传
    private MediaCompressor mediaCompressor;//图片/视频压缩
    /**
     * The list that is actually published: buildDynamicImages makes one DynamicImage per entry,
     * and onItemClick removes entries matched by file name, so the adapter's contents alone decide
     * nothing.
     */
    private List<UploadRes> uploadFilles = new ArrayList<>();//图片/视频选择上传完成后返回集合
    /**
     * The current batch being picked, previewed, compressed and uploaded; it is replaced by the
     * picker result, the preview result and the compressor's output, and buildDynamicImages reads
     * its first item for the video check and duration.
     */
    private List<LocalMedia> selectList = new ArrayList<>();//图片/视频选择文件集合
    /**
     * Character cap enforced by the TextWatcher added in initViews.
     */
    private int MAX_LENGTH = 150;
    /**
     * Starts with the first loaded topic; a choice in TopicsDialog clears it and adds that one
     * topic.
     */
    private ArrayList<TopicInfo> joinTopicList = new ArrayList<TopicInfo>();//选择参与话题集合
    private List<TopicInfo>topicList=new ArrayList<TopicInfo>();
    private PublishDynamicResult publishDynamicResult;//发布动态返回结果
    /**
     * Defaults to the stored AOI name and is replaced by the POI chosen through request code 3.
     */
    private String address;//发布动态点
    /**
     * Set only by the cover-upload branch of onUploadResult; publishDynamic refuses to publish a
     * video while it is still null.
     */
    private String coverUrl;//视频封面 发布用
    /**
     * While true, onUploadResult treats an incoming result as a video upload and starts cover
     * extraction; CoverTask clears it before uploading the cover so that result is routed to
     * coverUrl instead.
     */
    private boolean appMediaUpdate=false;//是否是添加新图片视频上传
    /**
     * Only chooses which success toast is shown after publishing.
     */
    private boolean isVideoUpdate=false;
    private int type=0;//0-纯图  1-纯视频

    @Override
    public int getLayoutId() {
        return R.layout.activity_publish_dynamic;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        initViews();
        initData();
        loadTopicOptions();
    }

    private void initViews() {
        mediaPresenter = new PayHelper(this, this);
        // Passing this for every argument makes upload results arrive in onUploadResult.
        mediaUploader = new UploadHelper(this, this, this, this);
        // The compressor reports back through onMediaSelected, which then starts the upload.
        mediaCompressor = new MediaCompressor(null, this);
        viewModel33 = new ViewModelProvider(this).get(DataViewModel.class);
        loadingDialog = new CenteredDialog(this);
        mediaRecyclerView = findViewById(R.id.new_dynamic_recyclerview2);
        // Three-column vertical grid for the media thumbnails.
        mediaRecyclerView.setLayoutManager(new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false));
        mediaAdapter = new MediaPickerAdapter(this, this);
        mediaAdapter.setHeaderVisible(false);
        mediaAdapter.setFooterVisible(false);
        mediaAdapter.setColor(R.color.main_bg_00_light);
        mediaRecyclerView.setAdapter(mediaAdapter);
        mediaRecyclerView.setVisibility(View.GONE);
        // Read before the intent's media list because it decides whether that list is uploaded as
        // images or as a video.
        type=getIntent().getIntExtra("type",0);
        //图片编辑过渡
        selectList = (List<LocalMedia>) getIntent().getSerializableExtra("medialist");
        if (selectList != null && selectList.size() > 0) {
            mediaRecyclerView.setVisibility(View.VISIBLE);
            mediaAdapter.clear();
            mediaAdapter.addAll(selectList);
            if (type == 0) {
                // Images are uploaded straight away with first argument 1; video uploads in this
                // class use 2, and the cover upload uses startFileUpload(1, 4, ...).
                mediaUploader.upload(1, 3, selectList);
            }else {
                mediaAdapter.setMultiSelect(false);
                mediaAdapter.removeItem(selectList.size());
                // Setting both flags makes the upload result go through the video branch of
                // onUploadResult, which starts CoverTask, and selects the video success toast.
                appMediaUpdate=true;
                isVideoUpdate=true;
                mediaUploader.upload(2, 3, selectList);
            }
            mediaAdapter.notifyDataSetChanged();
        }
        backButton = findViewById(R.id.new_station_btn_back);
        contentEdit = findViewById(R.id.new_station_content_edittext);
        commentSwitch = findViewById(R.id.new_station_switch);
        publishButton = findViewById(R.id.new_station_publish_btn);
        locationView = findViewById(R.id.new_station_location_textview);
        locationView.setOnClickListener(this);
        addPhotoButton = findViewById(R.id.new_station_camera_btn);
        addVideoButton = findViewById(R.id.new_station_video_btn);
        topicView = findViewById(R.id.new_dynamic_topic_textview);
        topicView.setOnClickListener(this);
        addPhotoButton.setOnClickListener(this);
        addVideoButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        publishButton.setOnClickListener(this);
        //自动弹出键盘
        KeyboardUtil.focusAndShowKeyboard(this, contentEdit);

        /** 限制EditText输入字数  */
        contentEdit.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;
            private int editStart;
            private int editEnd;

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                temp = s;
            }

            public void afterTextChanged(Editable s) {
                // The text is limited to MAX_LENGTH. With 151 characters and the cursor at the
                // end, delete(150, 151) drops the last typed character, the cursor is clamped to
                // min(151, 150) = 150, and the setText call runs the watcher again with 150
                // characters, which passes the check.
                int number = MAX_LENGTH - s.length();
                String editable = contentEdit.getText().toString();
                editStart = contentEdit.getSelectionStart();
                editEnd = contentEdit.getSelectionEnd();
                if (temp.length() > MAX_LENGTH) {
                    s.delete(editStart - 1, editEnd);
                    int tempSelection = Math.min(editEnd, s.length());
                    contentEdit.setText(s);
                    contentEdit.setSelection(tempSelection);
                }
            }
        });
        //根据类型设置添加按钮图标
        if (type==0){
            addPhotoButton.setImageResource(R.drawable.ic_station_camera_pic);
        }else {
            addPhotoButton.setImageResource(R.drawable.ic_station_camera_video);
        }
    }

    private void initData() {
        // Location settings from the session provide the default place name shown and sent as
        // address.
        LocationInfo info = UserSession.getInstance().getSettings();
        address = info.getAoiName();
        if (info != null) {
            locationView.setText(info.getAoiName());
            locationView.setTextColor(ResourceUtil.getColor(R.color.main_left_menu_text2));
        }
        // Runs after initViews, so an empty LocalMedia is appended after any media from the
        // intent; it is the add slot whose taps reach onItemClick with id 0, and multi-select is
        // switched on again.
        mediaAdapter.addItem(new LocalMedia());
        mediaAdapter.setMultiSelect(true);
        mediaAdapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void update(Observable o, Object arg) {
        super.update(o, arg);
        if (isFinishing()) return;
        if (arg instanceof Integer) {
            int code = (int) arg;
            if (code == 5) {
                MessageDispatcher.postToMain(new Runnable() {
                    @Override
                    public void run() {
                        sendPublishRequest(false);
                    }
                });
            } else if (code == 15) {
                MessageDispatcher.postToMain(new Runnable() {
                    @Override
                    public void run() {
                        sendPublishRequest(false);
                    }
                });
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Debounce: repeated taps in quick succession are dropped before any branch runs.
        if (SystemInfo.isFastClick()) {// 防止快速重复点击
            return;
        }
        switch (view.getId()) {
            case R.id.new_station_camera_btn:
                // The picker limit counts the add slot too. With one or two items, picking is
                // allowed only when the first item is not a video; from three items up it always
                // is. Example: two images plus the add slot give myDataSize 3, so at most 10 - 3 =
                // 7 more can be chosen.
                if (type==0){//是否操作pick data
                    isVideoUpdate=false;
                    int myDataSize = mediaAdapter.getItemCount();
                    boolean isVideo = PictureSelectorUtil.isVideo(mediaAdapter.getItem(0));
                    boolean isSelectData;
                    boolean isAdd = false;
                    if (myDataSize == 1) {
                        isSelectData = !isVideo;
                        isAdd = !isVideo;
                    } else if (myDataSize == 2) {
                        isSelectData = !isVideo;
                    } else {
                        isSelectData = true;
                    }
                    if (isSelectData || isAdd) {
                        int maxSelectNum = 10 - myDataSize;
                        selectMedia(maxSelectNum, true);
                    }
                }else {
                    // For a video post the camera button acts like the video button: a single
                    // video is picked and the flags route its upload to cover extraction.
                    isVideoUpdate=true;
                    appMediaUpdate=true;
                    selectMedia(1,false);
                }
                break;
            case R.id.new_station_video_btn:
                isVideoUpdate=true;
                appMediaUpdate=true;
                selectMedia(1,false);
                break;
            case R.id.new_station_btn_back:
                KeyboardUtil.hideKeyboard(this);
                finish();
                break;
            case R.id.new_station_publish_btn:
                publishDynamic();
                break;
            case R.id.new_station_location_textview:
                // Without fine location permission the request is made with code 771 and this tap
                // ends there, so the place picker opens only on a later tap.
                if (!PermissionUtils.hasPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                    PermissionUtils.requestActivityPermissions(this, new String[]{
                            Manifest.permission.ACCESS_FINE_LOCATION
                    }, 771);
                    return;
                }
                // Request code 3 matches the case in onActivityResult that reads the chosen
                // PoiItem.
                startActivityForResult(new Intent(this, MessageLocationSelectActivity.class),
                        3);
                break;
            case R.id.new_dynamic_topic_textview:
                // topicList is empty until loadTopicOptions has received a successful response.
                TopicsDialog dialog = TopicsDialog.newInstance(topicList);
                dialog.setListener(new TopicsDialog.OnTopicSelectedListener() {
                    @Override
                    public void onTopicSelected(TopicInfo topic) {
                        // Only one topic is kept: the choice replaces the previous or default one.
                        joinTopicList.clear();
                        joinTopicList.add(topic);
                        topicView.setText("# "+topic.topic);
                        topicView.setTextColor(ResourceUtil.getColor(R.color.main_left_menu_text2));
                    }
                });
                dialog.show(getSupportFragmentManager(), "TOPICS_FRAGMENT");
                break;
        }
    }

    /**  获取视频预览的封面 */
    private void extractCover(String path) {
        // A new task is created on every call because an AsyncTask instance can be executed only
        // once; any exception from starting it is only printed.
        try {
            CoverTask br = new CoverTask();
            br.execute(path);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**  校验内容并发布动态 */
    private void publishDynamic() {
        // Validation happens in order: no uploaded media stops with a type-specific toast, then a
        // video without an uploaded cover stops; only after both checks is the request built.
        String content = contentEdit.getText().toString();
        List<DynamicImage> images = buildDynamicImages();
        int comment = (commentSwitch.isChecked()) ? 1 : 0;

        //是否有图片
        if (images.size() == 0) {
            if (type==0) {
                ToastUtils2.showToast("请您上传图片");
            }else {
                ToastUtils2.showToast("请您上传视频");
            }
            return;
        }
        //视频封面是否上传成功
        if(type==1&&coverUrl==null){
            ToastUtils2.showToast("请重新点击发布或上传视频");
            return;
        }

        request = new PublishDynamicRequest();
        request.content = content;
        // buildDynamicImages is called a second time here, so the request gets a list separate
        // from the one used for the empty check.
        request.dynamicImageAddDtos = buildDynamicImages();
        request.commentStatus = comment;
        // The city id is found by looking up the stored city name as a value in
        // CodeTables.cityNames.
        request.cityId = SystemInfo.findKeyByValue(CodeTables.cityNames,
                UserSession.getInstance().getSettings().getAddress());
        request.payStatus = 1;
        request.topicList = joinTopicList;
        request.address = address;
        request.cityName = UserSession.getInstance().getSettings().getAddress();
        //未实名认证时先弹出实名认证对话框
        if((UserSession.getInstance().getUserInfo().getGender()==2)&&
                (UserSession.getInstance().getUserInfo().getFaceAuth()!=2)){
            //去实名认证对话框
            ConfirmPublishDialog dialog=ConfirmPublishDialog.newInstance();
            dialog.setCancelable(false);
            dialog.setListener(new ConfirmPublishDialog.PublishListener() {
                @Override
                public void onPrimaryClick() {//立即实名
                    dialog.dismiss();
                    RealIdentityNewActivity.start(PublishDynamicActivity.this,0);
                }

                @Override
                public void onSecondaryClick() {//取消
                    dialog.dismiss();
                }
            });
            dialog.show(getSupportFragmentManager(),"PUBLISH_FRAGMENT");
        }else {
            sendPublishRequest(true);
        }
    }


    /**  动态图片/封面上传 */
    private void uploadSelectedMedia() {
        // Chooses the upload kind from the first item, 2 for a video and 1 for images, and shows
        // the loading dialog that onUploadResult dismisses.
        LogUtils2.debug(className, "upLoad-selectList.size() = " + selectList.size());
        // 上传文件
        if (selectList != null && selectList.size() > 0) {
            if (loadingDialog != null) {
                loadingDialog.show();
            }
            if (PictureSelectorUtil.isVideo(selectList.get(0))) {
                mediaUploader.upload(2, 3, selectList);
            } else {
                mediaUploader.upload(1, 3, selectList);
            }
        }
    }

    /**  请求完后处理业务逻辑 */
    @Override
    public void onPayResult(PayResultRes result, String description, boolean success) {
        // Only failures are reported; a successful payment shows nothing here.
        if(!success){
            Toast.makeText(this,description,Toast.LENGTH_SHORT).show();
        }
    }

    /**  构建参数动态图片 */
    private List<DynamicImage> buildDynamicImages() {
        // Makes one DynamicImage per uploaded result, and returns an empty list when nothing has
        // been selected or uploaded.
        List<DynamicImage> list = new ArrayList<>();
        if (selectList == null) {
            return list;
        }
        if(selectList.size()==0){
            return list;
        }
        // The video check uses only the first selected item and applies to every uploaded entry.
        boolean isVideo = PictureSelectorUtil.isVideo(selectList.get(0));
        if(uploadFilles!=null&&uploadFilles.size()>0){
            for(UploadRes res:uploadFilles){
                DynamicImage image=new DynamicImage();
                image.imageType=(isVideo)?2:1;
                image.imageUrl=res.finalUrl;
                image.type=res.fire;
                // For a video the uploaded URL goes to videoUrl, imageUrl is replaced by the cover
                // URL, and the duration is turned from milliseconds to whole seconds, so 15300 ms
                // becomes 15.
                if (isVideo){
                    Log.e("New","图片地址："+coverUrl);
                    image.videoUrl=res.finalUrl;
                    image.imageUrl=coverUrl;
                    image.videoTime = (int) (selectList.get(0).getDuration() / 1000);
                }
                list.add(image);
            }
        }
        return list;
    }


    //=================================选择主题活动类型====================================

    /** 获取主题活动类型 */
    private void loadTopicOptions() {
        // Topic type 0 is requested; on success the first topic becomes the default and is shown
        // as "#name#", while a topic chosen in the dialog is shown as "# name".
        TypeFilter req = new TypeFilter();
        req.type = 0;
        if (loadingDialog != null) {
            loadingDialog.show();
        }
        viewModel33.getTopicList(req).observe(this, new Observer<ResponseList<Object>>() {
            @Override
            public void onChanged(ResponseList<Object> data) {
                if (loadingDialog != null)
                    loadingDialog.dismiss();
                if (data.resultCode != 1) {
                    ToastUtils2.showToast(data.resultStr);
                    return;
                }
                // The payload arrives as a JSON string and is parsed into TopicInfo objects; with
                // an empty list no default topic is set.
                List<TopicInfo> result = JsonUtils.fromJsonList((String)data.data, TopicInfo.class);
                topicList=result;
                if (result.isEmpty()) return;
                joinTopicList.add(result.get(0));
                topicView.setText("#"+topicList.get(0).topic+"#");
                topicView.setTextColor(ResourceUtil.getColor(R.color.main_left_menu_text2));
            }
        });
    }
    /**
     * Makes a video cover off the main thread: doInBackground grabs a frame and saves it to a
     * file, and onPostExecute runs on the main thread to start the cover upload.
     */
    private class CoverTask extends AsyncTask<String, Integer, Void> {
        private Bitmap coverBitmap;
        private File coverFile;

        @Override
        protected Void doInBackground(String[] pathArr) {
            coverBitmap = extractVideoFrame(pathArr[0]);
            coverFile = ImageLoader.saveBitmap(coverBitmap);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (coverFile != null && mediaUploader != null) {
                // Both flags are set before the upload starts, so when the cover result arrives
                // onUploadResult takes the branch that stores it as coverUrl instead of adding it
                // to uploadFilles.
                videoCoverUpdate = true;
                //设置true 再把他设置为false
                appMediaUpdate=false;
                mediaUploader.startFileUpload(1, 4, coverFile);
            }
        }
    }

    /**
     * Returns one frame picked by MediaMetadataRetriever's default choice, or null when
     * setDataSource rejects the path; the retriever is released in every case, and release's
     * IOException is only printed.
     */
    public static Bitmap extractVideoFrame(final String mVideoPath) {
        Bitmap bitmap = null;
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        try {
            mmr.setDataSource(mVideoPath, new HashMap<String, String>());
            bitmap = mmr.getFrameAtTime();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } finally {
            try { mmr.release(); } catch (java.io.IOException e) { e.printStackTrace(); }
        }
        return bitmap;
    }


    @Override
    public void onDestroy() {
        // Each helper is released and nulled and both media lists are emptied.
        super.onDestroy();
        if (mediaPresenter != null) {
            mediaPresenter.release();
            mediaPresenter = null;
        }
        if (mediaUploader != null) {
            mediaUploader.release();
            mediaUploader = null;
        }
        if (mediaCompressor != null) {
            mediaCompressor.release();
            mediaCompressor = null;
        }
        if (uploadFilles != null) {
            uploadFilles.clear();
            uploadFilles = null;
        }
        if (selectList != null) {
            selectList.clear();
            selectList = null;
        }
    }

    /**
     * type 0 publishes images and 1 a video; the list is sent as a Serializable extra, so it must
     * be a Serializable implementation such as ArrayList or the cast fails.
     */
    public static void start(Activity activity,int type,List<LocalMedia> selectMedia) {
        if (activity == null) return;
        //进行动态发布
        Intent intent = new Intent(activity, PublishDynamicActivity.class);
        intent.putExtra("type",type);
        intent.putExtra("medialist", (Serializable) selectMedia);
        activity.startActivity(intent);
    }

    /**
     * 图片/视频条目点击：删除或继续添加
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter passes id 1 for a delete tap and 0 for a tap on an item.
        switch ((int) id) {
            case 1://删除后图片集合中的一条数据
                // The upload result with the same file name is dropped too, so the deleted item is
                // not published.
                if(uploadFilles!=null&&uploadFilles.size()>0){
                    int index=indexOfUploaded(mediaAdapter.getItem(position).getFileName());
                    if(index>=0){
                        uploadFilles.remove(index);
                    }
                }
                mediaAdapter.removeItem(position);
                // In single-select mode, whether the grid was full or held a video, the add slot
                // is put back where the item was and adding is allowed again.
                if (!mediaAdapter.isMultiSelect()) {
                    mediaAdapter.setSelectedIndex(position);
                    mediaAdapter.insertItem(position, new LocalMedia());
                    mediaAdapter.setMultiSelect(true);
                }
                mediaAdapter.notifyDataSetChanged();
                // The grid is hidden once no uploaded results remain.
                if(uploadFilles.size()==0){
                    mediaRecyclerView.setVisibility(View.GONE);
                }else {
                    mediaRecyclerView.setVisibility(View.VISIBLE);
                }
                break;
            case 0:
                boolean isSelect = false;//本次点击直接跳转界面
                boolean isAdd = false;//是否添加数据
                int myDataSize = mediaAdapter.getItemCount();
                int selectIndex = mediaAdapter.getSelectedIndex();
                boolean isVideo = PictureSelectorUtil.isVideo(mediaAdapter.getItem(0));
                // Same picking rule as the camera button, but it only applies when the tapped
                // position is the adapter's selected index, the add slot; taps on other items do
                // nothing.
                if (myDataSize == 1) {
                    isSelect = !isVideo;
                    isAdd = !isVideo;
                } else if (myDataSize == 2) {
                    isSelect = !isVideo;
                } else {
                    isSelect = true;
                }
                if (position == selectIndex) {
                    if (isSelect || isAdd) {
                        int maxSelectNum = 10 - myDataSize;
                        selectMedia(maxSelectNum, true);
                    }
                }
                break;
        }
    }

    /**
     * 下一界面返回结果，或者选择后
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST://选定好的图片视频
                    // The picked media replace the current batch and go to AlbumPreviewActivity;
                    // its returned list is handled under request code 8, where compression and
                    // upload begin.
                    List<LocalMedia> result = PictureSelector.obtainMultipleResult(data);
                    selectList.clear();
                    selectList.addAll(result);
                    Log.e("New", "图片长度：" + selectList.size());
                    if (selectList.size() > 0) {
                        mediaRecyclerView.setVisibility(View.VISIBLE);
                    }
                    AlbumPreviewActivity.start(this, selectList);
                    //当图片处理后一定要清空
                    PictureSelector.obtainMultipleResult(data).clear();
                    break;
                case 3:
                    // The chosen POI's string form becomes both the displayed location and the
                    // address sent with the post.
                    PoiItem vo = data.getParcelableExtra("SELECT_ADDRESS_KEY");
                    LogUtils2.debug(className, "onActivityResult-------->>>2");
                    address = vo.toString();
                    locationView.setText(vo.toString());
                    break;
                case 8://预览返回后更新图片
                    try {
                        // 获取选择并修改的图片
                        //当点击back后回调
                        List<LocalMedia> Alamedia = (List<LocalMedia>)data.getSerializableExtra("ALBUM_DATA_KEY");
                        selectList.clear();
                        selectList.addAll(Alamedia);
                        LocalMedia media2 = selectList.get(Alamedia.size() - 1);
                        // 修改完后比对不为空的并上传于调用适配器修改
                        if (PictureSelectorUtil.isVideo(media2)) {
                            mediaAdapter.clear();
                            mediaAdapter.addItem(media2);
                            mediaAdapter.setMultiSelect(false);//不允许进行添加数据
                        } else {//删除当前选择条目
                            // For images the add slot at the selected index is removed and the new
                            // items are placed. Example: two images plus the slot (3 items) and
                            // three returned images give 2 + 3 = 5 items, which is under 9, so a
                            // new slot is appended for 6.
                            mediaAdapter.removeItem(mediaAdapter.getSelectedIndex());
                            if (Alamedia.size() == 1 && mediaAdapter
                                    .getItemCount() == 2) {
                                mediaAdapter.insertItem(mediaAdapter.getSelectedIndex(),
                                        Alamedia.get(0));
                            } else {
                                // 添加进可滑动最后一栏
                                mediaAdapter.addAll(Alamedia);
                            }
                            if (mediaAdapter.getItemCount() < 9) {
                                //添加图标
                                mediaAdapter.addItem(new LocalMedia());
                                mediaAdapter.setMultiSelect(true);
                            } else {
                                mediaAdapter.setMultiSelect(false);
                            }
                        }
                        mediaAdapter.notifyDataSetChanged();
                        //处理完后进行上传文件
                        if (loadingDialog != null) {
                            loadingDialog.show();
                        }
                        if (mediaCompressor != null) {
                            // Compression results come back in onMediaSelected, which starts the
                            // upload.
                            mediaCompressor.compress(selectList);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }


    public void selectMedia(int maxSelectNum, boolean isImage) {
        // The current batch is cleared before the picker opens; passing !isImage opens it in video
        // mode for a video pick.
        if (selectList != null && selectList.size() > 0) selectList.clear();
        PictureSelectorUtil.openPicker(this, !isImage, false, maxSelectNum);
    }

    /**  视频封面预览 */
    private boolean videoCoverUpdate=false;

    //===============================图片上传后回调======================================
    @Override
    public void onUploadResult(List<UploadRes> result, String type) {
        // The loading dialog is dismissed for every callback, whether or not results arrived.
        if (loadingDialog != null)
            loadingDialog.dismiss();
        // 获取图片或视频上传地址
        if (result != null && result.size() > 0) {
            //按顺序排列
            if(selectList!=null&&selectList.size()>0&&result.size()==selectList.size()){
               for(int i=0;i<result.size();i++){
                   result.get(i).fileName=selectList.get(i).getFileName();
               }
            }
            // Routing of a video flow: the video result arrives with appMediaUpdate true, its URL
            // starts CoverTask and it is added to uploadFilles; CoverTask then clears
            // appMediaUpdate and sets videoCoverUpdate, so the following cover result lands in
            // coverUrl. Image results arrive with both flags false and are added to uploadFilles.
            if (appMediaUpdate) {//追加资源
                try {
                    //处理视频追加和封面处理
                    extractCover(result.get(0).finalUrl);
                    uploadFilles.addAll(result);
                }catch (Exception e){
                    Log.e("New","错误解锁："+e.toString());
                    e.printStackTrace();
                }
            } else {//切换封面
                if (videoCoverUpdate&&!appMediaUpdate) {
                    videoCoverUpdate = false;
                    coverUrl=result.get(0).finalUrl;
                } else {//其他状态
                    uploadFilles.addAll(result);
                }
            }
        }
    }

    /**  压缩展示的图片 */
    @Override
    public void onMediaSelected(List<LocalMedia> result, String type) {
        try {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            if (result == null) {
                Toast.makeText(this, R.string.text_media_select_error, Toast.LENGTH_SHORT).show();
                return;
            }
            if (result.size() == 0) {
                Toast.makeText(this, R.string.text_media_select_error, Toast.LENGTH_SHORT).show();
                return;
            }
            selectList = result;
            uploadSelectedMedia();//最后上传
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    //图片获取它的规则为，查查他是否已被上传已过
    public int indexOfUploaded(String fileName) {
        // Returns the index of the last entry whose fileName equals the argument, or -1 when none
        // matches or the name is empty; for names [a, b, a] and "a" the result is 2.
        int index = -1;
        if (uploadFilles != null && uploadFilles.size() > 0) {
            for (int i = 0; i < uploadFilles.size(); i++) {
                if (TextUtils.isEmpty(fileName)) continue;
                if (fileName.equals(uploadFilles.get(i).fileName)) {
                    index = i;
                }
            }
        }
        return index;
    }

    /**  动态数据请求服务 */
    private void sendPublishRequest(final boolean showLoading) {
        // Before sending, a request must exist, the network must be available and a login token
        // must be present, or the token-expired dialog is shown instead.
        if (request == null) return;
        LogUtils2.debug(className, "sendPublishDynamicRequest()......parm = " + JsonUtils.toJson(request));
        if (!NetworkUtil.isNetworkAvailable(this)) {
            ToastUtils2.showToastResId(R.string.text_network_status_disconnected);
            return;
        }
        // User info is read once here and reused by unlockDynamic and showMemberDialog; only the
        // mute check reads the session again inside the observer.
        final UserInfo info = UserSession.getInstance().getUserInfo();
        //判断登录token是否存在
        if (TextUtils.isEmpty(UserSession.getInstance().getLoginToken())) {
            this.showTokenExpiredDialog();
            return;
        }
        if (loadingDialog != null) {
            loadingDialog.show();
        }
        viewModel33.releaseDynamics(request).observe(this, new Observer<ResponseList<Object>>() {
            @Override
            public void onChanged(ResponseList<Object> data) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                // A muted user gets a dialog that can't be cancelled and whose button finishes the
                // screen; the publish response is not processed further.
                if (UserSession.getInstance().getUserInfo().getMute() == 1) {
                    final IconMessageDialog dialog = new IconMessageDialog(PublishDynamicActivity.this);
                    dialog.onTitleResChanged(8);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(false);
                    dialog.setTitleText(ResourceUtil.getString(R.string.mute_info_title));
                    dialog.setMessageText(ResourceUtil.getString(R.string.text_i_know));
                    dialog.setButtonText(ResourceUtil.getString(R.string.exit_login_title));
                    dialog.setIconRes(R.drawable.muted_ic);
                    dialog.setListener(new IconMessageDialog.ButtonClickListener() {
                        @Override
                        public void onButtonClick() {
                            PublishDynamicActivity.this.finish();
                        }
                    });
                    dialog.show();
                    return;
                }
                //发布动态返回参数
                int resultCode = data.resultCode;
                // When fromJson yields null and the code is not 38, the observer ends after hiding
                // the loading dialog, with no message.
                PublishDynamicResult datas = JsonUtils.fromJson((String) data.data,
                        PublishDynamicResult.class);
                // Either a parsed result or result code 38 continues to unlocking; code 38 without
                // a payload goes on with an empty result, whose unlock carries no dynamic id. When
                // RECHARGESTATUS_KEY reads 0, an active membership (vipStatus 1) unlocks directly
                // and anything else shows the member dialog. Any other stored value unlocks
                // directly.
                if (datas != null||resultCode==38) {
                    publishDynamicResult = datas != null ? datas : new PublishDynamicResult();
                    if(SpUtil.getInt("RECHARGESTATUS_KEY")==0){
                        //需要会员支付  且 未支付
                        if(info.getUserVip()!=null){
                            if(info.getUserVip().vipStatus==1){//会员正常
                                unlockDynamic(publishDynamicResult.dynamicsId,info.getImuserId());
                            }else {//会员超时
                                showMemberDialog(publishDynamicResult,info);
                            }
                        }else {//非会员
                            showMemberDialog(publishDynamicResult,info);
                        }
                    }else {//已支付+匹配
                        unlockDynamic(publishDynamicResult.dynamicsId,info.getImuserId());
                    }
                }
            }
        });
    }

    /**  点击会员支付 */
    private void showMemberDialog(final PublishDynamicResult datas, final UserInfo info) {
        // Gender decides what the primary button does: gender 1 unlocks with an active VIP or else
        // opens the VIP pay dialog; gender 2 with faceAuth 2 reports success and finishes without
        // a gold order, otherwise it opens identity verification. Any other gender leaves the
        // dialog open.
        ConfirmPublishDialog dialog=ConfirmPublishDialog.newInstance();
        dialog.setCancelable(false);
        dialog.setListener(new ConfirmPublishDialog.PublishListener() {
            @Override
            public void onPrimaryClick() {//会员提示确认锁定
                if (SystemInfo.isFastClick()) {// 防止快速重复点击
                    return;
                }
                if (info.getGender() == 1) {
                    if (info.getUserVip() != null) {
                        if (info.getUserVip().vipStatus == 1) {
                            dialog.dismiss();
                            unlockDynamic(datas.dynamicsId,info.getImuserId());
                        } else {
                            dialog.dismiss();
                            VipPayDialog paydialog = VipPayDialog.newInstance();
                            paydialog.setCancelable(false);
                            paydialog.show(getSupportFragmentManager(), "MEMBER_VIP_TAH");
                        }
                    } else {
                        dialog.dismiss();
                        VipPayDialog paydialog = VipPayDialog.newInstance();
                        paydialog.setCancelable(false);
                        paydialog.show(getSupportFragmentManager(), "MEMBER_VIP_TAH");
                    }
                }else if (info.getGender() == 2) {
                    dialog.dismiss();
                    if (info.getFaceAuth() == 2) {
                        //更新自己动态条目数
                        EventBus.getInstance().post(11); //发布新动态刷新条目数
                        // The success steps match those in unlockDynamic: event 11 on EventBus, a
                        // toast chosen by isVideoUpdate, the RxBus release event, then finish.
                        if(isVideoUpdate){
                            ToastUtils2.showToastResId(R.string.text_publish_video_success);
                        }else {
                            ToastUtils2.showToastResId(R.string.text_publish_dynamic_success);
                        }
                        RxBus.get().post("EVENT_RELEASE_NEW_DYNAMIC",true);
                        PublishDynamicActivity.this.finish();
                    } else {
                        dialog.dismiss();
                        RealIdentityNewActivity.start(PublishDynamicActivity.this,0);
                    }
                }
            }

            @Override
            public void onSecondaryClick() {//会员提示取消
                if (SystemInfo.isFastClick()) {// 防止快速重复点击
                    return;
                }
                // For gender 1 the cancel button still unlocks the post; anyone else just closes
                // the dialog.
                if (info.getGender() == 1) {
                    unlockDynamic(datas.dynamicsId,info.getImuserId());
                }else {
                    dialog.dismiss();
                }
            }
        });
        dialog.show(getSupportFragmentManager(),"PUBLISH_FRAGMENT");
    }
    /**  赠送金币 */
    private void unlockDynamic(String dynamicId, String imUserId) {
        // Places a gold order with pricing type 2 for the new post, addressed to the user's own IM
        // id.
        if (loadingDialog != null) {
            loadingDialog.show();
        }
        GoldGift gift=new GoldGift();
        gift.goldPricingType=2;
        gift.dynamicsId=dynamicId;
        gift.toUserId=imUserId;
        viewModel33.sendGoldOrder(gift).observe(this, new Observer<ResponseList<Object>>() {
            @Override
            public void onChanged(ResponseList<Object> data) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                int resultCode = data.resultCode;
                // Code 1 reports success and finishes, code 26 opens the recharge dialog, and any
                // other code shows the server's message while the screen stays open.
                if (resultCode == 1) {
                    EventBus.getInstance().post(11); //发布新动态刷新条目数
                    if(isVideoUpdate){
                        ToastUtils2.showToastResId(R.string.text_publish_video_success);
                    }else {
                        ToastUtils2.showToastResId(R.string.text_publish_dynamic_success);
                    }
                    RxBus.get().post("EVENT_RELEASE_NEW_DYNAMIC",true);
                    PublishDynamicActivity.this.finish();
                } else if (resultCode == 26) {
                    RechargeDialog rechargeDialog = RechargeDialog.newInstance(1);
                    rechargeDialog.setCancelable(false);
                    rechargeDialog.show(getSupportFragmentManager(), "TOPUP_FRAGMENT");
                } else {
                    ToastUtils2.showToast(data.resultStr);
                }
            }
        });
    }

}
