/*
 * Retrofit interface that maps each user-related call to a POST on a relative path and serialises
 * any @Body argument as the request body. Every method returns LiveData wrapping
 * ResponseList<Object>, so the Retrofit instance that creates it must carry a call adapter for
 * LiveData. Callers must convert the untyped payload themselves. UserApiCalls wraps each method in
 * a static helper.
 */
package app.data.user;

import androidx.lifecycle.LiveData;

import app.data.login.LoginRegReq;
import app.data.login.SmsCodeReq;
import app.dynamic.viewmodel.PhoneVerify;
import app.feature.user.model.InviteCodeReq;
import app.net.ResponseList;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface UserApi {
    /**
     * loginReg and sendSms take request beans from the login package; UserApiCalls.sendSms builds
     * that bean from a phone number and a type.
     */
    @POST("user/loginReg")
    LiveData<ResponseList<Object>> loginReg(@Body LoginRegReq bean);

    /**
     * Methods without a parameter send a POST with an empty body.
     */
    @POST("user/dealPop")
    LiveData<ResponseList<Object>> dealPop();

    @POST("user/sendsms")
    LiveData<ResponseList<Object>> sendSms(@Body SmsCodeReq bean);

    @POST("user/updateAuroraInfo")
    LiveData<ResponseList<Object>> updateAuroraInfo(@Body UpdateAuroraInfoReq bean);

    @POST("user/activate")
    LiveData<ResponseList<Object>> activate(@Body FirstActiveReq bean);

    @POST("user/userRegMgs")
    LiveData<ResponseList<Object>> userRegMsg(@Body PerfectBean bean);

    /**
     * 添加样板照片
     */
    @POST("authface/addSampleFace")
    LiveData<ResponseList<Object>> addSampleFace(@Body SampleFaceReq req);

    /**
     * 注销账号
     */
    @POST("user/userCancel")
    LiveData<ResponseList<Object>> userCancel(@Body PhoneVerify req);

    /**
     * 设置邀请码
     */
    @POST("user/settInviteCode")
    LiveData<ResponseList<Object>> settInviteCode(@Body InviteCodeReq req);

    /**
     * 获取邀请分享链接
     */
    @POST("user/getInviteUrl")
    LiveData<ResponseList<Object>> getInviteUrl();

    @POST("banner/getStartPage")
    LiveData<ResponseList<Object>> getStartPage();

    @POST("app/appVersion")
    LiveData<ResponseList<Object>> appVersion();

    @POST("other/xiaomiyh")
    LiveData<ResponseList<Object>> xiaomiYh();

    /**
     *  充值入口开关状态查询
     */
    @POST("other/rechargeEntryStatus")
    LiveData<ResponseList<Object>> rechargeEntryStatus();

    /**
     *  获取用户个人信息
     */
    @POST("user/getUserMsg")
    LiveData<ResponseList<Object>> getUserMsg();

    @POST("authface/getSampleFace")
    LiveData<ResponseList<Object>> getSampleFace();

    @POST("other/oppoyh")
    LiveData<ResponseList<Object>> oppoYh();
}
