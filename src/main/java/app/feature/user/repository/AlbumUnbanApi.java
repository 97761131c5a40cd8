/*
 * Retrofit endpoint that posts a user-id body to unban an album, sending the login token in the
 * aqsToken header.
 */
package app.feature.user.repository;

import androidx.lifecycle.LiveData;

import app.net.ResponseWrapper;

import app.model.UserIdBean;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface AlbumUnbanApi {

  @POST("aqs/uapi/album/unban")
  LiveData<ResponseWrapper<Void>> unbanAlbum(@Header("aqsToken") String token,
      @Body UserIdBean req);
}
