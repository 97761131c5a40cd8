/*
 * Builds a LiveData PagedList of MyDynamicInfo over DynamicDataSourceFactory and exposes the
 * factory's shared load status and refresh hook. getPagedList builds the list on its first call
 * and returns that same LiveData afterwards. refresh invalidates the current source so the list
 * reloads.
 */
package app.dynamic.viewmodel;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.milavia.yehou.bean.MyDynamicInfo;

import app.feature.user.model.PagingLiveHolder;
import app.net.LoadStatus;

import androidx.paging.LivePagedListBuilder;
import androidx.paging.PagedList;

public class DynamicViewModel extends ViewModel {

  public LiveData<LoadStatus> statusLiveData;
  public LiveData<PagedList<MyDynamicInfo>> pagedList;
  public PagingLiveHolder.Refresher refreshListener;

  public DynamicDataSource.DynamicDataSourceFactory dataSourceFactory;


  public DynamicViewModel(){
    dataSourceFactory = new DynamicDataSource.DynamicDataSourceFactory();
    statusLiveData=dataSourceFactory.getStatusLiveData();
    refreshListener=dataSourceFactory.refreshListener;
  }
  public LiveData<PagedList<MyDynamicInfo>> getPagedList() {
    if (pagedList == null) {
      PagedList.Config.Builder builder = new PagedList.Config.Builder();
      builder.setPageSize(10);
      builder.setPrefetchDistance(10);
      builder.setEnablePlaceholders(false);
      // The hint of 2 reaches loadInitial as requestedLoadSize, but the source ignores it and
      // loads 10. The initial key of 0 set below is also unused, because a page-keyed source
      // always starts from page 1.
      builder.setInitialLoadSizeHint(2);
      PagedList.Config config = builder.build();
      LivePagedListBuilder livePageListBuilder = new LivePagedListBuilder<>(dataSourceFactory, config);
      livePageListBuilder.setInitialLoadKey(0);
      pagedList = livePageListBuilder.build();
    }
    return pagedList;
  }
  public void refresh() {
    if (refreshListener != null) {
      refreshListener.refresh();
    }
  }
  public static class DynamicViewModelFactory implements ViewModelProvider.Factory {

    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
      // Accepts DynamicViewModel or a subclass of it; any other class reaches the throw.
      if (DynamicViewModel.class.isAssignableFrom(modelClass)) {
        return (T) new DynamicViewModel();
      }
      throw new IllegalArgumentException("Unknown ViewModel class");
    }
  }
}
