/*
 * Lets the signed-in user view and edit their own profile. On creation it loads the current
 * profile from the server into both the form and the backing fields, and it loads a config of
 * selectable items that the feel, salary and tag pickers read. Most tap targets open a picker
 * dialog, and the dialog reports back through one of the listener interfaces this activity
 * implements, which updates a field and its view. An avatar goes from the picture selector to
 * UploadHelper, and onUploadResult keeps the result. Saving builds a UserInfoRequest from the
 * fields and edit texts, sends it, and on success stores the returned profile, sets a completeness
 * flag and finishes with RESULT_OK.
 */
package com.milavia.yehou.main.me.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.hyphenate.EMValueCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMUserInfo;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.milavia.yehou.R;
import com.milavia.yehou.widget.CircleBorderImageView;
import com.milavia.yehou.widget.FlowLayout;

import app.model.CityItem;
import app.model.FilterItem;
import app.model.ItemContainer;
import app.model.UserInfo;
import app.model.UserInfoRequest;
import app.ui.dialog.CenteredDialog;
import app.ui.dialog.ChoiceDialog;
import app.ui.dialog.CityPickerDialog;
import app.ui.dialog.DatePickerDialog;
import app.ui.dialog.HeightWeightDialog;
import app.ui.dialog.OccupationDialog;
import app.ui.dialog.OptionPickerDialog;
import app.ui.dialog.TagSelectDialog;
import app.data.user.UserApi;
import app.dynamic.viewmodel.DataViewModel;
import app.feature.base.BaseActivity;
import app.config.UserSession;
import app.helper.UploadHelper;
import app.net.ApiClient;
import app.net.ResponseList;
import upload.model.UploadRes;
import app.util.DateUtils;
import app.util.ImageLoader;
import app.util.JsonUtils;
import app.util.KeyboardUtil;
import app.util.LogUtils;
import app.util.LogUtils2;
import app.util.PictureSelectorUtil;
import app.util.ResourceUtil;
import app.util.SpUtil;
import app.util.SystemInfo;
import app.util.ToastUtils2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The activity is the listener for every dialog it opens, so all picker results come back into its
 * own fields; submitProfile reads those fields, not the views, when it builds the request.
 */
public class EditInfomeActivity extends BaseActivity implements View.OnClickListener, UploadHelper.UploadCallback, DatePickerDialog.DateSelectedListener, HeightWeightDialog.OnHeightWeightListener, OptionPickerDialog.OnPickListener, CityPickerDialog.CityPickedListener, OccupationDialog.OnOccupationPickedListener, TagSelectDialog.OnTagsConfirmedListener, ChoiceDialog.OnItemPickedListener {
    /**
     * Holds the media chosen for the avatar and hands it to UploadHelper. It is cleared before
     * each new pick and set to null in onDestroy.
     */
    private List<LocalMedia> selectedMedia = new ArrayList<>();
    private UploadHelper photoPicker;
    /**
     * Read from the "real_type" extra, and 0 when the extra is absent. After a successful save it
     * is returned as SELECT_FACE_TYPE, and the values 1 and 2 skip the chat user-info update.
     */
    private int realType;
    /**
     * Shown before each network request and dismissed in that request's observer.
     */
    private CenteredDialog loadingDialog;
    private DataViewModel viewModel5;
    /**
     * Null until an avatar upload succeeds. Once it is set, saving uses its finalUrl as the head
     * image and refuses to save if that URL is null.
     */
    private UploadRes uploadResult;
    private ImageView backButton;
    private CircleBorderImageView headImgView;
    private EditText nicknameEdit, schoolEdit, wechatEdit, autographEdit;
    private TextView genderView, birthdayView, feelView, professionView, ageView, heightView, weightView, saveButton, cityView, labelTitle, hobbyTitle, expectTitle, educationView, natureView, salaryView;
    /**
     * Numeric city codes, replaced as a whole by fillProfile, onCityPicked or result code 6. They
     * are sent comma-joined and left out of the request when the list is empty.
     */
    private List<Integer> cityIds = new ArrayList<>();
    /**
     * fillProfile seeds these from the loaded profile, so fields the user never touches are sent
     * back unchanged. wechat is overwritten from its edit text at save time.
     */
    private String headImgUrl, birthday, education, nature, salary, feel, profession, wechat;
    /**
     * Shown with a "cm" or "KG" suffix. The picker callbacks show the unlimited text for values of
     * 0 or less but still store and send that value.
     */
    private int height, weight;
    /**
     * A new dialog is created on every tap; the boolean picks height mode or weight mode.
     */
    private HeightWeightDialog pickerDialog;
    /**
     * Set to 1 for feel and 4 for salary, the same numbers onPick receives as itemId.
     */
    private int pickType;
    /**
     * Null until loadProfileConfig succeeds. While it is null, the feel and salary taps open
     * nothing. The tag dialogs and onTagsConfirmed index into its lists.
     */
    private ItemContainer profileConfig;
    /**
     * Item values of the tags, filled by fillProfile from the loaded profile and by
     * onTagsConfirmed, and joined with "#" on save.
     */
    private List<String> labelValues = new ArrayList<>(), hobbyValues = new ArrayList<>(), expectValues = new ArrayList<>();
    /**
     * Assigned the tag layout that was filled most recently, either from the loaded profile or
     * from a tag confirmation.
     */
    private FlowLayout labelLayout, hobbyLayout, expectLayout, currentLayout;
    private TagSelectDialog tagDialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_edit_infome;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        loadUserInfo();
        loadProfileConfig();
    }

    private void initViews() {
        realType = getIntent().getIntExtra("real_type", 0);
        backButton = findViewById(R.id.back_btn);
        headImgView = findViewById(R.id.iv_modification_avatar);
        nicknameEdit = findViewById(R.id.et_modification_nickname);
        weightView = findViewById(R.id.tv_me_weight_value);
        heightView = findViewById(R.id.tv_me_height_value);
        schoolEdit = findViewById(R.id.et_me_school_value);
        cityView = findViewById(R.id.tv_city_value);
        wechatEdit = findViewById(R.id.et_location_sign);
        genderView = findViewById(R.id.tv_me_gender_value);
        birthdayView = findViewById(R.id.tv_modification_birthday);
        feelView = findViewById(R.id.tv_me_feel_value);
        salaryView = findViewById(R.id.tv_me_salary_value);
        professionView = findViewById(R.id.tv_profession);
        ageView = findViewById(R.id.et_modification_age);
        saveButton = findViewById(R.id.tv_save);
        educationView = findViewById(R.id.tv_me_education_value);
        natureView = findViewById(R.id.tv_me_nature_value);
        autographEdit = findViewById(R.id.et_modification_personal_signature);
        labelLayout = findViewById(R.id.ll_tag);
        hobbyLayout = findViewById(R.id.ll_tag_temp);
        expectLayout = findViewById(R.id.ll_tag_spare);
        // Focuses the nickname box and raises the keyboard as soon as the screen opens.
        KeyboardUtil.focusAndShowKeyboard(this, nicknameEdit);

        // Each tag area and its title text open the same tag dialog, so an empty area is still
        // reachable through its visible title.
        labelLayout.setOnClickListener(this);
        hobbyLayout.setOnClickListener(this);
        expectLayout.setOnClickListener(this);

        labelTitle = findViewById(R.id.tv_tag_v);
        hobbyTitle = findViewById(R.id.tv_tag_temp_v);
        expectTitle = findViewById(R.id.tv_tag_spare_v);
        expectTitle.setOnClickListener(this);
        hobbyTitle.setOnClickListener(this);
        labelTitle.setOnClickListener(this);

        backButton.setOnClickListener(this);
        headImgView.setOnClickListener(this);
        ageView.setOnClickListener(this);
        professionView.setOnClickListener(this);
        salaryView.setOnClickListener(this);
        feelView.setOnClickListener(this);
        birthdayView.setOnClickListener(this);
        genderView.setOnClickListener(this);
        heightView.setOnClickListener(this);
        weightView.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        cityView.setOnClickListener(this);
        educationView.setOnClickListener(this);
        natureView.setOnClickListener(this);
        hobbyLayout.setOnClickListener(this);
        labelLayout.setOnClickListener(this);

        // The view model is scoped to this activity and handles the edit and label requests. The
        // profile fetch in loadUserInfo goes straight through ApiClient instead.
        viewModel5 = new ViewModelProvider(this).get(DataViewModel.class);
        // This activity is passed as the context and as the callback target, so upload results
        // arrive in onUploadResult. The helper is released in onDestroy.
        photoPicker = new UploadHelper(this, this, this, this);
        loadingDialog = new CenteredDialog(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the view id. Every picker case builds a new dialog, registers this
        // activity as its listener and shows it. The chosen value arrives later in the matching
        // callback, not here.
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.iv_modification_avatar:
                pickAvatar();
                break;
            case R.id.tv_city_value:
                CityPickerDialog cityDialog = new CityPickerDialog(this, true);
                cityDialog.setListener(this);
                cityDialog.show();
                break;
            case R.id.tv_save:
                submitProfile();
                break;
            case R.id.tv_modification_birthday:
                DatePickerDialog dateDialog = new DatePickerDialog(this);
                // Seeds the date picker with the current birthday, which is still null if the
                // profile has not loaded.
                dateDialog.setInitialDate(birthday);
                dateDialog.setListener(this);
                dateDialog.show();
                break;
            case R.id.tv_profession:
                // 打开职业选择对话框
                OccupationDialog occupationDialog = new OccupationDialog(this);
                occupationDialog.setListener(this);
                occupationDialog.show();
                break;
            case R.id.tv_me_height_value: {
                // true is passed from the height row and false from the weight row. The dialog
                // answers through onHeightSelected or onWeightSelected.
                pickerDialog = new HeightWeightDialog(this, true);
                pickerDialog.setOnHeightWeightListener(this);
                pickerDialog.show();
                break;
            }
            case R.id.tv_me_weight_value: {
                pickerDialog = new HeightWeightDialog(this, false);
                pickerDialog.setOnHeightWeightListener(this);
                pickerDialog.show();
                break;
            }
            case R.id.tv_me_feel_value:
                // pickType is set even while profileConfig is still null, but no dialog opens
                // until the config has loaded.
                pickType = 1;
                if (profileConfig != null) {
                    // 弹出选择对话框
                    OptionPickerDialog dialog = new OptionPickerDialog(this, profileConfig, 1);
                    dialog.setOnPickListener(this);
                    dialog.show();
                }
                break;
            case R.id.tv_me_salary_value:
                pickType = 4;
                if (profileConfig != null) {
                    // 弹出选择对话框
                    OptionPickerDialog dialog = new OptionPickerDialog(this, profileConfig, 4);
                    dialog.setOnPickListener(this);
                    dialog.show();
                }
                break;
            case R.id.tv_me_education_value: {
                // The ChoiceDialog types 1 (education) and 2 (nature) must match the branches in
                // onItemPicked.
                ChoiceDialog choiceDialog = new ChoiceDialog(this, 1);
                choiceDialog.setListener(this);
                choiceDialog.show();
                break;
            }
            case R.id.tv_me_nature_value: {
                ChoiceDialog choiceDialog = new ChoiceDialog(this, 2);
                choiceDialog.setListener(this);
                choiceDialog.show();
                break;
            }
            case R.id.ll_tag:
            case R.id.tv_tag_v:
                // 展示第一个标签对话框
                showTagDialog(2);
                break;
            case R.id.ll_tag_temp:
            case R.id.tv_tag_temp_v:
                // 展示第二个标签对话框
                showTagDialog(3);
                break;
            case R.id.ll_tag_spare:
            case R.id.tv_tag_spare_v:
                // 展示第三个标签对话框
                showTagDialog(5);
                break;
        }
    }

    /**
     * Validates the input, builds the request from the fields and edit texts, and sends it. The
     * avatar check runs before the nickname check, so a failed avatar URL is reported first.
     */
    private void submitProfile() {
        // 收集所有填写的信息并提交
        UserInfoRequest request = new UserInfoRequest();
        String nickName = nicknameEdit.getText().toString();
        // Only when an upload has succeeded does its URL replace headImgUrl. The URL is also
        // written into the session user info right away, before the server has answered.
        if (uploadResult != null) {
            String upLoadHeadImgUrl = uploadResult.finalUrl;
            if (upLoadHeadImgUrl == null) {
                ToastUtils2.showToastResId(R.string.error_empty_head_img);
                return;
            }
            headImgUrl = upLoadHeadImgUrl;
            UserSession.getInstance().getUserInfo().setHeadImg(headImgUrl);
        }
        // TextUtils.isEmpty checks length only, so a nickname made only of spaces passes.
        if (TextUtils.isEmpty(nickName)) {
            ToastUtils2.showToastResId(R.string.nick_name_not_set);
            return;
        }
        // getText().toString() never returns null, so school is sent as the box's text, or as ""
        // when the box is blank.
        String studno = "";
        if (!TextUtils.isEmpty(schoolEdit.getText().toString())) {
            studno = schoolEdit.getText().toString();
        }
        wechat = wechatEdit.getText().toString();

        request.nickName = nickName;
        request.headImg = headImgUrl;
        request.birthday = birthday;
        request.feel = feel;
        request.profession = profession;
        request.height = height;
        request.weight = weight;
        request.salary = salary;
        request.education = education;
        request.nature = nature;
        request.autograph = autographEdit.getText().toString();
        request.wechat = wechat;
        request.school = studno;
        // For example, codes [11, 31] become "11,31". An empty list leaves request.cityIds unset.
        if (!cityIds.isEmpty()) {
            request.cityIds = TextUtils.join(",", cityIds);
        }
        // Each tag list is joined with "#", so ["a","b"] is sent as "a#b" and an empty list as "".
        request.label = joinValues(labelValues);
        request.hobby = joinValues(hobbyValues);
        request.expect = joinValues(expectValues);

        Log.e("New", "请求数据：" + request.toString());
        // The token check comes after the request is built. With an empty token the expired dialog
        // is shown and nothing is sent.
        if (TextUtils.isEmpty(UserSession.getInstance().getLoginToken())) {
            showTokenExpiredDialog();
            return;
        }
        if (loadingDialog != null) {
            loadingDialog.show();
        }
        // The observer is tied to this activity's lifecycle, so it stops receiving once the
        // activity is destroyed.
        viewModel5.editUserMsg(request).observe(this, new Observer<ResponseList<Object>>() {
            @Override
            public void onChanged(ResponseList<Object> integerBaseResponse) {
                loadingDialog.dismiss();
                // A resultCode of 1 means success; any other code shows the server's resultStr.
                if (integerBaseResponse.resultCode == 1) {
                    // 成功
                    if (!autographEdit.getText().toString().equals(UserSession.getInstance().getUserInfo().getAutograph())) {
                        //修改了交友宣言
                        ToastUtils2.showToast("交友宣言审核中...");
                    }
                    // The response data is a JSON string. It is parsed to UserInfo, set as the
                    // session user and saved under USERINFO_KEY.
                    UserInfo info = JsonUtils.fromJson((String) integerBaseResponse.data, UserInfo.class);
                    UserSession.getInstance().setUserInfo(info);
                    SpUtil.put("USERINFO_KEY", JsonUtils.toJson(info));
                    // IMPROVE_KEY is true only when profession, height, weight and feel are all
                    // set. For a gender other than 1, headImgStatus must also not be 1. For
                    // example, gender 2 with headImgStatus 1 and every other field filled gives
                    // false.
                    if (info.getGender() == 1) {
                        if (!TextUtils.isEmpty(info.getProfession()) && info.getHeight() != 0 && info.getWeight() != 0 && !TextUtils.isEmpty(info.getFeel())) {
                            //信息已完善
                            SpUtil.put("IMPROVE_KEY", true);
                        } else {
                            SpUtil.put("IMPROVE_KEY", false);
                        }
                    } else {
                        if (info.getHeadImgStatus() != 1 && !TextUtils.isEmpty(info.getProfession()) && info.getHeight() != 0 && info.getWeight() != 0 && !TextUtils.isEmpty(info.getFeel())) {
                            //信息已完善
                            SpUtil.put("IMPROVE_KEY", true);
                        } else {
                            SpUtil.put("IMPROVE_KEY", false);
                        }
                    }

                    // Both branches return RESULT_OK with the same SELECT_FACE_TYPE extra. Only
                    // the second one first pushes the nickname and avatar URL to the chat client.
                    if (realType == 1 || realType == 2) {
                        Intent data = new Intent();
                        data.putExtra("SELECT_FACE_TYPE", realType);
                        setResult(RESULT_OK, data);
                        finish();
                    } else {
                        EMUserInfo userInfo = new EMUserInfo();
                        userInfo.setUserId(EMClient.getInstance().getCurrentUser());
                        userInfo.setNickName(nickName);
                        userInfo.setAvatarUrl(headImgUrl);
                        // Both callbacks are empty, so the activity finishes without waiting for
                        // the chat profile update.
                        EMClient.getInstance().userInfoManager().updateOwnInfo(userInfo, new EMValueCallBack<String>() {
                            @Override
                            public void onSuccess(String value) {

                            }

                            @Override
                            public void onError(int error, String errorMsg) {

                            }
                        });
                        Intent data = new Intent();
                        data.putExtra("SELECT_FACE_TYPE", realType);
                        setResult(RESULT_OK, data);
                        finish();
                    }
                } else {
                    ToastUtils2.showToast(integerBaseResponse.resultStr);
                }
            }
        });
    }

    /**
     * Fetches the option and tag config. On failure it shows a toast and leaves profileConfig
     * null, which keeps the feel and salary pickers closed.
     */
    private void loadProfileConfig() {
        if (TextUtils.isEmpty(UserSession.getInstance().getLoginToken())) {
            showTokenExpiredDialog();
            return;
        }
        if (loadingDialog != null) {
            loadingDialog.show();
        }
        viewModel5.getUserLabel().observe(this, new Observer<ResponseList<Object>>() {
            @Override
            public void onChanged(ResponseList<Object> integerBaseResponse) {
                loadingDialog.dismiss();
                if (integerBaseResponse.getResultCode() != 1) {
                    // 获取失败
                    Toast.makeText(EditInfomeActivity.this, integerBaseResponse.getResultStr(), Toast.LENGTH_SHORT).show();
                } else {
                    // 获取成功
                    ItemContainer itemContainer = JsonUtils.fromJson((String) integerBaseResponse.data, ItemContainer.class);
                    profileConfig = itemContainer;
                }
            }
        });
    }

    /**
     * Clears the previous selection, then opens the picture selector. The chosen media comes back
     * in onActivityResult under PictureConfig.CHOOSE_REQUEST.
     */
    public void pickAvatar() {
        if (selectedMedia != null && selectedMedia.size() > 0) {
            selectedMedia.clear();
        }
        PictureSelectorUtil.openPicker(this, false, true, 1);
    }

    /**
     * On success it fills the form and stores the profile in the session. That session copy is
     * what submitProfile later compares the autograph against.
     */
    private void loadUserInfo() {
        if (TextUtils.isEmpty(UserSession.getInstance().getLoginToken())) {
            showTokenExpiredDialog();
            return;
        }
        if (loadingDialog != null) {
            loadingDialog.show();
        }
        ApiClient.getFullRetrofit().create(UserApi.class).getUserMsg().observe(this, new Observer<ResponseList<Object>>() {
            @Override
            public void onChanged(ResponseList<Object> integerBaseResponse) {
                loadingDialog.dismiss();
                if (integerBaseResponse.getResultCode() != 1) {
                    // 获取失败
                    Toast.makeText(EditInfomeActivity.this, integerBaseResponse.getResultStr(), Toast.LENGTH_SHORT).show();
                } else {
                    // 获取成功
                    UserInfo info = JsonUtils.fromJson((String) integerBaseResponse.data, UserInfo.class);
                    fillProfile(info);
                    // Runs after fillProfile has set the text, so the cursor lands at the end of
                    // the loaded nickname.
                    nicknameEdit.setSelection(nicknameEdit.getText().length());
                    UserSession.getInstance().setUserInfo(info);
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 8://工作
                    FilterItem mOccupationInfo = (FilterItem) data.getSerializableExtra("SELECT_OCCUPATION_KEY");
                    LogUtils.logError("OccupationSelectActivity---1");
                    if (mOccupationInfo != null) {
                        LogUtils2.log(className, "mOccupationInfo-json = " + JsonUtils.toJson(mOccupationInfo));
                        int sub_code = mOccupationInfo.sub_code;
                        profession = mOccupationInfo.sub_name;
                        showOccupationName(sub_code);
                    } else {
                        LogUtils.logError("OccupationSelectActivity---12");
                    }
                    break;
                case 6://城市
                    Object dataObject = data.getSerializableExtra("SELECT_CITY_KEY");
                    HashMap<String, CityItem> checkedCity = (HashMap<String, CityItem>) dataObject;
                    LogUtils2.log(className, "onActivityResult-checkedCity = " + checkedCity.toString());
                    if (checkedCity != null) {
                        cityIds.clear();
                        try {
                            // Map keys are parsed as integer city codes, and empty keys are
                            // skipped. A non-numeric key ends the loop in the catch, so
                            // showCityNames is skipped and cityIds keeps only the codes added
                            // before it.
                            for (Map.Entry<String, CityItem> entry : checkedCity.entrySet()) {
                                if (!TextUtils.isEmpty(entry.getKey())) {
                                    int code = Integer.valueOf(entry.getKey());
                                    cityIds.add(code);
                                }
                            }
                            showCityNames(cityIds);
                        } catch (NumberFormatException ex) {
                            ex.printStackTrace();
                        }
                    }
                    break;
                // The picked media is copied into selectedMedia and uploaded. The result arrives
                // in onUploadResult, not here.
                case PictureConfig.CHOOSE_REQUEST:
                    List<LocalMedia> pictures = PictureSelector.obtainMultipleResult(data);
                    selectedMedia.clear();
                    selectedMedia.addAll(pictures);
                    photoPicker.upload(1, 1, selectedMedia);
                    PictureSelector.obtainMultipleResult(data).clear();
                    break;
            }
        }
    }

    @Override
    public void onUploadResult(List<UploadRes> res, String error) {
        if (res == null) {
            ToastUtils2.showToast(error);
            return;
        }
        if (res.size() == 0) {
            ToastUtils2.showToast(error);
            return;
        }
        uploadResult = res.get(0);
        ImageLoader.getInstance().loadImage(this, headImgView, uploadResult.finalUrl);
    }

    /**
     * Copies the loaded profile into the backing fields and the views. A null profile leaves the
     * form blank.
     */
    private void fillProfile(UserInfo info) {
        if (info == null) {
            return;
        }
        nicknameEdit.setText(info.getNickName());
        headImgUrl = info.getHeadImg();
        birthday = info.getBirthday();
        feel = info.getFeel();
        salary = info.getSalary();
        height = info.getHeight();
        weight = info.getWeight();
        profession = info.getProfession();
        education = info.getEducation();
        nature = info.getNature();
        // The birthday is kept as yyyy-MM-dd and shown with the year, month and day suffix strings
        // from resources.
        birthdayView.setText(DateUtils.formatDate(info.getBirthday(), "yyyy-MM-dd", "yyyy" + ResourceUtil.getString(R.string.year_text) + "MM" + ResourceUtil.getString(R.string.month_text) + "dd" + ResourceUtil.getString(R.string.day_text)));
        genderView.setText(info.getGender() == 1 ? "男" : "女");
        // ageView shows the constellation that SystemInfo derives from the birthday, not a numeric
        // age.
        ageView.setText(SystemInfo.getConstellation(info.getBirthday()));
        feelView.setText(info.getFeel());
        salaryView.setText(info.getSalary());
        // A stored height or weight of 0 is shown here as "0cm" or "0KG", while the picker
        // callbacks show the unlimited text for such values.
        heightView.setText(info.getHeight() + "cm");
        weightView.setText(info.getWeight() + "KG");
        professionView.setText(info.getProfession());
        cityIds.clear();
        // Every comma-separated part must parse as an integer. A null or empty string gives no
        // codes and leaves the city view blank.
        for (String id : TextUtils.isEmpty(info.getCityIds()) ? new String[0] : info.getCityIds().split(",")) {
            cityIds.add(Integer.valueOf(id));
        }
        showCityNames(cityIds);
        wechatEdit.setText(info.getWechat());
        schoolEdit.setText(info.getSchool());
        educationView.setText(info.getEducation());
        natureView.setText(info.getNature());
        autographEdit.setText(info.getAutograph());

        // Tags are stored as "#"-joined values. Splitting them both draws the chips and seeds the
        // value list, so a save resends them unchanged. A null or empty string leaves the list
        // empty and the title visible.
        if (info.getLabel() != null && info.getLabel().length() > 0) {
            final List<String> tags = Arrays.asList(info.getLabel().split("#"));
            labelValues.clear();
            labelValues.addAll(tags);
            currentLayout = labelLayout;
            showTags(tags, labelTitle, labelLayout);
        }

        if (info.getHobby() != null && info.getHobby().length() > 0) {
            final List<String> tags = Arrays.asList(info.getHobby().split("#"));
            hobbyValues.clear();
            hobbyValues.addAll(tags);
            currentLayout = hobbyLayout;
            showTags(tags, hobbyTitle, hobbyLayout);
        }

        if (info.getExpect() != null && info.getExpect().length() > 0) {
            final List<String> tags = Arrays.asList(info.getExpect().split("#"));
            expectValues.clear();
            expectValues.addAll(tags);
            currentLayout = expectLayout;
            showTags(tags, expectTitle, expectLayout);
        }

        // Chooses the fallback image by gender. The thumbnail is loaded when present; otherwise
        // only the default resource is shown.
        int defaultImage = info.getGender() == 1 ? R.drawable.man_default_head : R.drawable.default_head;
        if (!TextUtils.isEmpty(info.getHeadImgThum())) {
            ImageLoader.getInstance().loadImageWithSize(this, headImgView, info.getHeadImgThum(), defaultImage, R.drawable.radius_shape);
        } else {
            ImageLoader.getInstance().loadResourceImage(this, headImgView, defaultImage);
        }
    }

    @Override
    public void onDateSelected(String date) {
        LogUtils2.log(className, "OnDatePicker-date = " + date);
        birthday = DateUtils.formatDate(date, "yyyy-MM-dd", "yyyy-MM-dd");
        birthdayView.setText(DateUtils.formatDate(date, "yyyy-MM-dd", "yyyy" + ResourceUtil.getString(R.string.year_text) + "MM" + ResourceUtil.getString(R.string.month_text) + "dd" + ResourceUtil.getString(R.string.day_text)));
        ageView.setText(SystemInfo.getConstellation(birthday));
    }

    @Override
    public void onHeightSelected(int heightValue) {
        height = heightValue;
        if (heightValue > 0) {
            heightView.setText(heightValue + "cm");
        } else {
            heightView.setText(R.string.unlimited);
        }
    }

    @Override
    public void onWeightSelected(int weightValue) {
        weight = weightValue;
        if (weightValue > 0) {
            weightView.setText(weightValue + "KG");
        } else {
            weightView.setText(R.string.unlimited);
        }
    }

    @Override
    public void onItemPicked(String value, int type) {
        if (type == 1) {
            educationView.setText(value);
            education = value;
        } else if (type == 2) {
            natureView.setText(value);
            nature = value;
        }
    }

    @Override
    public void onPick(String value, int itemId) {
        pickType = itemId;
        if (itemId == 1) {
            feelView.setText(value);
            feel = value;
        } else if (itemId == 4) {
            salaryView.setText(value);
            salary = value;
        }
    }

    @Override
    public void onCityPicked(HashMap<String, CityItem> cities) {
        HashMap<String, CityItem> checkedCity = cities;
        LogUtils2.log(className, "onActivityResult-checkedCity = " + checkedCity.toString());
        if (checkedCity != null) {
            cityIds.clear();
            try {
                for (Map.Entry<String, CityItem> entry : checkedCity.entrySet()) {
                    if (!TextUtils.isEmpty(entry.getKey())) {
                        int code = Integer.valueOf(entry.getKey());
                        cityIds.add(code);
                    }
                }
                showCityNames(cityIds);
            } catch (NumberFormatException ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    public void onSubItemPicked(FilterItem filterItem) {
        LogUtils.logError("OccupationSelectActivity---1");
        if (filterItem != null) {
            LogUtils2.log(className, "mOccupationInfo-json = " + JsonUtils.toJson(filterItem));
            int sub_code = filterItem.sub_code;
            profession = filterItem.sub_name;
            showOccupationName(sub_code);
        } else {
            LogUtils.logError("OccupationSelectActivity---12");
        }
    }

    @Override
    public void onTagsConfirmed(List<Integer> tags, int type) {
        if (type == 2) {
            currentLayout = labelLayout;
            showLabelTags(labelTitle, profileConfig.labelList, labelLayout, tags);
            labelValues.clear();
            for (int index: tags) {
                labelValues.add(profileConfig.labelList.get(index).getItemValue());
            }
        } else if (type == 3) {
            // 爱好标签
            currentLayout = hobbyLayout;
            showLabelTags(hobbyTitle, profileConfig.hobbyList, hobbyLayout, tags);
            hobbyValues.clear();
            for (int index: tags) {
                hobbyValues.add(profileConfig.hobbyList.get(index).getItemValue());
            }
        } else if (type == 5) {
            currentLayout = expectLayout;
            showLabelTags(expectTitle, profileConfig.expectList, expectLayout, tags);
            expectValues.clear();
            for (int index: tags) {
                expectValues.add(profileConfig.expectList.get(index).getItemValue());
            }
        }
    }

    /**
     * Appends "#" after each value and trims the last one: ["a","b"] becomes "a#b#" and then
     * "a#b". An empty list returns "".
     */
    private String joinValues(List<String> tags) {
        StringBuilder builder = new StringBuilder();
        for (String value: tags) {
            builder.append(value);
            builder.append("#");
        }
        return builder.length() > 0 ? builder.substring(0, builder.length() - 1).toString() : "";
    }

    /**
     * Joins the names looked up by code with "/", so two codes give "nameA/nameB". An empty or
     * null list sets an empty text, which clears the view.
     */
    private void showCityNames(List<Integer> cities) {
        StringBuffer cityBuffer = new StringBuffer();
        if (cities != null && cities.size() > 0) {
            for (int i = 0; i < cities.size(); i ++) {
                if (i < cities.size() - 1) {
                    cityBuffer.append(SystemInfo.getNameByCode(cities.get(i)) + "/");
                } else {
                    cityBuffer.append(SystemInfo.getNameByCode(cities.get(i)));
                }
            }
        }
        String cityNames = cityBuffer.toString();
        cityView.setText(cityNames);
    }

    private void showOccupationName(int code) {
        String occupationNames = SystemInfo.getCategoryByCode(code);
        professionView.setText(occupationNames);
    }

    /**
     * The title is hidden whenever there are chips. The rebuild is posted to the container, and
     * removeAllViews first makes repeated calls replace the chips instead of adding to them.
     */
    private void showTags(final List<String> tags, final TextView titleView, final FlowLayout container) {
        if (tags != null && tags.size() > 0) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
        }

        container.post(new Runnable() {
            @Override
            public void run() {
                container.removeAllViews();
                for(String item: tags){
                    View view = createTagView(item);
                    container.addView(view);
                }
            }
        });
    }

    /**
     * Inflated without a parent and given the selected style: white text on the tag_selected
     * background.
     */
    private View createTagView(String tag) {
        TextView labelView = (TextView)  LayoutInflater.from(this)
                .inflate(R.layout.item_tag_select, null);
        labelView.setTextColor(ResourceUtil.getColor(R.color.white));
        labelView.setBackgroundResource(R.drawable.tag_selected);
        labelView.setText(tag);
        return labelView;
    }

    /**
     * A new dialog is made on each tap, and profileConfig is passed as it stands, which can still
     * be null.
     */
    private void showTagDialog(int type) {
        tagDialog = new TagSelectDialog(this, profileConfig, type);
        tagDialog.setListener(this);
        tagDialog.show();
    }

    /**
     * Draws one chip per selected index taken from entries. A null or empty selection shows the
     * title and leaves the container empty after the posted rebuild.
     */
    private void showLabelTags(TextView titleView, final List<ItemContainer.ItemEntry> entries, final FlowLayout container, final List<Integer> selected) {
        if (selected != null && selected.size() > 0) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
        }

        final List<ItemContainer.ItemEntry> labels = profileConfig.labelList;
        container.post(new Runnable() {
            @Override
            public void run() {
                container.removeAllViews();
                if (selected != null && selected.size() > 0) {
                    for(int index: selected){
                        View view = createLabelView(entries.get(index));
                        container.addView(view);
                    }
                }
            }
        });
    }

    /**
     * Same chip style as createTagView, but the text is taken from the entry's item value.
     */
    private TextView createLabelView(ItemContainer.ItemEntry entry) {
        TextView labelView = (TextView)  LayoutInflater.from(this)
                .inflate(R.layout.item_tag_select, null);
        labelView.setTextColor(ResourceUtil.getColor(R.color.white));
        labelView.setBackgroundResource(R.drawable.tag_selected);
        labelView.setText(entry.getItemValue());
        return labelView;
    }

    /**
     * Opens this screen for a result with request code 1, passing faceType as real_type. A null
     * fragment does nothing.
     */
    public static void start(Fragment fragment, int faceType) {
        if (fragment == null) {
            return;
        }
        Intent intent = new Intent(fragment.getContext(), EditInfomeActivity.class);
        intent.putExtra("real_type", faceType);
        fragment.startActivityForResult(intent, 1);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (photoPicker != null) {
            photoPicker.release();
            photoPicker = null;
        }
        if (selectedMedia != null) {
            selectedMedia.clear();
            selectedMedia = null;
        }
    }

}
