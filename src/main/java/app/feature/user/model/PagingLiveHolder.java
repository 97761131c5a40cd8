/*
 * Bundles an observable paged list, its observable load status and a refresh hook, so a screen can
 * observe both streams and trigger reloads through one object.
 */
package app.feature.user.model;

import androidx.lifecycle.LiveData;
import androidx.paging.PagedList;

import app.net.LoadStatus;

public class PagingLiveHolder<T> {
    public LiveData<PagedList<T>> pagedList;
    public LiveData<LoadStatus> networkState;
    public Refresher refresher;

    public PagingLiveHolder(LiveData<PagedList<T>> pagedList, LiveData<LoadStatus> networkState, Refresher refresher) {
        this.pagedList = pagedList;
        this.networkState = networkState;
        this.refresher = refresher;
    }

    public interface Refresher {
        void refresh();
    }
}
