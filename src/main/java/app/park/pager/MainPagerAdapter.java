/*
 * Five-page ViewPager2 adapter that builds a new fragment for each position. getFragmentAt finds a
 * live page by the "f" + id tag FragmentStateAdapter gives its fragments (ids equal positions by
 * default). refreshPage uses it to reach the conversation page.
 */
package app.park.pager;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import app.appraise.dialog.ParkFragment;
import app.dynamic.comment.StationDynamicFragment;
import app.feature.park.media.MeFragment;
import app.station.fragment.ConversationListFragment;

public class MainPagerAdapter extends FragmentStateAdapter  {

    public FragmentManager fragmentManager;

    public MainPagerAdapter(@NonNull FragmentActivity activity) {
        super(activity);
        fragmentManager = activity.getSupportFragmentManager();
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        if (position == 0) {
            return new ParkFragment();
        } else if (position == 1) {
            return new StationDynamicFragment();
        } else if (position == 2) {
            // Position 2 is an empty Fragment with no content of its own.
            return new Fragment();
        } else if (position == 3) {
            return new ConversationListFragment();
        } else if (position == 4) {
            return new MeFragment();
        }

        // getItemCount keeps the pager's positions in 0–4, so the pager never reaches this line.
        return null;

    }

    public Fragment getFragmentAt(int position) {
        // Returns null for a page that has not been created yet or has been removed from the
        // fragment manager.
        return fragmentManager != null ? fragmentManager.findFragmentByTag("f" + position) : null;
    }

    /**
     * Reloads a page that has been created; only the conversation page (3) has anything to reload.
     */
    public void refreshPage(int position) {
        Fragment fragment = getFragmentAt(position);
        if (fragment instanceof ConversationListFragment) {
            ((ConversationListFragment) fragment).loadConversations();
        }
    }

    @Override
    public int getItemCount() {
        // Must match the positions handled in createFragment.
        return 5;
    }
}
