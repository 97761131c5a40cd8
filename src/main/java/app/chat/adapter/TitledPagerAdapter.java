/*
 * Backs a tabbed pager with a fragment list and a parallel array of tab titles. The page count
 * follows the fragment list, so titles beyond it are never requested.
 */
package app.chat.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class TitledPagerAdapter extends FragmentPagerAdapter {
    public List<Fragment> fragments;
    public String[] titles;

    public TitledPagerAdapter(FragmentManager manager) {
        super(manager);
    }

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
    public CharSequence getPageTitle(int position) {
        // Example: with three fragments and two titles, the third tab gets an empty title instead
        // of an array index error.
        if (position < titles.length) {
            return titles[position];
        }
        return "";
    }

    public void setTitles(String[] titles) {
        this.titles = titles;
    }
}
