/*
 * Shows one picture, given as a URL in an intent extra, in a zoomable image view, with a back
 * button that closes the screen. loadPicture reads the extra and hands it to the image loader,
 * both on creation and in onNewIntent, so a reused instance shows the newly sent picture. The
 * activity also finishes when update receives the integer 2 or 7.
 */
package com.milavia.yehou.main.msg.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.milavia.yehou.R;
import com.milavia.yehou.widget.PinchImageView;

import app.feature.base.BaseActivity;
import app.util.ImageLoader;

import java.util.Observable;

public class MessagePictureViewerActivity extends BaseActivity implements View.OnClickListener {

    public ImageView backButton;
    public PinchImageView imageView;

    // intent datas
    public String pictureUrl;

    /**
     * A null activity is ignored. The URL is stored under the key that loadPicture reads back.
     */
    public static void start(Activity activity, String pictureUrl) {
        if (activity == null) {
            return;
        }

        Intent intent = new Intent(activity, MessagePictureViewerActivity.class);
        intent.putExtra("PICTURE_URL_KEY", pictureUrl);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_message_picture_viewer;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews must run before loadPicture, which draws into imageView.
        initViews();

        loadPicture(getIntent());
    }

    private void initViews() {
        backButton = findViewById(R.id.btn_back);
        imageView = findViewById(R.id.iv_picture);

        backButton.setOnClickListener(this);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        loadPicture(intent);
    }

    @Override
    public void update(Observable observable, Object data) {
        super.update(observable, data);
        if (data instanceof Integer) {
            int msgType = ((int) data);
            switch (msgType) {
                case 2:
                    finish();
                    break;
                case 7:
                    finish();
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_back) {
            finish();
            return;
        }
    }

    /**
     * A null intent keeps the current picture. A missing extra gives a null URL, which is passed
     * to the image loader as it is.
     */
    public final void loadPicture(Intent intent) {
        if (intent == null) {
            return;
        }

        pictureUrl = intent.getStringExtra("PICTURE_URL_KEY");
        Log.e("New", "显示图片：" + pictureUrl);
        ImageLoader.getInstance().loadImageWithPlaceholder(this, imageView, pictureUrl);
    }
}
