/*
 * A placeholder screen that shows a fixed layout. start opens it from the given activity and does
 * nothing when that activity is null.
 */
package app.feature.park.media;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.milavia.yehou.R;

import app.feature.base.BaseActivity;

/**
 * 占位页
 */
public class AlbumPlaceholderActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.e_activity_placeholder;
    }

    public static void start(Activity fromActivity) {
        if (fromActivity == null) return;
        Intent intent = new Intent(fromActivity, AlbumPlaceholderActivity.class);
        fromActivity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupContentView();
    }

    /**
     * Has no body, so the screen shows only what the layout itself declares.
     */
    private void setupContentView() {
    }

}
