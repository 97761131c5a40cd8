/*
 * Shows and saves two privacy switches for the logged-in user. On create it wires the views, then
 * loads the current settings through DataViewModel and sets both switches while their listeners
 * are detached. A user toggle goes to onCheckedChanged, which builds a ModifyPrivacySettingParm
 * from the values in the UserSession user info, overwrites only the changed field and passes it to
 * saveSettings. The personal-data switch is first gated by gender, VIP, goddess and face-auth
 * values. A successful save copies the server's values back into the session, which is where the
 * next toggle reads them.
 */
package com.milavia.yehou.main.me.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.milavia.yehou.R;

import app.config.UserSession;
import app.feature.base.BaseActivity;
import app.ui.dialog.CenteredDialog;
import app.ui.dialog.VipPayDialog;
import app.dynamic.viewmodel.DataViewModel;
import app.model.ModifyPrivacySettingParm;
import app.model.UserInfo;
import app.net.ResponseList;
import app.util.JsonUtils;
import app.util.ToastUtils2;

public class PrivacySettingActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private ImageView backButton;
    private Switch parkSwitch;
    private Switch personalDataSwitch;
    /**
     * One dialog serves both load and save: it is shown before each request and dismissed when
     * that request's LiveData delivers a result.
     */
    private CenteredDialog loadingDialog;

    private DataViewModel viewModel;

    /**
     * 启动PrivacySettingActivity对应的Intent
     */
    public static void start(Activity activity) {
        if (activity == null) {
            return;
        }

        final Intent intent = new Intent(activity, PrivacySettingActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_privacy_setting;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initViews();
        initData();
    }

    private void initViews() {

        backButton = findViewById(R.id.back_button);
        parkSwitch = findViewById(R.id.park_switch);
        personalDataSwitch = findViewById(R.id.personal_data_switch);

        // The personal-data switch also gets the click listener, but onClick acts only on the back
        // button, so the toggle itself is handled in onCheckedChanged.
        backButton.setOnClickListener(this);
        personalDataSwitch.setOnClickListener(this);

        parkSwitch.setOnCheckedChangeListener(this);
        personalDataSwitch.setOnCheckedChangeListener(this);

        loadingDialog = new CenteredDialog(this);

        viewModel = new ViewModelProvider(this).get(DataViewModel.class);
    }

    public final void initData() {

        loadPrivacySettings();
    }

    public final void loadPrivacySettings() {
        if (loadingDialog != null) {
            loadingDialog.show();
        }

        // Each call observes a fresh LiveData from getUserSettingInfo with this activity as
        // lifecycle owner, so the observer goes away when the activity is destroyed.
        viewModel.getUserSettingInfo().observe(PrivacySettingActivity.this, new Observer<ResponseList<Object>>() {
            @Override
            public void onChanged(ResponseList<Object> responseMessage) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }

                // Result code 2 opens the expired-login dialog, 1 carries the settings as a JSON
                // string in data, and any other code shows the server's resultStr as a toast.
                switch (responseMessage.resultCode) {
                    case 2:
                        showTokenExpiredDialog();
                        break;
                    case 1:
                        ModifyPrivacySettingParm response = JsonUtils.fromJson((String) responseMessage.data, ModifyPrivacySettingParm.class);
                        if (response != null) {
                            // The listeners are detached while the loaded values are shown, so
                            // loading does not send a save.
                            parkSwitch.setOnCheckedChangeListener(null);
                            personalDataSwitch.setOnCheckedChangeListener(null);
                            // A stored value of 0 means on and any other value off; e.g.
                            // showInPark 1 leaves the park switch unchecked.
                            parkSwitch.setChecked(response.showInPark == 0);
                            personalDataSwitch.setChecked(response.showPersonalData == 0);
                            parkSwitch.setOnCheckedChangeListener(PrivacySettingActivity.this);
                            personalDataSwitch.setOnCheckedChangeListener(PrivacySettingActivity.this);
                        }
                        break;
                    default:
                        ToastUtils2.showToast(responseMessage.resultStr);
                        break;

                }
            }
        });

    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

        // Both fields are seeded from the session copy, so every request carries the unchanged
        // setting too; only the toggled field is overwritten below, with checked sent as 0 and
        // unchecked as 1.
        UserInfo userInfo = UserSession.getInstance().getUserInfo();
        ModifyPrivacySettingParm param = new ModifyPrivacySettingParm();
        param.showPersonalData = UserSession.getInstance().getUserInfo().getShowPersonalData();
        param.showInPark = UserSession.getInstance().getUserInfo().getShowInPark();
        switch (compoundButton.getId()) {
            case R.id.park_switch:
                // The park switch saves at once with no gating.
                param.showInPark = isChecked ? 0 : 1;
                saveSettings(param);
                break;
            case R.id.personal_data_switch:
                // Only turning personal data on is gated; turning it off saves straight away in
                // the else branch.
                if (isChecked){
                    // With gender 1 the save needs a user VIP whose vipStatus is 1; a missing VIP
                    // record or any other status reverts the switch and shows the non-cancelable
                    // VipPayDialog instead.
                    if (userInfo.getGender() == 1){
                        if (userInfo.getUserVip() != null){
                            if (userInfo.getUserVip().vipStatus !=1){
                                // setChecked(false) fires onCheckedChanged again with isChecked
                                // false, which runs the else branch and saves showPersonalData as
                                // 1.
                                personalDataSwitch.setChecked(false);
                                final VipPayDialog dialog = VipPayDialog.newInstance();
                                dialog.setCancelable(false);
                                dialog.show(getSupportFragmentManager(), "MEMBER_VIP_TAH");
                                return;
                            }
                            param.showPersonalData = isChecked ? 0 : 1;
                            saveSettings(param);
                            return;
                        }
                        personalDataSwitch.setChecked(false);
                        final VipPayDialog dialog = VipPayDialog.newInstance();
                        dialog.setCancelable(false);
                        dialog.show(getSupportFragmentManager(), "MEMBER_VIP_TAH");
                        return;
                    }
                    // For any other gender, goddess value 2 is enough to save; otherwise the
                    // switch is reverted and RealIdentityNewActivity opens on tab 1 when faceAuth
                    // is 2, or on tab 0 otherwise.
                    if (userInfo.getGoddess() == 2) {
                        param.showPersonalData = isChecked ? 0 : 1;
                        saveSettings(param);
                        return;
                    }
                    if (userInfo.getFaceAuth() == 2) {
                        personalDataSwitch.setChecked(false);
                        RealIdentityNewActivity.start(PrivacySettingActivity.this, 1);
                        return;
                    }
                    personalDataSwitch.setChecked(false);
                    RealIdentityNewActivity.start(PrivacySettingActivity.this, 0);
                }else {
                    param.showPersonalData = isChecked ? 0 : 1;
                    saveSettings(param);
                }
                break;
        }

    }

    /**
     * On result 1 the returned UserInfo JSON supplies both privacy values for the session, so the
     * next request from onCheckedChanged starts from what the server accepted.
     */
    public final void saveSettings(ModifyPrivacySettingParm param) {
        if (loadingDialog != null) {
            loadingDialog.show();
        }
        viewModel.updateUserSetting(param).observe(PrivacySettingActivity.this, new Observer<ResponseList<Object>>() {
            @Override
            public void onChanged(ResponseList<Object> responseMessage) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }

                switch (responseMessage.resultCode) {
                    case 1:
                        UserInfo userInfo = JsonUtils.fromJson((String) responseMessage.data, UserInfo.class);
                        UserSession.getInstance().getUserInfo().setShowPersonalData(userInfo.getShowPersonalData());
                        UserSession.getInstance().getUserInfo().setShowInPark(userInfo.getShowInPark());
                        break;
                    default:
                        // For result code 64 the park switch is turned back on before the message
                        // is shown; if it was off, this re-enters onCheckedChanged and sends
                        // showInPark 0.
                        if (responseMessage.resultCode == 64){
                            parkSwitch.setChecked(true);
                        }
                        // Within the default branch, code 2 opens the expired-login dialog instead
                        // of showing the toast.
                        if (responseMessage.resultCode == 2){
                            showTokenExpiredDialog();
                        } else {
                            ToastUtils2.showToast(responseMessage.resultStr);
                        }
                        break;

                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_button:
                finish();
                break;
        }
    }
}
