package com.milavia.yehou.net.dowmload;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import app.util.LogUtils;
import app.net.callback.UploadListener;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 文件下载器
 */
public class Downloader {
    /**
     * This handler posts every listener callback to the main thread, whichever thread does the
     * download.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());
    public LifecycleOwner lifecycleOwner;
    public DownloadRequest request;
    public DownloadThread workThread;

    public Downloader(LifecycleOwner lifecycleOwner) {
        this.lifecycleOwner = lifecycleOwner;

        // 监听 LifecycleOwner 的销毁，通知工作线程取消下载
        lifecycleOwner.getLifecycle().addObserver(new LifecycleEventObserver() {
            @Override
            public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                // Destruction only sets the cancel flag. The loop checks it between reads, so a
                // blocked read can still last up to the 30 s read timeout.
                if (event == Lifecycle.Event.ON_DESTROY) {
                    LogUtils.logDebug("Downloader LifecycleOwner destroy ");
                    if (workThread != null && workThread.isAlive()) {
                        LogUtils.logDebug("Downloader work thread is alive,abort it!");
                        workThread.cancel();
                    }
                }
            }
        });
    }

    public boolean isDownloading() {
        return workThread != null && workThread.isAlive();
    }

    //必须主线程执行下载
    //开始下载
    public void start() {
        // Throws IllegalStateException when called from any thread other than the main thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("Download must start in main Thread");
        }

        checkRequest(request);

        // Each start builds a new thread from the current request and replaces workThread.
        // cancel() and isDownloading() only ever see the newest thread.
        workThread = new DownloadThread(request, mainHandler, lifecycleOwner);
        workThread.start();
    }

    //停止下载
    public void cancel() {
        if (workThread != null && workThread.isAlive()) {
            workThread.cancel();
        }
    }

    //构建新的下载请求
    public DownloadRequest newRequest() {
        // Replaces any earlier request, so start uses whichever request was built last.
        request = new DownloadRequest();
        return request;
    }

    public final void checkRequest(DownloadRequest request) {
        if (request == null) {
            throw new IllegalStateException("must call Downloader# buildRequst");
        }

        if (TextUtils.isEmpty(request.url)) {
            throw new IllegalStateException("must call Downloader# buildRequst # setUrl");
        }

        File storeFile = request.storeFile;
        if (storeFile == null) {
            throw new IllegalStateException("must call Downloader# buildRequst # setStoreFile");
        }
    }

    /**
     * 下载请求
     */
    public class DownloadRequest {
        public File storeFile; //文件存储路径
        public String url; //文件下载URL
        public UploadListener listener;//下载回调

        public DownloadRequest setStoreFile(File storeFile) {
            this.storeFile = storeFile;

            return this;
        }

        public DownloadRequest setUrl(String url) {
            this.url = url;

            return this;
        }

        public DownloadRequest getUrl(String filePath) {
            File file = new File(filePath);
            setStoreFile(file);

            return this;
        }

        public DownloadRequest setListener(UploadListener listener) {
            this.listener = listener;
            return this;
        }

    }

    /**
     * Downloads request.url into request.storeFile, resuming from the file's current length, and
     * reports back through post().
     */
    public class DownloadThread extends Thread {
        public DownloadRequest request;//下载请求
        public Handler handler;
        public boolean cancelled;//是否取消下载
        public long downloadedBytes;//已经下载的长度
        public LifecycleOwner lifecycleOwner;

        public DownloadThread(DownloadRequest request, Handler handler, LifecycleOwner lifecycleOwner) {
            this.lifecycleOwner = lifecycleOwner;
            this.request = request;
            this.handler = handler;
            cancelled = false;
            downloadedBytes = 0;
        }

        public final void notifyStart() {
            post(new Runnable() {
                @Override
                public void run() {
                    if (request.listener != null) {
                        request.listener.onStart();
                    }
                }
            });
        }

        public boolean prepareFile() throws IOException {
            File file = request.storeFile;
            // A missing file is created along with its parent directories. An existing file's
            // length becomes the resume offset.
            if (!file.exists()) {
                file.getParentFile().mkdirs();
                boolean ok = file.createNewFile();
                if (!ok) {
                    return false;
                }
            } else {
                downloadedBytes = file.length();//获取已经下载的大小
            }

            notifyStart();
            return true;
        }

        @Override
        public void run() {
            HttpURLConnection conn = null;
            BufferedInputStream is = null;
            RandomAccessFile rfile = null;
            try {
                //测试文件的权限
                boolean ok = prepareFile();
                if (!ok) {
                    // The error text is empty when the file could not be created.
                    notifyError("");
                    return;
                }
                URL url = new URL(request.url);
                conn = (HttpURLConnection) url.openConnection();
                conn.setInstanceFollowRedirects(true);
                conn.setConnectTimeout(30000);
                conn.setReadTimeout(30000);
                conn.setRequestMethod("GET");
                conn.setRequestProperty("Charset", "UTF-8");
                conn.setUseCaches(false);
                // Requests only the bytes not yet on disk. For example, a 5000-byte file sends
                // "bytes=5000-".
                conn.setRequestProperty("Range", String.format("bytes=%d-", downloadedBytes));
                conn.setRequestProperty("Connection", "Keep-Alive");
                conn.connect();
                int responseCode = conn.getResponseCode();
                // A 416 reply means the server rejects the range. The partial file is deleted so
                // the next attempt starts from zero.
                if (responseCode == 416) {
                    // 请求范围无效，删除本地已下载的文件
                    request.storeFile.delete();
                    notifyError("sava file error");
                    return;
                }

                if (responseCode != HttpURLConnection.HTTP_OK
                        && responseCode != HttpURLConnection.HTTP_PARTIAL) {
                    notifyError("download error,response code:" + responseCode);
                    return;
                }

                if (responseCode == HttpURLConnection.HTTP_OK) {
                    downloadedBytes = 0;
                }

                //文件总长度
                long totalLen = conn.getContentLength() < 0 ? -1 : conn.getContentLength() + downloadedBytes;

                // For a 206 reply the content length counts only the remaining bytes. For example,
                // 5000 bytes on disk plus 3000 returned gives a total of 8000.
                long prevBytesReaded = downloadedBytes;
                byte[] tmp = new byte[2048];
                int st = 0;
                is = new BufferedInputStream(conn.getInputStream());
                // "rwd" writes each content update synchronously to storage. Seeking to the offset
                // makes new bytes follow the ones already kept.
                rfile = new RandomAccessFile(request.storeFile, "rwd");
                rfile.setLength(prevBytesReaded);
                rfile.seek(prevBytesReaded);

                while (!cancelled) {
                    int count = is.read(tmp);
                    if (count == -1) {
                        break;
                    }
                    rfile.write(tmp, 0, count);
                    prevBytesReaded += count;

                    // Multiplying before dividing keeps integer precision, e.g. 100 * 4000 / 8000
                    // = 50. Progress is posted only when the percentage rises, so there are at
                    // most about 100 posts.
                    int progress = totalLen > 0 ? (int) (100 * prevBytesReaded / totalLen) : 0;
                    if (progress > st) {
                        notifyProgress(progress);
                        st = progress;
                    }
                }

                // Success is reported when the byte count reaches the total, or, if the total is
                // unknown, when the stream ends uncancelled. A cancelled or short read ends with no callback.
                if (prevBytesReaded == totalLen || (totalLen < 0 && !cancelled)) {
                    notifySuccess(request.storeFile.getPath());
                }

            } catch (Exception e) {
                LogUtils.logDebug("Download occer exception:" + e.toString());
                notifyError(e.toString());
            } finally {
                try {
                    if (conn != null)
                        conn.disconnect();
                    if (is != null)
                        is.close();
                    if (rfile != null)
                        rfile.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }

        public void post(Runnable runnable) {
            // Callbacks are dropped, not queued, while the owner is below STARTED.
            if (lifecycleOwner == null || !lifecycleOwner.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                LogUtils.logDebug("Downloader Uploader post result,the lifecycle not alice ,don't post  ");
                return;
            }
            handler.post(runnable);
        }

        /*
         * 取消下载。
         */
        public void cancel() {
            this.cancelled = true;
        }

        public final void notifyError(final String error) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (request.listener != null) {
                        request.listener.onError(error);
                    }
                }
            });

        }

        public final void notifySuccess(final String path) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (request.listener != null) {
                        request.listener.onSuccess(path);
                    }
                }
            });
        }

        public final void notifyProgress(final int progress) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (request.listener != null) {
                        request.listener.onProgress(progress);
                    }
                }
            });
        }

    }


}
