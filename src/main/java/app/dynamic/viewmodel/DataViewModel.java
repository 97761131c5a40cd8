/*
 * Exposes the app's server calls to UI code as ViewModel methods, each passing its arguments
 * unchanged to one Retrofit interface method and returning that call's LiveData. Most calls go
 * through getApiService, which builds a fresh ApiService proxy from ApiClient.getFullRetrofit each
 * time. publishProgram and uploadFile instead create DynamicsApi and UploadService proxies the
 * same way. Methods that take a token return a ResponseWrapper with a typed payload; tokenless
 * ones return ResponseList<Object>, except uploadFile, which returns the raw Retrofit Response.
 * Since nothing is stored between calls, no method needs another to run first.
 */
package app.dynamic.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.milavia.yehou.bean.MyDynamicInfo;
import com.milavia.yehou.bean.MyProgramInfo;
import com.milavia.yehou.bean.PayResultRes;

import app.core.common.model.BindPhoneRequest;
import app.model.AddCommentRequest;
import app.model.ApplyPassParm;
import app.model.ApplyIdParm;
import app.model.SysMsgAppraiseParm;
import app.model.MyAlbumParm;
import app.model.PushSettings;
import app.model.BaseRequest;
import app.model.ChatMessage;
import app.model.ChatRequest;
import app.model.CommentInfo;
import app.model.CommentListRequest;
import app.model.ContactItem;
import app.model.RadioListParm;
import app.model.DeleteCommentRequest;
import app.model.NotifySettings;
import app.model.FaceTypeRequest;
import app.model.PostContent;
import app.model.GoddessAuthRequest;
import app.model.ImUserInfo;
import app.model.ImageItem;
import app.model.LikeListRequest;
import app.model.LogoutParams;
import app.model.PasswordChangeRequest;
import app.model.PublishDynamicRequest;
import app.model.RealIdentityRequest;
import app.model.RecordRequest;
import app.model.OperationStat;
import app.model.ShareBean;
import app.model.SysMsgRequest;
import app.model.TradeDetail;
import app.model.FlagState;
import app.model.UserInfoRequest;
import app.model.ModifyPrivacySettingParm;

import app.net.ApiClient;
import app.net.ResponseList;
import app.net.ResponseWrapper;
import app.net.bean.main.AuthType;
import app.net.bean.main.GoddessVideo;
import app.net.bean.main.GoldGift;
import app.net.bean.main.MediaFile;
import app.net.bean.main.PageInfo;
import app.net.bean.main.WechatUser;
import app.net.bean.main.WithdrawRequest;
import app.net.upload.UploadService;
import upload.model.FileInfo;
import app.feature.user.repository.ReportRequest;
import app.station.request.StatusRequest;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Response;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * Thin pass-through to the Retrofit API. No state is held and nothing is cached; every method
 * returns the LiveData from a freshly created service.
 */
public class DataViewModel extends ViewModel {
  public LiveData<ResponseWrapper<Object>> modifyAlbum(String token,FlagState userIdRequest){
    return getApiService().modifyAlbum(token,userIdRequest);
  }
  public LiveData<ResponseWrapper<NotifySettings>> selectAuthMsg(String token){
    return getApiService().selectAuthMsg(token);
  }
  /**
   * Shares the token, shareId and BaseRequest argument shape with callDynamicUrl,
   * callDynamicUrlSimple, callDynamicUrlRaw and getProgramInfo. Only the ApiService method reached
   * and the declared payload type differ; here the payload is MyDynamicInfo.
   */
  public LiveData<ResponseWrapper<MyDynamicInfo>> getDynamicInfo(String token, String shareId, BaseRequest baseRequest){
    return  getApiService().getDynamicInfo(token,shareId,baseRequest);
  }
  public LiveData<ResponseWrapper<Object>> callDynamicUrlRaw(String token, String shareId, BaseRequest baseRequest){
    return getApiService().callDynamicUrlRaw(token,shareId,baseRequest);
  }
  /**
   * Takes the same arguments as getDynamicInfo, but its payload is declared as MyProgramInfo, so
   * callers of the two methods expect different result types.
   */
  public LiveData<ResponseWrapper<MyProgramInfo>> getProgramInfo(String token, String shareId, BaseRequest baseRequest){
    return getApiService().getProgramInfo(token,shareId,baseRequest);
  }
  /**
   * Publishes a date program through aqs/uapi/radio/radio/add.
   */
  public LiveData<ResponseWrapper<app.model.PublishDynamicResult>> publishProgram(String token, app.core.common.bean.PublishRequest request){
    // Skips getApiService because publishRadio is declared on DynamicsApi, not ApiService. The
    // request type is app.core.common.bean.PublishRequest and the result is
    // app.model.PublishDynamicResult, both written fully qualified.
    return ApiClient.getFullRetrofit().create(app.dynamic.feed.DynamicsApi.class).publishRadio(token,request);
  }
  /**
   * This and the other parameterless list calls below return ResponseList<Object>, so callers must
   * convert each element themselves.
   */
  public LiveData<ResponseList<Object>> getBankList(){
    return getApiService().getBankList();
  }
  public LiveData<ResponseList<Object>> getGoddessWords(){
    return getApiService().getGoddessWords();
  }
  public LiveData<ResponseList<Object>> getInvite(){
    return getApiService().getInvite();
  }
  public LiveData<ResponseList<Object>> getMeEvalList(){
    return getApiService().getMeEvalList();
  }
  public LiveData<ResponseList<Object>> getPayTypeList(){
    return getApiService().getPayTypeList();
  }
  /**
   * Public, so callers can reach ApiService methods that are not wrapped here. Each call asks
   * Retrofit for a new proxy, so a caller making many calls in a row can keep the returned
   * instance.
   */
  public ApiService getApiService(){
    return ApiClient.getFullRetrofit().create(ApiService.class);
  }

  public LiveData<ResponseList<Object>> getUserLabel(){
    return getApiService().getUserLabel();
  }

  public LiveData<ResponseList<Object>> getVipList(){
    return getApiService().getVipList();
  }

  public LiveData<ResponseList<Object>> getWallet(){
    return getApiService().getWallet();
  }

  public LiveData<ResponseList<Object>> getGoddessStatus(){
    return getApiService().getGoddessStatus();
  }
  public LiveData<ResponseList<Object>> getSharePush(){
    return getApiService().getSharePush();
  }
  public LiveData<ResponseList<Object>> getSysMsgSummary(){
    return getApiService().getSysMsgSummary();
  }
  public LiveData<ResponseList<Object>> getUserSettingInfo(){
    return getApiService().getUserSettingInfo();
  }
  /**
   * Logout variant that carries a token and LogoutParams and returns a ResponseWrapper; logout
   * further down takes a TypeInfo, carries no token and returns a ResponseList.
   */
  public LiveData<ResponseWrapper<Object>> logoutAqs(String token, LogoutParams logoutParams){
    return getApiService().logoutAqs(token,logoutParams);
  }
  public LiveData<ResponseWrapper<Object>> callDynamicUrlSimple(String token,String shareId,BaseRequest baseRequest){
    return getApiService().callDynamicUrlSimple(token,shareId,baseRequest);
  }

  /**
   * The same LikeListRequest type feeds getLikeList and getGuestList. Which list comes back
   * depends only on the ApiService method called, not on the request class.
   */
  public LiveData<ResponseList<Object>> getLikeMeList(LikeListRequest likeListRequest){
    return getApiService().getLikeMeList(likeListRequest);
  }
  public LiveData<ResponseList<Object>> getAuthHeadImg(){
    return getApiService().getAuthHeadImg();
  }
  public LiveData<ResponseList<Object>> getAuthUserMsg(){
    return getApiService().getAuthUserMsg();
  }
  public LiveData<ResponseWrapper<List<ImageItem>>> searchAlbum(String token, MyAlbumParm areaRequest){
    return getApiService().searchAlbum(token,areaRequest);
  }
  public LiveData<ResponseList<Object>> getLikeList(LikeListRequest likeListRequest){
    return getApiService().getLikeList(likeListRequest);
  }

  /**
   * Takes app.station.request.PageRequest, written fully qualified because this package has its
   * own PageRequest and getBlackList uses app.model.PageRequest. Passing an object of either other
   * class does not compile.
   */
  public LiveData<ResponseList<Object>> getSystemMsgNotice(app.station.request.PageRequest stationQuery){
    return getApiService().getSystemMsgNotice(stationQuery);
  }

  public LiveData<ResponseList<Object>> getDynamicsMsgNotice(app.station.request.PageRequest pageRequest){
    return getApiService().getDynamicsMsgNotice(pageRequest);
  }

  /**
   * Lists radio comments. addRadioComment adds one and deleteRadioComment deletes one.
   */
  public LiveData<ResponseWrapper<List<CommentInfo>>> searchRadioComment(String token, CommentListRequest commentListRequest){
    // The result is already typed as a list of CommentInfo, unlike the tokenless list calls, whose
    // elements are Object.
    return getApiService().searchRadioComment(token,commentListRequest);
  }
  /**
   * Takes the same request type as changeGold but reaches a different endpoint.
   */
  public LiveData<ResponseList<Object>> withdrawMoney(WithdrawRequest withdrawRequest){
    return getApiService().withdrawMoney(withdrawRequest);
  }
  public LiveData<ResponseList<Object>> authFaceRecall(){
    return getApiService().authFaceRecall();
  }
  public LiveData<ResponseWrapper<Object>> addRadioComment(String token, AddCommentRequest addCommentRequest){
    return getApiService().addRadioComment(token,addCommentRequest);
  }

  public LiveData<ResponseWrapper<Object>> deleteRadioComment(String token, DeleteCommentRequest deleteCommentRequest){
    return getApiService().deleteRadioComment(token,deleteCommentRequest);
  }

  /**
   * Shares PageInfo with getAlbumPage, so one paging object can be sent to both calls.
   */
  public LiveData<ResponseList<Object>> getAlbumVideoPage(PageInfo pageInfo){
    return getApiService().getAlbumVideoPage(pageInfo);
  }

  public LiveData<ResponseWrapper<Object>> callDynamicUrl(String token,String shareId,BaseRequest baseRequest){
    return getApiService().callDynamicUrl(token,shareId,baseRequest);
  }
  /**
   * Sends the whole list as one request body; an empty list is passed on as is, with no check
   * here.
   */
  public LiveData<ResponseList<Object>> deleteAlbum(List<AlbumFileRef> albumRefList){
    return getApiService().deleteAlbum(albumRefList);
  }
  public LiveData<ResponseWrapper<List<ContactItem>>> searchRadioEnroll(String token, RadioListParm contactRequest){
    return getApiService().searchRadioEnroll(token,contactRequest);
  }
  /**
   * Takes app.model.PayRequest, not this package's PayRequest that sendOrder uses. The two are
   * different classes despite sharing a simple name.
   */
  public LiveData<ResponseWrapper<PayResultRes>> afterPay(String token, app.model.PayRequest payResultRequest){
    return getApiService().afterPay(token,payResultRequest);
  }
  /**
   * Sends a PushSettings body, while the read side, selectAuthMsg, is typed NotifySettings, a
   * different class. Code that reads the settings and writes them back must map one type to the
   * other.
   */
  public LiveData<ResponseWrapper<Object>> setAuthMsgSetting(String token, PushSettings authMsgSettingRequest){
    return getApiService().setAuthMsgSetting(token,authMsgSettingRequest);
  }

  /**
   * Wraps the file in a RequestBody typed multipart/form-data and hands map, key and body to
   * UploadService.uploadFileLive. The File is not read here: OkHttp streams its bytes when the
   * request body is written, so the file must still exist at that point. The map is a raw Map, so
   * its key and value types are not checked at compile time. The result is the raw Retrofit
   * Response, so callers read the HTTP status directly rather than a ResponseWrapper code.
   */
  public LiveData<Response<Object>> uploadFile(Map map,String key, File file){
    RequestBody fileBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
    return ApiClient.getFullRetrofit().create(UploadService.class).uploadFileLive(map,key,fileBody);
  }

  public LiveData<ResponseWrapper<ShareBean>> shareAuth(String token, OperationStat shareAuthRequest){
    return getApiService().shareAuth(token,shareAuthRequest);
  }

  /**
   * The payload is typed as a list of ChatMessage, so system messages reach callers in the same
   * model as chat entries.
   */
  public LiveData<ResponseWrapper<List<ChatMessage>>> getSysMsg(String token, SysMsgRequest sysMsgRequest){
    return getApiService().getSysMsg(token,sysMsgRequest);
  }

  public LiveData<ResponseWrapper<Object>> confirmAlbumApply(String token, ApplyPassParm confirmInfo){
    return getApiService().confirmAlbumApply(token,confirmInfo);
  }
  public LiveData<ResponseWrapper<Object>> firedApplyImg(String token, ApplyIdParm applyImgRequest){
    return getApiService().firedApplyImg(token,applyImgRequest);
  }
  public LiveData<ResponseWrapper<Object>> appealAppraise(String token, SysMsgAppraiseParm appraiseRequest){
    return getApiService().appealAppraise(token,appraiseRequest);
  }
  public LiveData<ResponseWrapper<Object>> updatePassword(String token, PasswordChangeRequest passwordChangeRequest){
    return getApiService().updatePassword(token,passwordChangeRequest);
  }
  public LiveData<ResponseWrapper<Object>> modifyBindPhone(String token, BindPhoneRequest bindPhoneRequest){
    return getApiService().modifyBindPhone(token,bindPhoneRequest);
  }
  public LiveData<ResponseWrapper<ImUserInfo>> getCustomerService(String token, BaseRequest baseRequest){
    return getApiService().getCustomerService(token,baseRequest);
  }
  /**
   * Sends a BankBinding to perfectUserInfo. editBank sends the same type.
   */
  public LiveData<ResponseWrapper<Object>> perfectUserInfo(String token, BankBinding bankBinding){
    return getApiService().perfectUserInfo(token,bankBinding);
  }
  /**
   * Pays gold with a TradeDetail.
   */
  public LiveData<ResponseWrapper<Object>> payGold(String token, TradeDetail topicListRequest){
    return getApiService().payGold(token,topicListRequest);
  }
  public LiveData<ResponseList<Object>> getUploadFileInfo(FileInfo fileInfo){
    return getApiService().getUploadFileInfo(fileInfo);
  }
  public LiveData<ResponseList<Object>> editUserMsg(UserInfoRequest userInfoRequest){
    return getApiService().editUserMsg(userInfoRequest);
  }
  public LiveData<ResponseList<Object>> getGuestList(LikeListRequest likeListRequest){
    return getApiService().getGuestList(likeListRequest);
  }

  public LiveData<ResponseList<Object>> releaseDynamics(PublishDynamicRequest publishDynamicRequest){
    return getApiService().releaseDynamics(publishDynamicRequest);
  }

  /**
   * PayRequest here resolves to this package's class, which has pay_type, pricingType and
   * pricingId, because no import names another PayRequest.
   */
  public LiveData<ResponseList<Object>> sendOrder(PayRequest  payRequest){
    return getApiService().sendOrder(payRequest);
  }



  /**
   * Lists the wallet types of a TypeQuery.
   */
  public LiveData<ResponseList<Object>> getWalletTypeList(TypeQuery typeQuery){
    return getApiService().getWalletTypeList(typeQuery);
  }
  /**
   * Tokenless counterpart to perfectUserInfo for the same BankBinding type; it returns a
   * ResponseList rather than a ResponseWrapper.
   */
  public LiveData<ResponseList<Object>> editBank(BankBinding bankBinding){
    return getApiService().editBank(bankBinding);
  }
  /**
   * authFace starts face auth, and afterAuthFace follows it with a RealIdentityRequest.
   */
  public LiveData<ResponseList<Object>> authFace(FaceTypeRequest faceTypeRequest){
    return getApiService().authFace(faceTypeRequest);
  }

  public LiveData<ResponseList<Object>> afterAuthFace(RealIdentityRequest realIdentityRequest){
    return getApiService().afterAuthFace(realIdentityRequest);
  }

  /**
   * Overloaded with the GoddessVideo version further down. Java picks between the two at compile
   * time from the argument's declared type, and each forwards to the matching ApiService overload.
   */
  public LiveData<ResponseList<Object>> requestGoddess(GoddessAuthRequest goddessAuthRequest){
    return getApiService().requestGoddess(goddessAuthRequest);
  }
  public LiveData<ResponseList<Object>> feedBack(PostContent feedbackRequest){
    return getApiService().feedBack(feedbackRequest);
  }
  public LiveData<ResponseList<Object>> logout(TypeInfo typeInfo ){
    return getApiService().logout(typeInfo);
  }
  public LiveData<ResponseList<Object>> getUserChatInfo(ChatRequest chatRequest){
    return getApiService().getUserChatInfo(chatRequest);
  }
  public LiveData<ResponseList<Object>> getWalletLogList(RecordRequest recordRequest){
    return getApiService().getWalletLogList(recordRequest);
  }
  public LiveData<ResponseList<Object>> getFaceImageUrl(FaceAuth faceAuth){
    return getApiService().getFaceImageUrl(faceAuth);
  }
  public LiveData<ResponseList<Object>> changeGold(WithdrawRequest withdrawRequest){
    return getApiService().changeGold(withdrawRequest);
  }
  public LiveData<ResponseList<Object>> unlockChat(ReportRequest reportRequest){
    return getApiService().unlockChat(reportRequest);
  }
  /**
   * PageRequest here resolves to this package's class with page and countOfPage ints, not the
   * app.station or app.model classes used by the notice and black-list calls.
   */
  public LiveData<ResponseList<Object>> getEvalUserList(PageRequest pageRequest){
    return getApiService().getEvalUserList(pageRequest);
  }
  public LiveData<ResponseList<Object>> editApplyUserHome(StatusRequest statusRequest){
    return getApiService().editApplyUserHome(statusRequest);
  }
  /**
   * TypeFilter and TypeQuery each hold a single int type but are distinct classes, so getTopicList
   * and getWalletTypeList cannot take each other's body.
   */
  public LiveData<ResponseList<Object>> getTopicList(TypeFilter typeFilter){
    return getApiService().getTopicList(typeFilter);
  }
  public LiveData<ResponseList<Object>> bindWechat(WechatUser wechatUser){
    return getApiService().bindWechat(wechatUser);
  }

  public LiveData<ResponseList<Object>> sendGoldOrder(GoldGift goldGift){
    return getApiService().sendGoldOrder(goldGift);
  }
  public LiveData<ResponseList<Object>> authAlbum(AuthType authType){
    return getApiService().authAlbum(authType);
  }

  public LiveData<ResponseList<Object>> changeMoney(PricingRef pricingRef){
    return getApiService().changeMoney(pricingRef);
  }


  public LiveData<ResponseList<Object>> requestGoddess(GoddessVideo goddessVideo){
    return getApiService().requestGoddess(goddessVideo);
  }

  public LiveData<ResponseList<Object>> getAlbumList(AlbumBrief albumBrief){
    return getApiService().getAlbumList(albumBrief);
  }
  /**
   * Sends all MediaFile entries as one request body, in the order and with the duplicates the
   * caller gave.
   */
  public LiveData<ResponseList<Object>> addAlbum(List<MediaFile> mediaFiles){
    return getApiService().addAlbum(mediaFiles);
  }
  public LiveData<ResponseList<Object>> getAlbumPage(PageInfo pageInfo){
    return getApiService().getAlbumPage(pageInfo);
  }
  public LiveData<ResponseList<Object>> updateUserSetting(ModifyPrivacySettingParm userSettingRequest){
    return getApiService().updateUserSetting(userSettingRequest);
  }
  /**
   * Takes app.model.PageRequest, the third PageRequest class used in this file.
   */
  public LiveData<ResponseList<Object>> getBlackList(app.model.PageRequest pageRequest){
    return getApiService().getBlackList(pageRequest);
  }
}
