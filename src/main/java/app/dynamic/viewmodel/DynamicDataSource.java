/*
 * Feeds a Paging 2 list with MyDynamicInfo items from DynamicsRequests.getOwnerDynamics, running
 * each Retrofit call synchronously on the thread Paging calls it from. Pages are numbered from 1
 * and fetched ten at a time. A page of ten or more items yields the next page number as its key,
 * while a shorter page ends the list. Load progress and errors are posted to a
 * MutableLiveData<LoadStatus> that the factory owns and hands to every source it creates, so a
 * refresh swaps the source without changing what observers watch.
 */
package app.dynamic.viewmodel;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.milavia.yehou.bean.MyDynamicInfo;

import app.feature.user.model.PagingLiveHolder;
import app.dynamic.feed.DynamicsRequests;
import app.net.LoadStatus;
import app.net.ResponseWrapper;
import app.util.LogUtils;

import androidx.paging.DataSource;
import androidx.paging.PageKeyedDataSource;

import java.lang.ref.WeakReference;
import java.util.List;

public class DynamicDataSource extends PageKeyedDataSource<Integer, MyDynamicInfo> {

  public MutableLiveData<LoadStatus>statusLiveData;

  public DynamicDataSource(MutableLiveData<LoadStatus> statusLiveData){
    super();
    this.statusLiveData=statusLiveData;
  }


  @Override
  public void loadInitial(@NonNull LoadInitialParams<Integer> params, @NonNull LoadInitialCallback<Integer, MyDynamicInfo> callback) {
    try {
      LogUtils.logDebug("dynamic  loadInitial");

      statusLiveData.postValue(LoadStatus.runningStatus);
      // Always asks for page 1 with size 10, ignoring params.requestedLoadSize.
      retrofit2.Response<ResponseWrapper<List<MyDynamicInfo>>> response = DynamicsRequests.getOwnerDynamics(1,10).execute();
      // Both the HTTP status and the body's own code must be 200, and each check posts its own
      // failure status. A null body throws on res.code, and the catch posts netInterruptStatus.
      if(response.code()==200){
        ResponseWrapper<List<MyDynamicInfo>> res=response.body();
        if(res.code==200){
          statusLiveData.postValue(LoadStatus.successStatus);
          List<MyDynamicInfo> subs = res.getData();
          if (res.data.size() >= 10) {
            // For example, 10 items give a previous key of null and a next key of 2. With 7 items
            // the next key is null, so loadAfter is never called.
            callback.onResult(res.data, 0, res.data.size(), null, 2);
          } else {
            callback.onResult(res.data, 0, res.data.size(), null,
                    null);
          }
        }else{
          statusLiveData.postValue(LoadStatus.failed(res.code,res.message));
        }

      }else{
        statusLiveData.postValue(LoadStatus.failed(response.code(),response.message()));
      }

    } catch (Exception e) {
      LogUtils.logDebug("load my dynamic exception:" + e.toString());
      statusLiveData.postValue(LoadStatus.netInterruptStatus);
    }
  }

  @Override
  public void loadBefore(@NonNull LoadParams<Integer> params, @NonNull LoadCallback<Integer, MyDynamicInfo> callback) {
    LogUtils.logDebug("my dynamic DataSource  loadBefore,parms:" + params.requestedLoadSize + " ," + params.key);
    //不需要前向加载
  }

  @Override
  public void loadAfter(@NonNull LoadParams<Integer> params, @NonNull LoadCallback<Integer, MyDynamicInfo> callback) {
    LogUtils.logDebug("dynamic  loadAfter,parms:" + params.requestedLoadSize + " ," + params.key);

    try {
      // Uses params.key as the page number; a full page 2 leads to key 3, and so on. Unlike
      // loadInitial, it posts no running or success status, only failures.
      retrofit2.Response<ResponseWrapper<List<MyDynamicInfo>>> response = DynamicsRequests.getOwnerDynamics(params.key,10).execute();
      if(response.code()==200){
        ResponseWrapper<List<MyDynamicInfo>> res=response.body();
        if(res.code==200){
          List<MyDynamicInfo> subs = res.getData();
          if (res.data.size() >= 10) {
            callback.onResult(res.data, params.key + 1);
          } else {
            callback.onResult(res.data, null);
          }
        }else{
          statusLiveData.postValue(LoadStatus.failed(res.code,res.message));
        }
      }else{
        statusLiveData.postValue(LoadStatus.failed(response.code(),response.message()));
      }
    } catch (Exception e) {
      statusLiveData.postValue(LoadStatus.netInterruptStatus);
    }
  }



  static public class DynamicDataSourceFactory extends Factory<Integer,MyDynamicInfo> {
    //创建一个工厂类
    public WeakReference<DynamicDataSource> dataSourceRef;
    public MutableLiveData< LoadStatus> statusLiveData;

    /**
     * Invalidates only the latest source created; Paging then calls create for a new one, which
     * restarts from loadInitial. If no source exists yet or it has been collected, nothing
     * happens.
     */
    public PagingLiveHolder.Refresher refreshListener = new PagingLiveHolder.Refresher() {
      @Override
      public void refresh() {
        if (dataSourceRef != null && dataSourceRef.get() != null) {
          dataSourceRef.get().invalidate();
        }
      }
    };

    public DynamicDataSourceFactory( ) {
      statusLiveData=new MutableLiveData<>();

    }
    public MutableLiveData<LoadStatus> getStatusLiveData(){
      return statusLiveData;
    }
    @NonNull
    @Override
    public DataSource<Integer, MyDynamicInfo> create() {
      DynamicDataSource dataSource=new DynamicDataSource(statusLiveData);
      dataSourceRef = new WeakReference<>(dataSource);
      return dataSource;
    }
  }
}
