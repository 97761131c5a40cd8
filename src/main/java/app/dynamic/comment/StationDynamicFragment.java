/*
 * Hosts three feed pages in a ViewPager2 behind a three-tab StressTabLayout, plus a button that
 * opens PublishClassActivity. Swiping is disabled, so pages change only when a tab is selected. A
 * page-change callback keeps the selected tab in line with the page in the other direction. The
 * third tab is labelled with the user's saved address, and the pager opens on the middle page.
 */
package app.dynamic.comment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.milavia.yehou.R;
import com.milavia.yehou.main.station.ui.PublishClassActivity;
import com.milavia.yehou.widget.StressTabLayout;

import app.base.ui.BaseFragment;
import app.util.LogUtils;
import app.config.UserSession;

public class StationDynamicFragment extends BaseFragment {
    private ViewPager2 viewPager;
    private StressTabLayout tabLayout;
    private ImageView publishButton;
    private String address;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LogUtils.logDebug("FragmentDynamic onCreateView");
        // Inflated without a parent; the container passed to onCreateView is not used.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_station_dynamic, null);
        initViews(view);
        // A clickable root consumes touches on its empty areas, so they do not fall through to
        // views underneath this fragment.
        view.setClickable(true);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogUtils.logDebug("FragmentDynamic onDestroyView");
        tabLayout = null;
        viewPager = null;
    }

    public void initViews(View view) {
        publishButton = view.findViewById(R.id.btn_publish);
        tabLayout = view.findViewById(R.id.tab_layout);
        viewPager = view.findViewById(R.id.view_pager);
        // Falls back to "附近" ("nearby") as the third tab's label when the settings hold no
        // address.
        address = UserSession.getInstance().getSettings().getAddress() != null ? UserSession.getInstance().getSettings().getAddress() : "附近";
        // With swiping off, the tab listener below is the only way the user changes pages.
        viewPager.setUserInputEnabled(false);
        tabLayout.addLabeledTab("喜欢", 0, true);
        tabLayout.addLabeledTab("广场", 1, false);
        tabLayout.addLabeledTab(address, 2, false);

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tab position maps directly to page position, e.g. tapping the third tab shows
                // page 2.
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }
        });

        DynamicPagerAdapter adapter = new DynamicPagerAdapter(this);
        // The pager saves no state of its own, so after recreation it starts from the page chosen
        // here rather than a restored one.
        viewPager.setSaveEnabled(false);
        viewPager.setSaveFromParentEnabled(false);
        viewPager.setAddStatesFromChildren(false);
        viewPager.setAdapter(adapter);
        // The first page is set without a smooth scroll, which would not settle before the pager is laid out.
        viewPager.setCurrentItem(1, false);
        // Tab 1 is selected to match page 1. Its listener then asks for the page that is already
        // current.
        tabLayout.getTabAt(1).select();
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Keeps the tab strip in step with programmatic page changes.
                tabLayout.getTabAt(position).select();
            }
        });

        publishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PublishClassActivity.start(getActivity());
            }
        });
    }

    /**
     * Pages are created through this fragment's child fragment manager. Position 1 gives
     * DynamicFragment.newInstance(1), position 2 gives newInstance(2), and every other position,
     * which in practice is 0 (the "喜欢" tab), gives newInstance(3).
     */
    public class DynamicPagerAdapter extends FragmentStateAdapter {

        public DynamicPagerAdapter(@NonNull Fragment fragment) {
            super(fragment);
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            if (position == 1) {
                return DynamicFragment.newInstance(1);
            } else if (position == 2) {
                return DynamicFragment.newInstance(2);
            } else {
                return DynamicFragment.newInstance(3);
            }
        }

        @Override
        public int getItemCount() {
            // Must equal the number of tabs added in initViews, because page and tab positions are
            // used interchangeably.
            return 3;
        }
    }
}
