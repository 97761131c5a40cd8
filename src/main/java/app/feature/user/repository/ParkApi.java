/*
 * Retrofit endpoints for the home user list, profiles, likes, reports, ratings, gifts, greetings
 * and chat, all sent as POST; ParkRepository builds a proxy for each call. getHomeList alone
 * returns a plain Call, so the paging data source can execute it synchronously, and every other
 * method returns LiveData. The two aqs endpoints take the login token as an aqsToken header and
 * answer with ResponseWrapper, the rest with ResponseList.
 */
package app.feature.user.repository;

import androidx.lifecycle.LiveData;

import app.feature.user.model.AppraiseInfo;
import app.feature.user.model.EvalRequest;
import app.feature.user.model.FavoriteRequest;
import app.feature.user.model.JudgeSubmitRequest;
import app.feature.user.model.QueryDetailReq;
import app.feature.user.model.ComplainReq;
import app.net.ResponseList;
import app.net.ResponseWrapper;

import app.model.EmptyBody;
import app.model.GiftSendRequest;
import app.model.UnblockRequest;
import app.station.request.PageRequest;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * 列表接口
 */
public interface ParkApi {

  /**
   * Returns an unexecuted Call; UserListDataSource runs it with execute on the paging thread and
   * decrypts the data string of the body.
   */
  @POST("home/homelist") Call<ResponseList<Object>> getHomeList(@Body ParkListRequest req);

  // 个人信息
  @POST("user/getUserHome") LiveData<ResponseList<Object>> getUserHome(@Body QueryDetailReq req);

  /**
   * 喜欢或取消喜欢用户
   */
  @POST("rela/editLike") LiveData<ResponseList<Void>> editLike(@Body FavoriteRequest req);

  /**
   * 举报
   */
  @POST("other/report") LiveData<ResponseList<Void>> report(@Body ComplainReq req);

  /**
   * 黑名单
   */
  @POST("user/editBlack") LiveData<ResponseList<Object>> editBlack(@Body UnblockRequest req);

  /**
   * 查看广告
   */
  @POST("banner/bannerContentById") LiveData<ResponseList<Object>> getBannerContent(
      @Body BannerIdRequest req);

  /**
   * 查看微信,私聊,图集
   */
  @POST("user/applyUserHome") LiveData<ResponseList<Object>> applyUserHome(
      @Body ApplyUserHomeRequest req);

  /**
   * 获取评价列表
   */
  @POST("user/getEvalList2") LiveData<ResponseList<Object>> getEvalList(@Body EvalRequest req);

  /**
   * 评价
   */
  @POST("user/editEval2") LiveData<ResponseList<Object>> editEval(@Body JudgeSubmitRequest req);

  @POST("home/hobby") LiveData<ResponseList<Object>> getHobby(@Body HobbyRequest req);


  /**
   * 送礼物
   */
  @POST("gift/giveGift") LiveData<ResponseList<Object>> giveGift(@Body GiftSendRequest req);

  /**
   * 小礼包
   */
  @POST("gift/giftBag") LiveData<ResponseList<Object>> getGiftBag(@Body GiftBagRequest req);

  /**
   * Same path as the paged overload below, sent without a body.
   */
  @POST("banner/getHomePopList") LiveData<ResponseList<Object>> getHomePopList();

  /**
   * One page of the station letters, which come from the same list
   */
  @POST("banner/getHomePopList") LiveData<ResponseList<Object>> getHomePopList(@Body PageRequest req);

  /**
   * The token argument becomes the aqsToken header; pass the current session token, as
   * ParkRepository does.
   */
  @POST("aqs/uapi/user/appraise/add")
  LiveData<ResponseWrapper<Void>> addAppraise(@Header("aqsToken") String token,
      @Body JudgeSubmitRequest req);

  /**
   * The user id fills the {userID} path segment, and an EmptyBody object is sent as the request
   * body.
   */
  @POST("aqs/uapi/user/appraise/{userID}")
  LiveData<ResponseWrapper<AppraiseInfo>> getAppraise(@Header("aqsToken") String token,
      @Path("userID") String uid, @Body EmptyBody body);

  @POST("im/oneButtonSayHiCount") LiveData<ResponseList<Object>> getSayHiCount();

  /**
   * 一键打招呼
   */
  @POST("im/oneButtonSayHi") LiveData<ResponseList<Object>> sayHi();

  /**
   * 摇一摇
   */
  @POST("im/shakeItToUser") LiveData<ResponseList<Object>> shakeItToUser();

  /**
   * 礼物列表
   */
  @POST("gift/giftList") LiveData<ResponseList<Object>> getGiftList();

  /**
   * 聊天记录
   */
  @POST("im/getChatMessageList") LiveData<ResponseList<Object>> getChatMessageList();
}
