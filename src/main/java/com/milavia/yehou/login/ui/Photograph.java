/*
 * Takes one front-camera photo for real-person verification, uploads it, and registers the
 * uploaded image as a sample face. The surface callbacks manage the camera: surfaceCreated opens
 * it for cameraId, surfaceChanged starts the preview and sets previewing, and surfaceDestroyed
 * releases it and clears the flag. onljljl shoots only while previewing; it turns the bytes into a
 * rotated, mirrored bitmap, saves it and uploads the file. onUploadResult hands the first returned
 * URL to uploadFace, whose result code picks the next screen or dialog. rephoto restarts the
 * preview for another shot.
 */
package com.milavia.yehou.login.ui;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;

import androidx.lifecycle.Observer;
import app.base.ui.BaseActivity;
import app.data.user.SampleFaceReq;
import app.data.user.UserApiCalls;
import app.helper.RealIdentityHelper;
import app.helper.UploadHelper;
import app.net.ResponseList;
import upload.model.UploadRes;
import app.util.ImageLoader;
import app.util.ToastUtils2;
import app.ui.dialog.CenteredDialog;
import com.milavia.yehou.R;

import java.io.File;
import java.io.IOException;
import java.util.List;

/** 真人认证摄像 */
public class Photograph extends BaseActivity implements SurfaceHolder.Callback, UploadHelper.UploadCallback, RealIdentityHelper.LoginNavigator {
    public SurfaceView surfaceView;
    public SurfaceHolder surfaceHolder;
    public Camera camera;
    public ImageView backButton;
    //0为后置，1为前置
    public int cameraId;
    /**
     * Reassigned at each processing step in onPictureTaken, so it ends up holding the final
     * rotated and mirrored image.
     */
    public Bitmap photoBitmap;
    public Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
    /**
     * Passed to every autoFocus call and ignores the outcome, so focusing never blocks or changes
     * the capture flow.
     */
    public Camera.AutoFocusCallback autoFocusCallback = new Camera.AutoFocusCallback() {

        @Override
        public void onAutoFocus(boolean success, Camera camera) {

        }
    };
    public File photoFile;
    public UploadHelper faceHelper;
    public UploadRes faceItem;
    public CenteredDialog loadingDialog2;//加载弹框
    public int faceType;
    public RealIdentityHelper presenter;
    /**
     * Stops a second takePicture before the preview restarts. startPreview and rephoto set it; it
     * is cleared when a shot begins and when the surface is destroyed.
     */
    private boolean previewing;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.take_photo);
        // Read from the "FACE_TYPE_ADD" extra, defaulting to 0. It is forwarded unchanged to
        // checkFaceType and to PerfectFaceFailActivity.
        faceType = getIntent().getIntExtra("FACE_TYPE_ADD", 0);
        faceHelper = new UploadHelper(this, this, this, this);
        presenter = new RealIdentityHelper(this, this, this, this);
        loadingDialog2 = new CenteredDialog(this);
        backButton = findViewById(R.id.backImage);
        surfaceView = (SurfaceView) findViewById(R.id.surfaceView);
        surfaceView.setFocusable(true);
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        surfaceHolder.setKeepScreenOn(true);
        surfaceHolder.setFormat(PixelFormat.TRANSPARENT);// 透明
        surfaceHolder.addCallback(this);
        // Front camera id; surfaceCreated opens this id and getDisplayOrientation reads its
        // facing.
        cameraId = 1;
        // Each touch requests autofocus, and returning false leaves the event unconsumed. The
        // listener is removed once a photo is taken and set again by rephoto.
        surfaceView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //实现自动聚焦
                camera.autoFocus(autoFocusCallback);
                return false;
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Opens a camera here only when the device reports one and none is held yet.
        if (hasCamera(Photograph.this)) {
            if (camera == null) {
                initCamera();
            }
        }
    }

    /**
     * 判断是否有照相机
     */
    public final boolean hasCamera(Context context) {
        PackageManager pm = context.getPackageManager();
        if (pm.hasSystemFeature(PackageManager.FEATURE_CAMERA)
        ) {
            return true;
        } else {
            return false;
        }
    }

    public void onljljl(View view) {
        // Ignores taps while no preview runs, for example between a shot and the next rephoto or
        // surface change.
        if (!previewing) {
            return;
        }
        // Cleared before takePicture so that a second tap during capture returns early.
        previewing = false;
        camera.takePicture(null, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] bytes, Camera camera) {
                photoBitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                // Applies a fixed 270-degree rotation, then a horizontal flip with scale (-1, 1);
                // each step creates a new bitmap. For example, a 640x480 frame comes out 480x640.
                photoBitmap = rotateBitmap(photoBitmap, 270);
                Matrix matrix = new Matrix();
                matrix.postScale(-1, 1); // 镜像水平翻转
                photoBitmap = Bitmap.createBitmap(photoBitmap, 0, 0, photoBitmap.getWidth(), photoBitmap.getHeight(), matrix, true);
                if (photoBitmap != null) {
                    // Turns off tap-to-focus while the shot is saved and uploaded; rephoto turns
                    // it back on.
                    surfaceView.setOnTouchListener(null);
                    photoFile = ImageLoader.saveBitmap(photoBitmap);
                    if (photoFile != null) {
                        // Uploads only when saving succeeded. A null file leaves the screen idle,
                        // because takePicture has stopped the preview, until rephoto.
                        faceHelper.startFileUpload(1, 4, photoFile);
                    }
                } else {
                    camera.stopPreview();
                    camera.release();
                }
            }
        });
    }

    /**
     * Rotates by alpha degrees, and the filtered createBitmap fits the output to the rotated
     * bounds, so width and height swap for 90 or 270.
     */
    public Bitmap rotateBitmap(Bitmap origin, int alpha) {
        int width = origin.getWidth();
        int height = origin.getHeight();
        Matrix matrix = new Matrix();
        matrix.postRotate(alpha);
        // 围绕原地进行旋转
        Bitmap newBM = Bitmap.createBitmap(origin, 0, 0, width, height, matrix,
                true);
        return newBM;
    }

    /**
     * 重新拍照
     */
    public void rephoto(View view) {
        // Does nothing when no camera is open. Otherwise it restarts the preview and tap-to-focus
        // so that onljljl can shoot again.
        if (camera != null) {
            camera.startPreview();
            previewing = true;
            surfaceView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    //实现自动聚焦
                    camera.autoFocus(autoFocusCallback);
                    return false;
                }
            });
        }

    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Starts or restarts the preview on every surface change, provided surfaceCreated managed
        // to open the camera.
        if (camera != null) {
            startPreview(camera, surfaceHolder);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            // If opening fails the exception is only printed and camera stays null, which
            // surfaceChanged and rephoto check before use.
            camera = Camera.open(cameraId);
            Camera.getCameraInfo(cameraId, cameraInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Nulling the field after release lets onStart open a camera again.
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
            previewing = false;
        }
    }

    @Override
    public void onUploadResult(List<UploadRes> items, String msg) {
        // A null list and an empty list both show the helper's message. When several items come
        // back, only the first item's finalUrl is used.
        if (items == null) {
            ToastUtils2.showToast(msg);
        } else {
            if (items.size() == 0) {
                ToastUtils2.showToast(msg);
            } else {
                faceItem = items.get(0);
                uploadFace(faceItem.finalUrl);
            }
        }
    }

    public final void uploadFace(String faceUrl) {
        SampleFaceReq sampleFaceReq = new SampleFaceReq();
        sampleFaceReq.face_url = faceUrl;
        // The dialog stays visible until onChanged receives the response.
        if (loadingDialog2 != null)
            loadingDialog2.show();
        UserApiCalls.addSampleFace(sampleFaceReq).observe(this, new Observer<ResponseList<Object>>() {
            @Override
            public void onChanged(ResponseList<Object> response) {
                if (loadingDialog2 != null)
                    loadingDialog2.dismiss();
                // Code 1 hands faceType to RealIdentityHelper, and code 2 shows the expired-token
                // dialog. Any other code opens PerfectFaceFailActivity with the server text and
                // the same faceType.
                switch (response.resultCode) {
                    case 1:
                        presenter.checkFaceType(faceType);
                        break;
                    case 2:
                        showTokenExpiredDialog();
                        break;
                    default:
                        PerfectFaceFailActivity.start(Photograph.this, response.resultStr, faceType);
                        break;

                }

            }
        });

    }

    public final void initCamera() {
        // Refreshes cameraInfo for cameraId. It opens the default camera and starts the preview
        // only when cameraId equals CAMERA_FACING_BACK (0), so with the id 1 set in onCreate the
        // camera is opened in surfaceCreated instead.
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, cameraInfo);
        this.cameraInfo = cameraInfo;
        if (cameraId == Camera.CameraInfo.CAMERA_FACING_BACK) {
            camera = Camera.open();
            camera.startPreview();
        }
    }

    /**
     * Combines the sensor's mounting angle with the current display rotation to get the preview
     * rotation that setDisplayOrientation expects.
     */
    public int getDisplayOrientation() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        int rotation = getWindowManager().getDefaultDisplay().getRotation();
        int degrees = 0;
        switch (rotation) {
            case Surface.ROTATION_0:
                degrees = 0;
                break;
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
        }
        // The front-camera formula also undoes mirroring. Orientation 270 at display rotation 90
        // gives (270+90)%360=0, then (360-0)%360=0. A back camera with orientation 90 at rotation
        // 0 gives (90-0+360)%360=90.
        if (info.facing == 1) { // 前置
            return ((360 - ((info.orientation + degrees) % 360)) % 360);
        } else { // 后置
            return ((info.orientation - degrees + 360) % 360);
        }
    }

    public final void startPreview(Camera camera, SurfaceHolder holder) {
        camera.setDisplayOrientation(getDisplayOrientation());
        try {
            // An IOException is only printed, and the preview is started anyway.
            camera.setPreviewDisplay(holder);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
        }
        camera.startPreview();
        previewing = true;
    }

    /**
     * Both LoginNavigator callbacks open PerfectAvatarActivity, so the next screen is the same
     * whether or not a face was found.
     */
    @Override
    public void onNoFace() {
        //头像认证
        PerfectAvatarActivity.start(Photograph.this);
    }

    @Override
    public void onVerified() {
        PerfectAvatarActivity.start(Photograph.this);
    }
}
