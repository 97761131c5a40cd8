/*
 * Hosts two tabs of collected items over a ViewPager2, where page 0 is a CollectListFragment built
 * with 1 and page 1 one built with 2. Tab and page are kept in step in both directions: picking a
 * tab moves the pager, and settling on a page selects the matching tab. The back button finishes
 * the activity.
 */
package com.milavia.yehou.main.me.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.milavia.yehou.R;
import com.milavia.yehou.widget.StressTabLayout;

import app.feature.park.media.CollectListFragment;
import app.feature.base.BaseActivity;
import app.ui.dialog.CenteredDialog;

public class MyCollectActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener {

    public ViewPager2 viewPager;
    public StressTabLayout tabLayout;
    public ImageView backButton;

    public static void start(Activity activity) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, MyCollectActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Has a fixed two pages that FragmentStateAdapter creates on demand. Position 0 maps to
     * argument 1, and any other position maps to 2.
     */
    public class TabPagerAdapter extends FragmentStateAdapter {
        public TabPagerAdapter(FragmentActivity fragmentActivity) {
            super(fragmentActivity);
        }

        @Override
        public Fragment createFragment(int position) {
            if (position == 0) {
                return CollectListFragment.newInstance(1);
            }
            return CollectListFragment.newInstance(2);
        }
        @Override
        public int getItemCount() {
            return 2;
        }
    }
    @Override
    public int getLayoutId() {
        return R.layout.activity_mycollect;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    private void initViews() {

        backButton = findViewById(R.id.iv_back_activity_mycollect);
        CenteredDialog dialog = new CenteredDialog(this);
        tabLayout = findViewById(R.id.tab_layout_mycollectlist);
        viewPager = findViewById(R.id.vp_mycollectlist);

        // Tab indexes 0 and 1 match pager positions 0 and 1. The first tab starts out selected.
        tabLayout.addLabeledTab("社区",0,true);
        tabLayout.addLabeledTab("相册",1,false);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // These two listeners trigger each other. A tab pick moves the pager, whose
                // onPageSelected selects that same tab again. TabLayout treats selecting an
                // already selected tab as a reselect rather than a new selection, so the chain
                // stops there.
                getViewPager(MyCollectActivity.this).setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }
        });

        TabPagerAdapter adapter = new TabPagerAdapter(this);

        // With saving turned off, the pager keeps none of its own instance state, so after a
        // recreate it does not restore the page it last showed.
        viewPager.setSaveEnabled(false);
        viewPager.setSaveFromParentEnabled(false);
        viewPager.setAddStatesFromChildren(false);
        viewPager.setAdapter(adapter);
        // 页面滑动监听
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // getTabAt returns a tab here because the adapter's two pages match the two tabs
                // added above.
                getTabLayout(MyCollectActivity.this).getTabAt(position).select();
            }
        });
        backButton.setOnClickListener(this);
    }


    /**
     * Static accessors through which the anonymous listeners reach the tab layout and pager.
     */
    public static StressTabLayout getTabLayout(MyCollectActivity activity) {
        return activity.tabLayout;
    }
    public static ViewPager2 getViewPager(MyCollectActivity activity){
        return activity.viewPager;
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }


    /**
     * Only the back button is handled. It closes this screen.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back_activity_mycollect:
                finish();
                break;
        }
    }
}
