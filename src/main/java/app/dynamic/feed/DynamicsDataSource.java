/*
 * Loads the comments of one dynamics post page by page for the Paging library, turning each
 * decrypted response into CommentInfo items. It runs the comment Call synchronously on the paging
 * thread. Pages are requested 20 items at a time, and the keys are server page numbers starting at
 * 1. The nested factory creates a fresh data source for the stored id and keeps a weak handle to
 * it, so a refresh can invalidate that source and make Paging build a new one.
 */
package app.dynamic.feed;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;
import androidx.paging.DataSource;
import androidx.paging.PageKeyedDataSource;

import app.feature.user.model.PagingLiveHolder;
import app.model.CommentInfo;
import app.model.CommentListRequest;
import app.net.CryptoUtil;
import app.net.ResponseList;
import app.util.JsonUtils;
import app.util.LogUtils;
import retrofit2.Response;

import java.lang.ref.WeakReference;
import java.util.List;

public class DynamicsDataSource extends PageKeyedDataSource<Integer, CommentInfo> {
    public DynamicsRequests repository;
    public String dynamicsId;

    public DynamicsDataSource(String dynamicsId){
        this.dynamicsId = dynamicsId;
        repository = new DynamicsRequests();
    }

    @Override
    public void loadInitial(@NonNull LoadInitialParams<Integer> params, @NonNull LoadInitialCallback<Integer, CommentInfo> callback) {

        try{
            // The initial load ignores the requested size and key and always asks for page 1 with
            // 20 items.
            Response<ResponseList<Object>> response = DynamicsRequests.comment(buildRequest(1, 20)).execute();
            if(response.code() == 200 && response.body().resultCode == 1){
                List<CommentInfo> commentInfoList = JsonUtils.fromJsonList(CryptoUtil.decrypt((String) response.body().data, ""), CommentInfo.class);
                // A full page of 20 items sets page 2 as the next key, while a shorter page of,
                // say, 12 items passes null, so Paging treats the list as complete. Position 0
                // together with the list size as the total count fits a list without placeholders.
                if(commentInfoList.size()>=20){
                    callback.onResult(commentInfoList, 0, commentInfoList.size(),null,2);
                }else {
                    callback.onResult(commentInfoList, 0, commentInfoList.size(),null,null);
                }
            }
        }catch (Exception e){
        }
    }

    @Override
    public void loadBefore(@NonNull LoadParams<Integer> params, @NonNull LoadCallback<Integer, CommentInfo> callback) {

    }


    @Override
    public void loadAfter(@NonNull LoadParams<Integer> params, @NonNull LoadCallback<Integer, CommentInfo> callback) {
        LogUtils.logDebug("comment  loadAfter,parms:" + params.requestedLoadSize + "" +
                String.valueOf(params.key));
        try{
            // The key handed on by the previous load is the server page number, for example 2
            // after a full first page.
            Response<ResponseList<Object>> response = DynamicsRequests.comment(buildRequest(params.key.intValue(), 20)).execute();
            LogUtils.logDebug("request trend list response code:"+response.code());
            if(response.code() == 200 && response.body().resultCode == 1){

                List<CommentInfo> dynamicInfoList = JsonUtils.fromJsonList(CryptoUtil.decrypt((String) response.body().data, ""), CommentInfo.class);
                // Here any page of at least 10 items sets key + 1 as the next key, so key 2
                // returning 15 items moves on to page 3. A smaller page ends loading.
                if(dynamicInfoList.size()>=10){
                    callback.onResult(dynamicInfoList, params.key.intValue() + 1);
                }else {
                    callback.onResult(dynamicInfoList, null);
                }
            }
        }catch (Exception e){

        }

    }

    /**
     * Builds the comment query for this data source's dynamics id, where page is the server page
     * number and not an item offset.
     */
    public final CommentListRequest buildRequest(int page , int pageSize){
        CommentListRequest request = new CommentListRequest();
        request.setDynamicsId(dynamicsId);
        request.setPn(page);
        request.setPs(pageSize);
        return request;
    }

    public static class DynamicsDataSourceFactory extends DataSource.Factory<Integer, CommentInfo> {
        public String dynamicsId;
        public WeakReference<DynamicsDataSource> dataSourceRef;

        public DynamicsDataSourceFactory() {
            new MutableLiveData<>();
        }

        /**
         * Must be set before Paging calls create(), because each new data source copies the id
         * when it is constructed.
         */
        public void setDynamicsId(String dynamicsId) {
            this.dynamicsId = dynamicsId;
        }

        @NonNull
        @Override
        public DataSource<Integer, CommentInfo> create() {
            DynamicsDataSource dynamicsDataSource= new DynamicsDataSource(dynamicsId);
            // Only the latest data source is remembered, and only weakly, so the factory does not
            // keep an invalidated source alive.
            dataSourceRef = new WeakReference<>(dynamicsDataSource);
            return dynamicsDataSource;
        }

        /**
         * Invalidating makes Paging call create() again and reload from page 1. dataSourceRef is
         * assigned only in create(), so a refresh expects a source to have been created first.
         */
        public PagingLiveHolder.Refresher refreshListener = new PagingLiveHolder.Refresher() {
            @Override
            public void refresh() {
                if(dataSourceRef.get() != null){
                    dataSourceRef.get().invalidate();
                }
            }
        };

    }
}
