/*
 * Shows two WalletFragment pages in a ViewPager2 and keeps them in step with a two-tab
 * StressTabLayout. Picking a tab moves the pager to that page, and swiping the pager selects the
 * matching tab. initView must run after super.onCreate, since it looks up the views and wires both
 * directions. The back button closes the screen, and the message label opens MessageHxUserActivity
 * with a fixed id.
 */
package com.milavia.yehou.main.me.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.milavia.yehou.R;
import com.milavia.yehou.main.msg.ui.MessageHxUserActivity;
import com.milavia.yehou.widget.StressTabLayout;

import app.feature.base.BaseActivity;
import app.feature.park.media.WalletFragment;
import app.ui.widget.ScreenFitHelper;

public class WalletNewActivity extends BaseActivity implements
        View.OnClickListener {

    /**
     * These view and adapter fields stay null until initView fills them from the layout.
     */
    public ViewPager2 viewPager;
    public StressTabLayout tabLayout;
    public ImageView backButton;
    public TextView messageView;
    public WalletPagerAdapter pagerAdapter;


    public final void initView() {
        viewPager = findViewById(R.id.vp);
        backButton = findViewById(R.id.back_button);
        messageView = findViewById(R.id.msg_tv);
        backButton.setOnClickListener(this);
        messageView.setOnClickListener(this);
        tabLayout = findViewById(R.id.tabLayout);
        // The tab positions 0 and 1 match the two pages the adapter reports, so tab and page
        // indexes can be used for each other directly.
        tabLayout.addLabeledTab("爱豆", 0, true);
        tabLayout.addLabeledTab("现金", 1, false);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tab to page: the selected tab's index becomes the pager's current item.
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {}

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {}
        });
        pagerAdapter = new WalletPagerAdapter(this);
        // Turning off state saving means the pager and its children do not keep their own instance
        // state, so a recreated screen builds its pages afresh.
        viewPager.setSaveEnabled(false);
        viewPager.setSaveFromParentEnabled(false);
        viewPager.setAddStatesFromChildren(false);

        viewPager.setAdapter(pagerAdapter);
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Page to tab: selecting a tab that is already selected only reaches the empty
                // onTabReselected, so the two listeners do not call each other in a loop.
                tabLayout.getTabAt(position).select();
            }
        });
    }

    // 适配器
    public class WalletPagerAdapter extends FragmentStateAdapter {

        public WalletPagerAdapter(FragmentActivity fragmentActivity) {
            super(fragmentActivity);
        }

        @Override
        public Fragment createFragment(int position) {
            // Position 0 gives newInstance(0), and any other position gives newInstance(1); with
            // getItemCount at 2, only positions 0 and 1 are ever asked for.
            if (position == 0) {
                return WalletFragment.newInstance(0);
            } else {
                return WalletFragment.newInstance(1);
            }
        }

        @Override
        public int getItemCount() {
            return 2;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_wallet_new;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The content view is attached to ScreenFitHelper only when a navigation bar is reported,
        // and this happens before super.onCreate runs.
        if (ScreenFitHelper.hasNavigationBar(this)) {
            ScreenFitHelper.attachTo(findViewById(android.R.id.content));
        }
        super.onCreate(savedInstanceState);
        initView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_button:
                finish();
                break;
            case R.id.msg_tv:
                MessageHxUserActivity.start(WalletNewActivity.this, "18b4e42407a5481d88d72828f4588b13");
                break;
        }
    }

    public static void start(Context context) {
        // A null context returns without doing anything.
        if (context == null)
            return;
        Intent intent = new Intent(context, WalletNewActivity.class);
        context.startActivity(intent);
    }
}
