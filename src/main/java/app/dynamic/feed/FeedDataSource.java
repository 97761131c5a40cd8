/*
 * Pages one user's dynamic items from the server for the paging library, using 1-based page
 * numbers of 10 items as keys. loadInitial always fetches page 1 and loadAfter fetches the key it
 * is given, both synchronously on the paging library's background thread. Each decrypts the
 * response payload, parses it into DynamicItem objects and ends paging when a page holds fewer
 * than 10 items. Progress and errors go to a LoadStatus LiveData that the nested factory owns and
 * hands to every source it creates, and the factory's retryHandler invalidates the latest source
 * to reload from page 1.
 */
package app.dynamic.feed;

import androidx.lifecycle.MutableLiveData;
import androidx.paging.DataSource;
import androidx.paging.PageKeyedDataSource;

import app.feature.user.model.PagingLiveHolder;
import app.dynamic.data.DynamicItem;
import app.dynamic.data.QueryUserDynamicReq;
import app.dynamic.data.StationMediaBean;
import app.net.CryptoUtil;
import app.net.LoadStatus;
import app.net.ResponseList;
import app.util.JsonUtils;
import app.util.LogUtils;

import java.lang.ref.WeakReference;
import java.util.List;

import retrofit2.Response;

/**
 * 动态数据源
 */

public class FeedDataSource extends PageKeyedDataSource<Integer, DynamicItem> {
    /**
     * Shared with the factory, so observers see status from every source it creates; postValue is
     * used because loads run off the main thread.
     */
    public MutableLiveData<LoadStatus>loadState;
    public String userId;

    public FeedDataSource(String userId, MutableLiveData<LoadStatus>loadState) {
        this.userId = userId;
        this.loadState = loadState;

    }

    @Override
    public void loadInitial(LoadInitialParams<Integer> params, LoadInitialCallback<Integer, DynamicItem> callback) {


        try {
            // Running is posted only for the first page; loadAfter posts only failures.
            loadState.postValue(LoadStatus.runningStatus);

            // Ignores params and always requests page 1 with 10 items.
            Response<ResponseList<Object>>response = DynamicsRequests.getOtherDynamicsInfo(buildRequest(1,10)).execute();

            if(response.code()==200){
                ResponseList data = response.body();

                // The payload is an encrypted string, decrypted and then parsed into a list of
                // items.
                String post = CryptoUtil.decrypt((String) data.data, "");
                List<DynamicItem> commentList = JsonUtils.fromJsonList(post, DynamicItem.class);

                if(data.resultCode==1){
                    loadState.postValue(LoadStatus.successStatus);

                    for (DynamicItem dynamicItem : commentList) {
                        List<StationMediaBean> dynamicImageInfoList = dynamicItem.getDynamicInfo().getDynamicImageInfoList();
                        if(dynamicImageInfoList!=null&&dynamicImageInfoList.size()>0){
                            for (int i = 0; i < dynamicImageInfoList.size(); i++) {

                            }
                        }

                    }

                    // A full page of 10 means more may follow, so the next key is 2; fewer, e.g.
                    // 7, passes null and ends paging. The null previous key means there is no
                    // earlier page for the paging library to ask loadBefore for.
                    if (commentList.size() >= 10) {
                        int nextStartKey = 2;
                        callback.onResult(commentList, 0, commentList.size(), null, nextStartKey);
                    }
                    else{
                        callback.onResult(commentList, 0, commentList.size(), null, null);
                    }

                }
                else{
                    // On a server error the callback isn't invoked and only the failure status is
                    // posted.
                    loadState.postValue(LoadStatus.failed(data.resultCode,data.resultStr));
                }
            }else{
                loadState.postValue(LoadStatus.failed(response.code(),response.message()));
            }
        }catch (Exception e1){
            // Any exception thrown in the block is reported as netInterruptStatus.
            loadState.postValue(LoadStatus.netInterruptStatus);
        }


    }


    @Override
    public void loadBefore(LoadParams<Integer> params, LoadCallback<Integer, DynamicItem> callback) {
        // Only logs; no earlier page is ever requested because loadInitial passes a null previous
        // key.
        LogUtils.logDebug( "Trend DataSource  loadBefore,parms:" + params.requestedLoadSize + "" + params.key);

    }

    @Override
    public void loadAfter(LoadParams<Integer> params, LoadCallback<Integer, DynamicItem> callback) {
        LogUtils.logDebug( "dynamic  loadAfter,parms:" + params.requestedLoadSize + "" + params.key );

        try{
            Response<ResponseList<Object>>response = DynamicsRequests.getOtherDynamicsInfo(buildRequest(params.key,10)).execute();

            if (response.code()==200){
                ResponseList data = response.body();

                String post = CryptoUtil.decrypt((String) data.data, "");
                List<DynamicItem> commentList = JsonUtils.fromJsonList(post, DynamicItem.class);

                if (data.resultCode==1){


                    for (DynamicItem dynamicItem : commentList) {
                        List<StationMediaBean> dynamicImageInfoList = dynamicItem.getDynamicInfo().getDynamicImageInfoList();
                        if(dynamicImageInfoList!=null&&dynamicImageInfoList.size()>0){
                            for (int i = 0; i < dynamicImageInfoList.size(); i++) {

                            }
                        }

                    }


                    // After a full page the next key is the current one plus 1, e.g. page 3 with
                    // 10 items leads to page 4; a short page passes null and stops loading.
                    if (commentList.size() >= 10) {
                        Integer nextStartKey = params.key + 1;
                        callback.onResult(commentList, nextStartKey);
                    }
                    else{
                        callback.onResult(commentList, null);
                    }
                }else{
                    loadState.postValue(LoadStatus.failed(data.resultCode,data.resultStr));
                }
            }else{
                loadState.postValue(LoadStatus.failed(response.code(),response.message()));
            }
        }catch (Exception e){
            loadState.postValue(LoadStatus.netInterruptStatus);
        }


    }

    /**
     * Builds a query for this source's user with query type 1, the given page number and page
     * size.
     */
    public final QueryUserDynamicReq buildRequest(int pageNum, int countPerPage){
        QueryUserDynamicReq queryReq = new QueryUserDynamicReq();
        queryReq.setUserId(userId);
        queryReq.setQueryType(1);
        queryReq.setPage(pageNum);
        queryReq.setCountOfPage(countPerPage);

        return queryReq;
    }

    /**
     * 动态数据源构造工厂
     */
    public static class FeedDataSourceFactory extends DataSource.Factory<Integer, DynamicItem> {
        /**
         * One LiveData for the factory's lifetime, passed to each new source so observers keep the
         * same object across refreshes.
         */
        public MutableLiveData<LoadStatus> loadState = new MutableLiveData<>();
        /**
         * Invalidating the latest source makes the LivePagedListBuilder call create again and
         * reload from the first page; nothing happens if that source has already been collected.
         */
        public PagingLiveHolder.Refresher retryHandler = new PagingLiveHolder.Refresher() {
            @Override
            public void refresh() {
                if (sourceRef.get() != null) {
                    sourceRef.get().invalidate();
                }
            }
        };

        /**
         * Weak, so the factory doesn't keep an invalidated source alive; replaced on each create.
         */
        public WeakReference<FeedDataSource> sourceRef;
        public String userId;

        public FeedDataSourceFactory(String UserId) {
            this.userId = UserId;
        }

        @Override
        public DataSource<Integer, DynamicItem> create() {

            FeedDataSource source = new FeedDataSource(this.userId,loadState);
            sourceRef = new WeakReference<>(source);
            return source;
        }

        public MutableLiveData<LoadStatus> getLoadState() {
            return loadState;
        }
    }
}
