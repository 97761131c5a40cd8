/*
 * Stateless front for ParkApi: each method builds a new proxy from ApiClient and returns the
 * endpoint's result without observing or executing it. Ten methods use the full Retrofit client
 * and eleven the live one, fixed in each body. Only the two aqs calls read the login token from
 * UserSession, and they read it at call time, so they use whatever session is current.
 */
package app.feature.user.repository;

import androidx.lifecycle.LiveData;

import app.config.UserSession;
import app.feature.user.model.AppraiseInfo;
import app.feature.user.model.EvalRequest;
import app.feature.user.model.FavoriteRequest;
import app.feature.user.model.JudgeSubmitRequest;
import app.feature.user.model.QueryDetailReq;
import app.feature.user.model.ComplainReq;
import app.net.ApiClient;
import app.net.ResponseList;
import app.net.ResponseWrapper;

import app.model.EmptyBody;
import app.model.GiftSendRequest;
import app.model.UnblockRequest;
import app.station.request.PageRequest;

import retrofit2.Call;

import java.util.List;

public class ParkRepository {

  public ParkRepository() {
  }

  /**
   * Sends an EmptyBody with the user id in the path; the response wraps an AppraiseInfo.
   */
  public LiveData<ResponseWrapper<AppraiseInfo>> getAppraise(String uid) {
    ParkApi pa = ApiClient.getFullRetrofit().create(ParkApi.class);
    final String token = UserSession.getInstance().getLoginToken();
    return pa.getAppraise(token, uid, new EmptyBody());
  }

  /**
   * Both overloads hit the same pop list path on the live client; the paged one adds the
   * PageRequest body.
   */
  public LiveData<ResponseList<Object>> getHomePopList() {
    return ApiClient.getLiveRetrofit().create(ParkApi.class).getHomePopList();
  }

  public LiveData<ResponseList<Object>> getHomePopList(PageRequest req) {
    return ApiClient.getLiveRetrofit().create(ParkApi.class).getHomePopList(req);
  }

  public LiveData<ResponseList<Object>> sayHi() {
    return ApiClient.getFullRetrofit().create(ParkApi.class).sayHi();
  }

  public LiveData<ResponseList<Object>> getGiftList() {
    return ApiClient.getFullRetrofit().create(ParkApi.class).getGiftList();
  }

  public LiveData<ResponseList<Object>> getSayHiCount() {
    return ApiClient.getFullRetrofit().create(ParkApi.class).getSayHiCount();
  }

  public LiveData<ResponseList<Object>> shakeItToUser() {
    return ApiClient.getFullRetrofit().create(ParkApi.class).shakeItToUser();
  }

  /**
   * Wraps the tag ids and the rated user's id in a JudgeSubmitRequest, the same type editEval
   * accepts, then posts it with the current token.
   */
  public LiveData<ResponseWrapper<Void>> addAppraise(String uid, List<Integer> tags) {
    ParkApi pa = ApiClient.getFullRetrofit().create(ParkApi.class);
    final String token = UserSession.getInstance().getLoginToken();
    final JudgeSubmitRequest req = new JudgeSubmitRequest();
    req.setAppraiseaTypes(tags);
    req.setOtherUserId(uid);
    return pa.addAppraise(token, req);
  }

  /**
   * Returns the Call unexecuted; a Retrofit Call runs once, and execute must stay off the main
   * thread, as in UserListDataSource.
   */
  public Call<ResponseList<Object>> getHomeList(ParkListRequest req) {
    return ApiClient.getLiveRetrofit().create(ParkApi.class).getHomeList(req);
  }

  // 个人信息
  public LiveData<ResponseList<Object>> getUserHome(QueryDetailReq req) {
    return ApiClient.getLiveRetrofit().create(ParkApi.class).getUserHome(req);
  }

  /**
   * editLike and report return ResponseList<Void>, so callers get only the status fields, no data.
   */
  public LiveData<ResponseList<Void>> editLike(FavoriteRequest req) {
    return ApiClient.getLiveRetrofit().create(ParkApi.class).editLike(req);
  }

  public LiveData<ResponseList<Void>> report(ComplainReq req) {
    return ApiClient.getLiveRetrofit().create(ParkApi.class).report(req);
  }

  public LiveData<ResponseList<Object>> editBlack(UnblockRequest req) {
    return ApiClient.getFullRetrofit().create(ParkApi.class).editBlack(req);
  }

  public LiveData<ResponseList<Object>> getBannerContent(BannerIdRequest req) {
    return ApiClient.getLiveRetrofit().create(ParkApi.class).getBannerContent(req);
  }

  public LiveData<ResponseList<Object>> applyUserHome(ApplyUserHomeRequest req) {
    return ApiClient.getLiveRetrofit().create(ParkApi.class).applyUserHome(req);
  }

  public LiveData<ResponseList<Object>> getEvalList(EvalRequest req) {
    return ApiClient.getLiveRetrofit().create(ParkApi.class).getEvalList(req);
  }

  public LiveData<ResponseList<Object>> editEval(JudgeSubmitRequest req) {
    return ApiClient.getLiveRetrofit().create(ParkApi.class).editEval(req);
  }

  public LiveData<ResponseList<Object>> getHobby(HobbyRequest req) {
    return ApiClient.getLiveRetrofit().create(ParkApi.class).getHobby(req);
  }

  /**
   * Gift sending and the gift bag use the full client, as does the gift list.
   */
  public LiveData<ResponseList<Object>> giveGift(GiftSendRequest req) {
    return ApiClient.getFullRetrofit().create(ParkApi.class).giveGift(req);
  }

  public LiveData<ResponseList<Object>> getGiftBag(GiftBagRequest req) {
    return ApiClient.getFullRetrofit().create(ParkApi.class).getGiftBag(req);
  }

  public LiveData<ResponseList<Object>> getChatMessageList() {
    return ApiClient.getFullRetrofit().create(ParkApi.class).getChatMessageList();
  }
}
