/*
 * Static helpers that build a DynamicsApi proxy, fill in a request object and return the Retrofit
 * Call or LiveData for one endpoint. The radio and owner helpers take plain arguments and read the
 * login token from UserSession at call time. The park and collection helpers pass a request built
 * by the caller through unchanged. The ApiClient Retrofit instance each helper picks decides how
 * its return type is adapted: the full instance serves the radio endpoints, the plain one serves
 * owner dynamics, and the live one serves the rest.
 */
package app.dynamic.feed;

import androidx.lifecycle.LiveData;

import com.milavia.yehou.bean.MyDynamicInfo;

import app.config.UserSession;
import app.dynamic.data.PraiseRequest;
import app.dynamic.data.ProgramItem;
import app.dynamic.data.ProgramSignUpReq;
import app.dynamic.data.QueryDynamicReq;
import app.dynamic.data.QueryUserDynamicReq;
import app.dynamic.viewmodel.TypeFilter;
import app.net.ApiClient;
import app.net.ResponseList;
import app.net.ResponseWrapper;

import app.model.AddCommentRequest;
import app.model.CommentListRequest;
import app.model.DeleteCommentRequest;
import app.model.EmptyBody;
import app.model.OwnerDynamicsRequest;
import app.model.UpdateCommentRequest;

import java.util.List;

import retrofit2.Call;

/**
 * Holds no state: every helper asks ApiClient for a Retrofit instance and creates a fresh proxy on
 * each call, so nothing is cached between requests.
 */
public class DynamicsRequests {
    /**
     * Sends the comment id and the type, passed through as given, to the radio comment update
     * endpoint.
     */
    public static LiveData<ResponseWrapper<Void>> updateRadioComment(long id, int type) {
        DynamicsApi api = ApiClient.getFullRetrofit().create(DynamicsApi.class);
        // The token is read on each call and bound into the request at invocation, so a new login
        // affects the next call but not a LiveData already returned.
        String token = UserSession.getInstance().getLoginToken();
        UpdateCommentRequest request = new UpdateCommentRequest();
        request.setId(id);
        request.setType(type);
        return api.updateRadioComment(token, request);
    }

    /**
     * Sends only the comment id to the radio comment delete endpoint, with the token header.
     */
    public static LiveData<ResponseWrapper<Void>> deleteRadioComment(long id) {
        DynamicsApi api = ApiClient.getFullRetrofit().create(DynamicsApi.class);
        String token = UserSession.getInstance().getLoginToken();
        DeleteCommentRequest request = new DeleteCommentRequest();
        request.setId(id);
        return api.deleteRadioComment(token, request);
    }

    /**
     * Posts the radio id and the image URL to the enroll endpoint.
     */
    public static LiveData<ResponseWrapper<Void>> enrollRadio(long radioId, String imageUrl) {
        DynamicsApi api = ApiClient.getFullRetrofit().create(DynamicsApi.class);
        String token = UserSession.getInstance().getLoginToken();
        ProgramSignUpReq request = new ProgramSignUpReq();
        request.setRadioId(radioId);
        request.setImageUrl(imageUrl);
        return api.enrollRadio(token, request);
    }

    /**
     * 在某个节目下添加评论
     * @param radioId
     * @param content
     * @param isAnswer
     * @param userId
     */
    public static LiveData<ResponseWrapper<Void>> addRadioComment(long radioId, String content, boolean isAnswer, String userId) {
        DynamicsApi api = ApiClient.getFullRetrofit().create(DynamicsApi.class);
        String token = UserSession.getInstance().getLoginToken();
        AddCommentRequest request = new AddCommentRequest();
        request.setContent(content);
        request.setRadioId(radioId);
        // The server field is numeric, so true becomes 1 and false becomes 0, and userId goes into
        // the answer-user field.
        request.setIsAnswer(isAnswer ? 1 : 0);
        request.setAnswerUserId(userId);
        return api.addRadioComment(token, request);
    }

    /**
     * Returns a Call rather than LiveData, so the caller decides whether to execute or enqueue it.
     * pn and ps are copied straight into the request fields of the same names.
     */
    public static Call<ResponseWrapper<List<MyDynamicInfo>>> getOwnerDynamics(int pn, int ps) {
        // This is the only helper here that uses the plain Retrofit instance.
        DynamicsApi api = ApiClient.getPlainRetrofit().create(DynamicsApi.class);
        String token = UserSession.getInstance().getLoginToken();
        OwnerDynamicsRequest request = new OwnerDynamicsRequest();
        request.setPn(pn);
        request.setPs(ps);
        return api.getOwnerDynamics(token, request);
    }

    /**
     * Posts only the radio id to the praise endpoint, together with the token header.
     */
    public static LiveData<ResponseWrapper<Void>> praiseRadio(long radioId) {
        DynamicsApi api = ApiClient.getFullRetrofit().create(DynamicsApi.class);
        String token = UserSession.getInstance().getLoginToken();
        PraiseRequest request = new PraiseRequest();
        request.setRadioId(radioId);
        return api.praiseRadio(token, request);
    }

    /**
     * 点赞动态
     * @param request
     * @return
     */
    public static LiveData<ResponseList<Object>> praiseDynamics(PraiseRequest request) {
        // The park and collection helpers use the live Retrofit instance and send no token header.
        DynamicsApi api = ApiClient.getLiveRetrofit().create(DynamicsApi.class);
        return api.praiseDynamics(request);
    }
    /**
     * 根据条件获取动态信息
     * @param request
     * @return
     */
    public static LiveData<ResponseList<Object>> getParkInfoList2(QueryDynamicReq request) {
        // Posts to the same path as getParkInfoList but returns LiveData instead of a Call.
        DynamicsApi api = ApiClient.getLiveRetrofit().create(DynamicsApi.class);
        return api.getParkInfoList2(request);
    }
    /**
     * 删除收藏
     * @param request
     * @return
     */
    public static LiveData<ResponseList<Object>> deleteCollect(CollectAddRequest request) {
        // Deletion sends the same request type that addCollect uses.
        DynamicsApi api = ApiClient.getLiveRetrofit().create(DynamicsApi.class);
        return api.deleteCollect(request);
    }

    /**
     * The user id goes into the URL path, and an EmptyBody is still posted because the endpoint
     * method declares a body parameter.
     */
    public static LiveData<ResponseWrapper<ProgramItem>> getProgramInfo(String userId){
        DynamicsApi api = ApiClient.getFullRetrofit().create(DynamicsApi.class);
        return api.getRadioProgram(UserSession.getInstance().getLoginToken(), userId, new EmptyBody());
    }

    /**
     * The radio id is formatted into the path, and the request body is empty.
     */
    public static LiveData<ResponseWrapper<Void>> deleteRadio(long radioId){
        DynamicsApi api = ApiClient.getFullRetrofit().create(DynamicsApi.class);
        return api.deleteRadio(UserSession.getInstance().getLoginToken(), radioId, new EmptyBody());
    }

    /**
     * 删除动态
     * @param request
     * @return
     */
    public static LiveData<ResponseList<Object>> deleteDynamics(PraiseRequest request){
        DynamicsApi api = ApiClient.getLiveRetrofit().create(DynamicsApi.class);
        return api.deleteDynamics(request);
    }
    /**
     * 评论动态
     * @param request
     * @return
     */
    public static LiveData<ResponseList<Object>> commentDynamics(AddCommentRequest request) {
        DynamicsApi api = ApiClient.getLiveRetrofit().create(DynamicsApi.class);
        return api.commentDynamics(request);
    }
    /**
     * 城市动态
     * @param request
     * @return
     */
    public static LiveData<ResponseList<Object>> getCityDynamics(CityDynamicsRequest request) {
        DynamicsApi api = ApiClient.getLiveRetrofit().create(DynamicsApi.class);
        return api.getCityDynamics(request);
    }

    /**
     * 查询收藏列表
     * @param request
     * @return
     */
    public static LiveData<ResponseList<Object>> getCollectList(CollectListRequest request) {
        DynamicsApi api = ApiClient.getLiveRetrofit().create(DynamicsApi.class);
        return api.getCollectList(request);
    }

    /**
     * 添加收藏
     * @param request
     * @return
     */
    public static LiveData<ResponseList<Object>> addCollect(CollectAddRequest request) {
        DynamicsApi api = ApiClient.getLiveRetrofit().create(DynamicsApi.class);
        return api.addCollect(request);
    }

    /**
     * 推荐动态
     * @param request
     * @return
     */
    public static LiveData<ResponseList<Object>> getRecommendDynamics(RecommendDynamicsRequest request) {
        DynamicsApi api = ApiClient.getLiveRetrofit().create(DynamicsApi.class);
        return api.getRecommendDynamics(request);
    }

    /**
     * 动态详情
     * @param request
     * @return
     */
    public static LiveData<ResponseList<Object>> getDynamicsDetail(DynamicsDetailRequest request) {
        DynamicsApi api = ApiClient.getLiveRetrofit().create(DynamicsApi.class);
        return api.getDynamicsDetail(request);
    }

    /**
     * 话题详情
     * @param request
     * @return
     */
    public static LiveData<ResponseList<Object>> getTopicInfo(TopicInfoRequest request) {
        DynamicsApi api = ApiClient.getLiveRetrofit().create(DynamicsApi.class);
        return api.getTopicInfo(request);
    }

    /**
     * 查看动态图片
     * @param request
     * @return
     */
    public static LiveData<ResponseList<Object>> lookDynamicsImg(LookDynamicsImgRequest request) {
        DynamicsApi api = ApiClient.getLiveRetrofit().create(DynamicsApi.class);
        return api.lookDynamicsImg(request);
    }

    /**
     * 话题列表
     * @param request
     * @return
     */
    public static LiveData<ResponseList<Object>> getTopicList(TypeFilter request) {
        DynamicsApi api = ApiClient.getLiveRetrofit().create(DynamicsApi.class);
        return api.getTopicList(request);
    }
    /**
     * 删除回复
     * @return
     */
    public static LiveData<ResponseList<Object>> deleteDynamicsComment(DeleteCommentRequest request) {
        DynamicsApi api = ApiClient.getLiveRetrofit().create(DynamicsApi.class);
        return api.deleteDynamicsComment(request);
    }
    /**
     * 请求动态评论
     * @param request
     * @return
     */
    public static Call<ResponseList<Object>> comment(CommentListRequest request) {
        // Returns a Call so that DynamicsDataSource can execute it synchronously inside its paging
        // loads.
        DynamicsApi api = ApiClient.getLiveRetrofit().create(DynamicsApi.class);
        return api.comment(request);
    }
    /**
     * 动态信息
     * @param request
     * @return
     */
    public static Call<ResponseList<Object>> getParkInfoList(QueryDynamicReq request) {
        // Uses the same path as getParkInfoList2, but as a Call that ParkDynamicsDataSource
        // executes synchronously for each page.
        DynamicsApi api = ApiClient.getLiveRetrofit().create(DynamicsApi.class);
        return api.getParkInfoList(request);
    }

    /**
     * 其他动态信息
     * @param request
     * @return
     */
    public static Call<ResponseList<Object>> getOtherDynamicsInfo(QueryUserDynamicReq request) {
        // Also returns a Call, so the caller chooses between execute and enqueue.
        DynamicsApi api = ApiClient.getLiveRetrofit().create(DynamicsApi.class);
        return api.getOtherDynamicsInfo(request);
    }
}
