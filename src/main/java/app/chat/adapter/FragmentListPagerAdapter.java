/*
 * Pages through a caller-supplied list of fragments with the state-saving pager adapter, and
 * reports a count of zero until a list is set.
 */
package app.chat.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

public class FragmentListPagerAdapter extends FragmentStatePagerAdapter {
    public List<Fragment> fragments;

    public FragmentListPagerAdapter(FragmentManager manager) {
        super(manager);
    }

    /**
     * This only stores the list, so the caller must call notifyDataSetChanged before the pager
     * picks up a new one.
     */
    public void setFragments(List<Fragment> fragments) {
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE: pages are always recreated
        return -2;
    }
}
