/*
 * Static entry points for UserApi: each method asks ApiClient for a Retrofit instance, creates a
 * UserApi proxy and returns the LiveData from the matching interface method without observing it.
 * sendSms, userRegMsg and settInviteCode go through getFullRetrofit, and the other methods use
 * getLiveRetrofit. No proxy is cached, so every call builds a new one. When the request actually
 * runs depends on that instance's LiveData adapter.
 */
package app.data.user;

import androidx.lifecycle.LiveData;

import app.data.login.LoginRegReq;
import app.data.login.SmsCodeReq;
import app.dynamic.viewmodel.PhoneVerify;
import app.feature.user.model.InviteCodeReq;
import app.net.ApiClient;
import app.net.ResponseList;

public class UserApiCalls {
    public static LiveData<ResponseList<Object>> loginReg(LoginRegReq bean) {
        // The LiveData is handed back unobserved; the caller must observe it to receive the
        // response.
        LiveData<ResponseList<Object>> liveData =ApiClient.getLiveRetrofit().create(UserApi.class).loginReg(bean);
        return liveData;
    }

    public static LiveData<ResponseList<Object>> dealPop() {
        LiveData<ResponseList<Object>> liveData =ApiClient.getLiveRetrofit().create(UserApi.class).dealPop();
        return liveData;
    }

    /**
     * 获取邀请分享链接
     */
    public static LiveData<ResponseList<Object>> getInviteUrl(){
        LiveData<ResponseList<Object>> liveData =ApiClient.getLiveRetrofit().create(UserApi.class).getInviteUrl();
        return liveData;
    }

    /**
     * 用户上传的照片集合
     */
    public static LiveData<ResponseList<Object>> getSampleFace() {
        return ApiClient.getLiveRetrofit().create(UserApi.class).getSampleFace();
    }

    public static LiveData<ResponseList<Object>> getStartPage() {
        return ApiClient.getLiveRetrofit().create(UserApi.class).getStartPage();
    }

    public static LiveData<ResponseList<Object>> oppoYh(){
        LiveData<ResponseList<Object>> liveData =ApiClient.getLiveRetrofit().create(UserApi.class).oppoYh();
        return liveData;
    }

    /**
     *  充值入口开关状态查询
     */
    public static LiveData<ResponseList<Object>> rechargeEntryStatus(){
        LiveData<ResponseList<Object>> liveData =ApiClient.getLiveRetrofit().create(UserApi.class).rechargeEntryStatus();
        return liveData;
    }

    public static LiveData<ResponseList<Object>> xiaomiYh(){
        LiveData<ResponseList<Object>> liveData =ApiClient.getLiveRetrofit().create(UserApi.class).xiaomiYh();
        return liveData;
    }

    public static LiveData<ResponseList<Object>> sendSms(String phone,int type) {
        UserApi api = ApiClient.getFullRetrofit().create(UserApi.class);
        // Builds the SMS request from the two arguments, so callers pass only the phone number and
        // an integer type. The type is copied to sms_type unchanged, with no range check here.
        SmsCodeReq req = new SmsCodeReq();
        req.setPhone(phone);
        req.setSms_type(type);
        LiveData<ResponseList<Object>> liveData = api.sendSms(req);
        return liveData;
    }

    /**
     * Passes the caller's PerfectBean straight through; no field is filled in or checked here.
     */
    public static LiveData<ResponseList<Object>> userRegMsg( PerfectBean bean) {
        return ApiClient.getFullRetrofit().create(UserApi.class).userRegMsg(bean);
    }

    public static LiveData<ResponseList<Object>> settInviteCode(InviteCodeReq bean){
        return ApiClient.getFullRetrofit().create(UserApi.class).settInviteCode(bean);
    }

    /**
     * Sends the PhoneVerify object unchanged as the account cancellation body.
     */
    public static LiveData<ResponseList<Object>> userCancel(PhoneVerify bean){
        LiveData<ResponseList<Object>> liveData =ApiClient.getLiveRetrofit().create(UserApi.class).userCancel(bean);
        return liveData;
    }

    public static LiveData<ResponseList<Object>> activate(FirstActiveReq bean) {
        return ApiClient.getLiveRetrofit().create(UserApi.class).activate(bean);
    }

    /**
     * The payload is untyped; the caller must turn it into an AppVersionInfo before
     * UpgradeDialog.newInstance can use it.
     */
    public static LiveData<ResponseList<Object>> appVersion() {
        return ApiClient.getLiveRetrofit().create(UserApi.class).appVersion();
    }

    public static LiveData<ResponseList<Object>> addSampleFace(SampleFaceReq bean){
        LiveData<ResponseList<Object>> liveData =ApiClient.getLiveRetrofit().create(UserApi.class).addSampleFace(bean);
        return liveData;
    }

    public static LiveData<ResponseList<Object>> updateAuroraInfo(UpdateAuroraInfoReq bean){
        LiveData<ResponseList<Object>> liveData =ApiClient.getLiveRetrofit().create(UserApi.class).updateAuroraInfo(bean);
        return liveData;
    }
}
