/*
 * Feeds the home user list to the paging library. Each load builds a ParkListRequest from the
 * shared UserListAttr, executes the home list Call synchronously, then decrypts the body's data
 * string and parses it into UserBaseBean items. Status goes to a LoadStatus LiveData owned by the
 * nested Factory, which gives the same attr and status holder to every source it creates and can
 * invalidate the newest one.
 */
package app.feature.user.repository;

import android.util.Log;

import androidx.lifecycle.MutableLiveData;
import androidx.paging.DataSource;
import androidx.paging.PageKeyedDataSource;

import app.config.UserSession;
import app.feature.user.model.PagingLiveHolder;
import app.feature.user.model.UserBaseBean;
import app.feature.user.model.UserListType;
import app.net.CryptoUtil;
import app.net.LoadStatus;
import app.net.ResponseList;
import app.util.JsonUtils;
import app.util.LogUtils;

import com.milavia.yehou.main.park.model.UserListAttr;

import java.lang.ref.WeakReference;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class UserListDataSource extends PageKeyedDataSource<Integer, UserBaseBean> {
  /**
   * Shared by all sources of one Factory, so observers keep it across invalidation; set with
   * postValue since loads run off the main thread.
   */
  public MutableLiveData<LoadStatus> loadState;
  public UserListAttr listAttr;

  public ParkRepository repository;

  public UserListDataSource(UserListAttr attr, MutableLiveData<LoadStatus> loadState) {
    this.listAttr = attr;
    this.loadState = loadState;
    repository = new ParkRepository();
  }

  /**
   * Blocks on execute, which the background fetch executor of LivePagedListBuilder allows; always
   * asks for 20 items, starting at the attr's page rather than the requested initial key.
   */
  @Override public void loadInitial(LoadInitialParams<Integer> params,
      LoadInitialCallback<Integer, UserBaseBean> callback) {

    try {
      loadState.postValue(LoadStatus.runningStatus);
      ParkListRequest req = buildRequest(listAttr.getPage(), 20);
      Call<ResponseList<Object>> call = repository.getHomeList(req);
      Response<ResponseList<Object>> response = call.execute();
      // A non-200 reply is reported with the HTTP code and message; a 200 whose resultCode is not
      // 1 is reported with the server's resultCode and resultStr.
      if (response.code() == 200) {

        // A null body or non-String data throws here and ends in netInterruptStatus via the catch.
        List<UserBaseBean> userBaseBean = JsonUtils.fromJsonList(
            CryptoUtil.decrypt((String) response.body().data, ""),
            UserBaseBean.class);

        if (response.body().resultCode == 1) {
          loadState.postValue(LoadStatus.successStatus);
          if (userBaseBean != null) {

            // Example: 20 items pass next key 1; 13 items pass null, which ends paging.
            if (userBaseBean.size() >= 20) {
              callback.onResult(userBaseBean, 0, userBaseBean.size(), null, 1);
            } else {
              callback.onResult(userBaseBean, 0, userBaseBean.size(), null, null);
            }
          }
        } else {
          loadState.postValue(LoadStatus.failed(response.body().resultCode, response.body().resultStr));
        }
      } else {
        loadState.postValue(LoadStatus.failed(response.code(), response.message()));
      }
    } catch (Exception e) {
      Log.e("New",""+e.toString());
      loadState.postValue(LoadStatus.netInterruptStatus);
    }
  }

  /**
   * Only logs; the initial load gives a null previous key, so the library never requests earlier
   * pages.
   */
  @Override public void loadBefore(LoadParams<Integer> params,
      LoadCallback<Integer, UserBaseBean> callback) {

    LogUtils.logDebug("DataSource  loadBefore,parms:"
        + params.requestedLoadSize
        + " ,"
        + String.valueOf(params.key));
  }

  /**
   * Posts no running or success status; a short last page posts nextStatus, and failures post the
   * same statuses as loadInitial.
   */
  @Override public void loadAfter(LoadParams<Integer> params,
      LoadCallback<Integer, UserBaseBean> callback) {
    LogUtils.logDebug("DataSource  loadAfter,parms:"
        + params.requestedLoadSize
        + " ,"
        + String.valueOf(params.key));
    try {
      // Asks for the page after the key and, on a full page, passes that page as the next key.
      ParkListRequest req = buildRequest(params.key + 1, 20);
      final Response<ResponseList<Object>> response = repository.getHomeList(req).execute();
      LogUtils.logDebug("request user list response code:" + response.code());
      if (response.code() == 200) {
        List<UserBaseBean> userBaseBean = JsonUtils.fromJsonList(
            CryptoUtil.decrypt((String) response.body().data, ""),
            UserBaseBean.class);
        if (response.body().resultCode == 1) {
          if (userBaseBean != null) {
            if (userBaseBean.size() >= 20) {
              callback.onResult(userBaseBean, params.key + 1);
            } else {
              callback.onResult(userBaseBean, null);
              loadState.postValue(LoadStatus.nextStatus);
            }
          }
        } else {
          loadState.postValue(LoadStatus.failed(response.body().resultCode,
              response.body().resultStr));
        }
      } else {
        loadState.postValue(LoadStatus.failed(response.code(), response.message()));
      }
    } catch (Exception e) {
      loadState.postValue(LoadStatus.netInterruptStatus);
    }
  }

  /**
   * The page goes into the attr first and is read back, so the attr keeps the last requested page
   * for later sources of the same factory. The city-check type sends a null cityId, others the
   * city as a string.
   */
  public final ParkListRequest buildRequest(int page, int limit) {
    UserSession.getInstance().getSettings();
    ParkListRequest req = new ParkListRequest();
    listAttr.setPage(page);
    req.setCityId(listAttr.getType() == UserListType.USER_LIST_TYPE_CITY_CHECK ? null
        : String.valueOf(listAttr.getCity()));
    req.setCountOfPage(limit);
    req.setPage(listAttr.getPage());
    req.setSearchName(listAttr.getKeyword());
    req.setOnlineType(listAttr.getOnlineType());
    req.setFavorType(listAttr.getFavorType());
    req.setNearbyType(listAttr.getNearbyType());
    req.setNature(listAttr.getNature());

    Log.e("New",""+req.toString());
    return req;
  }

  public static class Factory extends DataSource.Factory<Integer, UserBaseBean> {
    /**
     * Weak and overwritten by each create, so it tracks only the newest source without keeping old
     * ones alive.
     */
    public WeakReference<UserListDataSource> dataSource;

    public UserListAttr attr;

    public MutableLiveData<LoadStatus> loadState;

    public Factory(UserListAttr attr) {
      loadState = new MutableLiveData<>();
      this.attr = attr;
    }

    @Override public DataSource<Integer, UserBaseBean> create() {
      UserListDataSource source = new UserListDataSource(attr, loadState);
      dataSource = new WeakReference<>(source);
      return source;
    }

    public MutableLiveData<LoadStatus> getLoadState() {
      return loadState;
    }

    // 刷新
    public PagingLiveHolder.Refresher refresher = new PagingLiveHolder.Refresher() {
      // Invalidating makes LivePagedListBuilder call create again, rebuilding the list from a new
      // source on the same attr.
      @Override public void refresh() {
        if (dataSource.get() != null) {
          dataSource.get().invalidate();
        }
      }
    };
  }
}
