/*
 * Wraps Glide so callers load images from URL strings, Uris and drawable resource ids into
 * ImageViews or into targets they supply, all through one lazily created shared instance. The
 * constructor builds the shared requestOptions (center crop, no animation, high priority, no disk
 * cache). Most load methods apply those options with a per-call placeholder and error drawable,
 * then hand the ImageView to Glide. loadDrawableImage and loadImageDefault instead receive the
 * drawable in a SimpleTarget, convert it with drawableToBitmap and show a blurred copy through
 * setBlurredBitmap. Static helpers save a bitmap as a JPEG under DCIM/Camera and append an OSS
 * style parameter to a URL.
 */
package app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.milavia.yehou.R;

/**
 * 图片加载
 * 第三方框架封装，其他地方统一调用
 */

public class ImageLoader {


    /**
     * Holds the object handed out by getInstance; it stays null until the first getInstance call.
     */
    public static ImageLoader instance;

    /**
     * Default placeholder and error drawable used by loadResourceImage; changing it changes the
     * default for later calls.
     */
    public int placeholderResId = R.drawable.loading_rainbow;

    /**
     * Shared Glide options read by most load methods; it is non-null from construction on.
     */
    public RequestOptions requestOptions;

    /**
     * Filling requestOptions here matters because the load methods call requestOptions.placeholder
     * directly and would throw a NullPointerException if it were still null.
     */
    public ImageLoader() {
        //初始化配置
        getRequestOptions(R.drawable.loading_rainbow);
    }

    public static ImageLoader getInstance() {
        // Creates the instance on the first call only; later calls return the same object.
        if (instance == null) {
            instance = new ImageLoader();
        }
        return instance;
    }

    public Target loadImage(Context context, ImageView imageView, String url) {
        // A null view returns null without starting a request; otherwise the Target Glide bound to
        // the view is returned.
        if (imageView == null) return null;
        RequestOptions requestOptions = this.requestOptions.placeholder(0);
        Target target = Glide.with(context)
                .load(url)
                .apply(requestOptions.error(0))
                .into(imageView);
        return target;
    }

    /**
     * Has no null guard and skips the shared options; Glide decodes at the given width and height
     * and delivers to the caller's target instead of a view.
     */
    public void loadImageInto(Context context, String url, int width, int height, Target target) {
        Glide.with(context)
                .load(url)
                .override(width, height)
                .into(target);
    }




    /**
     * Skips the shared options, so there is no center crop, and caches source data on disk, unlike
     * the shared NONE strategy.
     */
    public Target loadImageWithPlaceholder(Context context, ImageView imageView, String url) {
        if (imageView == null) return null;
        // 指定占位图

        Target target = Glide.with(context)
                .load(url)
                .placeholder(R.drawable.image_placeholder)//占位图
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .into(imageView);
        return target;
    }

    /**
     * The same resource id serves as both placeholder and error drawable.
     */
    public Target loadImageWithError(Context context, ImageView imageView, String url, int placeholderResId) {
        if (imageView == null) return null;
        // 加载占位图，加载错误图
        Target target = Glide.with(context)
                .load(url)
                .apply(requestOptions.placeholder(placeholderResId).error(placeholderResId))
                .into(imageView);
        return target;
    }

    public Target loadCroppedImage(Context context, ImageView imageView, String url, int placeholderResId) {
        if (imageView == null) return null;

        // Adds centerCrop on top of the shared options, which already center crop.
        Target target = Glide.with(context)
                .load(url)
                .apply(requestOptions.placeholder(placeholderResId).error(placeholderResId))
                .centerCrop()
                .into(imageView);
        return target;
    }

    /**
     * Same as loadImageWithError but takes a Uri instead of a URL string.
     */
    public Target loadUriImage(Context context, ImageView imageView, Uri imageUri, int placeholderResId) {
        if (imageView == null) return null;
        Target target = Glide.with(context)
                .load(imageUri)
                .apply(requestOptions.placeholder(placeholderResId).error(placeholderResId))
                .into(imageView);
        return target;
    }

    /**
     * The only variant that lets the placeholder and error drawables differ.
     */
    public Target loadImageWithSize(Context context, ImageView imageView, String url, int placeholderResId, int errorResId) {
        if (imageView == null) return null;
        Target target = Glide.with(context)
                .load(url)
                .apply(requestOptions.placeholder(placeholderResId).error(errorResId))
                .into(imageView);
        return target;
    }

    public void loadResourceImage(Context context, ImageView imageView, int imageResId) {
        if (imageView == null) return;
        // 有占位图
        loadResourceImageWithError(context, imageView, imageResId, placeholderResId);
    }

    public void loadResourceImageWithError(Context context, ImageView imageView, int imageResId, int placeholderResId) {
        if (imageView == null) return;
        // Boxing with Integer.valueOf selects Glide's load(Integer) overload, which treats the
        // value as a drawable resource id.
        Glide.with(context)
                .load(Integer.valueOf(imageResId))
                .apply(requestOptions.placeholder(placeholderResId).error(placeholderResId))
                .into(imageView);
    }

    /**
     * 加载Drawable图片
     */
    public void loadDrawableImage(Context context, ImageView imageView, String url, int radius) {
        if (imageView == null) {
            LogUtils2.log("ImageUtils", "imageView == null");
            return;
        }
        // imageView is captured by the anonymous target and changes only in onResourceReady, where
        // it receives a blurred bitmap rather than the raw drawable.
        Glide.with(context)
                .load(url)
                .apply(requestOptions.placeholder(0).error(0))
                .into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource,
                                            Transition<? super Drawable> transition) {
                        // A null resource leaves the view unchanged.
                        if (resource != null) {
                            setBlurredBitmap(imageView, drawableToBitmap(resource), radius);
                        }
                    }
                });
    }


    /**
     * Drawable转Bitmap
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        // The drawable must report a positive intrinsic width and height, because
        // Bitmap.createBitmap rejects zero or negative sizes.
        int w = drawable.getIntrinsicWidth();
        int h = drawable.getIntrinsicHeight();
        // The 16-bit RGB_565 format is used only when the drawable reports itself fully opaque;
        // any translucency keeps an alpha channel with ARGB_8888.
        Bitmap.Config config =
                drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                        : Bitmap.Config.RGB_565;
        Bitmap bitmap = Bitmap.createBitmap(w, h, config);
        Canvas canvas = new Canvas(bitmap);
        // setBounds must come before draw, since a drawable paints into its current bounds.
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }



    public void loadImageDefault(Context context, ImageView imageView, String url) {
        if (imageView == null) {
            LogUtils2.log("ImageUtils", "imageView == null");
            return;
        }
        // Always uses a blur radius of 10.
        loadDrawableImage(context, imageView, url, 10);
    }

    public void setBlurredBitmap(final ImageView imageView, final Bitmap bitmap, final int radius) {

        // Only the result of BlurUtils is displayed; the unblurred bitmap is never set on the
        // view.
        imageView.setImageBitmap(BlurUtils.getInstance().blur(bitmap, radius));
    }

    /**
     * 自定义配置的请求
     */
    public RequestOptions getRequestOptions(int placeholderResId) {
        // Builds the options once; later calls return the same object whatever argument they pass.
        if (requestOptions == null) {
            requestOptions = new RequestOptions()
                    .centerCrop()
                    .dontAnimate()
                    .priority(Priority.HIGH)
                    .diskCacheStrategy(DiskCacheStrategy.NONE);
        }
        return requestOptions;
    }


    public static File saveBitmap(Bitmap photo) {
        // The target folder is DCIM/Camera under external storage and is not created here, so a
        // missing folder makes the stream constructor throw and the method return null.
        String file_root_path=Environment.getExternalStorageDirectory() + File.separator
                + Environment.DIRECTORY_DCIM
                + File.separator+"Camera"+File.separator;
        // The name comes from the clock in milliseconds, so a reading of 12345 yields 12345.jpg;
        // two saves in the same millisecond get the same name.
        String fileName=System.currentTimeMillis()+".jpg";
        File file = new File(file_root_path,fileName);
        Log.e("New","文件名称："+file);
        try {
            // 创建输出流
            FileOutputStream outStream = new FileOutputStream(file);
            // 压缩bitmap到输出流中
            boolean isS= photo.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
            // 写入SD卡
            outStream.flush();
            // 关闭流
            outStream.close();
            if (isS) {
                Log.e("New","图片保存成功 保存在:" + file.getPath());
            }else {
                Log.e("New","图片保存失败");
            }
        } catch (IOException e) {
            Log.e("New","保存图片找不到文件夹"+e.toString());
            e.printStackTrace();
            return null;
        }
        // Returns null when the file could not be written; otherwise the File is returned even if
        // compress reported failure.
        return file;
    }





    /**
     * 构建oss的url
     */
    public static String buildOssUrl(String originUrl, String ossStyle) {
        // Null or empty input returns null rather than a URL holding only the style part.
        if (TextUtils.isEmpty(originUrl)) {
            return null;
        }
        StringBuilder builder = new StringBuilder(originUrl);
        // Example: "a/b.png" with style "thumb" becomes "a/b.png?x-oss-process=style/thumb"; a
        // null style appends the text "null".
        builder.append("?x-oss-process=style/").append(ossStyle);
        return builder.toString();

    }

}
