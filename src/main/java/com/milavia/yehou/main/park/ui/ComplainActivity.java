/*
 * Lets the user file a report: pick a complaint reason from a dialog, describe the situation in a
 * text box capped at maxLength characters, and attach images. Picked images go from the picker
 * into onActivityResult, through MediaCompressor to onMediaSelected, then through UploadHelper to
 * onUploadResult, which appends finished uploads to uploadedImages. The adapter keeps an empty
 * LocalMedia as an add slot while fewer than three items are shown, and deleting an image also
 * removes its upload, matched by file name. submit checks the reason and the text, then sendReport
 * posts them with the uploaded URLs and shows the outcome.
 */
package com.milavia.yehou.main.park.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.milavia.yehou.R;
import com.milavia.yehou.widget.LMRecyclerView;

import app.chat.adapter.MediaPickerAdapter;
import app.base.ui.BaseActivity;
import app.model.ComplainRequest;
import app.feature.user.model.ComplainReq;
import app.feature.user.repository.ParkRepository;
import app.ui.dialog.CenteredDialog;
import app.ui.dialog.ComplaintDialog;
import upload.model.UploadRes;
import app.net.ResponseList;
import app.config.UserSession;
import app.helper.UploadHelper;
import app.helper.media.MediaCompressor;
import app.helper.media.MediaSelectCallback;
import app.util.KeyboardUtil;
import app.util.PictureSelectorUtil;
import app.util.SystemInfo;
import app.util.ToastUtils2;
import app.ui.widget.IconToast;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own listener for the complaint dialog, adapter item clicks, upload results and
 * compression results, so all four flows report back into this instance's fields.
 */
public class ComplainActivity extends BaseActivity implements ComplaintDialog.ComplaintListener, AdapterView. OnItemClickListener, UploadHelper.UploadCallback, MediaSelectCallback {
    public ComplainRequest dynamicItem;
    public UploadHelper uploadPresenter;
    public MediaCompressor picturePresenter;
    public CenteredDialog loadingDialog3;
    public LMRecyclerView imageRecycler;
    public MediaPickerAdapter imageAdapter;
    public TextView countView;
    public EditText descriptionInput;
    public TextView reasonView;
    public TextView submitView;
    /**
     * Set only by onComplainSelected; submit refuses to send while it is empty.
     */
    public String selectedReason;
    /**
     * Holds the current pick: it is filled from the picker result, then replaced by the compressed
     * list, which uploadImages sends; onUploadResult matches its file names by index.
     */
    public List<LocalMedia> selectList = new ArrayList<>();
    /**
     * Caps the description: the counter shows length/maxLength and the text watcher trims input
     * past it.
     */
    public int maxLength = 200;
    /**
     * Accumulates finished uploads across picks; entries leave only when their image is deleted in
     * onItemClick or when the activity is destroyed.
     */
    public List<UploadRes> uploadedImages = new ArrayList<>();
    /**
     * Taken from the launching intent, or 0 if absent, and sent as the report type string.
     */
    public int biz;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complain);
        // Both extras are written by start(); dynamicItem supplies the target ids and names that
        // sendReport reads.
        dynamicItem = (ComplainRequest) getIntent().getSerializableExtra("dynamicItem");
        biz = getIntent().getIntExtra("biz", 0);
        initView();
        initData();
    }
    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // 释放上传的presenter
        if (uploadPresenter != null) {
            uploadPresenter.release();
            uploadPresenter = null;
        }

        // 释放选择图片的presenter
        if (picturePresenter != null) {
            picturePresenter.release();
            picturePresenter = null;
        }
        if (uploadedImages != null) {
            uploadedImages.clear();
            uploadedImages = null;
        }

        if (selectList != null) {
            selectList.clear();
            selectList = null;
        }
    }

    public void initView() {
        Toolbar toolbar = findViewById(R.id.toolbar3);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        submitView = (TextView) findViewById(R.id.tv_send_report);
        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns early when SystemInfo.isFastClick() reports true, dropping that tap.
                if (SystemInfo.isFastClick()) {
                    return;
                }
              submit();
            }
        });
        // Compression results arrive in onMediaSelected, and upload results arrive in
        // onUploadResult, because this activity is the callback for both.
        picturePresenter = new MediaCompressor(null, this);
        loadingDialog3 = new CenteredDialog(this);
        uploadPresenter = new UploadHelper(this, this,
                this, this);
        imageRecycler = (LMRecyclerView) findViewById(R.id.rv_complain);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        imageRecycler.setLayoutManager(layoutManager);
        // The activity is the item click listener, so onItemClick receives both the add and the
        // delete taps.
        imageAdapter = new MediaPickerAdapter(this, this);
        imageAdapter.setHeaderVisible(false);
        imageAdapter.setFooterVisible(false);
        imageAdapter.setColor(R.color.common_4);
        imageRecycler.setAdapter(imageAdapter);
        countView = (TextView) findViewById(R.id.tv_word_count);
        reasonView = (TextView) findViewById(R.id.tv_complaint);
        reasonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap opens a new dialog; the chosen reason comes back through
                // onComplainSelected.
                ComplaintDialog dialog = new ComplaintDialog(ComplainActivity.this);
                dialog.setComplaintListener(ComplainActivity.this);
                dialog.show();

            }
        });
        descriptionInput = (EditText) findViewById(R.id.et_report);
        // 弹出键盘然后获取焦点
        KeyboardUtil.focusAndShowKeyboard(this, descriptionInput);
        descriptionInput.addTextChangedListener(new TextWatcher() {
                                                    public CharSequence previousText;
                                                    public int selectionEnd;

                                                    @Override
                                                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                                                        previousText = s;
                                                    }
                                                    @Override
                                                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                                                    }

                                                    @Override
                                                    public void afterTextChanged(Editable s) {
                                                        int max = maxLength;
                                                        int cur = s.length();
                                                        String content = descriptionInput.getText().toString();
                                                        // The counter is set from the content before any
                                                        // trim. Typing past the limit therefore briefly
                                                        // shows, for example, 201/200, until setText below
                                                        // reruns this watcher and shows 200/200.
                                                        countView.setText((content.length()) + "/" + maxLength);
                                                        int selectionStart = descriptionInput.getSelectionStart();
                                                        selectionEnd = descriptionInput.getSelectionEnd();
                                                        // When previousText exceeds maxLength, the range
                                                        // from one before the selection start to the
                                                        // selection end is removed. For example, a 201st
                                                        // character typed at the end gives selectionStart
                                                        // 201, so delete(200, 201) leaves 200 characters and
                                                        // the cursor goes to min(201, 200) = 200.
                                                        if (previousText.length() > maxLength) {
                                                            s.delete(selectionStart -1, selectionEnd);
                                                            int tempSelection = Math.min(selectionEnd, s.length());
                                                            descriptionInput.setText(s);
                                                            descriptionInput.setSelection(tempSelection);
                                                        }
                                                    }
                                                }
        );
    }

    public final void submit() {
        String reason = descriptionInput.getText().toString();
        // The reason is checked before the description, so with both missing only the reason
        // prompt shows.
        if (TextUtils.isEmpty(selectedReason)) {
            IconToast.makeIconText(this, "请选择一个举报原因", IconToast.IconType.ICONTYPE_INFO).show();
            return;
        }
        if (TextUtils.isEmpty(reason)) {
            IconToast.makeIconText(this, "请叙述您的情况...", IconToast.IconType.ICONTYPE_INFO).show();
            return;
        }
        // biz becomes the report type, and the description is sent as the content.
        sendReport(dynamicItem, biz, selectedReason, reason);
    }

    /**
     * Returns finalUrl of each finished upload. Images still compressing or uploading are not
     * included. The result is empty when no upload has finished.
     */
    public final List<String> collectImageUrls() {
        List<String> images = new ArrayList<>();
        // A null selectList, as after onDestroy, yields an empty list even if uploads exist.
        if (selectList == null) {
            return images;
        }
        if (selectList.size() == 0 && (uploadedImages == null || uploadedImages.size() == 0)) {
            return images;
        }
        if (uploadedImages != null && uploadedImages.size() > 0) { // 有已经上传的图片
            for (UploadRes res : uploadedImages) {
                images.add(res.finalUrl);
            }
        }
        return images;
    }

    public final void uploadImages() {
        if (selectList != null && selectList.size() > 0) {
            // Sends the whole current selectList in one call; results return through
            // onUploadResult.
            uploadPresenter.upload(1, 5, selectList);
        }
    }

    public void openPicker(int maxSelectNum, boolean isVideo) {
        // 处理编辑的情况
        if (selectList != null && selectList.size() > 0) {
            selectList.clear();
        }
        // isVideo is negated before it reaches the picker utility; onItemClick passes true, so the
        // utility receives false.
        PictureSelectorUtil.openPicker(this, !isVideo, false, maxSelectNum);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful picker result is handled; a canceled pick leaves the adapter and the
        // lists unchanged.
        if (resultCode == RESULT_OK) {
            // 图片选择回调
            if (requestCode == PictureConfig.CHOOSE_REQUEST) {
                // 图片选择结果回调
                List<LocalMedia> picList = PictureSelector.obtainMultipleResult(data);
                selectList.clear();
                selectList.addAll(picList);
                // 处理选择结果
                imageAdapter.removeItem(imageAdapter.getSelectedIndex());
                // A single pick with two items left goes back into the slot's old index; otherwise
                // the picks are appended. For example, starting from only the add slot, removing
                // it leaves zero items, so three picks are appended.
                if (picList.size() == 1 && imageAdapter.getItemCount() == 2) { // 新添加一张
                    imageAdapter.insertItem(imageAdapter.getSelectedIndex(), picList.get(0));
                } else {
                    imageAdapter.addAll(picList);
                }
                // 判断新的图片数量是否已经是3张，如果是，那么就不需要"添加"按钮了
                if (imageAdapter.getItemCount() < 3) {
                    imageAdapter.addItem(new LocalMedia());
                    imageAdapter.setMultiSelect(true);
                } else {
                    // With three items no add slot is appended and multi-select is turned off; the
                    // delete branch of onItemClick uses that flag to restore the slot.
                    imageAdapter.setMultiSelect(false);
                }
                imageAdapter.notifyDataSetChanged();
                // Stays visible while compressing; onMediaSelected dismisses it.
                if (loadingDialog3 != null) {
                    loadingDialog3.show();
                }
                if (null != picturePresenter) {
                    // Compresses the same selectList; onMediaSelected later replaces it with the
                    // compressed result and starts the upload.
                    picturePresenter.compress(selectList);
                }
                Log.e("New", "selectList:" + selectList);
                PictureSelector.obtainMultipleResult(data).clear();
            }
        }
    }

    public final void initData() {
        imageAdapter.addItem(new LocalMedia());
        imageAdapter.notifyDataSetChanged();
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter reports the action in id: 0 for the add slot and 1 for a delete tap.
        switch ((int) id)  {
            case 0:
                // "加号"
                int count = imageAdapter.getItemCount();
                boolean isVideo = PictureSelectorUtil.isVideo(imageAdapter.getItem(0));
                boolean isAppend = false;
                // With 1 or 2 items the picker opens only if the first item is not a video; with 3
                // it always opens; with any other count it does not.
                if (count == 1 || count == 2) {
                    isAppend = !isVideo;
                } else if (count == 3) {
                    isAppend = true;
                } else {
                    isAppend = false;
                }
                // Only a tap on the slot at the selected index opens the picker.
                if (position != imageAdapter.getSelectedIndex()) {
                    return;
                }
                if (isAppend) {
                    // The limit counts down with the items present: 1 item allows 3 picks, and 3
                    // items allow 1.
                    openPicker(4 - count, true);
                }
                break;
            case 1:
                // Drops the matching upload first, while the adapter item still holds the file
                // name needed to find it.
                if (uploadedImages != null && uploadedImages.size() > 0) {
                    String fileName = imageAdapter.getItem(position).getFileName();
                    int index = indexOfFileName(fileName);
                    if (index >= 0) {
                        uploadedImages.remove(index);
                    }
                }
                // "删除按钮"
                // 删除当前图片
                imageAdapter.removeItem(position);
                // Multi-select off means the list was full with no add slot, so one is inserted at
                // the deleted position and becomes the selected index.
                if (!imageAdapter.isMultiSelect()) {
                    imageAdapter.setSelectedIndex(position);
                    imageAdapter.insertItem(position, new LocalMedia());
                    imageAdapter.setMultiSelect(true);
                }
                imageAdapter.notifyDataSetChanged();
                break;
        }
    }
    @Override
    public void onUploadResult(List<UploadRes> resList, String msg) {
        if (resList != null && resList.size() > 0) {
            // File names are copied by index only when both lists have the same length, so deletes
            // can later find each upload through indexOfFileName; otherwise the results keep their
            // own fileName.
            if (selectList != null && selectList.size() > 0 && resList.size() == selectList.size()) { // 长度一样，那么设置用户设置的fileName
                int len = resList.size();
                for (int i = 0; i < len; i++) {
                    UploadRes res = resList.get(i);
                    LocalMedia localMedia = selectList.get(i);
                    res.fileName = localMedia.getFileName();
                }
            }
            // Results are appended to earlier uploads rather than replacing them.
            uploadedImages.addAll(resList);
            Log.e("New","uploadResList:"+uploadedImages);
        }
    }

    /**
     * Scans the whole list without stopping, so with duplicate names the last match wins; an empty
     * or null fileName, or no match, gives -1.
     */
    public final int indexOfFileName(String fileName) {
        int result = -1;
        if (uploadedImages != null && uploadedImages.size() > 0) {
            for (int i = 0, len= uploadedImages.size(); i < len; i++) {
                UploadRes res = uploadedImages.get(i);
                if (!TextUtils.isEmpty(fileName)) {
                    if (fileName.equals(res.fileName)) {
                        result = i;
                    }
                }
            }
        }
        return result;
    }
    /**
     * Puts dynamicItem as a Serializable extra and biz as an int, under the keys onCreate reads.
     */
    public static void start(Context context, ComplainRequest item, int biz) {
        Intent starter = new Intent(context, ComplainActivity.class);
        starter.putExtra("dynamicItem", item);
        starter.putExtra("biz", biz);
        context.startActivity(starter);
    }

    /**
     * 发送举报
     */
    public final void sendReport(ComplainRequest dynamicItem, int source, String complaint, String reason) {
        Log.e("New", "举报："+dynamicItem);
        ComplainReq request = new ComplainReq();
        // The sender name comes from the current session user; the target user, dynamic id, reason
        // title, description and uploaded image URLs come from the arguments and collectImageUrls.
        request.setUserName(UserSession.getInstance().getUserInfo().getNickName());
        request.setToUserId(dynamicItem.toUserId);
        request.setToUserName(dynamicItem.toUserName);
        // For example, biz 2 becomes the report type "2".
        request.setReportType(String.valueOf(source));
        request.setDynamicId(dynamicItem.dynamicsId);
        request.setTitle(complaint);
        request.setContent(reason);
        request.setImgs(collectImageUrls());

        ParkRepository repository = new ParkRepository();
        repository.report(request).observe(this, new Observer<ResponseList<Void>>() {
            @Override
            public void onChanged(ResponseList<Void> response) {
                dismissLoadingDialog();
                // A resultCode of 1 counts as success: a non-cancelable dialog is shown, and the
                // activity finishes only when its button is pressed.
                if (response.resultCode == 1) {
                    new QMUIDialog.MessageDialogBuilder(ComplainActivity.this).setTitle("举报成功")
                            .setMessage( "感谢你的举报，我们会尽快核实情况，并通过系统消息告诉你处理结果")
                            .setCancelable(false)
                            .addAction("我知道了", new QMUIDialogAction.ActionListener() {
                                @Override
                                public void onClick(QMUIDialog dialog2, int which) {
                                    dialog2.dismiss();
                                    finish();
                                }
                            })
                            .create(R.style.Base_Dialog_Style_Blue).show();
                } else {
                    // On failure the server's message is shown, or a fixed error text when that
                    // message is empty.
                    if (TextUtils.isEmpty(response.getResultStr())) {
                        IconToast.makeIconText(ComplainActivity.this, "提交失败，服务器错误", IconToast.IconType.ICONTYPE_ERROR).show();
                    } else {
                        IconToast.makeIconText(ComplainActivity.this, response.getResultStr(), IconToast.IconType.ICONTYPE_ERROR).show();
                    }
                }
            }
        });
    }

    @Override
    public void onComplainSelected(String complaint) {
        // A null choice is ignored, keeping any earlier reason.
        if (complaint != null) {
            reasonView.setText(complaint);
            selectedReason = complaint;
        }
    }

    @Override
    public void onMediaSelected(List<LocalMedia> selectMedias, String type) {
        Dialog dialog = loadingDialog3;
        if (dialog != null) {
            dialog.dismiss();
        }
        // Null and empty results both show the same toast and start no upload, leaving selectList
        // as it was picked.
        if (selectMedias == null) {
            ToastUtils2.showToastResId(R.string.complain_refuses);
            return;
        }
        if (selectMedias.size() == 0) {
            ToastUtils2.showToastResId(R.string.complain_refuses);
            return;
        }
        // The compressed list replaces the picked one, so the upload and later file name matching
        // use it.
        selectList = selectMedias;
        uploadImages();
    }
}
