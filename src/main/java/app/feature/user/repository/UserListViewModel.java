/*
 * Turns a UserListAttr into a paged user list plus its load status. Each value posted to attrInput
 * is mapped through buildListing into a new PagingLiveHolder, and pagedList and networkState
 * switch to that holder's streams, so a new attr replaces the old listing instead of filtering it.
 * listingResult computes nothing until pagedList, networkState or itself is observed.
 */
package app.feature.user.repository;

import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.paging.LivePagedListBuilder;
import androidx.paging.PagedList;

import app.feature.user.model.PagingLiveHolder;
import app.feature.user.model.UserBaseBean;
import app.net.LoadStatus;

import com.milavia.yehou.main.park.model.UserListAttr;

public class UserListViewModel extends ViewModel {

  public MutableLiveData<UserListAttr> attrInput;

  public LiveData<PagingLiveHolder<UserBaseBean>> listingResult;

  /**
   * listing 的响应结果
   */
  public LiveData<PagedList<UserBaseBean>> pagedList;

  /**
   * 操作的状态
   */
  public LiveData<LoadStatus> networkState;

  /**
   * Pages of 20 with prefetch 5: scrolling within 5 items of the loaded end starts the next load.
   * Placeholders are off, so the list grows only as pages arrive.
   */
  public final PagingLiveHolder<UserBaseBean> buildListing(UserListAttr attr) {
    PagedList.Config.Builder listBuilder = new PagedList.Config.Builder();
    listBuilder.setPageSize(20);
    listBuilder.setInitialLoadSizeHint(20);
    listBuilder.setEnablePlaceholders(false);
    listBuilder.setPrefetchDistance(5);
    PagedList.Config config = listBuilder.build();

    UserListDataSource.Factory factory = new UserListDataSource.Factory(attr);

    LivePagedListBuilder<Integer, UserBaseBean> pagedListBuilder =
        new LivePagedListBuilder<Integer, UserBaseBean>(factory, config);
    // The key 0 is passed on, but UserListDataSource.loadInitial takes its start page from the
    // attr.
    pagedListBuilder.setInitialLoadKey(0);

    LiveData<PagedList<UserBaseBean>> livelist = pagedListBuilder.build();

    // The factory's loadState and refresher travel with the list so refresh can reach the current
    // source.
    return new PagingLiveHolder(livelist, factory.getLoadState(), factory.refresher);
  }

  public UserListViewModel() {
    attrInput = new MutableLiveData<>();

    listingResult = Transformations.map(attrInput,
        new Function<UserListAttr, PagingLiveHolder<UserBaseBean>>() {
          @Override public PagingLiveHolder<UserBaseBean> apply(UserListAttr attr) {
            return buildListing(attr);
          }
        });

    pagedList =
        Transformations.switchMap(listingResult, new Function<PagingLiveHolder<UserBaseBean>, LiveData<PagedList<UserBaseBean>>>() {
          @Override public LiveData<PagedList<UserBaseBean>> apply(PagingLiveHolder<UserBaseBean> input) {
            return input.pagedList;
          }
        });

    networkState =
        Transformations.switchMap(listingResult, new Function<PagingLiveHolder<UserBaseBean>, LiveData<LoadStatus>>() {
          @Override public LiveData<LoadStatus> apply(PagingLiveHolder<UserBaseBean> input) {
            return input.networkState;
          }
        });
  }

  public UserListAttr getListAttr() {
    return attrInput.getValue();
  }

  /**
   * Does nothing until a listing exists, that is, an attr has been posted and listingResult is
   * observed.
   */
  public void refresh() {
    final PagingLiveHolder<UserBaseBean> holder = listingResult.getValue();
    if (holder != null && holder.refresher != null) holder.refresher.refresh();
  }

  public void saveListAttr(UserListAttr attr) {
    UserListAttr attr1 = new UserListAttr();
    attr1.copyFrom(attr);
    attrInput.postValue(attr);
  }

  /**
   * postValue applies later on the main thread, so getListAttr right after still returns the
   * previous attr.
   */
  public void setListAttr(UserListAttr attr) {
    attrInput.postValue(attr);
  }

  public static class Factory implements ViewModelProvider.Factory {

    public Factory() {
    }

    /**
     * Builds a UserListViewModel for its own class; unrelated classes throw
     * IllegalArgumentException.
     */
    @Override public <T extends ViewModel> T create(Class<T> modelClass) {
      if (UserListViewModel.class.isAssignableFrom(modelClass)) {
        return (T) new UserListViewModel();
      }
      throw new IllegalArgumentException("Unknown ViewModel class");
    }
  }
}
