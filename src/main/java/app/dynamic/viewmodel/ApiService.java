/*
 * Declares the Retrofit endpoints the app posts to, one abstract method per request, with each
 * path resolved against the Retrofit instance's base URL. Every method is a POST and returns
 * LiveData, so the Retrofit builder needs a call adapter that produces LiveData before this
 * interface is created. The first group sends only a body and reads a ResponseList of untyped
 * objects. The aqs group after the divider also passes an aqsToken header and reads a
 * ResponseWrapper, whose type argument tells the converter what to build. The last methods take
 * their whole URL at call time instead of a fixed path.
 */
package app.dynamic.viewmodel;

import androidx.lifecycle.LiveData;

import com.milavia.yehou.bean.MyDynamicInfo;
import com.milavia.yehou.bean.MyProgramInfo;
import com.milavia.yehou.bean.PayResultRes;

import app.core.common.model.BindPhoneRequest;
import app.feature.user.repository.ReportRequest;
import app.net.ResponseList;
import app.net.ResponseWrapper;
import app.net.bean.main.AuthType;
import app.net.bean.main.GoddessVideo;
import app.net.bean.main.GoldGift;
import app.net.bean.main.MediaFile;
import app.net.bean.main.PageInfo;
import app.net.bean.main.WechatUser;
import app.net.bean.main.WithdrawRequest;
import app.model.AddCommentRequest;
import app.model.ApplyPassParm;
import app.model.FlagState;
import app.model.MyAlbumParm;
import app.model.SysMsgAppraiseParm;
import app.model.NotifySettings;
import app.model.PushSettings;
import app.model.BaseRequest;
import app.model.ChatMessage;
import app.model.ChatRequest;
import app.model.CommentInfo;
import app.model.CommentListRequest;
import app.model.ContactItem;
import app.model.DeleteCommentRequest;
import app.model.FaceTypeRequest;
import app.model.PostContent;
import app.model.ApplyIdParm;
import app.model.GoddessAuthRequest;
import app.model.TradeDetail;
import app.model.ImageItem;
import app.model.ImUserInfo;
import app.model.LikeListRequest;
import app.model.LogoutParams;
import app.model.PageRequest;
import app.model.PasswordChangeRequest;
import app.model.PayRequest;
import app.model.PublishDynamicRequest;
import app.model.RadioListParm;
import app.model.RealIdentityRequest;
import app.model.RecordRequest;
import app.model.OperationStat;
import app.model.ShareBean;
import app.model.SysMsgRequest;
import app.model.UserInfoRequest;
import app.model.ModifyPrivacySettingParm;
import app.station.request.StatusRequest;
import upload.model.FileInfo;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * Retrofit builds the implementation as a dynamic proxy and parses each method's annotations when
 * that method is first called, so an invalid annotation combination fails at that call rather than
 * at compile time.
 */
public interface ApiService {

    @POST("wallet/getWallet")
    LiveData<ResponseList<Object>> getWallet();

    @POST("wallet/withdrawMoney")
    LiveData<ResponseList<Object>> withdrawMoney(@Body WithdrawRequest request);

    /**
     * Takes the same WithdrawRequest body type as withdrawMoney, so both wallet calls serialize
     * the same fields and only the path differs.
     */
    @POST("wallet/changeGold")
    LiveData<ResponseList<Object>> changeGold(@Body WithdrawRequest request);


    @POST("wallet/getBank")
    LiveData<ResponseList<Object>> getBankList();

    /**
     * PricingRef, BankBinding, TypeQuery and the other unimported body types resolve to classes in
     * this same package.
     */
    @POST("wallet/changeMoney")
    LiveData<ResponseList<Object>> changeMoney(@Body PricingRef pricingRef);

    @POST("wallet/editBank")
    LiveData<ResponseList<Object>> editBank(@Body BankBinding bankBinding);

    @POST("wallet/walletTypeList")
    LiveData<ResponseList<Object>> getWalletTypeList(@Body TypeQuery query);

    @POST("wallet/pagLogList")
    LiveData<ResponseList<Object>> getWalletLogList(@Body RecordRequest recordRequest);

    @POST("auth/authHeadImg")
    LiveData<ResponseList<Object>> getAuthHeadImg();

    @POST("auth/authUserMsg")
    LiveData<ResponseList<Object>> getAuthUserMsg();

    @POST("park/getTopicList")
    LiveData<ResponseList<Object>> getTopicList(@Body TypeFilter topicRequest);

    @POST("album/list")
    LiveData<ResponseList<Object>> getAlbumPage(@Body PageInfo pageInfo);

    @POST("album/videoList")
    LiveData<ResponseList<Object>> getAlbumVideoPage(@Body PageInfo pageInfo);

    /**
     * The list itself is the body, so the converter serializes a collection rather than a single
     * object, and an empty list still posts an empty collection.
     */
    @POST("album/add")
    LiveData<ResponseList<Object>> addAlbum(@Body List<MediaFile> list);

    @POST("album/del")
    LiveData<ResponseList<Object>> deleteAlbum(@Body List<AlbumFileRef> list);

    @POST("album/setType")
    LiveData<ResponseList<Object>> getAlbumList(@Body AlbumBrief albumBrief);

    @POST("user/getUserLabel")
    LiveData<ResponseList<Object>> getUserLabel();

    /**
     * The single-type import of app.model.PageRequest shadows the same-named class in this
     * package, so this body is the app.model type, unlike getEvalUserList below.
     */
    @POST("user/blackList")
    LiveData<ResponseList<Object>> getBlackList(@Body PageRequest pageRequest);

    @POST("user/getMeEvalList")
    LiveData<ResponseList<Object>> getMeEvalList();

    /**
     * Spelled out in full to reach this package's PageRequest, which the import would otherwise
     * hide.
     */
    @POST("user/getEvalUserList")
    LiveData<ResponseList<Object>> getEvalUserList(@Body app.dynamic.viewmodel.PageRequest evalUserRequest);

    @POST("user/getInvite")
    LiveData<ResponseList<Object>> getInvite();

    /**
     * The body is TypeInfo from this package, holding one int type; logoutAqs further down is a
     * separate call with its own header and body.
     */
    @POST("user/loginOut")
    LiveData<ResponseList<Object>> logout(@Body TypeInfo typeInfo);

    @POST("user/editApplyUserHome")
    LiveData<ResponseList<Object>> editApplyUserHome(@Body StatusRequest statusRequest);

    @POST("user/bindWechat")
    LiveData<ResponseList<Object>> bindWechat(@Body WechatUser wechatUser);

    @POST("user/editUserMsg")
    LiveData<ResponseList<Object>> editUserMsg(@Body UserInfoRequest userInfoRequest);

    @POST("setting/userSettingInfo")
    LiveData<ResponseList<Object>> getUserSettingInfo();

    @POST("setting/updateUserSetting")
    LiveData<ResponseList<Object>> updateUserSetting(@Body ModifyPrivacySettingParm settingRequest);

    @POST("auth/authFace")
    LiveData<ResponseList<Object>> authFace(@Body FaceTypeRequest faceTypeRequest);

    @POST("auth/afterAuthFace")
    LiveData<ResponseList<Object>> afterAuthFace(@Body RealIdentityRequest realIdentityRequest);

    @POST("auth/authFaceRecall")
    LiveData<ResponseList<Object>> authFaceRecall();

    @POST("auth/faceImageUrl")
    LiveData<ResponseList<Object>> getFaceImageUrl(@Body FaceAuth faceAuth);

    @POST("auth/authAlbum")
    LiveData<ResponseList<Object>> authAlbum(@Body AuthType authType);

    /**
     * Two overloads post to the same auth/goddess path; javac picks one by the argument's static
     * type, and that choice decides which object is serialized as the body.
     */
    @POST("auth/goddess")
    LiveData<ResponseList<Object>> requestGoddess(@Body GoddessAuthRequest request);

    @POST("auth/goddess")
    LiveData<ResponseList<Object>> requestGoddess(@Body GoddessVideo goddessVideo);

    @POST("auth/goddessStatus")
    LiveData<ResponseList<Object>> getGoddessStatus();

    @POST("auth/getGoddessWords")
    LiveData<ResponseList<Object>> getGoddessWords();

    /**
     * All three relation lists take a LikeListRequest, so one request shape drives the like-me,
     * like and guest lists.
     */
    @POST("rela/getLikeMeList")
    LiveData<ResponseList<Object>> getLikeMeList(@Body LikeListRequest likeListRequest);

    @POST("rela/getLikeList")
    LiveData<ResponseList<Object>> getLikeList(@Body LikeListRequest likeListRequest);

    @POST("rela/getGuestList")
    LiveData<ResponseList<Object>> getGuestList(@Body LikeListRequest likeListRequest);

    @POST("other/feedBack")
    LiveData<ResponseList<Object>> feedBack(@Body PostContent feedbackRequest);

    @POST("other/sharePush")
    LiveData<ResponseList<Object>> getSharePush();

    /**
     * Fully qualified because the imported app.model.PageRequest has the same simple name.
     * These three calls take the other type, and swapping them changes the serialized body.
     */
    @POST("sysmsg/dynamicsMsgNotice")
    LiveData<ResponseList<Object>> getDynamicsMsgNotice(@Body app.station.request.PageRequest pageRequest);

    @POST("sysmsg/systemMsgNotice")
    LiveData<ResponseList<Object>> getSystemMsgNotice(@Body app.station.request.PageRequest pageRequest);

    @POST("sysmsg/interactMsgNotice")
    LiveData<ResponseList<Object>> getInteractMsgNotice(@Body app.station.request.PageRequest pageRequest);

    @POST("sysmsg/summary")
    LiveData<ResponseList<Object>> getSysMsgSummary();

    @POST("vip/getVipList")
    LiveData<ResponseList<Object>> getVipList();

    @POST("pay/getPayTypeList")
    LiveData<ResponseList<Object>> getPayTypeList();

    /**
     * Fully qualified for the same reason as getEvalUserList: otherwise the imported
     * app.model.PayRequest, which afterPay uses, would be chosen.
     */
    @POST("pay/sendOrder")
    LiveData<ResponseList<Object>> sendOrder(@Body app.dynamic.viewmodel.PayRequest orderRequest);

    @POST("pay/goldSendOrder")
    LiveData<ResponseList<Object>> sendGoldOrder(@Body GoldGift gold);

    @POST("park/releaseDynamics")
    LiveData<ResponseList<Object>> releaseDynamics(@Body PublishDynamicRequest publishDynamicRequest);

    @POST("file/getUploadFileInfo")
    LiveData<ResponseList<Object>> getUploadFileInfo(@Body FileInfo fileInfo);

    @POST("im/userChatInfo")
    LiveData<ResponseList<Object>> getUserChatInfo(@Body ChatRequest chatRequest);

    @POST("im/unlockChat")
    LiveData<ResponseList<Object>> unlockChat(@Body ReportRequest reportRequest);

    //===============================================aqs

    @POST("aqs/uapi/auth/msg/select")
    LiveData<ResponseWrapper<NotifySettings>> selectAuthMsg(
            @Header("aqsToken") String aqsToken
    );

    @POST("aqs/uapi/radio/comment/del")
    LiveData<ResponseWrapper<Object>> deleteRadioComment(
            @Header("aqsToken") String aqsToken,
            @Body DeleteCommentRequest deleteCommentRequest
    );
    @POST("aqs/uapi/radio/comment/add")
    LiveData<ResponseWrapper<Object>> addRadioComment(
            @Header("aqsToken") String aqsToken,
            @Body AddCommentRequest deleteCommentRequest
    );

    @POST("aqs/uapi/auth/logout")
    LiveData<ResponseWrapper<Object>> logoutAqs(
            @Header("aqsToken") String token,
            @Body LogoutParams logoutParams
    );

    @POST("aqs/uapi/auth/updatePw")
    LiveData<ResponseWrapper<Object>> updatePassword(
            @Header("aqsToken") String aqsToken,
            @Body PasswordChangeRequest passwordChangeRequest
    );

    @POST("aqs/uapi/auth/msg/setting")
    LiveData<ResponseWrapper<Object>> setAuthMsgSetting(
            @Header("aqsToken") String aqsToken,
            @Body PushSettings authMsgSettingRequest
    );

    /**
     * Reuses BankBinding, the same body type as editBank, but under the aqs header and response
     * wrapper.
     */
    @POST("aqs/uapi/user/perfecinfor")
    LiveData<ResponseWrapper<Object>> perfectUserInfo(
            @Header("aqsToken") String aqsToken,
            @Body BankBinding bankBinding
            );

    @POST("aqs/uapi/user/bindPhone")
    LiveData<ResponseWrapper<Object>> modifyBindPhone(
            @Header("aqsToken") String aqsToken,
            @Body BindPhoneRequest bindPhoneRequest
    );

    @POST("aqs/uapi/user/appraise/appeal")
    LiveData<ResponseWrapper<Object>> appealAppraise(
            @Header("aqsToken") String aqsToken,
            @Body SysMsgAppraiseParm appealAppraiseRequest
    );

    @POST("aqs/uapi/pay/gold")
    LiveData<ResponseWrapper<Object>> payGold(
            @Header("aqsToken") String aqsToken,
            @Body TradeDetail goldPayRequest
    );

    //相册应用图片设置
    @POST("aqs/uapi/album/firedApplyImg")
    LiveData<ResponseWrapper<Object>> firedApplyImg(
            @Header("aqsToken") String aqsToken,
            @Body ApplyIdParm firedApplyImgRequest
    );
    @POST("aqs/uapi/album/confirmApply")
    LiveData<ResponseWrapper<Object>> confirmAlbumApply(
            @Header("aqsToken") String aqsToken,
            @Body ApplyPassParm albumConfirmRequest
    );
    /**
     * The ShareBean type argument makes the converter decode the response data into that class
     * instead of a generic Object.
     */
    @POST("aqs/uapi/auth/share")
    LiveData<ResponseWrapper<ShareBean>> shareAuth(
            @Header("aqsToken") String aqsToken,
            @Body OperationStat shareAuthRequest
    );
    @POST("aqs/uapi/album/modify")
    LiveData<ResponseWrapper<Object>> modifyAlbum(
            @Header("aqsToken") String aqsToken,
            @Body FlagState authMsgSettingRequest
    );
    /**
     * Retrofit reads the full generic return type, so the converter knows to build a list of
     * ChatMessage items rather than untyped maps.
     */
    @POST("aqs/uapi/sysMsg")
    LiveData<ResponseWrapper<List<ChatMessage>>> getSysMsg(
            @Header("aqsToken") String aqsToken,
            @Body SysMsgRequest shareAuthRequest
    );
    /**
     * This PayRequest is the imported app.model class, not the same-package class that sendOrder
     * names in full.
     */
    @POST("aqs/uapi/pay/after")
    LiveData<ResponseWrapper<PayResultRes>> afterPay(
            @Header("aqsToken") String aqsToken,
            @Body PayRequest payRequest
    );
    @POST("aqs/uapi/album/search")
    LiveData<ResponseWrapper<List<ImageItem>>> searchAlbum(
        @Header("aqsToken") String aqsToken,
        @Body MyAlbumParm authMsgSettingRequest
    );
    @POST("aqs/uapi/radio/comment/search")
    LiveData<ResponseWrapper<List<CommentInfo>>> searchRadioComment(
        @Header("aqsToken") String aqsToken,
        @Body CommentListRequest commentListRequest
    );
    @POST("aqs/uapi/radio/enroll/search")
    LiveData<ResponseWrapper<List<ContactItem>>> searchRadioEnroll(@Header("aqsToken") String aqsToken,
                                                  @Body RadioListParm commentListRequest);

    @POST("aqs/uapi/sys/customerService")
    LiveData<ResponseWrapper<ImUserInfo>> getCustomerService(
            @Header("aqsToken") String aqsToken,
            @Body BaseRequest baseRequest);

    @POST
    LiveData<ResponseWrapper<Object>> callDynamicUrl(@Url String url,@Header("aqsToken") String token,@Body BaseRequest baseRequest);

    /**
     * Declared exactly like callDynamicUrl, with the same parameters and the same
     * ResponseWrapper<Object> response type.
     */
    @POST
    LiveData<ResponseWrapper<Object>> callDynamicUrlRaw(@Url String url,@Header("aqsToken") String token,@Body BaseRequest baseRequest);

    /**
     * Same dynamic-URL shape; the MyProgramInfo type argument tells the converter how to parse the
     * data, and getDynamicInfo below does the same with MyDynamicInfo.
     */
    @POST
    LiveData<ResponseWrapper<MyProgramInfo>> getProgramInfo(@Url String url,@Header("aqsToken") String token,@Body BaseRequest baseRequest);

    @POST
    LiveData<ResponseWrapper<MyDynamicInfo>> getDynamicInfo(@Url String url,@Header("aqsToken") String token,@Body BaseRequest baseRequest);


    /**
     * Again the same parameters and response type as callDynamicUrl.
     */
    @POST
    LiveData<ResponseWrapper<Object>> callDynamicUrlSimple(@Url String url,@Header("aqsToken") String token,@Body BaseRequest baseRequest);

}
