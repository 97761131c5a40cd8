/*
 * Shows a sign-up dialog where the user picks one photo, which is uploaded and then used to enroll
 * in the program whose id was passed to newInstance. Tapping the photo area opens the picture
 * selector. Its result comes back through onActivityResult, which stores the file path in
 * photoPath and shows a preview. Confirm runs submitSignUp, which refuses to proceed without
 * photoPath and uploads the file. On success it sends the returned path with programId to
 * DynamicsRequests.enrollRadio. A 200 response posts "EVENT_PROGRAM_SIGN_UP" with programId on
 * RxBus and closes the dialog.
 */
package app.dynamic.comment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.lifecycle.Observer;

import com.hwangjr.rxbus.RxBus;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.milavia.yehou.R;

import app.dynamic.feed.DynamicsRequests;
import app.util.PictureSelectorUtil;
import app.util.SystemInfo;
import app.ui.widget.IconToast;
import app.helper.GlideImageEngine;
import app.net.ResponseWrapper;
import app.net.upload.FileType;
import app.net.upload.TagType;
import app.net.upload.UploadCallback;
import app.net.upload.UploadError;
import app.net.upload.Uploader;
import app.ui.dialog.BaseDialogFragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import okhttp3.MediaType;

import java.io.File;
import java.util.List;

public class SignUpDialog extends BaseDialogFragment implements View.OnClickListener {
    private ImageView photoView;
    private String photoPath;
    private long programId;

    /**
     * The id is stored in the fragment arguments rather than a field, so it survives fragment
     * recreation; onCreateView reads it back under the same "id" key.
     */
    public static SignUpDialog newInstance(long id) {
        SignUpDialog fragment = new SignUpDialog();
        Bundle args = new Bundle();
        args.putLong("id", id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_sign_up;
    }

    @Override
    public void bindViews(View view) {
        super.bindViews(view);
        photoView = view.findViewById(R.id.iv_pick_photo);
        photoView.setOnClickListener(this);
        Button confirmView = view.findViewById(R.id.btn_confirm);
        confirmView.setOnClickListener(this);
        ImageButton backView = view.findViewById(R.id.btn_back);
        backView.setOnClickListener(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle args = getArguments();
        // Requires arguments set through newInstance; programId is read on every view creation,
        // before the base class builds the view.
        programId = args.getLong("id");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing photoPath with the view means a recreated view starts with no photo chosen, and
        // the user has to pick again before confirming.
        photoView = null;
        photoPath = null;
    }

    @Override
    public void onClick(View v) {
        // Clicks for which SystemInfo.isFastClick() returns true are dropped before any action
        // runs.
        if (SystemInfo.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.iv_pick_photo:
                openPictureSelector();
                break;
            case R.id.btn_confirm:
                submitSignUp();
                break;
            case R.id.btn_back:
                dismiss();
                break;
            default:
                break;
        }
    }

    public final void openPictureSelector() {
        // Created from this fragment, so the selection result is delivered to this fragment's
        // onActivityResult under CHOOSE_REQUEST. Single-selection mode, a camera entry, and no
        // crop or compression mean the chosen file itself is what gets uploaded.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_white_style)
                .loadImageEngine(GlideImageEngine.getInstance())
                .maxSelectNum(2)
                .minSelectNum(1)
                .imageSpanCount(4)
                .selectionMode(PictureConfig.SINGLE)
                .previewImage(false)
                .isCamera(true)
                .isZoomAnim(false)
                .enableCrop(false)
                .compress(false)
                .synOrAsy(true)
                .minimumCompressSize(100)
                .isAndroidQTransform(true)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    public final void submitSignUp() {
        // Toast text: "Please choose a front-facing photo before submitting". The upload never
        // starts without a picked photo.
        if (TextUtils.isEmpty(photoPath)) {
            IconToast.makeIconText(getContext(), "请选择一张正面照片再提交", IconToast.IconType.ICONTYPE_INFO).show();
            return;
        }
        QMUITipDialog.Builder builder = new QMUITipDialog.Builder(getContext());
        builder.setIconType(1);
        builder.setTipWord("正在加载...");
        QMUITipDialog dialog = builder.create();
        // The uploader is bound to the view lifecycle, the same owner later used to observe the
        // enroll request.
        Uploader uploader = new Uploader(getViewLifecycleOwner());
        Uploader.Builder builder1 = uploader.newBuilder();
        builder1.setFileType(FileType.UP_LOAD_TYPE_IMG);
        builder1.setTagType(TagType.TYPE_CHANNEL_IMG);
        // The file is declared as JPEG regardless of the format the user actually picked.
        builder1.setMediaType(MediaType.parse("image/jpeg;"));
        builder1.setFile(photoPath);
        builder1.setCallback(new UploadCallback() {
            @Override
            public void onStart() {
                // The loading tip dialog shows only once the upload starts. Both onSuccess and
                // onError dismiss it.
                dialog.show();
            }

            @Override
            public void onSuccess(String path) {
                dialog.dismiss();
                // The path given here is the uploaded file's path, not the local photoPath. The
                // enroll response is observed with the view lifecycle owner, so it is delivered
                // only while this dialog's view exists.
                DynamicsRequests.enrollRadio(programId, path).observe(getViewLifecycleOwner(), new Observer<ResponseWrapper<Void>>() {
                    @Override
                    public void onChanged(ResponseWrapper<Void> voidResponseWrapper) {
                        if (voidResponseWrapper.getCode() == 200) {
                            IconToast.makeIconText(getContext(), "报名成功", IconToast.IconType.ICONTYPE_SUCCEED).show();
                            RxBus.get().post("EVENT_PROGRAM_SIGN_UP", programId);
                            dismiss();
                        } else {
                            // A failed response with an empty message shows nothing, and the
                            // dialog stays open so the user can retry.
                            if (!TextUtils.isEmpty(voidResponseWrapper.getMessage())) {
                                IconToast.makeIconText(getContext(), voidResponseWrapper.getMessage(), IconToast.IconType.ICONTYPE_INFO).show();
                            }
                        }
                    }
                });
            }

            @Override
            public void onError(UploadError error, String msg) {
                dialog.dismiss();
                // Falls back to a generic "Photo upload failed" text when the uploader gives no
                // message.
                if (TextUtils.isEmpty(msg)) {
                    IconToast.makeIconText(getContext(), "照片上传失败", IconToast.IconType.ICONTYPE_ERROR).show();
                } else {
                    IconToast.makeIconText(getContext(), msg, IconToast.IconType.ICONTYPE_ERROR).show();
                }
            }
        });
        uploader.upload(builder1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and other request codes leave photoPath and the preview unchanged.
        if (resultCode == Activity.RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            // Takes the last entry in the result list; in single-selection mode that is the one
            // photo chosen.
            LocalMedia media = selectList.get(selectList.size() - 1);
            photoPath = PictureSelectorUtil.getFilePath(media);
            PictureSelector.obtainMultipleResult(data).clear();
            loadPhoto();
        }
    }

    public final void loadPhoto() {
        // Nothing is drawn until a photo has been picked.
        if (photoPath == null) return;
        // Disk caching is off because the source is already a local file. RoundedCorners(20)
        // rounds the preview by 20 pixels.
        Glide.with(this)
                .load(new File(photoPath))
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .transform(new RoundedCorners(20))
                .into(photoView);
    }
}
