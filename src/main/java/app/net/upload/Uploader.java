/*
 * Uploads a local file in two steps off the main thread and reports the outcome on it. A caller
 * gets a Builder from newBuilder, fills it, and passes it to upload on the main thread. After
 * validation and an existence check, a UiPostingTask on a new thread fetches upload details,
 * passes them through CryptoUtil.decrypt, parses them, and PUTs the file to the returned URL.
 * Results are posted to the main looper, filtered by the LifecycleOwner's state.
 */
package app.net.upload;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import app.net.ApiClient;
import app.net.CryptoUtil;
import app.net.ResponseList;
import upload.model.FileInfo;
import upload.model.UploadRes;
import app.util.JsonUtils;
import app.util.LogUtils;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class Uploader {
    public LifecycleOwner lifecycleOwner;

    public Uploader(LifecycleOwner lifecycleOwner){
        this.lifecycleOwner = lifecycleOwner;
    }

    public Builder newBuilder(){
        return new Builder();
    }

    /**
     * Throws IllegalStateException off the main thread; onStart and the missing-file error run
     * synchronously on the caller's thread.
     */
    public void upload(Builder builder){
        if (Looper.myLooper() != Looper.getMainLooper())
            throw new IllegalStateException("Uploader must start in main Thread");

        validate(builder);

        // onStart fires before the existence check, so a missing file yields onStart and then
        // ERR_SRC_NOT_EXIST back to back.
        if (builder.getCallback() != null) builder.getCallback().onStart();

        if (!builder.getFile().exists()) {
            if (builder.getCallback() != null) builder.getCallback().onError(UploadError.ERR_SRC_NOT_EXIST,"上传的文件读取失败");
            return;
        }
        // Each call starts its own plain thread and keeps no handle to it, so an upload cannot be
        // cancelled once started.
        Handler handler = new Handler(Looper.getMainLooper());
        Thread thread =  new Thread(new UiPostingTask(handler,lifecycleOwner,builder));
        thread.start();
    }

    /**
     * Checks the fields in a fixed order and throws on the first null one; the callback is the
     * only field left optional.
     */
    public final void validate(Builder builder) {
        if (builder == null)
            throw new IllegalStateException("must call Uploader# buildRequst");
        if (builder.getFileType() == null)
            throw new IllegalStateException("must call Uploader# buildRequst # setFileType");
        if (builder.getTagType() == null)
            throw new IllegalStateException("must call Uploader# buildRequst # setTagType");
        if (builder.getFile() == null)
            throw new IllegalStateException("must call Uploader# buildRequst # setSrcFile");
        if (builder.getMediaType() == null)
            throw new IllegalStateException("must call Uploader# buildRequst # setMediaType");
    }

    public class Builder{
        public FileType fileType;
        public TagType tagType;
        public File file;
        public MediaType mediaType;
        public UploadCallback callback;

        public FileType getFileType() {
            return fileType;
        }

        public Builder setFileType(FileType ifleType) {
            this.fileType = ifleType;
            return this;
        }

        public TagType getTagType() {
            return tagType;
        }

        public Builder setTagType(TagType itagType) {
            this.tagType = itagType;
            return this;
        }

        public File getFile() {
            return file;
        }

        public Builder setFile(File file) {
            this.file = file;
            return this;
        }

        public Builder setFile(String path) {
            this.file = new File(path);
            return this;
        }

        public MediaType getMediaType() {
            return mediaType;
        }

        public Builder setMediaType(MediaType mediaType) {
            this.mediaType = mediaType;
            return this;
        }

        public UploadCallback getCallback() {
            return callback;
        }

        public Builder setCallback(UploadCallback callback) {
            this.callback = callback;
            return this;
        }
    }

    public abstract class UploadTask implements Runnable{
        public Handler handler;
        public LifecycleOwner lifecycleOwner;
        public UploadTask(Handler handler,LifecycleOwner lifecycleOwner){
            this. handler = handler;
            this.lifecycleOwner = lifecycleOwner;
        }

        /**
         * Posts only while the owner is STARTED or RESUMED at posting time; otherwise, including a
         * null owner, the result is logged and dropped.
         */
        public void postResult(Runnable run){
            LogUtils.logDebug("Uploader post result,the lifecycle state is :" + (lifecycleOwner == null ? null : lifecycleOwner.getLifecycle().getCurrentState().name()));
            if(lifecycleOwner != null && lifecycleOwner.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                handler.post(run);
            }else {
                LogUtils.logDebug("Uploader Uploader post result,the lifecycle not alice ,don't post  ");
            }
        }

       public abstract  void onSuccess(Builder builder,String url);
       public abstract void onError(Builder builder,UploadError errCode,String errStr);

       /**
        * Builds a new map with every underscore in a key turned into a hyphen, for example
        * Content_Type becomes Content-Type; values pass unchanged.
        */
       public Map<String,String> convertHeaders(Map<String,String> headers){
           Map<String,String> newMap = new HashMap<>();
           for (Map.Entry<String , String> entry : headers.entrySet()) {
               String key = entry.getKey();
               String value = entry.getValue();
               LogUtils.logError(key + ":" +value);
               newMap.put(key.replace('_', '-'),value);
           }
           return newMap;
       }

        /**
         * Both requests use blocking execute calls, so this must stay off the main thread; each
         * path ends in onSuccess or onError.
         */
        public void upload(Builder builder){
            try {
                Response<ResponseList<Object>> infoResult = buildUploadInfoCall(Uploader.this,builder.getFileType(),builder.getTagType()).execute();
                // Only status 200 is accepted; any other code, including other 2xx codes, is
                // reported as ERR_GET_UPLOADINFO with an empty message.
                if (infoResult.code() != 200){
                    onError(builder,UploadError.ERR_GET_UPLOADINFO,"");
                    return;
                }
                if (infoResult.body() == null) {
                    onError(builder,UploadError.ERR_GET_UPLOADINFO,"");
                    return;
                }
                UploadRes uploadRes = null;
                // The cast, the decryption and the parsing all run before the result code check,
                // so a failure in any of them lands in the catch as ERR_NET_INTEREPT.
                String jres = CryptoUtil.decrypt((String) infoResult.body().data,"");
                uploadRes = app.util.JsonUtils.fromJson(jres,UploadRes.class);
                // A resultCode other than 1 is reported with the server's resultStr as the
                // message.
                if (infoResult.body().getResultCode() != 1) {
                    onError(builder,UploadError.ERR_GET_UPLOADINFO,infoResult.body().getResultStr());
                    return;
                }
                if (uploadRes == null){
                    onError(builder,UploadError.ERR_GET_UPLOADINFO,"");
                    return;
                }
                Map<String,String> newHeader = convertHeaders(uploadRes.headers);
                Call<Object> uploadCall = buildUploadCall(Uploader.this,newHeader,uploadRes.uploadUrl,builder.getMediaType(),builder.getFile());
                // The callback receives finalUrl, not the uploadUrl the file was PUT to.
                if (uploadCall.execute().code() == 200){
                    onSuccess(builder,uploadRes.finalUrl);
                }else {
                    onError(builder,UploadError.ERR_UPLOAD_TO_SERVER,"上传到服务器失败");
                }
            }catch (Exception e){
                onError(builder,UploadError.ERR_NET_INTEREPT,"网络异常,上传失败");
            }
        }
    }

    public class UiPostingTask extends UploadTask{
        public Builder builder;
        public UiPostingTask(Handler handler,LifecycleOwner lifecycleOwner,Builder builder){
            super(handler,lifecycleOwner);
            this.builder = builder;
        }

        @Override
        public void run() {
            upload(builder);
        }

        @Override
        public void onSuccess(Builder builder, final String url) {
            if (builder.getCallback() != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A stopped owner still gets the file's address; a destroyed one gets nothing.
                        if (lifecycleOwner.getLifecycle().getCurrentState() != Lifecycle.State.DESTROYED) {
                            builder.getCallback().onSuccess(url);
                        }
                    }
                });
            }
        }

        @Override
        public void onError(Builder builder, final UploadError errCode, final String errStr) {
            if (builder.getCallback() != null) {
                postResult(new Runnable() {
                    @Override
                    public void run() {
                        builder.getCallback().onError(errCode,errStr);
                    }
                });
            }
        }
    }

    /**
     * Sends the enums' integer codes; for example, UP_LOAD_TYPE_VIDEO with TYPE_TREND_VIDEO gives
     * fileType 2 and mtype 42.
     */
    public final Call<ResponseList<Object>> requestUploadInfo(FileType fileType, TagType tagType){
        FileInfo reqInfo = new FileInfo();
        reqInfo.fileType=fileType.getValue();
        reqInfo.mtype=tagType.getValue();
        return ApiClient.getLiveRetrofit().create(UploadService.class).getUploadFileInfo(reqInfo);
    }

    /**
     * The body is built straight from the file with the builder's media type; headers is a raw
     * Map.
     */
    public final Call<Object> uploadFile(Map headers,String uploadUrl,MediaType mediaType,File file){
        RequestBody requestBody = RequestBody.create(mediaType,file);
        return ApiClient.getLiveRetrofit().create(UploadService.class).uploadFile(headers,uploadUrl,requestBody);
    }

    /**
     * Static wrapper that forwards to the given instance; the task passes Uploader.this.
     */
    public static Call<ResponseList<Object>> buildUploadInfoCall(Uploader uploader, FileType fileType, TagType tagType){
        return uploader.requestUploadInfo(fileType,tagType);
    }

    public static Call<Object> buildUploadCall(Uploader uploader, Map headers, String uploadUrl, MediaType mediaType, File file){
        return uploader.uploadFile(headers,uploadUrl,mediaType,file);
    }
}
