/*
 * Shows the goddess certification completion screen. Its single action button opens the identity
 * center and closes this screen, and its layout comes from getLayoutId.
 */
package com.milavia.yehou.main.me.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.milavia.yehou.R;

import app.feature.base.BaseActivity;

public class GoddessCertificationCompleteActivity extends BaseActivity implements View.OnClickListener {

    public TextView actionButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    /**
     * onCreate calls no setContentView itself, so actionButton is found only in a layout the base
     * class has set.
     */
    private void initViews() {
        actionButton = findViewById(R.id.actionButton);
        actionButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.actionButton:
                // Opens the goddess tab of the identity center and finishes, so back does not
                // reopen this completion screen.
                RealIdentityNewActivity.start(this, 1);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_people_complete;
    }
}
