/*
 * Builds a UserIdBean for the given id and posts it through a new AlbumUnbanApi proxy on the full
 * client, with the session's current login token.
 */
package app.feature.user.repository;

import androidx.lifecycle.LiveData;

import app.config.UserSession;
import app.net.ApiClient;
import app.net.ResponseWrapper;

import app.model.UserIdBean;

public class AlbumUnbanUtil {

  public static LiveData<ResponseWrapper<Void>> unbanAlbum(String uid) {
    AlbumUnbanApi api = ApiClient.getFullRetrofit().create(AlbumUnbanApi.class);
    final String token = UserSession.getInstance().getLoginToken();
    final UserIdBean req = new UserIdBean();
    req.setUserId(uid);
    return api.unbanAlbum(token, req);
  }
}
