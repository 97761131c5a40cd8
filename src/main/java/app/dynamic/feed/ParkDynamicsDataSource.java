/*
 * Pages the park dynamics list for one query type and the user's current city, decrypting each
 * response into DynamicInfo items. It runs the list Call synchronously on the paging thread. Every
 * load reports progress through a MutableLiveData of LoadStatus that the nested factory owns and
 * hands to each data source it creates, so observers keep one stream across refreshes. Page
 * numbers are the keys: the first load asks for page 1, and each full page of 10 moves the key
 * forward by one.
 */
package app.dynamic.feed;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;
import androidx.paging.DataSource;
import androidx.paging.PageKeyedDataSource;

import app.config.UserSession;
import app.dynamic.data.DynamicInfo;
import app.dynamic.data.QueryDynamicReq;
import app.feature.user.model.PagingLiveHolder;
import app.model.LocationInfo;
import app.net.CryptoUtil;
import app.net.LoadStatus;
import app.net.ResponseList;
import app.util.CodeTables;
import app.util.JsonUtils;
import app.util.LogUtils;
import app.util.SystemInfo;
import retrofit2.Response;

import java.lang.ref.WeakReference;
import java.util.List;

public class ParkDynamicsDataSource extends PageKeyedDataSource<Integer, DynamicInfo> {


    /**
     * Shared with the factory, and written with postValue because loads run off the main thread.
     */
    public MutableLiveData<LoadStatus> statusLiveData;
    public int queryType;
    /**
     * Holds the list from the most recent initial load.
     */
    public List<DynamicInfo> dynamicsList;
    public ParkDynamicsDataSource(int queryType, MutableLiveData<LoadStatus> statusLiveData) {
        this.queryType = queryType;
        this.statusLiveData = statusLiveData;
    }

    @Override
    public void loadInitial(@NonNull LoadInitialParams<Integer> params, @NonNull LoadInitialCallback<Integer, DynamicInfo> callback) {
        try {
            LogUtils.logDebug( "dynamic  loadInitial");
            statusLiveData.postValue(LoadStatus.runningStatus);
            // The params' size and key are ignored, so the initial request is always page 1 with
            // 10 items.
            Response<ResponseList<Object>> response = DynamicsRequests.getParkInfoList(buildRequest(1,10)).execute();
            if(response.code() == 200){
                if(response.body().resultCode == 1){
                    dynamicsList = JsonUtils.fromJsonList(CryptoUtil.decrypt((String) response.body().data, ""), DynamicInfo.class);
                    // Success is posted once the result code is 1 and the data has been decoded.
                    statusLiveData.postValue(LoadStatus.successStatus);
                    Log.e("New",""+dynamicsList);
                    if(dynamicsList!=null){
                        // A full page of 10 items makes 2 the next key, while a short page of,
                        // say, 6 items passes null, so Paging stops asking for more.
                        if(dynamicsList.size()>=10){
                            callback.onResult(dynamicsList, 0, dynamicsList.size(),null,2);
                        }else {
                            callback.onResult(dynamicsList, 0, dynamicsList.size(),null,null);
                        }
                    }
                }else {
                    // A 200 response with any result code other than 1 reports the server's code
                    // and message.
                    statusLiveData.postValue(LoadStatus.failed(response.body().resultCode,response.body().getResultStr()));
                }
            }else {
                // A non-200 HTTP response reports the HTTP code and message instead.
                statusLiveData.postValue(LoadStatus.failed(response.code(),response.message()));


            }
        }catch (Exception e){
            Log.e("New",""+e.toString());
            // Any exception maps to the network-interrupted status, whether it comes from the call
            // itself or from decrypting and parsing the data.
            statusLiveData.postValue(LoadStatus.netInterruptStatus);
        }
    }

    @Override
    public void loadBefore( @NonNull LoadParams<Integer> params, @NonNull LoadCallback<Integer, DynamicInfo> callback) {
        // Only logs, because the list is loaded forward only.
        LogUtils.logDebug( "dynamic DataSource" +
                "  loadBefore,parms:" +
                params.requestedLoadSize +
                " ," + String.valueOf(params.key));
    }

    @Override
    public void loadAfter(@NonNull LoadParams<Integer> params, @NonNull LoadCallback<Integer, DynamicInfo> callback) {
        LogUtils.logDebug( "dynamic  loadAfter,parms:" + params.requestedLoadSize +
                " ," + String.valueOf(params.key));

        try {
            Response<ResponseList<Object>> response = DynamicsRequests.getParkInfoList(buildRequest(params.key.intValue(),10)).execute();
            if(response.code() == 200){
                if(response.body().resultCode == 1){
                    List<DynamicInfo> dynamicInfoList = JsonUtils.fromJsonList(CryptoUtil.decrypt((String) response.body().data, ""), DynamicInfo.class);
                    if(dynamicInfoList!=null){
                        LogUtils.logDebug("dynamic  loadAfter list size:" + dynamicInfoList.size());
                        // For example, key 3 returning 10 items requests page 4 next, while fewer
                        // than 10 items end the list.
                        if(dynamicInfoList.size()>=10){
                            callback.onResult(dynamicInfoList, params.key.intValue() + 1);
                        }else {
                            callback.onResult(dynamicInfoList, null);
                        }
                    }
                }else {
                    statusLiveData.postValue(LoadStatus.failed(response.body().getResultCode(),response.body().getResultStr()));
                }
            }else {
                statusLiveData.postValue(LoadStatus.failed(response.code(),response.message()));
            }
        } catch (Exception e) {

            statusLiveData.postValue(LoadStatus.netInterruptStatus);
        }

    }

    /**
     * Finds the city id by looking up the key in CodeTables.cityNames whose value matches the
     * address in the stored settings. queryType comes from the constructor.
     */
    public final QueryDynamicReq buildRequest(int page ,int pageSize) {

        LocationInfo locationInfo = UserSession.getInstance().getSettings();
        QueryDynamicReq request = new QueryDynamicReq();


        request.setQueryType(queryType);
        request.setCityId(SystemInfo.findKeyByValue(CodeTables.cityNames, locationInfo.getAddress()));
        request.setPage(page);
        request.setCountOfPage(pageSize);

        return request;
    }

    public static class ParkDynamicsDataSourceFactory extends DataSource.Factory<Integer, DynamicInfo> {
        /**
         * Created once per factory and passed to every data source, so the view model's observer
         * survives invalidation.
         */
        public MutableLiveData<LoadStatus> statusLiveData = new MutableLiveData<>();
        public int queryType;
        public WeakReference<ParkDynamicsDataSource> dataSourceRef;

        public ParkDynamicsDataSourceFactory( int queryType) {
            this.queryType = queryType;
        }

        @NonNull
        @Override
        public DataSource<Integer, DynamicInfo> create() {
            ParkDynamicsDataSource dynamicsDataSource = new ParkDynamicsDataSource(queryType, statusLiveData);
            dataSourceRef = new WeakReference<>(dynamicsDataSource);
            return dynamicsDataSource;
        }

        /**
         * Invalidation makes Paging call create() for a new source that reuses the same status
         * LiveData. dataSourceRef is set only in create(), so a refresh expects a source to exist
         * already.
         */
        public PagingLiveHolder.Refresher refreshListener = new PagingLiveHolder.Refresher() {
            @Override
            public void refresh() {
                if(dataSourceRef.get() != null){
                    dataSourceRef.get().invalidate();
                }
            }
        };

        public MutableLiveData<LoadStatus> getStatusLiveData() {
            return statusLiveData;
        }
    }
}
