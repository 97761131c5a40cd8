/*
 * Collects a new user's nickname, birthday, gender and city, lets them upload a head image, and
 * submits the profile before moving on by gender. Clicks go through onClick, which starts the
 * submit flow, the birthday picker or the location path. The location path either shows the
 * address already held in the UserSession settings or requests fine-location permission with code
 * 6; onRequestPermissionsResult then calls locate. submit builds a PerfectBean, validates it and
 * asks for confirmation in showGenderDialog, and submitForGender posts it; on register status 4
 * the token is stored and gender code 1 goes to PerfectAvatarActivity while code 2 goes through
 * checkFace. A picked image comes back through onActivityResult into uploadAvatar.
 */
package com.milavia.yehou.login.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;

import com.blankj.utilcode.util.ToastUtils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.permissions.PermissionChecker;
import com.milavia.yehou.R;
import com.milavia.yehou.widget.RoundRectImageView;

import app.base.ui.BaseActivity;
import app.config.UserSession;
import app.data.user.PerfectBean;
import app.data.user.UserApiCalls;
import app.login.fragment.ConfirmDialog;
import app.model.FaceResult;
import app.model.ExtraInfo;
import app.model.LocationInfo;
import app.model.LogBean;
import app.net.ResponseList;
import app.net.upload.FileType;
import app.net.upload.TagType;
import app.net.upload.UploadCallback;
import app.net.upload.UploadError;
import app.net.upload.Uploader;
import app.ui.dialog.DatePickerDialog;
import app.ui.widget.IconToast;
import app.util.DateUtils;
import app.util.JsonUtils;
import app.util.LogUtils;
import app.util.LocationRepository;
import app.util.SpUtil;
import app.util.PictureSelectorUtil;
import app.util.SystemInfo;
import app.util.ToastUtils2;

import java.io.File;
import java.util.List;

public class JushPerfectActivity extends BaseActivity implements View.OnClickListener {

    public EditText nickNameView;
    public TextView birthdayView;
    public TextView submitView;
    public CheckBox maleBox;
    public CheckBox femaleBox;
    public TextView locateView;
    public TextView cityView;
    public RoundRectImageView avatarView;
    /**
     * Set only by the date picker callback; it stays null until a date is picked, and
     * validateProfile rejects that.
     */
    public String birthday;//yyyy-MM-dd
    /**
     * Filled in by submit from the city label, or set to a fixed placeholder when the label is
     * empty.
     */
    public String cityName;
    /**
     * Recomputed on every locate click, just before deciding whether to request permission.
     */
    public boolean hasLocationPermission;
    /**
     * Holds the remote URL returned by the last successful head-image upload.
     */
    public String avatarUrl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jush_perfect);
        initViews();
    }

    /**
     * Binds the views and sends clicks on the locate label, both gender boxes, the birthday label
     * and the submit button to onClick; the toolbar's navigation button finishes the activity.
     */
    public final void initViews() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        nickNameView = findViewById(R.id.et_nick_name);
        birthdayView = findViewById(R.id.choice_birthday_tv);
        submitView = findViewById(R.id.tv_submit_profile);
        maleBox = findViewById(R.id.cb_male);
        femaleBox = findViewById(R.id.cb_female);
        cityView = findViewById(R.id.tv_city_name);
        locateView = findViewById(R.id.tv_locate);
        locateView.setOnClickListener(this);
        femaleBox.setOnClickListener(this);
        maleBox.setOnClickListener(this);
        birthdayView.setOnClickListener(this);
        submitView.setOnClickListener(this);
        // The two gender boxes behave like a radio pair
        maleBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking a box clears the other, and unchecking one checks the other. For
                // example, tapping an already checked male box unchecks it, so selectFemaleOnly
                // runs and female becomes checked; after the first choice one box always stays
                // checked.
                if (isChecked) {
                    selectMaleOnly();
                } else {
                    selectFemaleOnly();
                }
            }
        });
        femaleBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    selectFemaleOnly();
                } else {
                    selectMaleOnly();
                }
            }
        });
    }

    /**
     * setChecked notifies a box's listener only when its state actually changes, so the two
     * listeners settle after one round instead of calling each other endlessly.
     */
    public final void selectFemaleOnly() {
        maleBox.setChecked(false);
        femaleBox.setChecked(true);
    }

    public final void selectMaleOnly() {
        maleBox.setChecked(true);
        femaleBox.setChecked(false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, and only the picture selector request code is
        // handled.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // picture selector result
                case PictureConfig.CHOOSE_REQUEST:
                    List<LocalMedia> list = PictureSelector.obtainMultipleResult(data);
                    // Takes the last item of the selection, so if several images come back only
                    // the final one is uploaded.
                    LocalMedia media = list.get(list.size() - 1);
                    String path = PictureSelectorUtil.getFilePath(media);
                    PictureSelector.obtainMultipleResult(data).clear();
                    uploadAvatar(path);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Returns quietly when the path does not name an existing file. Otherwise it configures an
     * Uploader for an image with the head tag type and a JPEG media type. The tip dialog shows in
     * onStart and is dismissed on success or error.
     */
    public final void uploadAvatar(String filePath) {
        File file = new File(filePath);
        if (!file.exists()) {
            return;
        }
        com.qmuiteam.qmui.widget.dialog.QMUITipDialog.Builder builder = new com.qmuiteam.qmui.widget.dialog.QMUITipDialog.Builder(this);
        builder.setIconType(1);
        builder.setTipWord("正在上传");
        final com.qmuiteam.qmui.widget.dialog.QMUITipDialog dialog = builder.create();
        final Uploader upload = new Uploader(this);
        Uploader.Builder builder1 = upload.newBuilder();
        builder1.setFileType(FileType.UP_LOAD_TYPE_IMG);
        builder1.setTagType(TagType.TYPE_HEAD);
        builder1.setMediaType(okhttp3.MediaType.parse("image/jpeg;"));
        builder1.setFile(file);
        builder1.setCallback(new UploadCallback() {
            @Override
            public void onStart() {
                dialog.show();
            }

            @Override
            public void onSuccess(String url) {
                dialog.dismiss();

                avatarUrl = url;
                // The local file, not the returned URL, is loaded into the avatar view, so the
                // preview needs no download.
                com.bumptech.glide.Glide.with(JushPerfectActivity.this)
                        .load(filePath)
                        .into(avatarView);
            }

            @Override
            public void onError(UploadError error, String errorMsg) {
                dialog.dismiss();
                LogBean logBean = new LogBean();
                logBean.setType(53);
                logBean.setTitle("step_three");
                logBean.setP2("upload head img error,at get upload url");
                // Falls back to a fixed server-error message when the uploader supplies no text.
                if (TextUtils.isEmpty(errorMsg)) {
                    IconToast.makeIconText(JushPerfectActivity.this, "服务器异常,上传失败", IconToast.IconType.ICONTYPE_ERROR).show();
                } else {
                    IconToast.makeIconText(JushPerfectActivity.this, errorMsg, IconToast.IconType.ICONTYPE_ERROR).show();
                }
            }
        });
        upload.upload(builder1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // location permission request
            case 6:
                // Each permission pairs with the grant result at the same index. An entry that is
                // not denied starts locate, and a denied entry shows a toast pointing to system
                // settings.
                for (int i = 0; i < permissions.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_DENIED) {
                        locate();
                    } else {
                        ToastUtils.showShort("请去系统权限设置打开权限");
                    }
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // The click is dropped when SystemInfo.isFastClick returns true, so rapid repeats reach
        // none of the branches below.
        if (SystemInfo.isFastClick())
            return;
        switch (v.getId()) {
            case R.id.tv_submit_profile:
                submit();
                break;
            case R.id.choice_birthday_tv:
                showBirthdayPicker();
                break;
            case R.id.tv_locate:
                hasLocationPermission = PermissionChecker.checkSelfPermission(this,Manifest.permission.ACCESS_FINE_LOCATION);
                // Without permission, the request goes out with code 6 and
                // onRequestPermissionsResult continues the flow.
                if (!hasLocationPermission) {
                    PermissionChecker. requestPermissions(this,
                            new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 6);

                } else {
                    LocationInfo locationInfo = UserSession.getInstance().getSettings();
                    // A non-null province in the session settings means an earlier locate
                    // succeeded, so the stored address is shown instead of locating again.
                    if (locationInfo.getProvince() != null) {
                        cityView.setText(locationInfo.getAddress());
                    } else {
                        locate();
                    }
                }
                break;
        }
    }

    /**
     * Fetches the sample face and dismisses the loading dialog before choosing a branch. Result
     * code 1 with a parseable FaceResult opens PerfectFaceActivity with argument 1, code 2 shows
     * the token-expired dialog, and any other code toasts the server's resultStr.
     */
    public final void checkFace() {
        showLoadingDialog("加载中");
        UserApiCalls.getSampleFace().observe(this, new Observer<ResponseList<Object>>() {
            @Override
            public void onChanged(ResponseList<Object> response) {
                dismissLoadingDialog();
                switch (response.resultCode) {
                    case 1:
                        FaceResult result = JsonUtils.fromJson((String) response.data, FaceResult.class);
                        if (result != null) {
                            PerfectFaceActivity.start(JushPerfectActivity.this, 1);
                        }
                        break;
                    case 2:
                        showTokenExpiredDialog();
                        break;
                    default:
                        ToastUtils2.showToast(response.resultStr);
                }
            }
        });
    }

    /**
     * Observes a new LocationRepository lookup with observeForever, so updates arrive whatever
     * this activity's lifecycle state is. A located result copies the ad code, address,
     * coordinates and province into the session settings and marks them located. That is what
     * later lets onClick show the address without locating again. A failed result is only logged.
     */
    public final void locate() {
        showLoadingDialog("正在获取");
        LocationRepository repository = new LocationRepository();
        repository.getLocation().observeForever(new Observer<LocationInfo>() {
            @Override
            public void onChanged(LocationInfo locationInfo) {
                dismissLoadingDialog();
                if (locationInfo.isLocate()) {
                    UserSession.getInstance().getSettings().setAdCode(locationInfo.getAdCode());
                    UserSession.getInstance().getSettings().setAddress(locationInfo.getAddress());
                    UserSession.getInstance().getSettings().setLongitude(locationInfo.getLongitude());
                    UserSession.getInstance().getSettings().setLatitude(locationInfo.getLatitude());
                    UserSession.getInstance().getSettings().setProvince(locationInfo.getProvince());
                    UserSession.getInstance().getSettings().setLocate(true);
                    cityView.setText(locationInfo.getAddress());
                } else {
                    LogUtils.logDebug("location failed:");
                }
            }
        });
    }

    /**
     * Fills the bean in a fixed order: birthday, nickname, city, then phone bind type 2 and
     * register status 3. Nickname and birthday are validated before gender, so an empty nickname
     * is reported first. Gender code 1 means the male box and 2 the female box; the code is stored
     * as a string in the bean and passed as an int to the dialog. Example: nickname set, birthday
     * picked and the female box checked give gender "2" and a dialog with code 2.
     */
    public final void submit() {
        PerfectBean bean = new PerfectBean();
        bean.setBirthday(birthday);
        bean.setNickName(nickNameView.getText().toString());
        // An empty city label, as when no locate has succeeded, becomes a fixed placeholder name.
        if (TextUtils.isEmpty(cityView.getText().toString())) {
            cityName = "未知";
        } else {
            cityName = cityView.getText().toString();
        }
        bean.setCityName(cityName);
        bean.setPhoneBindType(2);
        bean.setRegisterStatus(3);
        boolean isProfileOk = validateProfile(this, bean);
        if (!isProfileOk) {
            return;
        }
        if (!femaleBox.isChecked() && !maleBox.isChecked()) {
            IconToast.makeIconText(this, "请选择性别", IconToast.IconType.ICONTYPE_INFO).show();
            return;
        }
        if (maleBox.isChecked()) {
            bean.setGender(String.valueOf(1));
            showGenderDialog(this, 1, bean);
        } else if (femaleBox.isChecked()) {
            bean.setGender(String.valueOf(2));
            showGenderDialog(this, 2, bean);
        }
    }

    /**
     * The picked date arrives as yyyy-MM-dd and is stored in that form, while the label gets a
     * year-month-day display format. An earlier birthday is reformatted with slashes and set after
     * show, so reopening the picker starts at the last choice.
     */
    public final void showBirthdayPicker() {
        DatePickerDialog picker = new DatePickerDialog(this);
        picker.setListener(new DatePickerDialog.DateSelectedListener() {
            @Override
            public void onDateSelected(String date) {
                birthday = DateUtils.formatDate(date, "yyyy-MM-dd", "yyyy-MM-dd");
                birthdayView.setText(DateUtils.formatDate(date, "yyyy-MM-dd", "yyyy年MM月dd日"));
            }
        });
        picker.show();
        if (!TextUtils.isEmpty(birthday)) {
            picker.setDate(DateUtils.formatDate(birthday, "yyyy-MM-dd", "yyyy/MM/dd"));
        }
    }

    /**
     * Checks only nickname and birthday. It shows an error toast and returns false at the first
     * failure, and a null birthday fails the same way as an empty one.
     */
    public final boolean validateProfile(Activity act, PerfectBean profileReq) {
        if (TextUtils.isEmpty(profileReq.getNickName())) {
            IconToast.makeIconText(act, "昵称不能为空", IconToast.IconType.ICONTYPE_ERROR).show();
            return false;
        }
        if (profileReq.getBirthday() == null || profileReq.getBirthday().length() == 0) {
            IconToast.makeIconText(act, "请选择生日", IconToast.IconType.ICONTYPE_ERROR).show();
            return false;
        }
        return true;
    }

    /**
     * Nothing is sent until the user confirms; the listener dismisses the dialog and passes the
     * prepared bean and gender code on to submitForGender.
     */
    public final void showGenderDialog(Context context, int genderCode, PerfectBean bean) {
        ConfirmDialog dialog = ConfirmDialog.newInstance();
        dialog.setListener(new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                dialog.dismiss();
                submitForGender(bean, genderCode);

            }
        });
        dialog.show(getSupportFragmentManager(), "dialog_perfect_look");
    }

    /**
     * Disables the submit button while the request runs and re-enables it on any response, so the
     * profile cannot be sent twice at once. Only result code 1 with register status 4 moves on:
     * the status and token go into UserSession, and the gender code is saved under GENDER_KEY
     * before routing. Any other result code toasts resultStr, and code 1 with a different status
     * does nothing.
     */
    public final void submitForGender(PerfectBean bean, int genderCode) {
        submitView.setEnabled(false);
        showLoadingDialog("正在提交");
        UserApiCalls.userRegMsg(bean).observe(this, new Observer<ResponseList<Object>>() {
            @Override
            public void onChanged(ResponseList<Object> response) {
                submitView.setEnabled(true);
                dismissLoadingDialog();
                switch (response.resultCode) {
                    case 1:
                        ExtraInfo extra = JsonUtils.fromJson((String) response.data, ExtraInfo.class);
                        if (extra.registerStatus == 4) {
                            UserSession.getInstance().setLoginState(extra.registerStatus);
                            UserSession.getInstance().setLoginToken(extra.token);
                            SpUtil.put("GENDER_KEY", Integer.valueOf(genderCode));
                            if (genderCode == 1) {
                                PerfectAvatarActivity.start(JushPerfectActivity.this);
                            } else if (genderCode == 2) {
                                checkFace();
                            }
                        }
                        break;
                    default:
                        ToastUtils2.showToast(response.resultStr);
                }
            }
        });
    }
}
