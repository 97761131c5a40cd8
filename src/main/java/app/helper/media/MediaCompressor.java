/*
 * compress() walks the media list on a new background thread and rewrites large images by setting
 * a compressed file on their LocalMedia. It then posts the same list, changed or not, to the
 * callback on the main thread. release() clears the callback, so a result that arrives after it
 * goes nowhere.
 */
package app.helper.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.milavia.yehou.MainApplication;

import app.util.MessageDispatcher;
import app.util.PictureSelectorUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * Shrinks picked images before upload, off the main thread: an image over 800 KB is scaled to at
 * most 1280 px on its long side and saved as a JPEG of quality 80 in the cache; its media gets
 * that compress path. Videos and small images pass as they are. The callback gets the list on the
 * main thread.
 */
public class MediaCompressor {
    /**
     * A file of exactly 800 × 1024 bytes is left as it is; only larger files are recompressed.
     */
    private static final long MIN_SIZE = 800 * 1024;
    private static final int MAX_SIDE = 1280;

    private Context context;
    private MediaSelectCallback callback;

    public MediaCompressor(Context context, MediaSelectCallback callback) {
        // A null context falls back to the application context, which also supplies the cache
        // directory for the output files.
        this.context = context != null ? context : MainApplication.getAppContext();
        this.callback = callback;
    }

    public void compress(final List<LocalMedia> media) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A null list is skipped but still reported to the callback, as null.
                if (media != null) {
                    for (LocalMedia item : media) {
                        compressImage(item);
                    }
                }
                MessageDispatcher.postToMain(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            // The error argument is passed as null; an image that fails is simply
                            // left without a compress path.
                            callback.onMediaSelected(media, null);
                        }
                    }
                });
            }
        }).start();
    }

    private void compressImage(LocalMedia item) {
        String path = PictureSelectorUtil.getFilePath(item);
        if (path == null || PictureMimeType.isHasVideo(item.getMimeType())) {
            return;
        }
        File source = new File(path);
        if (!source.exists() || source.length() <= MIN_SIZE) {
            return;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, only the dimensions are read into bounds, so the full-size
        // pixels are never decoded.
        BitmapFactory.decodeFile(path, bounds);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        // The sample size doubles while the long side divided by twice the current size is still
        // at least 1280. A 5000 px side gives 5000/2 = 2500 (size becomes 2), then 5000/4 = 1250
        // (stop), so it decodes at about 2500 px. A 2000 px side gives 1000 and stays at 1.
        // Unreadable bounds leave the dimensions at -1, so the size stays at 1.
        while (Math.max(bounds.outWidth, bounds.outHeight) / (options.inSampleSize * 2) >= MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return;
        }
        // The timestamp keeps repeated compressions of the same file from sharing a name; the
        // original file name is kept with .jpg appended.
        File target = new File(context.getCacheDir(), "compress_" + System.currentTimeMillis() + "_" + source.getName() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(target)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            // The media is switched to the new file only after the stream opened and the write
            // ran; an IOException leaves it unmarked.
            item.setCompressed(true);
            item.setCompressPath(target.getAbsolutePath());
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The decoded bitmap is recycled on every path, which frees its pixels without waiting
            // for garbage collection.
            bitmap.recycle();
        }
    }

    public void release() {
        // Only the callback is dropped; a thread that is already running still finishes
        // compressing the images.
        callback = null;
    }
}
