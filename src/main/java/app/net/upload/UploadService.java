/*
 * Retrofit declarations for a two-step upload: a POST asks the server for upload details, then a
 * PUT sends the file body to the address those details give.
 */
package app.net.upload;

import androidx.lifecycle.LiveData;

import app.net.ResponseList;
import upload.model.FileInfo;

import okhttp3.RequestBody;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Url;

public interface UploadService {
    @POST("file/getUploadFileInfo")
    Call<ResponseList<Object>> getUploadFileInfo(@Body FileInfo info);

    @PUT
    Call<Object> uploadFile(
            @HeaderMap Map<String, String> headers,
            @Url String url,
            @Body RequestBody file
    );

    @PUT
    LiveData<Response<Object>> uploadFileLive(
            @HeaderMap Map<String, String> headers,
            @Url String url,
            @Body RequestBody file
    );

}
