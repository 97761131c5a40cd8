package app.data.user;

import androidx.lifecycle.LiveData;

import app.data.login.LoginRegReq;
import app.data.login.SmsCodeReq;
import app.dynamic.viewmodel.PhoneVerify;
import app.feature.user.model.InviteCodeReq;
import app.net.ResponseList;

import m.a0.m_2;

public interface UserApi {
    @m_2("user/loginReg")
    LiveData<ResponseList<Object>> loginReg(@m.a0.a LoginRegReq bean);

    @m_2("user/dealPop")
    LiveData<ResponseList<Object>> dealPop();

    @m_2("user/sendsms")
    LiveData<ResponseList<Object>> sendSms(@m.a0.a SmsCodeReq bean);

    @m_2("user/updateAuroraInfo")
    LiveData<ResponseList<Object>> updateAuroraInfo(@m.a0.a UpdateAuroraInfoReq bean);

    @m_2("user/activate")
    LiveData<ResponseList<Object>> activate(@m.a0.a FirstActiveReq bean);

    @m_2("user/userRegMgs")
    LiveData<ResponseList<Object>> userRegMsg(@m.a0.a PerfectBean bean);

    /**
     * 添加样板照片
     */
    @m.a0.m_2("authface/addSampleFace")
    LiveData<ResponseList<Object>> addSampleFace(@m.a0.a SampleFaceReq req);

    /**
     * 注销账号
     */
    @m_2("user/userCancel")
    LiveData<ResponseList<Object>> userCancel(@m.a0.a PhoneVerify req);

    /**
     * 设置邀请码
     */
    @m_2("user/settInviteCode")
    LiveData<ResponseList<Object>> settInviteCode(@m.a0.a InviteCodeReq req);

    /**
     * 获取邀请分享链接
     */
    @m_2("user/getInviteUrl")
    LiveData<ResponseList<Object>> getInviteUrl();

    @m_2("banner/getStartPage")
    LiveData<ResponseList<Object>> getStartPage();

    @m_2("app/appVersion")
    LiveData<ResponseList<Object>> appVersion();

    @m_2("other/xiaomiyh")
    LiveData<ResponseList<Object>> xiaomiYh();

    /**
     *  充值入口开关状态查询
     */
    @m_2("other/rechargeEntryStatus")
    LiveData<ResponseList<Object>> rechargeEntryStatus();

    /**
     *  获取用户个人信息
     */
    @m_2("user/getUserMsg")
    LiveData<ResponseList<Object>> getUserMsg();

    @m_2("authface/getSampleFace")
    LiveData<ResponseList<Object>> getSampleFace();

    @m_2("other/oppoyh")
    LiveData<ResponseList<Object>> oppoYh();
}
