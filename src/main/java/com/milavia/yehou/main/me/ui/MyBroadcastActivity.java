/*
 * Hosts a tabbed pager of broadcast pages with a back button and a publish button. The
 * ConfigManager auto-download flag decides the mode: when set, tabs are shown and publish opens an
 * action sheet; when clear, tabs are hidden and publish opens PublishClassActivity directly. While
 * registered on RxBus, between onCreate and onDestroy, release events switch the pager to tab 0 or
 * 1, and the starting tab comes from PAGE_INDEX_KEY in the launching or any later intent.
 */
package com.milavia.yehou.main.me.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.tabs.TabLayout;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.milavia.yehou.R;
import com.milavia.yehou.main.station.ui.PublishClassActivity;

import app.chat.adapter.TitledPagerAdapter;
import app.config.ConfigManager;
import app.config.UserSession;
import app.feature.park.media.DynamicFragment;
import app.dynamic.comment.PhotoActionSheet;
import app.util.SystemInfo;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet;

import java.util.ArrayList;
import java.util.List;

public class MyBroadcastActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageView backButton;
    private TextView titleView;
    private TextView publishButton;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private String[] titles;
    /**
     * Filled in initViews with a single DynamicFragment; the titles come from a string array
     * resource.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private TitledPagerAdapter pagerAdapter;

    private int pageIndex;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here pairs with unregister in onDestroy so events stop reaching a destroyed
        // activity.
        RxBus.get().register(this);
        setContentView(R.layout.activity_my_broadcast);
        initViews();
        selectPageFromIntent(getIntent());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RxBus.get().unregister(this);
        if (titles != null) {
            titles = null;
        }
        if (fragments != null) {
            fragments.clear();
            fragments = null;
        }
    }

    private void initViews() {
        backButton = findViewById(R.id.back_button);
        titleView = findViewById(R.id.title_view);
        publishButton = findViewById(R.id.publish); // 发布
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.viewpager);

        // The same flag chooses both tab visibility and the title text.
        boolean autoDownload = ConfigManager.getInstance().isAutoDownload();
        tabLayout.setVisibility(autoDownload ? View.VISIBLE : View.GONE);
        titleView.setText(autoDownload ? R.string.activity_blue_broadcast : R.string.activity_white_broadcast);

        pagerAdapter = new TitledPagerAdapter(getSupportFragmentManager());
        Fragment dynamicFragment = new DynamicFragment();
        fragments.add(dynamicFragment);
        titles = getResources().getStringArray(R.array.broadcast_titles);
        pagerAdapter.setTitles(titles);
        pagerAdapter.setFragments(fragments);
        viewPager.setAdapter(pagerAdapter);
        // Builds the tabs from the adapter's pages and titles, so the adapter must be set first.
        tabLayout.setupWithViewPager(viewPager);

        backButton.setOnClickListener(this);
        publishButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_button: {
                finish();
                break;
            }
            case R.id.publish: {
                showPublishDialog();
                break;
            }
        }
    }

    /**
     * Rapid repeated taps are dropped. A user whose mute value is 1 gets only an explanatory
     * dialog; otherwise the flag decides between opening the publish screen and showing the action
     * sheet.
     */
    public void showPublishDialog() {
        if (SystemInfo.isFastClick()) {
            return;
        }
        boolean isMute = UserSession.getInstance().getUserInfo().getMute() == 1;
        if (isMute) {
            QMUIDialog.MessageDialogBuilder builder = new QMUIDialog.MessageDialogBuilder(this);
            builder.setTitle(R.string.dayu_dialog_empty_message);
            builder.setMessage(R.string.mute_hint);
            builder.addAction(0, R.string.confirm, 0, new QMUIDialogAction.ActionListener() {
                @Override
                public void onClick(QMUIDialog actionDialog, int actionType) {
                    actionDialog.dismiss();
                }
            });
            builder.create(R.style.SuperClear_Dialog).show();
            return;
        }
        boolean autoDownload = ConfigManager.getInstance().isAutoDownload();
        if (!autoDownload) {
            PublishClassActivity.start(this);
            return;
        }
        PhotoActionSheet photoActionSheet = new PhotoActionSheet(this);
        photoActionSheet.setAddCancelBtn(true);
        // The camera choice only closes the sheet; the album choice closes it and opens the
        // publish screen.
        photoActionSheet.setListener(new PhotoActionSheet.PhotoActionListener() {
            @Override
            public void onCameraClick(QMUIBottomSheet actionSheet) {
                if (actionSheet != null) {
                    actionSheet.dismiss();
                }
            }

            @Override
            public void onAlbumClick(QMUIBottomSheet actionSheet) {
                if (actionSheet != null) {
                    actionSheet.dismiss();
                }
                PublishClassActivity.start(MyBroadcastActivity.this);
            }
        });
        photoActionSheet.build().show();
    }

    /**
     * The Boolean payload is not read; any exception is swallowed so a late event cannot crash the
     * activity.
     */
    @Subscribe(tags = {@Tag("EVENT_RELEASE_NEW_DYNAMIC")})
    public void onEventReleaseNewDynamic(Boolean value) {
        try {
            boolean autoDownload = ConfigManager.getInstance().isAutoDownload();
            if (autoDownload) {
                // Switches to tab 0 only in auto-download mode and only when another tab is
                // showing.
                int index = viewPager.getCurrentItem();
                if (index != 0) {
                    viewPager.setCurrentItem(0);
                }
            }
        } catch (Exception e) {
        }
    }

    @Subscribe(tags = {@Tag("EVENT_RELEASE_NEW_PROGRAM")})
    public void onEventReleaseNewProgram(Boolean value) {
        try {
            boolean autoDownload = ConfigManager.getInstance().isAutoDownload();
            if (autoDownload) {
                int index = viewPager.getCurrentItem();
                // Targets tab 1, the program tab, under the same mode check.
                if (index != 1) {
                    viewPager.setCurrentItem(1);
                }
            }
        } catch (Exception e) {
        }
    }

    private void selectPageFromIntent(Intent intent) {
        // Defaults to tab 0 when the extra is absent.
        pageIndex = intent.getIntExtra(MyBroadcastActivity.PAGE_INDEX_KEY, 0);
        viewPager.setCurrentItem(pageIndex);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        selectPageFromIntent(intent);
    }

    public static final String PAGE_INDEX_KEY = "PAGE_INDEX_KEY";
}
