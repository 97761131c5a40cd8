/*
 * Shows two pages of system notices, 功能通知 at index 0 and 通知/资讯 at index 1, in a ViewPager2 under a
 * matching two-tab header. A tab selection moves the pager to the same index, and a swipe selects
 * the same tab, which keeps both in step. SystemTabAdapter makes each page a
 * MessageStationFragment that is given its index as argument. The back button closes the activity.
 */
package com.milavia.yehou.main.msg.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.milavia.yehou.R;
import com.milavia.yehou.widget.StressTabLayout;

import app.dynamic.viewmodel.DataViewModel;
import app.station.fragment.MessageStationFragment;
import app.ui.dialog.CenteredDialog;
import app.feature.base.BaseActivity;

public class MessageSystemActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    public ImageView backButton;
    public StressTabLayout tabLayout;
    public ViewPager2 viewPager;

    /**
     * The static getters read the fields at each call, so the listeners in initViews use the views
     * bound there.
     */
    public static ViewPager2 getViewPager(MessageSystemActivity activity) {
        return activity.viewPager;
    }

    public static StressTabLayout getTabLayout(MessageSystemActivity activity) {
        return activity.tabLayout;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_message_system;
    }

    private void initViews() {
        DataViewModel viewModel30 = new ViewModelProvider(this).get(DataViewModel.class);
        CenteredDialog loadingDialog = new CenteredDialog(this);

        backButton = findViewById(R.id.btn_back);
        backButton.setOnClickListener(this);

        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.pager);

        // Tab positions 0 and 1 must equal the pager's page indexes, because tab.getPosition() is passed
        // straight to setCurrentItem.
        tabLayout.addLabeledTab("功能通知", 0, true);
        tabLayout.addLabeledTab("通知/资讯", 1, false);
        // Only onTabSelected acts; the other two are left empty.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                getViewPager(MessageSystemActivity.this).setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        SystemTabAdapter pagerAdapter = new SystemTabAdapter(this);
        // View state saving is turned off for the pager, so it does not restore its own page after
        // the activity is recreated. It starts at index 0, the tab added as selected.
        viewPager.setSaveEnabled(false);
        viewPager.setSaveFromParentEnabled(false);
        viewPager.setAddStatesFromChildren(false);
        viewPager.setAdapter(pagerAdapter);
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // getTabAt(position) needs a tab at every pager index. Both counts are 2 here.
                super.onPageSelected(position);
                // This runs the opposite way from the tab listener: each pager position is
                // forwarded to the tab layout through getTabAt(position).select().
                getTabLayout(MessageSystemActivity.this).getTabAt(position).select();
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_back) {
            finish();
            return;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    /**
     * A null context is ignored.
     */
    public static void start(Context context) {
        if (context == null) {
            return;
        }

        Intent starter = new Intent(context, MessageSystemActivity.class);
        context.startActivity(starter);
    }

    /**
     * Required by the interface. Item clicks do nothing on this screen.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    /**
     * Position 0 gets MessageStationFragment.newInstance(0), and every other position gets
     * newInstance(1).
     */
    public class SystemTabAdapter extends FragmentStateAdapter {

        public SystemTabAdapter(FragmentActivity fa) {
            super(fa);
        }

        @Override
        public Fragment createFragment(int position) {
            if (position == 0) {
                return MessageStationFragment.newInstance(0);
            } else {
                return MessageStationFragment.newInstance(1);
            }
        }

        /**
         * Must match the two tabs added in initViews, because pager indexes are used directly as
         * tab indexes.
         */
        @Override
        public int getItemCount() {
            return 2;
        }
    }
}
