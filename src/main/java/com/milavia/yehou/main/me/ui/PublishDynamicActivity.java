/*
 * Lets the user write a short post, attach several images or one video, upload them and publish.
 * The add button or the add tile opens the album picker with a remaining-count limit. A picker
 * result with request code 8 refills the tile adapter and passes the selection to
 * albumSelectionPresenter; onMediaSelected then starts mediaUploader, and onUploadResult stores
 * the uploads in dynamicImages. The publish button builds a PublishDynamicRequest from the text,
 * those uploads, the comment switch and a city id, and sends it through the view model. On success
 * the screen posts refresh events on both buses and closes; sendPayData is a second path to the
 * same end.
 */
package com.milavia.yehou.main.me.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import androidx.recyclerview.widget.LinearLayoutManager;

import com.hwangjr.rxbus.RxBus;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.milavia.yehou.R;
import com.milavia.yehou.widget.LMRecyclerView;

import lib.app.core.adapter.PublishMediaAdapter;
import lib.app.core.bean.PayDataRequest;
import lib.app.core.bean.PayResponse;
import lib.app.core.bean.PublishResponse;
import lib.app.core.bean.DynamicImageDto;
import lib.app.core.bean.PublishDynamicRequest;
import lib.app.core.bean.UserLocation;
import lib.app.core.ui.account.viewmodel.AccountViewModel;
import lib.app.core.ui.base.BaseActivity;
import lib.app.core.ui.base.dialog.LoadingDialog;
import lib.app.core.user.UserManager;
import lib.app.core.helper.EventBus;
import lib.app.core.helper.MediaUploader;
import lib.app.core.helper.album.AlbumSelectionPresenter;
import lib.app.core.helper.album.PublishCallback;
import lib.app.core.helper.publish.PublishPresenter;
import lib.app.core.helper.publish.view.PublishView;
import lib.app.core.net.result.ApiResult;
import lib.app.core.net.result.Resource;
import lib.app.core.net.upload.model.UploadedMedia;
import lib.app.core.util.MediaTypeUtils;
import lib.app.core.util.ActivityUtils;
import lib.app.core.util.ToastUtils;
import lib.app.core.util.Constants;
import lib.app.core.util.CityUtils;
import lib.app.core.util.JsonUtils;
import lib.app.core.util.LogUtils;
import lib.app.core.util.ThreadUtils;
import lib.app.core.util.NetworkUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

/**
 * Serves as the click listener for the three buttons, the item listener for the media tiles, and
 * the callback target for the uploader, the album presenter and the publish presenter, so all
 * results return to this instance.
 */
public class PublishDynamicActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, PublishView, MediaUploader.UploadCallback, PublishCallback {

    public LoadingDialog loadingDialog;
    public ImageButton backButton;
    public LMRecyclerView mediaRecyclerView;
    public EditText contentEditText;
    public Switch commentSwitch;
    public TextView publishButton;
    public TextView addressText;
    public ImageView addMediaButton;
    public PublishMediaAdapter mediaAdapter;
    /**
     * Holds the data of the last publish response that carried data.
     */
    public PublishResponse publishResult;
    /**
     * Uploaded media in the order the uploads returned, added to across uploads; onUploadResult
     * copies each fileName so a deleted tile can find its upload by name.
     */
    public List<UploadedMedia> dynamicImages = new ArrayList<>();
    /**
     * Built by submitContent; sendPublishRequest returns early while it is null, so update
     * commands that arrive before a submit send nothing.
     */
    public PublishDynamicRequest publishRequest;
    public AccountViewModel viewModel;
    public MediaUploader mediaUploader;
    public AlbumSelectionPresenter albumSelectionPresenter;
    /**
     * The current picker selection; openPicker clears it, and onMediaSelected replaces it with the
     * list it receives (the same list object, not a copy).
     */
    public List<LocalMedia> selectedMedia = new ArrayList<>();
    /**
     * Sent as the record number in sendPayData.
     */
    public String recordNo;
    /**
     * Limit enforced by the text watcher below.
     */
    public int maxContentLength = 150;
    public PublishPresenter publishPresenter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_publish_dynamic;
    }

    // 初始化View控件
    private void initViews() {
        // The helpers are built before any view or listener is wired, so every callback that can
        // fire has a live helper.
        publishPresenter = new PublishPresenter(this, this);
        mediaUploader = new MediaUploader(this, this, this, this);
        albumSelectionPresenter = new AlbumSelectionPresenter(null, this);
        viewModel = new ViewModelProvider(this).get(AccountViewModel.class);
        loadingDialog = new LoadingDialog(this);
        // 初始化按钮
        backButton = findViewById(R.id.ib_activity_publish_back);
        // 发布图片recycler
        mediaRecyclerView = findViewById(R.id.rv_activity_publish_resource);
        // 动态输入框
        contentEditText = findViewById(R.id.et_activity_publish_dynamic);
        // 动态可否评论
        commentSwitch = findViewById(R.id.sw_activity_public_dynamic);
        // 发布按钮
        publishButton = findViewById(R.id.tv_activity_publish_dynamic);
        // 用户定位地址
        addressText = findViewById(R.id.tv_activity_publish_address);
        // 添加图片按钮
        addMediaButton = findViewById(R.id.iv_activity_publish_add_resource);
        // 注册点击监听
        addMediaButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        publishButton.setOnClickListener(this);
        // 输入框监听
        contentEditText.addTextChangedListener(new TextWatcher() {
            // Set in onTextChanged and read in afterTextChanged to check the new length.
            public CharSequence temp;
            public int selectionStart;
            public int selectionEnd;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                temp = s;
            }

            @Override
            public void afterTextChanged(Editable s) {
                int number = maxContentLength;
                int len = s.length();
                String contentText = contentEditText.getText().toString();
                selectionStart = contentEditText.getSelectionStart();
                selectionEnd = contentEditText.getSelectionEnd();
                // Example: typing the 151st character with the cursor at 151 deletes range 150 to
                // 151; the text is back to 150 characters, so the rerun caused by setText deletes
                // nothing more.
                if (temp.length() > maxContentLength) {
                    s.delete(selectionStart - 1, selectionEnd);
                    // The cursor end, capped at the shortened text, is saved first because setText
                    // replaces the content and runs this watcher again.
                    int tempSelection = Math.min(selectionEnd, s.length());
                    contentEditText.setText(s);
                    contentEditText.setSelection(tempSelection);
                }
            }
        });

        // Horizontal strip of media tiles.
        mediaRecyclerView.setLayoutManager(new LinearLayoutManager(PublishDynamicActivity.this, LinearLayoutManager.HORIZONTAL, false));
        mediaAdapter = new PublishMediaAdapter(this, PublishDynamicActivity.this);
        // Tiles show neither a selection state nor a preview; the placeholder drawable fills tiles
        // that have no image.
        mediaAdapter.setSelectionEnabled(false);
        mediaAdapter.setPreviewEnabled(false);
        mediaAdapter.setPlaceholder(R.drawable.ic_bg_default_index);
        mediaRecyclerView.setAdapter(mediaAdapter);
        // Stays hidden until a picker result with request code 188 holds at least one item.
        mediaRecyclerView.setVisibility(View.GONE);
    }

    /**
     * Media type is set once, from the first local item or else the first tile, and applied to
     * every uploaded entry. Each upload becomes one DTO with imageType 2 for video or 1 for image,
     * its finalUrl as imageUrl (and as videoUrl for video), and fire as 1 or 0. Example: two
     * uploaded images give two DTOs with imageType 1 and no videoUrl.
     */
    public final List<DynamicImageDto> buildImageList() {
        List<DynamicImageDto> result = new ArrayList<>();
        // With no local selection the first tile is used, so stored uploads are still listed.
        LocalMedia first;
        if (selectedMedia != null && selectedMedia.size() > 0) {
            first = selectedMedia.get(0);
        } else if (mediaAdapter != null && mediaAdapter.getItemCount() > 0) {
            first = mediaAdapter.getItem(0);
        } else {
            return result;
        }

        boolean isVideo = MediaTypeUtils.isVideo(first);

        // With a selection but no finished upload, the list stays empty.
        if (dynamicImages != null && dynamicImages.size() > 0) {
            for (UploadedMedia item : dynamicImages) {
                DynamicImageDto imageDto = new DynamicImageDto();
                imageDto.imageType = isVideo ? 2 : 1;
                imageDto.imageUrl = item.finalUrl;
                imageDto.fire = item.fire ? 1 : 0;
                if (isVideo) {
                    imageDto.videoUrl = item.finalUrl;
                }
                result.add(imageDto);
            }
        }

        return result;
    }

    /**
     * Blank text shows a toast and sends nothing, even when media is attached. A checked switch
     * sets commentStatus 0, an unchecked one 1. cityId is set only when a stored location exists.
     */
    public final void submitContent() {
        String content = contentEditText.getText().toString();
        List<DynamicImageDto> dynamicImages = buildImageList();
        int status = commentSwitch.isChecked() ? 0 : 1;
        if (TextUtils.isEmpty(content)) {
            ToastUtils.show(R.string.public_dynamic_empty_text);
        } else {
            publishRequest = new PublishDynamicRequest();
            publishRequest.content = content;
            publishRequest.dynamicImageAddDtos = buildImageList();
            publishRequest.commentStatus = status;
            // cityId 由客户端根据地址转换
            UserLocation userLocation = UserManager.getInstance().getLocation();
            if (userLocation != null) {
                publishRequest.cityId = CityUtils.getCityId(Constants.cityData, userLocation.getAddress());
            }

            sendPublishRequest(true);
        }
    }

    /**
     * Guards run in order: no network shows a toast, and an empty token opens login; only then is
     * the dialog shown and the request sent.
     */
    public final void sendPayData() {
        LogUtils.debug(TAG, "sendSubmitPayDataRequest()......");
        if (!NetworkUtils.isConnected(this)) {
            ToastUtils.show(R.string.no_network);
            return;
        }
        String token = UserManager.getInstance().getToken();
        if (TextUtils.isEmpty(token)) {
            navigateToLogin();
            return;
        }
        if (loadingDialog != null) {
            loadingDialog.show();
        }
        PayDataRequest request = new PayDataRequest();
        request.recordNo = recordNo;
        // Observing with the activity as lifecycle owner delivers results only while the screen is
        // started and removes the observer on destroy.
        viewModel.submitPayData(token, request).observe(PublishDynamicActivity.this, new Observer<ApiResult<PayResponse>>() {
            @Override
            public void onChanged(ApiResult<PayResponse> result) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                switch (result.code) {
                    // Success does what sendPublishRequest does: event 11, the RxBus new-post
                    // event, a toast, and finish.
                    case 200:
                        EventBus.getInstance().post(11);
                        RxBus.get().post("EVENT_RELEASE_NEW_DYNAMIC", true);
                        ToastUtils.show(R.string.public_dynamic_success);
                        finish();
                        break;
                    // Both codes lead to the login screen; any other code shows the server
                    // message.
                    case 4000302:
                    case 4000353:
                        // 跳转到登录界面
                        navigateToLogin();
                        break;
                    default:
                        ToastUtils.showMessage(result.message);
                        break;
                }
            }
        });
    }

    /**
     * The first item decides the media type for the whole batch: 2 for video, 1 for image. An
     * empty or missing selection sends nothing and leaves the dialog hidden.
     */
    public final void uploadSelectedMedia() {
        LogUtils.debug(TAG, "upLoad-selectList.size() = " + selectedMedia.size());
        if (selectedMedia != null && selectedMedia.size() > 0) {
            if (loadingDialog != null) {
                loadingDialog.show();
            }

            if (MediaTypeUtils.isVideo(selectedMedia.get(0))) {
                mediaUploader.upload(2, 3, selectedMedia);
            } else {
                mediaUploader.upload(1, 3, selectedMedia);
            }
        }
    }

    /**
     * The adapter starts with one blank LocalMedia that acts as the add tile, so the tile count
     * begins at 1.
     */
    public final void initData() {
        UserLocation userLocation = UserManager.getInstance().getLocation();
        if (userLocation != null) {
            addressText.setText(userLocation.getAoiName());
        }
        mediaAdapter.addItem(new LocalMedia());
        mediaAdapter.setShowAddItem(true);
        mediaAdapter.notifyDataSetChanged();
    }

    // 发布动态
    public final void sendPublishRequest(boolean hasResourse) {
        if (this.publishRequest == null) {
            return;
        }
        LogUtils.debug(TAG, "sendPublishDynamicRequest()......parm = " + JsonUtils.toJson(publishRequest));
        if (!NetworkUtils.isConnected(this)) {
            ToastUtils.show(R.string.no_network);
            return;
        }
        String token = UserManager.getInstance().getToken();
        if (TextUtils.isEmpty(token)) {
            navigateToLogin();
            return;
        }
        if (loadingDialog != null) {
            loadingDialog.show();
        }
        viewModel.publishDynamic(publishRequest).observe(PublishDynamicActivity.this, new Observer<Resource<PublishResponse>>() {
            @Override
            public void onChanged(Resource<PublishResponse> result) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                if (result.data != null) {
                    PublishResponse data = result.data;
                    publishResult = data;
                }
                EventBus.getInstance().post(11);
                ToastUtils.show(R.string.public_dynamic_success);
                RxBus.get().post("EVENT_RELEASE_NEW_DYNAMIC", true);
                finish();
            }
        });
    }

    /**
     * A null context is ignored.
     */
    public static void start(Activity context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, PublishDynamicActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Each helper is released once and set to null, and both lists are cleared and set to null, so
     * a repeated call skips them.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (publishPresenter != null) {
            publishPresenter.destroy();
            publishPresenter = null;
        }

        if (mediaUploader != null) {
            mediaUploader.release();
            mediaUploader = null;
        }

        if (albumSelectionPresenter != null) {
            albumSelectionPresenter.destroy();
            albumSelectionPresenter = null;
        }

        if (dynamicImages != null) {
            dynamicImages.clear();
            dynamicImages = null;
        }

        if (selectedMedia != null) {
            selectedMedia.clear();
            selectedMedia = null;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_activity_publish_back:
                // Hides the keyboard before closing so it does not stay on the previous screen.
                ActivityUtils.hideKeyboard(this);
                finish();
                break;
            case R.id.iv_activity_publish_add_resource: {
                // The count includes the add tile, and tile 0 decides the type. Examples: after
                // initData there is 1 non-video tile, giving openPicker(3); 2 tiles with an image
                // give 2; 2 tiles with a video open nothing; 3 tiles give 1; 4 or more open
                // nothing.
                int count = mediaAdapter.getItemCount();
                boolean isImage = false;
                boolean isFooter = false;
                boolean type = MediaTypeUtils.isVideo(mediaAdapter.getItem(0));
                if (count == 1) {
                    isImage = !type;
                    isFooter = !type;
                } else if (count == 2) {
                    isImage = !type;
                    isFooter = false;
                } else if (count == 3) {
                    isImage = true;
                    isFooter = false;
                } else {
                    isImage = false;
                    isFooter = false;
                }
                if (isImage || isFooter) {
                    openPicker((4 - count), true);
                }
            }
            break;
            case R.id.tv_activity_publish_dynamic:
                submitContent();
                break;
            default:
                break;
        }
    }

    /**
     * Observer callback passed up to the base first; nothing runs once the screen is finishing.
     */
    @Override
    public void update(Observable o, Object arg) {
        super.update(o, arg);
        if (isFinishing()) {
            return;
        }
        if (arg instanceof Integer) {
            int cmd = (int) arg;
            // Commands 5 and 15 both resend the stored request on the UI thread, because LiveData
            // observe must be called on the main thread.
            switch (cmd) {
                case 5:
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            sendPublishRequest(false);
                        }
                    });
                    break;
                case 15:
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            sendPublishRequest(false);
                        }
                    });
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 188: {
                    // Replaces the selection with the picker result and opens the preview screen
                    // with it.
                    List<LocalMedia> data2 = PictureSelector.obtainMultipleResult(data);
                    selectedMedia.clear();
                    selectedMedia.addAll(data2);
                    if (selectedMedia.size() != 0) {
                        mediaRecyclerView.setVisibility(View.VISIBLE);
                    }
                    // 图片预览
                    AlbumPreviewActivity.start(PublishDynamicActivity.this, selectedMedia);
                    List<LocalMedia> media = PictureSelector.obtainMultipleResult(data);
                    media.clear();
                }
                break;
                case 8:
                    try {
                        // The list is read from the serialized extra ALBUM_DATA_KEY. A null intent
                        // or an empty list (index -1) throws, and the catch skips every step that
                        // follows.
                        List<LocalMedia> albumData = (List<LocalMedia>) data.getSerializableExtra("ALBUM_DATA_KEY");
                        selectedMedia.clear();
                        selectedMedia.addAll(albumData);

                        // The last chosen item decides the type; a video replaces every tile and
                        // hides the add tile.
                        LocalMedia item = selectedMedia.get(albumData.size() - 1);
                        boolean isVideo = MediaTypeUtils.isVideo(item);
                        if (isVideo) {
                            mediaAdapter.clear();
                            mediaAdapter.addItem(item);
                            mediaAdapter.setShowAddItem(false);
                        } else {
                            // For images, the tile at the add position is removed and the new
                            // items are added; an add tile returns only while fewer than 3 tiles
                            // remain. Example: [add] plus two picks becomes [x, y], then [x, y,
                            // add].
                            mediaAdapter.remove(mediaAdapter.getAddItemPosition());
                            if (albumData.size() == 1 && mediaAdapter.getItemCount() == 2) {
                                mediaAdapter.insertItem(mediaAdapter.getAddItemPosition(), albumData.get(0));
                            } else {
                                mediaAdapter.addItems(albumData);
                            }
                            if (mediaAdapter.getItemCount() < 3) {
                                mediaAdapter.addItem(new LocalMedia());
                                mediaAdapter.setShowAddItem(true);
                            } else {
                                mediaAdapter.setShowAddItem(false);
                            }
                        }
                        mediaAdapter.notifyDataSetChanged();
                        // The dialog stays up while the presenter works; onMediaSelected dismisses
                        // it as its first step.
                        if (loadingDialog != null) {
                            loadingDialog.show();
                        }
                        if (albumSelectionPresenter != null) {
                            albumSelectionPresenter.handleSelection(selectedMedia);
                        }
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Returns the last index whose fileName equals the given name, or -1 for an empty name, an
     * empty list or no match; the loop does not stop at the first hit.
     */
    public final int indexOfFileName(String fileName) {
        int match = -1;
        if (dynamicImages != null && dynamicImages.size() > 0) {
            for (int i = 0; i < dynamicImages.size(); i++) {
                if (TextUtils.isEmpty(fileName)) {
                    continue;
                }
                if (fileName.equals(dynamicImages.get(i).fileName)) {
                    match = i;
                }
            }
        }

        return match;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Branch 0 uses the same count rules as the add button, but only a tap on the add tile
        // position opens the picker.
        switch ((int) id) {
            case 0: {
                int count = mediaAdapter.getItemCount();
                boolean isImage = false;
                boolean isFooter = false;
                boolean type = MediaTypeUtils.isVideo(mediaAdapter.getItem(0));
                if (count == 1) {
                    isImage = !type;
                    isFooter = !type;
                } else if (count == 2) {
                    isImage = !type;
                    isFooter = false;
                } else if (count == 3) {
                    isImage = true;
                    isFooter = false;
                } else {
                    isImage = false;
                    isFooter = false;
                }
                if ((position == mediaAdapter.getAddItemPosition())) {
                    if (isImage || isFooter) {
                        openPicker((4 - count), true);
                    }
                }
            }
            break;
            case 1:
                // Branch 1 removes the upload whose file name matches the tile, then the tile. If
                // no add tile is left, a blank one is inserted where the removed tile was.
                if (dynamicImages != null && dynamicImages.size() > 0) {
                    String fileName = mediaAdapter.getItem(position).getFileName();
                    int index = indexOfFileName(fileName);
                    if (index >= 0) {
                        dynamicImages.remove(index);
                    }
                }
                mediaAdapter.remove(position);
                if (!mediaAdapter.hasAddItem()) {
                    mediaAdapter.setAddItemPosition(position);
                    mediaAdapter.insertItem(position, new LocalMedia());
                    mediaAdapter.setShowAddItem(true);
                }
                mediaAdapter.notifyDataSetChanged();

                // Visibility follows the number of uploads, not the number of tiles.
                if (dynamicImages.size() == 0) {
                    mediaRecyclerView.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Any earlier selection is cleared first, so the next result starts empty. The first album
     * flag is the inverse of available, and maxSelectNum caps the pick count.
     */
    public void openPicker(int maxSelectNum, boolean available) {
        if (selectedMedia != null && selectedMedia.size() > 0) {
            selectedMedia.clear();
        }
        MediaTypeUtils.openAlbum(PublishDynamicActivity.this, !available, false, maxSelectNum);
    }

    @Override
    public void onMediaSelected(List<LocalMedia> medias, String message) {
        try {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            if (medias == null) {
                Toast.makeText(this, R.string.unknown_error, Toast.LENGTH_SHORT).show();
                return;
            }
            if (medias.size() == 0) {
                Toast.makeText(this, R.string.unknown_error, Toast.LENGTH_SHORT).show();
                return;
            }
            selectedMedia = medias;
            uploadSelectedMedia();
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUploadResult(List<UploadedMedia> medias, String message) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        if (medias != null && medias.size() > 0) {
            if (selectedMedia != null && selectedMedia.size() > 0) {
                if (medias.size() == selectedMedia.size()) {
                    for (int i = 0; i < medias.size(); i++) {
                        medias.get(i).fileName = selectedMedia.get(i).getFileName();
                    }
                }
            }
            dynamicImages.addAll(medias);
        }
    }

    @Override
    public void onPayCheckResult(PayResponse response, String message, boolean callWith) {
        if (callWith == false) {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
            return;
        }

        sendPayData();
    }
}
