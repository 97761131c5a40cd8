/*
 * Runs the form for publishing a radio program: the user picks a program type, date and time slot,
 * adds cover images or one video, writes the content and sets the remark switch. Picked media go
 * from onActivityResult to the compressor, come back through onMediaSelected, go to the upload
 * helper, and arrive in onUploadResult, which fills uploadResList. buildProgramImageList turns
 * that list into request entries. validateAndSubmit checks the form and the slot, then
 * sendPublishRequest calls the view model; on success a male user without VIP or a female user
 * without face auth gets a paid-publish dialog, and other users close the screen. A successful
 * payment goes through onPayResult to sendPayDataRequest, and events 5 or 15 passed to update
 * resend the stored request without that gate.
 */
package com.milavia.yehou.main.me.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.hwangjr.rxbus.RxBus;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.milavia.yehou.R;
import com.milavia.yehou.widget.LMRecyclerView;

import app.chat.adapter.MediaPickerAdapter;
import app.model.DynamicImage;
import app.model.PayRequest;
import com.milavia.yehou.bean.PayResultRes;
import app.core.common.bean.PublishRequest;
import app.model.PublishDynamicResult;
import app.model.UserInfo;
import app.helper.EventBus;
import app.helper.UploadHelper;
import app.helper.media.MediaCompressor;
import app.helper.media.MediaSelectCallback;
import app.pay.PayHelper;
import app.share.callback.PayResultListener;
import app.net.ResponseWrapper;
import upload.model.UploadRes;
import app.dynamic.viewmodel.DataViewModel;
import app.feature.base.BaseActivity;
import app.core.common.ui.base.dialog.DatePickerDialog;
import app.ui.dialog.CenteredDialog;
import app.core.common.ui.base.dialog.MediaOptionDialog;
import app.core.common.ui.base.dialog.NonFaceAuthDialog;
import app.core.common.ui.base.dialog.NonVipDialog;
import app.core.common.ui.base.dialog.PayDialog;
import app.core.common.ui.base.dialog.SelectProgramDialog;
import app.core.common.ui.base.dialog.TimeDialog;
import app.config.UserSession;
import app.util.DateUtils;
import app.util.LogUtils;
import app.util.PictureSelectorUtil;
import app.util.NetworkUtil;
import app.util.MessageDispatcher;
import app.util.ToastUtils2;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

/**
 * 发布电台
 */
public class PublishProgramActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, PayResultListener, UploadHelper.UploadCallback, MediaSelectCallback {

    /**
     * Supplies the layout whose view ids initViews looks up.
     */
    @Override
    public int getLayoutId() {
        return R.layout.activity_publish_program;
    }

    /**
     * A null context returns without launching anything.
     */
    public static void start(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, PublishProgramActivity.class);
        context.startActivity(intent);
    }

    /**
     * Set only by the program dialog and stays 0 until then; validateAndSubmit checks the program
     * label, not this field.
     */
    public int programmeId;//电台类型
    /**
     * Slot value from TimeDialog, and isCurrentInTimeScope receives time - 1, so a stored 1 is
     * checked as case 0 (the 6 o'clock slot).
     */
    public int time;//时间标识
    /**
     * Built by validateAndSubmit; sendPublishRequest returns at once while it is null, so update
     * events that arrive before the first submit do nothing.
     */
    public PublishRequest publishRequest;
    /**
     * Sent as PayRequest.recordNo by sendPayDataRequest.
     */
    public String recordNo;//用于支付查询的编号

    /**
     * Released and set to null in onDestroy, like the two helpers below.
     */
    public PayHelper uploadPresenter;//上传接口presenter
    public UploadHelper uploadHelper;//图片（视频）上传工具类
    public MediaCompressor fileUploader; //封面上传工具类

    public MediaPickerAdapter mediaAdapter;//封面图adapter
    /**
     * Appended by onUploadResult and trimmed by the delete action, which finds entries by the
     * fileName copied in from selectList.
     */
    public List<UploadRes> uploadResList = new ArrayList<>();//上传后的媒体对象列表
    /**
     * Cleared by openPicker, refilled in onActivityResult, then replaced outright by the
     * compressor's result in onMediaSelected.
     */
    public List<LocalMedia> selectList = new ArrayList<LocalMedia>();//选中的媒体文件

    /**
     * Taken from a successful publish response; the three payment dialogs return without showing
     * while it or its publishRadioPricing is null.
     */
    public PublishDynamicResult pricingInfo;//规则信息

    public DataViewModel viewModel;
    public CenteredDialog loadingDialog;


    public ImageView backButton; //关闭页面的按钮
    public TextView programText; //频道文字
    public TextView dateText; //选择日期的文字
    public TextView timeText; //选择时间的文字
    public LMRecyclerView mediaList; //封面图列表
    public EditText contentEdit; //节目题目描述文字
    public Switch remarkSwitch; //是否允许评论
    public TextView submitButton; //发布按钮
    public TextView maleView; //男性提示
    public TextView femaleView; //女性提示

    /**
     * initViews must run before initData, which uses mediaAdapter and the gender hint views that
     * initViews creates.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        initData();
    }

    private void initViews() {
        // The helpers get this activity as context and as callback, so their results come back
        // through onPayResult, onUploadResult and onMediaSelected.
        uploadPresenter = new PayHelper(this, this);
        uploadHelper = new UploadHelper(this, this, this, this);
        fileUploader = new MediaCompressor(null, this);
        viewModel = new ViewModelProvider(this).get(DataViewModel.class);
        loadingDialog = new CenteredDialog(this);

        backButton = (ImageView) findViewById(R.id.iv_finish);
        programText = (TextView) findViewById(R.id.tv_program);
        dateText = (TextView) findViewById(R.id.tv_date);
        timeText = (TextView) findViewById(R.id.tv_time);
        mediaList = (LMRecyclerView) findViewById(R.id.lrv_media);
        contentEdit = (EditText) findViewById(R.id.et_content);
        remarkSwitch = (Switch) findViewById(R.id.sw_remark);
        submitButton = (TextView) findViewById(R.id.tv_submit);
        maleView = (TextView) findViewById(R.id.tv_male);
        femaleView = (TextView) findViewById(R.id.tv_female);

        backButton.setOnClickListener(this);
        programText.setOnClickListener(this);
        dateText.setOnClickListener(this);
        timeText.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        // Tiles scroll horizontally; the adapter reports taps through this activity's onItemClick.
        mediaList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mediaAdapter = new MediaPickerAdapter(this, this);
        mediaAdapter.setHeaderVisible(false);
        mediaAdapter.setFooterVisible(false);
        mediaAdapter.setColor(R.color.publish_program_media);
        mediaList.setAdapter(mediaAdapter);
    }

    public final void initData() {
        // An empty LocalMedia acts as the add tile; tapping it at the selected index opens the
        // media option dialog.
        mediaAdapter.addItem(new LocalMedia());
        mediaAdapter.notifyDataSetChanged();
        UserInfo userInfo = UserSession.getInstance().getUserInfo();
        if (userInfo != null) {
            // Gender 1 shows only the male hint, and any other value shows only the female hint;
            // with no user, both keep their layout visibility.
            maleView.setVisibility(userInfo.getGender() == 1 ? View.VISIBLE : View.GONE);
            femaleView.setVisibility(userInfo.getGender() == 1 ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the view id; ids without a case are ignored.
        switch (v.getId()) {
            case R.id.iv_finish: // 关闭页面
                finish();
                break;
            case R.id.tv_program: //选择电台
                // The dialog fills both the visible label, which validation checks, and
                // programmeId, which is sent.
                SelectProgramDialog selectProgramDlg = new SelectProgramDialog();
                selectProgramDlg.setListener(new SelectProgramDialog.Listener() {
                    /**
                     * 选中电台
                     * @param text 电台文字
                     * @param programId 电台id
                     */
                    @Override
                    public void onProgramSelected(String text, int programId) {
                        programText.setText(text);
                        programmeId = programId;
                    }
                });
                selectProgramDlg.show(getSupportFragmentManager(), "SelectProgramDlg");
                break;
            case R.id.tv_date: //选择日期
                DatePickerDialog programDatePickerDlg = new DatePickerDialog();
                programDatePickerDlg.setListener(new DatePickerDialog.Listener() {
                    @Override
                    public void onDateSelected(String date) {
                        dateText.setText(date);
                    }
                });
                programDatePickerDlg.show(getSupportFragmentManager(), "ProgramDatePickerDlg");
                break;
            case R.id.tv_time: //选择时间
                // The time dialog gets the current date text, which is empty if no date was picked
                // yet.
                TimeDialog timeDlg = new TimeDialog(this);
                timeDlg.setDate(dateText.getText().toString());
                timeDlg.setListener(new TimeDialog.Listener() {
                    @Override
                    public void onTimeSelected(int timeValue, String timeSection) {
                        // The slot label is shown and the numeric value is kept for the request
                        // and the slot check.
                        timeText.setText(timeSection);
                        //提交该参数
                        time = timeValue;
                    }
                });
                timeDlg.show();
                break;
            case R.id.tv_submit: //发布按钮
                validateAndSubmit();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long itemId) {
        switch ((int) itemId) {
            case 0://添加封面
                // Option rules by tile count: one tile that is not a video enables both options;
                // two tiles enable the first option unless tile 0 is a video; three enable the
                // first; four or more enable neither, so no dialog opens.
                int itemCount = mediaAdapter.getItemCount();
                boolean isVideo = PictureSelectorUtil.isVideo(mediaAdapter.getItem(0));
                boolean canSetCover = true;
                boolean canDelete = false;
                if (itemCount == 1) {
                    canSetCover = !isVideo;
                    canDelete = !isVideo;
                } else if (itemCount == 2) {
                    canSetCover = !isVideo;
                } else if (itemCount == 3) {
                    canSetCover = true;
                } else {
                    canSetCover = false;
                }
                // Only a tap on the adapter's selected index, where the add tile sits, can open
                // the dialog.
                if (position == mediaAdapter.getSelectedIndex()) {
                    if (canSetCover || canDelete) {
                        MediaOptionDialog mediaOptionDialog = new MediaOptionDialog(this);
                        mediaOptionDialog.setFirstOptionEnabled(canSetCover);
                        mediaOptionDialog.setSecondOptionEnabled(canDelete);
                        mediaOptionDialog.setListener(new MediaOptionDialog.Listener() {
                            @Override
                            public void onOptionSelected(int optionId) {
                                if (optionId == 1) {
                                    // The first option opens the image picker for 4 - itemCount
                                    // files: with 1 tile up to 3, with 2 up to 2, with 3 up to 1.
                                    // The second opens the picker for a single file with the flag
                                    // flipped.
                                    openPicker(4 - itemCount, true);
                                } else if (optionId == 2) {
                                    openPicker(1, false);
                                }
                            }
                        });
                        mediaOptionDialog.show();
                    }
                }
                break;
            case 1://删除封面
                LogUtils.debug(className, "selectAlbumVideo-position = " + position);
                if (uploadResList != null && uploadResList.size() > 0) {
                    // The tile must be looked up before removeItem below, or the file name of the
                    // wrong tile would be matched.
                    int targetIndex = findUploadIndex(mediaAdapter.getItem(position).getFileName());
                    if (targetIndex >= 0) {
                        uploadResList.remove(targetIndex);
                    }
                }
                mediaAdapter.removeItem(position);
                // When multi-select is off (a video or a full set of tiles), an add tile is put
                // back at the removed position and selected, so new media can be picked again.
                if (!mediaAdapter.isMultiSelect()) {
                    mediaAdapter.setSelectedIndex(position);
                    mediaAdapter.insertItem(position, new LocalMedia());
                    mediaAdapter.setMultiSelect(true);
                }
                mediaAdapter.notifyDataSetChanged();
                LogUtils.debug(className, "selectAlbumVideo-uploadResList.size() = " + uploadResList.size());
                break;
            default:
                break;
        }
    }

    /**
     * Clears any earlier selection, then passes !isImage and the maximum to the picker; its result
     * comes back through onActivityResult under PictureConfig.CHOOSE_REQUEST.
     */
    public void openPicker(int maxSelectNum, boolean isImage) {
        if (selectList != null && selectList.size() > 0) {
            selectList.clear();
        }
        PictureSelectorUtil.openPicker(this, !isImage, false, maxSelectNum);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and other request codes are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    List<LocalMedia> newSelectList = PictureSelector.obtainMultipleResult(data);
                    selectList.clear();
                    selectList.addAll(newSelectList);
                    // The last picked item decides whether the result is handled as a video or as
                    // images.
                    LocalMedia selectMedia = newSelectList.get(newSelectList.size() - 1);
                    if (PictureSelectorUtil.isVideo(selectMedia)) {
                        //选择视频时，只保留最后一条记录
                        mediaAdapter.clear();
                        mediaAdapter.addItem(selectMedia);
                        mediaAdapter.setMultiSelect(false);
                    } else {
                        // The add tile at the selected index is removed before the new images go
                        // in.
                        mediaAdapter.removeItem(mediaAdapter.getSelectedIndex());
                        //只选一张，直接覆盖原有记录
                        if (newSelectList.size() == 1 && mediaAdapter.getItemCount() == 2) {
                            mediaAdapter.insertItem(mediaAdapter.getSelectedIndex(), newSelectList.get(0));
                        } else {
                            mediaAdapter.addAll(newSelectList);
                        }
                        // Fewer than three tiles keeps an add tile and multi-select, and three or
                        // more drops it, so later taps find no add tile.
                        if (mediaAdapter.getItemCount() < 3) {
                            mediaAdapter.addItem(new LocalMedia());
                            mediaAdapter.setMultiSelect(true);
                        } else {
                            mediaAdapter.setMultiSelect(false);
                        }
                    }
                    mediaAdapter.notifyDataSetChanged();
                    // The loader stays up while selectList is compressed; onMediaSelected
                    // dismisses it when the compressor reports back.
                    if (loadingDialog != null) {
                        loadingDialog.show();
                    }
                    if (fileUploader != null) {
                        fileUploader.compress(selectList);
                    }
                    PictureSelector.obtainMultipleResult(data).clear();
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        // Each helper is released once and set to null, and both lists are cleared and dropped.
        super.onDestroy();
        if (uploadPresenter != null) {
            uploadPresenter.release();
            uploadPresenter = null;
        }

        if (uploadHelper != null) {
            uploadHelper.release();
            uploadHelper = null;
        }

        if (fileUploader != null) {
            fileUploader.release();
            fileUploader = null;
        }

        if (uploadResList != null) {
            uploadResList.clear();
            uploadResList = null;
        }

        if (selectList != null) {
            selectList.clear();
            selectList = null;
        }
    }

    /**
     * 媒体文件上传成功后，执行回调方法。
     *
     * @param mediaList 上传后的媒体对象列表
     * @param extra
     */
    @Override
    public void onUploadResult(List<UploadRes> mediaList, String extra) {
        // Closes the loader that uploadFiles showed.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }

        if (mediaList != null && mediaList.size() > 0) {
            // File names are copied by index only when the counts match, so a delete can find
            // these entries through findUploadIndex; with a mismatch the names stay as the
            // uploader returned them.
            if (selectList != null && selectList.size() > 0 && mediaList.size() == selectList.size()) {
                for (int i = 0; i < mediaList.size(); i++) {
                    mediaList.get(i).fileName = selectList.get(i).getFileName();
                }
            }
            // Results are appended, so uploads from several picks add up until deleted.
            uploadResList.addAll(mediaList);
        }
    }

    /**
     * 把上传的媒体文件转换成电台图片实体
     */
    public final List<DynamicImage> buildProgramImageList() {
        List<DynamicImage> programImageList = new ArrayList<>();
        // With no selection list, the result is empty.
        if (selectList == null) {
            return programImageList;
        }
        // The media type comes from the first selected file, or the first shown item when the
        // selection is empty, and is applied to every uploaded entry. For a video the same URL
        // fills both imageUrl and videoUrl.
        LocalMedia firstMedia = selectList.size() > 0 ? selectList.get(0) : mediaAdapter.getItem(0);
        boolean isVideo = PictureSelectorUtil.isVideo(firstMedia);
        if (uploadResList != null && uploadResList.size() > 0) {
            for (UploadRes media : uploadResList) {
                DynamicImage programImage = new DynamicImage();
                programImage.imageType = isVideo ? 2 : 1;
                programImage.imageUrl = media.finalUrl;
                if (isVideo) {
                    programImage.videoUrl = media.finalUrl;
                }
                programImageList.add(programImage);
            }
        }
        // Example: two uploaded images give two entries of type 1 with only imageUrl set; one
        // uploaded video gives one entry of type 2 with imageUrl and videoUrl equal.
        return programImageList;
    }

    /**
     * 验证发布条件并触发以下过程:</br>
     * 1. 取电台表单各项信息</br>
     * 2. 验证所必须的信息是否为空</br>
     * 3. 验证是否过时</br>
     * 4. 调用发布接口</br>
     */
    public final void validateAndSubmit() {
        String program = programText.getText().toString();
        String date = dateText.getText().toString();
        String programTime = timeText.getText().toString();
        String content = contentEdit.getText().toString();
        // The image list is built before validation, and no check below requires it, so a program
        // with no media can be published.
        List<DynamicImage> programImageList = buildProgramImageList();
        int remarked = remarkSwitch.isChecked() ? 1 : 0;
        // Checks run in order program, date, time, content; the first empty field shows its toast
        // and stops the submit.
        if (TextUtils.isEmpty(program)) {
            ToastUtils2.showToastResId(R.string.publish_program_choose_type);
            return;
        }
        if (TextUtils.isEmpty(date)) {
            ToastUtils2.showToastResId(R.string.publish_program_choose_date);
            return;
        }
        if (TextUtils.isEmpty(programTime)) {
            ToastUtils2.showToastResId(R.string.publish_program_choose_time);
            return;
        }
        if (TextUtils.isEmpty(content)) {
            ToastUtils2.showToastResId(R.string.publish_program_input_content);
            return;
        }
        /* 当前选择时间 time 得大于等于当前时间 +1*/
        if (isCurrentInTimeScope(time - 1)) {
            publishRequest = new PublishRequest();
            publishRequest.content = content;
            publishRequest.date = date;
            publishRequest.programImageAddDtos = programImageList;
            publishRequest.programmeId = programmeId;
            publishRequest.time = time;
            publishRequest.remarked = remarked;
            publishRequest.programImageAddDtos = buildProgramImageList();
            // Passing true lets a successful response show the VIP or face-auth dialog instead of
            // closing.
            sendPublishRequest(true);
        } else {
            ToastUtils2.showToastResId(R.string.publish_program_time_passed);
        }

    }

    /**
     * 判断当日所选时段是否仍可发布，非当日不做限制
     *
     * @param checkedTime 时段序号
     * @return 是否可发布
     */
    public boolean isCurrentInTimeScope(int checkedTime) {
        // A slot number outside 0 to 3 matches no case and keeps this true.
        boolean result = true;
        String date = dateText.getText().toString();
        // An empty date is replaced by today's date, so it is checked as today.
        boolean isToday = DateUtils.isToday(TextUtils.isEmpty(date) ? DateUtils.format("yyyy-MM-dd") : date);
        LogUtils.debug(className, "isCurrentInTimeScope-isToday =" + isToday);
        // Any day other than today is always publishable.
        if (!isToday) {
            return true;
        }
        // A slot stays open while the current hour is at most the slot hour; at 13:xx slot 1 (12)
        // is rejected and slot 2 (14) is accepted.
        int currentTime = DateUtils.getCurrentHour();
        switch (checkedTime) {
            case 0: //6点
                result = currentTime <= 6;
                break;
            case 1: //12点
                result = currentTime <= 12;
                break;
            case 2: //14点
                result = currentTime <= 14;
                break;
            case 3: //18点
                result = currentTime <= 18;
                break;
        }
        LogUtils.debug(className, "isCurrentInTimeScope-result =" + result);
        return result;
    }

    /**
     * true runs the VIP or face-auth gate after success; the resend from update passes false and
     * finishes directly.
     */
    public final void sendPublishRequest(boolean isShowNonVipDialog) {
        if (publishRequest == null) {
            return;
        }
        LogUtils.debug(className, "sendPublishProgramRequest()......");
        // With no network or login token nothing is sent; a missing token shows the expired-login
        // dialog.
        if (!NetworkUtil.isNetworkAvailable(this)) {
            ToastUtils2.showToastResId(R.string.publish_program_no_network);
            return;
        }
        String userToken = UserSession.getInstance().getLoginToken();
        if (TextUtils.isEmpty(userToken)) {
            showTokenExpiredDialog();
            return;
        }
        if (loadingDialog != null) {
            loadingDialog.show();
        }
        // Each call observes a new LiveData tied to this activity's lifecycle, and the loader is
        // dismissed on every response.
        viewModel.publishProgram(userToken, publishRequest).observe(this, new Observer<ResponseWrapper<PublishDynamicResult>>() {
            @Override
            public void onChanged(ResponseWrapper<PublishDynamicResult> publishBlindBoxData) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                switch (publishBlindBoxData.code) {
                    case 200:
                        // A success without data keeps any earlier pricingInfo.
                        if (publishBlindBoxData.data != null) {
                            pricingInfo = publishBlindBoxData.data;
                        }
                        // A male user without VIP or a female user without face auth gets a
                        // pricing dialog, and break leaves the switch so the screen stays open
                        // without the success toast; other users and a null user fall through to
                        // success.
                        if (isShowNonVipDialog) {
                            UserInfo userInfo = UserSession.getInstance().getUserInfo();
                            if (userInfo!=null) {
                                if (userInfo.getGender() == 1) {
                                    if (!userInfo.isVip()) {
                                        showNonVipDialog();
                                        break;
                                    }
                                } else if (userInfo.getGender() == 2) {
                                    if (!userInfo.isFaceAuth()) {
                                        showNonFaceAuthDialog();
                                        break;
                                    }
                                }
                            }
                        }
                        // Success posts event 12 on the app EventBus and the new-program tag on
                        // RxBus, shows a toast and closes the screen.
                        EventBus.getInstance().post(12);
                        ToastUtils2.showToastResId(R.string.publish_program_success);
                        RxBus.get().post("EVENT_RELEASE_NEW_PROGRAM", true);
                        finish();
                        break;
                    // Both codes are treated as an expired login.
                    case 4000302:
                    case 4000353:
                        showTokenExpiredDialog();
                        break;
                    default:
                        // Any other code shows the server's message.
                        ToastUtils2.showToast(publishBlindBoxData.message);
                        break;
                }
            }
        });
    }


    /**
     * Offers the pricing price; confirming opens the pay dialog and the other action opens the
     * member center.
     */
    public final void showNonVipDialog() {
        if (pricingInfo == null) {
            return;
        }
        if (pricingInfo.publishRadioPricing == null) {
            return;
        }
        NonVipDialog nonVipDialog = new NonVipDialog(false, pricingInfo.publishRadioPricing.price);
        nonVipDialog.setListener(new NonVipDialog.Listener() {
            @Override
            public void onConfirm() {
                showPayDialog();
            }

            @Override
            public void onBecomeVip() {
                MemberCenterActivity.start(PublishProgramActivity.this);
            }

        });
        nonVipDialog.show(getSupportFragmentManager(), "NonVipDialog");
    }

    /**
     * Same as showNonVipDialog, but the second action opens identity verification with argument 0.
     */
    public final void showNonFaceAuthDialog() {
        if (pricingInfo == null) {
            return;
        }
        if (pricingInfo.publishRadioPricing == null) {
            return;
        }
        NonFaceAuthDialog nonFaceAuthDialog = new NonFaceAuthDialog(false, pricingInfo.publishRadioPricing.price);
        nonFaceAuthDialog.setListener(new NonFaceAuthDialog.Listener() {
            @Override
            public void onConfirm() {
                showPayDialog();
            }

            @Override
            public void onFaceAuth() {
                RealIdentityNewActivity.start(PublishProgramActivity.this, 0);
            }
        });
        nonFaceAuthDialog.show(getSupportFragmentManager(), "NonFaceAuthDialog");
    }

    /**
     * Builds a new fixed list [1, 2] on each call, which showPayDialog passes along with the
     * price.
     */
    public final List<Integer> getPriceOptions() {
        List<Integer> priceOptions = new ArrayList<>();
        priceOptions.add(1);
        priceOptions.add(2);
        return priceOptions;
    }

    /**
     * Needs the same pricing data as the dialogs that open it and passes the price and
     * getPriceOptions to PayDialog.
     */
    public final void showPayDialog() {
        if (pricingInfo == null) {
            return;
        }
        if (pricingInfo.publishRadioPricing == null) {
            return;
        }
        PayDialog payDialog = new PayDialog(this);
        payDialog.setData(pricingInfo.publishRadioPricing.price, getPriceOptions());
        payDialog.setListener(new PayDialog.Listener() {
            @Override
            public void onConfirm() {
            }
        });
        payDialog.show();
    }

    /**
     * Uses the same network and token checks as sendPublishRequest, then sends recordNo to
     * afterPay.
     */
    public final void sendPayDataRequest() {
        LogUtils.debug(className, "sendSubmitPayDataRequest()......");
        if (!NetworkUtil.isNetworkAvailable(this)) {
            ToastUtils2.showToastResId(R.string.publish_program_no_network);
            return;
        }
        String userToken = UserSession.getInstance().getLoginToken();
        if (TextUtils.isEmpty(userToken)) {
            showTokenExpiredDialog();
            return;
        }
        if (loadingDialog != null) {
            loadingDialog.show();
        }
        PayRequest payDataRequest = new PayRequest();
        payDataRequest.recordNo = recordNo;
        viewModel.afterPay(userToken, payDataRequest).observe(this, new Observer<ResponseWrapper<PayResultRes>>() {
            @Override
            public void onChanged(ResponseWrapper<PayResultRes> data) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                switch (data.code) {
                    // A successful pay check ends like a successful publish, with both events, the
                    // toast and finish, and no membership gate.
                    case 200:
                        EventBus.getInstance().post(12);
                        RxBus.get().post("EVENT_RELEASE_NEW_PROGRAM", true);
                        ToastUtils2.showToastResId(R.string.publish_program_success);
                        finish();
                        break;
                    case 4000302:
                    case 4000353:
                        showTokenExpiredDialog();
                        break;
                    default:
                        ToastUtils2.showToast(data.message);
                        break;
                }
            }
        });
    }

    @Override
    public void onPayResult(PayResultRes response, String msg, boolean isResultOk) {
        // A failed payment shows the helper's message, and a successful one is checked with the
        // server through sendPayDataRequest.
        if (!isResultOk) {
            ToastUtils2.showToast(msg);
        } else {
            sendPayDataRequest();
        }
    }

    @Override
    public void onMediaSelected(List<LocalMedia> result, String extra) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }

        // A null or empty result shows the failure toast and keeps the previous selectList.
        if (result == null) {
            ToastUtils2.showToastResId(R.string.publish_program_select_failed);
            return;
        }

        if (result.size() == 0) {
            ToastUtils2.showToastResId(R.string.publish_program_select_failed);
            return;
        }

        // selectList now holds the compressed files, whose names onUploadResult later copies onto
        // the uploads.
        selectList = result;
        uploadFiles();
    }

    public final void uploadFiles() {
        // The first file's type picks the upload arguments: (2, 32) for a video, (1, 31) for
        // images; the loader is closed in onUploadResult.
        LogUtils.debug(className, "upLoad-selectList.size() = " + selectList.size());
        if (selectList != null && selectList.size() > 0) {
            if (loadingDialog != null) {
                loadingDialog.show();
            }
            if (PictureSelectorUtil.isVideo(selectList.get(0))) {
                uploadHelper.upload(2, 32, selectList);
            } else {
                uploadHelper.upload(1, 31, selectList);
            }
        }
    }

    /**
     * Returns the last matching index, since the loop doesn't stop early, or -1 for an empty name,
     * an empty list or no match.
     */
    public final int findUploadIndex(String fileName) {
        int targetIndex = -1;
        if (uploadResList != null && uploadResList.size() > 0) {
            for (int i = 0; i < uploadResList.size(); i++) {
                if (!TextUtils.isEmpty(fileName) && fileName.equals(uploadResList.get(i).fileName)) {
                    targetIndex = i;
                }
            }
        }
        return targetIndex;
    }

    @Override
    public void update(Observable o, Object arg) {
        super.update(o, arg);
        if (isFinishing()) {
            return;
        }
        if (arg instanceof Integer) {
            int eventCode = (Integer) arg;
            // Events 5 and 15 both resend the stored publishRequest on the main thread with the
            // gate off; nothing is sent if no request was built yet.
            if (eventCode == 5) {
                MessageDispatcher.postToMain(new Runnable() {
                    @Override
                    public void run() {
                        sendPublishRequest(false);
                    }
                });
            } else if (eventCode == 15) {
                MessageDispatcher.postToMain(new Runnable() {
                    @Override
                    public void run() {
                        sendPublishRequest(false);
                    }
                });
            }
        }
    }


}
