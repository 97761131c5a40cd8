/*
 * Shows a two-tab identity verification screen whose pages are FaceAuthFragment2 and
 * FaceAuthFragment. The caller's "type" extra picks the starting tab. Tab clicks move the
 * ViewPager2 and page changes select the matching tab, while swiping is turned off so the tabs are
 * the only way to switch pages.
 */
package com.milavia.yehou.main.me.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import androidx.fragment.app.FragmentActivity;

import com.google.android.material.tabs.TabLayout;
import com.milavia.yehou.R;
import com.milavia.yehou.widget.StressTabLayout;

import app.feature.base.BaseActivity;
import app.feature.park.media.FaceAuthFragment;
import app.feature.park.media.FaceAuthFragment2;

public class RealIdentityNewActivity extends BaseActivity implements View.OnClickListener {

    private int identityType;
    private ImageView backButton;
    private ViewPager2 viewPager;
    private StressTabLayout tabLayout;
    private TabPagerAdapter pagerAdapter;

    /**
     * data is sent as the "type" extra, which initViews reads as the starting tab index.
     */
    public static void start(Context context, int data) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, RealIdentityNewActivity.class);
        intent.putExtra("type", data);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_real_identity_new;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initViews();
        handleIntent(getIntent());
    }

    private void initViews() {

        identityType = getIntent().getIntExtra("type", 0);
        viewPager = findViewById(R.id.page_content);
        backButton = findViewById(R.id.back_button);
        backButton.setOnClickListener(this);
        tabLayout = findViewById(R.id.tab_layout);

        viewPager.setUserInputEnabled(false);
        tabLayout.addLabeledTab("真人认证", 0, true);
        tabLayout.addLabeledTab("女神认证", 1, false);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // setCurrentItem fires onPageSelected, which selects the same tab again; because
                // that tab is already selected only onTabReselected runs, and it does nothing, so
                // the two listeners don't loop.
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }
        });
        pagerAdapter = new TabPagerAdapter(this);
        // With state saving turned off the pager keeps no state across recreation, so the starting
        // page after recreation again comes from the type extra.
        viewPager.setSaveEnabled(false);
        viewPager.setSaveFromParentEnabled(false);
        viewPager.setAddStatesFromChildren(false);
        viewPager.setAdapter(pagerAdapter);
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Keeps the tab strip in step when the page is changed from code.
                tabLayout.getTabAt(position).select();
                Log.e("New", "女神还是真人" + position);
            }
        });
        // Selecting the starting tab drives the pager through onTabSelected; identityType must be
        // 0 or 1, since getTabAt returns null for any other index.
        tabLayout.getTabAt(identityType).select();
    }

    public final void handleIntent(Intent intent) {

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.back_button:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Non-static inner adapter with two fixed pages: position 0 gives FaceAuthFragment2 and every
     * other position gives FaceAuthFragment.
     */
    public class TabPagerAdapter extends FragmentStateAdapter {

        public TabPagerAdapter(FragmentActivity fragmentActivity) {
            super(fragmentActivity);
        }

        @Override
        public Fragment createFragment(int position) {
            if (position == 0){
                return FaceAuthFragment2.newInstance();
            }
            return FaceAuthFragment.newInstance();
        }

        @Override
        public int getItemCount() {
            return 2;
        }
    }
}
