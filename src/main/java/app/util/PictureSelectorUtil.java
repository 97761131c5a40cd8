package app.util;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import app.helper.GlideImageEngine;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.milavia.yehou.R;

public class PictureSelectorUtil {


    /**
     * 打开相机和相册
     *
     * @param activity
     * @param isVideo          是否录制视频
     * @param isCrop           是否裁剪
     * @param maxSelectNum     最多可选择数量
     */
    public static void openPicker(Activity activity, boolean isVideo, boolean isCrop, int maxSelectNum) {
        PictureSelector pictureSelector = createSelector(activity, null);

        // Single mode is decided from the original value 1, while the limit passed on becomes 2.
        boolean single = maxSelectNum == 1;
        if (single) {
            maxSelectNum = 2;
        }

        configureSelector(pictureSelector, isVideo, single, isCrop, maxSelectNum);
    }

    /**
     * When both are given the fragment wins; with neither, null comes back and configureSelector
     * returns at once.
     */
    public static PictureSelector createSelector(Activity activity, Fragment fragment) {
        PictureSelector pictureSelector = null;
        if (activity != null) {
            pictureSelector = PictureSelector.create(activity);
        }
        if (fragment != null) {
            pictureSelector = PictureSelector.create(fragment);
        }
        return pictureSelector;
    }

    public static void configureSelector(PictureSelector pictureSelector, boolean isVideo, boolean single, boolean isCrop, int maxSelectNum) {
        if (pictureSelector == null) {
            return;
        }
        // Crop is square 1:1 and applies only when isCrop is true; results return with request
        // code 188, which receivers must match.
        pictureSelector
                .openGallery(isVideo ? PictureMimeType.ofVideo() : PictureMimeType.ofImage())// 全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .theme(R.style.picture_default_style)// 主题样式设置
                .loadImageEngine(GlideImageEngine.getInstance())// 外部传入图片加载引擎，必传项
                .maxSelectNum(maxSelectNum)// 最大选择数量
                .minSelectNum(1)// 最小选择数量
                .imageSpanCount(4)// 每行显示个数
                .selectionMode(single ? PictureConfig.SINGLE : PictureConfig.MULTIPLE)// 多选or单选
                .previewImage(true)// 是否可预览图片
                .isCamera(true)// 是否显示拍照按钮
                .isZoomAnim(true)// 图片列表点击 缩放效果
                .enableCrop(isCrop)// 是否裁剪
                .withAspectRatio(1, 1)// 裁剪比例
                .freeStyleCropEnabled(false)// 裁剪框是否可拖拽
                .circleDimmedLayer(false)// 是否圆形裁剪
                .showCropFrame(true)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false
                .showCropGrid(true)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false
                .compress(false)// 是否压缩
                .minimumCompressSize(800)// 小于多少kb的图片不压缩
                .compressQuality(80)// 压缩图片清晰度
                .synOrAsy(true)//同步true或异步false 压缩
                .videoMinSecond(2)// 显示多少秒以内的视频或音频也可适用
                .videoMaxSecond(15)// 显示多少秒以内的视频或音频也可适用
                .isAndroidQTransform(true)// from Android 10 on, each pick is copied into the app's sandbox (see getFilePath)

                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    /**
     * The file of a picked media that a File can read: the compressed copy, then the cropped one,
     * and from Android 10 on, where the picked path is a content:// URI, the copy the picker makes
     * in the app's sandbox (isAndroidQTransform); the picked path otherwise.
     */
    public static String getFilePath(LocalMedia media) {
        if (media.isCompressed() && !TextUtils.isEmpty(media.getCompressPath())) {
            return media.getCompressPath();
        }
        if (media.isCut() && !TextUtils.isEmpty(media.getCutPath())) {
            return media.getCutPath();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !TextUtils.isEmpty(media.getAndroidQToPath())) {
            return media.getAndroidQToPath();
        }
        return media.getPath();
    }

    public static boolean isVideo(LocalMedia media) {
        // Null media counts as not a video.
        if (null == media) {
            return false;
        }
        boolean isSelectVideo = PictureMimeType.isHasVideo(media.getMimeType());
        LogUtils2.log("PictureSelectorUtil", "isVideo()-isSelectVideo = " + isSelectVideo);
        return isSelectVideo;
    }
}
