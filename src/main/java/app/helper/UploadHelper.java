/*
 * Uploads picked media one file at a time, in two steps per file: fetch an upload config (URL and
 * headers) from the view model, then send the file to that URL. upload() resets state and stores
 * the list. Each success removes the head of selectedMedia and restarts with the new head, so the
 * list works as a queue and uploadResults gathers one config per file in order. The callback fires
 * once with the whole list after the last file, or with null and a message on the first failure,
 * which ends the chain. startFileUpload runs the same two steps for a single File. Every response
 * arrives through LiveData observers bound to lifecycleOwner.
 */
package app.helper;

import android.content.Context;
import android.util.Log;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import com.luck.picture.lib.entity.LocalMedia;
import com.milavia.yehou.MainApplication;
import com.milavia.yehou.R;

import app.dynamic.viewmodel.DataViewModel;
import app.net.ResponseList;
import app.ui.dialog.CenteredDialog;
import app.util.JsonUtils;
import app.util.LogUtils;
import app.util.LogUtils2;
import app.util.NetworkUtil;
import app.util.PictureSelectorUtil;
import app.util.ResourceUtil;
import upload.model.FileInfo;
import upload.model.UploadRes;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 这是一个专门为你处理【媒体选择后，批量上传到服务器】的工具类
 * 它帮你搞定：
 * - 依次上传多个图片或视频
 * - 向服务器申请上传地址
 * - 压缩、裁剪后的图片使用处理后的路径上传
 * - 上传过程中显示加载弹窗
 * - 提供统一的上传结果回调给 UI 层
 */
public class UploadHelper {

    public static String TAG = "UploadHelper";
    /**
     * 已选的媒体文件（图片或视频）
     * 对应 PictureSelector 返回的 LocalMedia
     */
    public List<LocalMedia> selectedMedia = new ArrayList<>();
    /**
     * ViewModel：用于获取上传信息、上传文件
     */
    public DataViewModel viewModel;
    /**
     * 加载弹窗
     */
    public CenteredDialog loadingDialog;
    /**
     * 生命周期绑定对象，用于 LiveData 观察
     */
    public LifecycleOwner lifecycleOwner;
    /**
     * 上传结果回调接口
     */
    public UploadCallback callback;
    /**
     * 文件类别，由调用者指定
     */
    public int fileType;
    /**
     * 媒体类型
     */
    public int mediaType;
    /**
     * 当前正在上传的上传配置
     */
    public UploadRes currentConfig;
    /**
     * 已获取的上传配置列表
     */
    public List<UploadRes> uploadResults = new ArrayList<>();

    /**
     * Only the five-argument constructor sets this. With the four-argument one it stays false, so
     * the dialog is never shown, although it is still dismissed on finish or failure.
     */
    public boolean showLoading;

    /**
     * 构造函数
     *
     * @param context        上下文，用于创建弹窗
     * @param storeOwner     ViewModelStoreOwner，用于获取 ViewModel（支持 Activity/Fragment）
     * @param lifecycleOwner 生命周期拥有者（通常是 Activity 或 Fragment）
     * @param callback       上传结果回调
     */
    public UploadHelper(Context context, ViewModelStoreOwner storeOwner,
                        LifecycleOwner lifecycleOwner, UploadCallback callback) {
        this.lifecycleOwner = lifecycleOwner;
        this.callback = callback;

        // 获取 ViewModel
        this.viewModel = new ViewModelProvider(storeOwner).get(DataViewModel.class);

        // 初始化加载弹窗
        this.loadingDialog = new CenteredDialog(context);
    }

    /**
     * Same as the constructor above, plus showLoading. The ViewModel comes from storeOwner, so
     * helpers built on the same owner share one DataViewModel instance.
     */
    public UploadHelper(Context context, ViewModelStoreOwner storeOwner,
                        LifecycleOwner lifecycleOwner, UploadCallback callback, boolean showLoading) {
        this.lifecycleOwner = lifecycleOwner;
        this.callback = callback;

        this.showLoading = showLoading;

        // 获取 ViewModel
        this.viewModel = new ViewModelProvider(storeOwner).get(DataViewModel.class);

        // 初始化加载弹窗
        this.loadingDialog = new CenteredDialog(context);
    }

    /**
     * 启动上传流程
     *
     * @param fileType 文件类型
     * @param mtype    媒体类型
     * @param result   用户选择的媒体列表（图片或视频）
     */
    public void upload(int fileType, int mtype, List<LocalMedia> result) {
        LogUtils2.logInfo(TAG, "upload()......");
        // 清空旧数据
        uploadResults.clear();
        // Both lists are cleared before the null and empty checks. A call with null or an empty
        // list therefore still discards an earlier run's results, then returns without invoking
        // the callback.
        selectedMedia.clear();

        this.fileType = fileType;
        this.mediaType = mtype;

        if (result == null) {
            return;
        }
        if (result.size() == 0) {
            return;
        }
        // 保存当前选择的媒体列表
        selectedMedia.addAll(result);

        // 开始上传第一个
        uploadFirstMedia();
    }

    /**
     * 开始上传第一个媒体文件
     * 如果还有更多，会在该文件上传完成后继续
     */
    public void uploadFirstMedia() {
        // Always works on index 0. Progress is tracked by removing finished items from the head
        // rather than by an index, so the head of the list is the file in flight.
        if (selectedMedia == null) {
            return;
        }
        if (selectedMedia.size() == 0) {
            return;
        }
        sendUploadInfoRequest(fileType, mediaType, selectedMedia.get(0));
    }

    /**
     * 向服务器请求当前文件的上传凭证
     *
     * @param currentFileType 当前文件的业务类型
     * @param mediaType       媒体类型
     * @param media           当前要上传的媒体文件
     */
    public final void sendUploadInfoRequest(int currentFileType, int mediaType, LocalMedia media) {
        LogUtils2.logInfo(TAG, "upload()......sendUploadInfoRequest");

        // 检查网络
        if (!NetworkUtil.isNetworkAvailable(MainApplication.getAppContext())) {
            notifyCallback(null, ResourceUtil.getString(R.string.disconnected));
            return;
        }

        // 显示加载弹窗
        if (showLoading && loadingDialog != null) {
            loadingDialog.show();
        }

        // 构建请求对象
        FileInfo fi = new FileInfo();
        fi.fileType = currentFileType;
        fi.mtype = mediaType;

        // 注册观察者（只能在主线程注册）
        viewModel.getUploadFileInfo(fi).observe(lifecycleOwner, new Observer<ResponseList<Object>>() {
            @Override
            public void onChanged(ResponseList<Object> response) {
                // Any resultCode other than 1 counts as failure. The dialog is dismissed and the
                // server's result text goes to the callback with null results, which ends the
                // chain.
                if (response.resultCode != 1) {
                    // 隐藏弹窗
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    notifyCallback(null, response.getResultStr());
                    return;
                }

                if (response == null) {
                    notifyCallback(null, response.getResultStr());
                    return;
                }

                Object o = response.data;
                if (o == null) {
                    notifyCallback(null, response.getResultStr());
                    return;
                }

                //上传图片请求
                {
                    // 解析返回的 JSON 配置（包含上传 URL 和 headers）
                    currentConfig = JsonUtils.fromJson((String) o, UploadRes.class);
                    // fire records the media item's checked flag: 2 when checked, 1 otherwise. The
                    // config is stored before the file is sent, so the i-th entry of uploadResults
                    // matches the i-th item of the original selection.
                    currentConfig.fire = media.isChecked() ? 2 : 1;

                    uploadResults.add(currentConfig);

                    // 获取到上传凭证后，开始上传文件
                    uploadImage(media);
                }
            }
        });
    }

    /**
     * 执行图片上传
     *
     * @param media 当前要上传的媒体文件
     */
    public final void uploadImage(LocalMedia media) {
        LogUtils2.logInfo(TAG, "upload()......uploadImage");

        // 检查网络
        if (!NetworkUtil.isNetworkAvailable(MainApplication.getAppContext())) {
            notifyCallback(null, ResourceUtil.getString(R.string.disconnected));
            return;
        }
        if (currentConfig == null) {
            return;
        }
        if (media == null) {
            return;
        }
        // 判断使用原始路径还是压缩/裁剪后的路径
        if (media.isCut()) {
            // 裁剪后的新路径
            media.setPath(media.getCutPath());
        }

        // The compressed path is applied after the cut path. An item that was both cut and
        // compressed is therefore uploaded from its compressed path.
        if (media.isCompressed()) {
            media.setPath(media.getCompressPath());
        }

        // 构建请求头 Map
        Map<String, String> headerMap = new HashMap<>();
        // Header names from the config have underscores turned into hyphens, e.g. Content_Type
        // becomes Content-Type, while values pass through unchanged. If two keys map to the same
        // hyphenated name, the later entry overwrites the earlier one in headerMap.
        for (Map.Entry<String, String> e : currentConfig.headers.entrySet()) {
            String k = e.getKey();
            String v = e.getValue();

            LogUtils.logError(k);

            // 将下划线转为短横线
            k = k.replace('_', '-');

            headerMap.put(k, v);
        }
        String path = PictureSelectorUtil.getFilePath(media);
        File s = new File(path);
        // 测试打印
        Log.e("New", "上次圖片：" + s);

        LogUtils2.logInfo(TAG, "upload()......uploadImage-file.exists() = " + s.exists());

        // 上传文件（使用对应的上传URL）
        viewModel.uploadFile(headerMap, currentConfig.uploadUrl, new File(path)).observe(lifecycleOwner, new Observer<retrofit2.Response<Object>>() {
            @Override
            public void onChanged(retrofit2.Response<Object> response) {
                // 隐藏弹窗
                if (response == null) {
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    notifyCallback(null, "上传失败！");
                    return;
                }
                // Only HTTP 200 counts as success. Any other code, including other 2xx codes,
                // dismisses the dialog and reports response.message() with null results.
                if (response.code() != 200) {
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    notifyCallback(null, response.message());
                    return;
                }

                // 检查是否还有剩余文件要上传
                if (selectedMedia != null && selectedMedia.size() > 1) {
                    selectedMedia.remove(0); // 移除已上传的第一个
                    // 递归上传下一个
                    uploadFirstMedia();
                } else {
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    // 全部上传完成
                    notifyCallback(uploadResults, "上传成功！");
                }
            }
        });
    }

    public interface UploadCallback {
        /**
         * 上传结束回调
         *
         * @param uploadRes 成功时返回的 UploadRes 列表，失败为 null
         * @param message   提示信息
         */
        void onUploadResult(List<UploadRes> uploadRes, String message);
    }

    /**
     * Single exit for every outcome, success or failure. With no callback set, the outcome is
     * dropped.
     */
    public final void notifyCallback(List<UploadRes> results, String message) {
        if (callback != null) {
            callback.onUploadResult(results, message);
        }
    }

    /**
     * Both lists end up null, so upload() cannot be called on this helper afterwards, because it
     * calls clear() on them.
     */
    public void release() {
        if (currentConfig != null) {
            currentConfig = null;
        }

        if (uploadResults != null) {
            uploadResults.clear();
            uploadResults = null;
        }

        if (selectedMedia != null) {
            selectedMedia.clear();
            selectedMedia = null;
        }
    }

    /**
     * Single-file variant that skips selectedMedia and currentConfig and passes the parsed config
     * straight to uploadFile. It follows the same network check, dialog and failure rules as
     * sendUploadInfoRequest.
     */
    public void startFileUpload(int fileType, int mtype, File file) {

        // 检查网络
        if (!NetworkUtil.isNetworkAvailable(MainApplication.getAppContext())) {
            notifyCallback(null, ResourceUtil.getString(R.string.disconnected));
            return;
        }

        // 显示加载弹窗
        if (showLoading && loadingDialog != null) {
            loadingDialog.show();
        }

        // 构建请求对象
        FileInfo fi = new FileInfo();
        fi.fileType = fileType;
        fi.mtype = mtype;

        // 注册观察者（只能在主线程注册）
        viewModel.getUploadFileInfo(fi).observe(lifecycleOwner, new Observer<ResponseList<Object>>() {
            @Override
            public void onChanged(ResponseList<Object> response) {

                // 隐藏弹窗
                if (response.resultCode != 1) {
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    notifyCallback(null, response.getResultStr());
                    return;
                }

                if (response == null) {
                    notifyCallback(null, response.getResultStr());
                    return;
                }

                Object o = response.data;
                if (o == null) {
                    notifyCallback(null, response.getResultStr());
                    return;
                }

                // 解析返回的 JSON 配置（包含上传 URL 和 headers）
                UploadRes config = JsonUtils.fromJson((String) o, UploadRes.class);

                // 获取到上传凭证后，开始上传文件
                uploadFile(file, config);
            }
        });
    }

    /**
     * Sends one file with the given config. Header names get the same underscore-to-hyphen mapping
     * as in uploadImage.
     */
    public final void uploadFile(File file, UploadRes config) {
        // 构建请求头 Map
        Map<String, String> headerMap = new HashMap<>();
        for (Map.Entry<String, String> e : config.headers.entrySet()) {
            String k = e.getKey();
            String v = e.getValue();

            LogUtils.logError(k);

            // 将下划线转为短横线
            k = k.replace('_', '-');

            headerMap.put(k, v);
        }

        // 上传文件（使用对应的上传URL）
        viewModel.uploadFile(headerMap, config.uploadUrl, file).observe(lifecycleOwner, new Observer<retrofit2.Response<Object>>() {
            @Override
            public void onChanged(retrofit2.Response<Object> response) {
                // 隐藏弹窗
                if (response == null) {
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    notifyCallback(null, "上传失败！");
                    return;
                }
                if (response.code() != 200) {
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    notifyCallback(null, response.message());
                    return;
                }

                // 检查是否还有剩余文件要上传
                if (selectedMedia != null && selectedMedia.size() > 1) {
                    selectedMedia.remove(0); // 移除已上传的第一个
                    // 递归上传下一个
                    uploadFirstMedia();
                } else {
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    // Earlier results are cleared first, so the callback receives a list holding
                    // exactly this one config.
                    uploadResults.clear();
                    uploadResults.add(config);
                    // 全部上传完成
                    notifyCallback(uploadResults, "上传成功！");
                }
            }
        });
    }
}
