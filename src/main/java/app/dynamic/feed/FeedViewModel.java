/*
 * ViewModel that exposes the paged feed of one user's dynamic items, together with its load status
 * and a refresh hook, all taken from a single FeedDataSourceFactory built in the constructor. A
 * nested ViewModelProvider.Factory supplies the user id, since the ViewModel has no no-argument
 * constructor.
 */
package app.dynamic.feed;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.paging.LivePagedListBuilder;
import androidx.paging.PagedList;

import app.feature.user.model.PagingLiveHolder;
import app.dynamic.data.DynamicItem;
import app.dynamic.feed.FeedDataSource.FeedDataSourceFactory;
import app.net.LoadStatus;

/**
 * 动态ViewModel
 */

public class FeedViewModel extends ViewModel {

    public FeedDataSourceFactory sourceFactory;
    public LiveData<PagedList<DynamicItem>> pagedList;
    public LiveData<LoadStatus> state;
    public PagingLiveHolder.Refresher retryHandler;

    public FeedViewModel(String userId) {
        sourceFactory = new FeedDataSourceFactory(userId);
        state = sourceFactory.getLoadState();
        retryHandler = sourceFactory.retryHandler;

        // Pages of 10 with prefetch distance 10 and an initial load hint of 2; FeedDataSource
        // requests fixed 10-item pages whatever these sizes are.
        PagedList.Config config = new PagedList.Config.Builder().setPageSize(10).setPrefetchDistance(10).setEnablePlaceholders(false).setInitialLoadSizeHint(2).build();
        LivePagedListBuilder mPagedListBuilder = new LivePagedListBuilder<>(sourceFactory, config);

        // FeedDataSource's loadInitial always requests page 1, so this key isn't used for the
        // request.
        int initialQueryKey = 0;
        mPagedListBuilder.setInitialLoadKey(initialQueryKey);
        pagedList = mPagedListBuilder.build();

    }

    public LiveData<PagedList<DynamicItem>> getPagedList() {
        return pagedList;
    }

    /**
     * Invalidates the current data source so the list reloads from page 1.
     */
    public void refresh() {
        if (retryHandler != null) {
            retryHandler.refresh();
        }
    }

    /**
     * 动态ViewModel工厂
     */
    public static class FeedViewModelFactory implements ViewModelProvider.Factory {
        public String userId;
        public FeedViewModelFactory(String userId) {
            this.userId = userId;
        }

        @Override
        public <T extends ViewModel> T create(Class<T> modelClass) {
            //noinspection unchecked
            if (FeedViewModel.class.isAssignableFrom(modelClass)) {
                return (T) new FeedViewModel(this.userId);
            }
            throw new IllegalArgumentException("Unknown ViewModel class");
        }
    }
}
