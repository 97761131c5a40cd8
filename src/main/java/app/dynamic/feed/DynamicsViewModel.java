/*
 * Holds the paged list of dynamics for one query type, built from a ParkDynamicsDataSource
 * factory, together with that factory's shared load status and refresh hook. The paged list is
 * created on the first request and reused after that. refresh invalidates the current data source
 * so that Paging reloads from the start.
 */
package app.dynamic.feed;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.paging.LivePagedListBuilder;
import androidx.paging.PagedList;

import app.dynamic.data.DynamicInfo;
import app.feature.user.model.PagingLiveHolder;
import app.net.LoadStatus;

public class DynamicsViewModel extends ViewModel {
    public ParkDynamicsDataSource.ParkDynamicsDataSourceFactory dataSourceFactory;


    public LiveData<LoadStatus> statusLiveData;
    public LiveData<PagedList<DynamicInfo>> pagedList;

    public PagingLiveHolder.Refresher refreshListener;

    /**
     * Status and refresh are taken from the factory here, so they stay valid across the data
     * sources the factory creates later.
     */
    public DynamicsViewModel(int queryType) {
        dataSourceFactory = new ParkDynamicsDataSource.ParkDynamicsDataSourceFactory(queryType);
        statusLiveData = dataSourceFactory.getStatusLiveData();
        refreshListener = dataSourceFactory.refreshListener;
    }

    public LiveData<PagedList<DynamicInfo>> getPagedList() {
        if (pagedList == null) {

            // Uses pages of 10 with a prefetch distance of 10. The data source ignores these size
            // hints and the initial key 0, and always requests page 1 with 10 items.
            PagedList.Config config = new PagedList.Config.Builder().setPageSize(10).setPrefetchDistance(10).setEnablePlaceholders(false).setInitialLoadSizeHint(2).build();
            LivePagedListBuilder<Integer, DynamicInfo> dynamicsListBuilder = new LivePagedListBuilder<>(dataSourceFactory, config);
            dynamicsListBuilder.setInitialLoadKey(0);
            pagedList = dynamicsListBuilder.build();
        }
        return pagedList;
    }

    public void refresh() {
        if (refreshListener != null) {
            refreshListener.refresh();
        }
    }

    public static class DynamicsViewModelFactory implements ViewModelProvider.Factory {
        public int queryType;

        public DynamicsViewModelFactory( int queryType) {
            this.queryType = queryType;
        }

        @NonNull
        @Override
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            // Accepts only requests whose class passes this check, building the model with the
            // stored queryType; any other class throws.
            if (DynamicsViewModel.class.isAssignableFrom(modelClass)) {
                //noinspection unchecked
                return (T) new DynamicsViewModel(queryType);
            }
            throw new IllegalArgumentException("Unknown ViewModel class");
        }
    }

}
