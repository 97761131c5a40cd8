/*
 * Callbacks a detail view implements so its caller can signal loading, page changes, loaded user
 * detail, station lists and messages.
 */
package app.feature.user.model;

import com.milavia.yehou.main.park.model.UserDetailBean;

import app.dynamic.data.StationMediaBean;

public interface DetailCallback {
    void showLoading();
    void onPageChanged(int position);
    void showUserDetail(UserDetailBean data, StationMediaBean station, int position);
    void showList(StationMediaBean station);
    void showToast(String msg);
}
