/*
 * Shows a failure message from the launching intent and offers three ways on: go back, retry the
 * face capture, or open JushPerfectActivity. start stores the message and face type under the same
 * keys that initViews later reads. The face type is passed on unchanged to PerfectFaceActivity
 * when the user retries.
 */
package com.milavia.yehou.login.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.base.ui.BaseActivity;
import com.milavia.yehou.R;

public class PerfectFaceFailActivity extends BaseActivity implements View.OnClickListener {
    public TextView messageText;
    public TextView retryButton;
    public TextView jushPerfectButton;
    public ImageView backButton;
    public int faceType;

    /**
     * Returns quietly on a null activity, so callers need no check. The "Message" and "face_type"
     * keys must match the ones read in initViews.
     */
    public static void start(Activity activity, String message,int faceType) {
        if (activity == null) return;
        Intent starter = new Intent(activity, PerfectFaceFailActivity.class);
        starter.putExtra("Message", message);
        starter.putExtra("face_type", faceType);
        activity.startActivity(starter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_perfect_face_fail);
        initViews();
    }


    public final void initViews() {
        String message = getIntent().getStringExtra("Message");
        // Falls back to 0 when the extra is missing, for example when the screen is opened without
        // going through start.
        faceType = getIntent().getIntExtra("face_type",0);
        backButton=findViewById(R.id.act_base_goback);
        retryButton = findViewById(R.id.atv_perfect_face_fail_retry);
        jushPerfectButton = findViewById(R.id.atv_perfect_face_fail_jush_perfect);
        messageText = findViewById(R.id.atv_perfect_face_fail_message);
        jushPerfectButton.setOnClickListener(this);
        retryButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        messageText.setText(message);
    }

    @Override
    public void onClick(View view) {
        // Chooses the action by view id. Retry and JushPerfect open new screens without calling
        // finish here, so this screen stays beneath them.
        switch (view.getId()) {
            case R.id.act_base_goback:
                finish();
                break;
            case R.id.atv_perfect_face_fail_retry:
                PerfectFaceActivity.start(this,faceType);
                break;
            case R.id.atv_perfect_face_fail_jush_perfect:
                Intent intent = new Intent(this, JushPerfectActivity.class);
                startActivity(intent);
                break;
        }
    }
}
