/*
 * Declares the Retrofit endpoints for dynamics, comments, collections, topics and radio programs,
 * each a POST that carries a request object as its body. DynamicsRequests builds proxies of this
 * interface and wraps each method. The paging data sources execute the Call-returning methods
 * synchronously, and the LiveData-returning ones are handed back to callers unchanged. Endpoints
 * under the aqs/uapi prefix also take the login token in an aqsToken header, and the program
 * lookup and program delete endpoints put an id into the URL path.
 */
package app.dynamic.feed;

import androidx.lifecycle.LiveData;

import com.milavia.yehou.bean.MyDynamicInfo;

import app.dynamic.data.PraiseRequest;
import app.dynamic.data.ProgramItem;
import app.dynamic.data.ProgramSignUpReq;
import app.dynamic.data.QueryDynamicReq;
import app.dynamic.data.QueryUserDynamicReq;
import app.dynamic.viewmodel.TypeFilter;
import app.net.ResponseList;
import app.net.ResponseWrapper;

import app.model.AddCommentRequest;
import app.model.CommentListRequest;
import app.model.DeleteCommentRequest;
import app.model.EmptyBody;
import app.model.OwnerDynamicsRequest;
import app.model.PublishDynamicResult;
import app.core.common.bean.PublishRequest;
import app.model.UpdateCommentRequest;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * Methods that return LiveData need the Retrofit instance to have a call adapter that produces
 * LiveData, because plain Retrofit only adapts to Call. Each return type must therefore match what
 * the instance chosen in DynamicsRequests can adapt. The park and user endpoints answer with an
 * untyped ResponseList<Object>, whose data the data sources cast to a String and decrypt. The aqs
 * endpoints answer with a typed ResponseWrapper instead.
 */
public interface DynamicsApi {

    /**
     * 查询用户的动态信息(我的动态)
     * @param token
     * @return
     */
    @POST("aqs/uapi/radio/dynamic/owner")
    Call<ResponseWrapper<List<MyDynamicInfo>>> getOwnerDynamics(@Header("aqsToken") String token, @Body OwnerDynamicsRequest request);
    /**
     * 根据条件获取动态信息
     * @param request
     * @return
     */
    @POST("park/getParkInfoList")
    Call<ResponseList<Object>> getParkInfoList(@Body QueryDynamicReq request);

    /**
     * 点赞动态信息
     * @param request
     * @return
     */
    @POST("park/praiseDynamics")
    LiveData<ResponseList<Object>> praiseDynamics(@Body PraiseRequest request);

    /**
     * 根据条件获取动态信息
     * @param request
     * @return
     */
    @POST("park/getParkInfoList")
    LiveData<ResponseList<Object>> getParkInfoList2(@Body QueryDynamicReq request);

    /**
     * 请求其他用户的动态和信息
     * @param request
     * @return
     */
    @POST("park/otherDynamicsInfo")
    Call<ResponseList<Object>> getOtherDynamicsInfo(@Body QueryUserDynamicReq request);

    /**
     * 删除动态
     * @param request
     * @return
     */
    @POST("park/deleteDynamics")
    LiveData<ResponseList<Object>> deleteDynamics(@Body PraiseRequest request);


    /**
     * 评论动态
     * @param request
     * @return
     */
    @POST("park/commentDynamics")
    LiveData<ResponseList<Object>> commentDynamics(@Body AddCommentRequest request);

    /**
     * 删除评论动态
     * @param request
     * @return
     */
    @POST("park/deleteDynamicsComment")
    LiveData<ResponseList<Object>> deleteDynamicsComment(@Body DeleteCommentRequest request);

    /**
     * 请求动态评论
     * @param request
     * @return
     */
    @POST("park/comment")
    Call<ResponseList<Object>> comment(@Body CommentListRequest request);

    /**
     * 城市动态
     * @param request
     * @return
     */
    @POST("park/cityDynamics")
    LiveData<ResponseList<Object>> getCityDynamics(@Body CityDynamicsRequest request);

    /**
     * 获取收藏列表
     * @param request
     * @return
     */
    @POST("user/collectList")
    LiveData<ResponseList<Object>> getCollectList(@Body CollectListRequest request);

    /**
     * 收藏动态
     * @param request
     * @return
     */
    @POST("user/collectAdd")
    LiveData<ResponseList<Object>> addCollect(@Body CollectAddRequest request);

    /**
     * 删除收藏
     * @param request
     * @return
     */
    @POST("user/collectDel")
    LiveData<ResponseList<Object>> deleteCollect(@Body CollectAddRequest request);

    /**
     * The body carries a dynamics id with page and page size, and the answer is the same untyped
     * ResponseList as the other park endpoints.
     */
    @POST("park/recommendDynamics")
    LiveData<ResponseList<Object>> getRecommendDynamics(@Body RecommendDynamicsRequest request);

    /**
     * Posts a dynamics id and a page number.
     */
    @POST("park/dynamicsDetail")
    LiveData<ResponseList<Object>> getDynamicsDetail(@Body DynamicsDetailRequest request);

    /**
     * Posts a single topic id.
     */
    @POST("park/getTopicInfo")
    LiveData<ResponseList<Object>> getTopicInfo(@Body TopicInfoRequest request);

    /**
     * Posts the fields of LookDynamicsImgRequest as they were set by the caller.
     */
    @POST("park/lookDynamicsImg")
    LiveData<ResponseList<Object>> lookDynamicsImg(@Body LookDynamicsImgRequest request);

    /**
     * Reuses TypeFilter as the request body for the topic list.
     */
    @POST("park/getTopicList")
    LiveData<ResponseList<Object>> getTopicList(@Body TypeFilter request);

    /**
     * 在某个节目下添加评论
     */
    @POST("aqs/uapi/radio/comment/add")
    LiveData<ResponseWrapper<Void>> addRadioComment(@Header("aqsToken") String token, @Body AddCommentRequest request);

    /**
     * 赞赏主播
     */
    @POST("aqs/uapi/radio/praise/add")
    LiveData<ResponseWrapper<Void>> praiseRadio(@Header("aqsToken") String token, @Body PraiseRequest request);

    /**
     * 节目报名
     */
    @POST("aqs/uapi/radio/enroll/add")
    LiveData<ResponseWrapper<Void>> enrollRadio(@Header("aqsToken") String token, @Body ProgramSignUpReq request);

    /**
     * 查询用户的节目
     */
    @POST("aqs/uapi/radio/program/{userId}")
    LiveData<ResponseWrapper<ProgramItem>> getRadioProgram(@Header("aqsToken") String token, @Path("userId") String userId, @Body EmptyBody request);

    /**
     * 发布节目
     */
    @POST("aqs/uapi/radio/radio/add")
    LiveData<ResponseWrapper<PublishDynamicResult>> publishRadio(@Header("aqsToken") String token, @Body PublishRequest request);

    /**
     * 删除节目
     */
    @POST("aqs/uapi/radio/radio/del/{radioId}")
    LiveData<ResponseWrapper<Void>> deleteRadio(@Header("aqsToken") String token, @Path("radioId") long radioId, @Body EmptyBody request);

    /**
     * 更新评论
     */
    @POST("aqs/uapi/radio/comment/upd")
    LiveData<ResponseWrapper<Void>> updateRadioComment(@Header("aqsToken") String token, @Body UpdateCommentRequest request);

    /**
     * 删除评论
     */
    @POST("aqs/uapi/radio/comment/del")
    LiveData<ResponseWrapper<Void>> deleteRadioComment(@Header("aqsToken") String token, @Body DeleteCommentRequest request);

}
