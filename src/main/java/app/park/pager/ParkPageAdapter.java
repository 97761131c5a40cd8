/*
 * Supplies the three pages of a ViewPager2 host and keeps the filter state for the user lists
 * shown in them. The constructor builds three UserListFragment instances up front, each given a
 * UserListAttr with the same page, gender, city and online values and a list type from
 * getListType; createFragment hands out the first two and a new ShakeFragment for position 2. The
 * setters store new filter values and call notifyAttrChange, which builds a fresh attribute object
 * for each index, refreshes the primary page and only sets the others.
 */
package app.park.pager;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.milavia.yehou.main.park.model.UserListAttr;

import app.appraise.dialog.ShakeFragment;
import app.appraise.dialog.UserListFragment;
import app.feature.user.model.UserListType;
import app.util.LogUtils;

import java.util.ArrayList;

public class ParkPageAdapter extends FragmentStateAdapter {

    /**
     * Fragments are created once and reused; the list index matches the page position.
     */
    public ArrayList<UserListFragment> pageFragments;
    public int gender;
    public int filterType;
    public boolean filterFlag;

    public int primaryPosition;

    /**
     * Passed to setPage; setFilter, setAgeRange and resetListSource put it back to 1.
     */
    public int listSource = 1;

    public String keyword = "";

    //年龄
    public int minAge;
    public int maxAge;


    public ParkPageAdapter(@NonNull Fragment fragment, int gender, int filterType, boolean filterFlag, int listSource) {
        super(fragment);
        this.gender = gender;
        this.filterType = filterType;


        this.listSource = listSource;

        this.filterFlag = filterFlag;

        pageFragments = new ArrayList<>(3);


        for (int i = 0; i < 3; i++) {
            UserListAttr userAttr = new UserListAttr();
            userAttr.setPage(listSource);
            userAttr.setGender(gender);
            userAttr.setCity(filterType);
            userAttr.setOnline(filterFlag);
            userAttr.setType(getListType(i, gender));

            UserListFragment fragment1 = new UserListFragment();
            fragment1.resetAttr(userAttr);
            pageFragments.add(fragment1);
        }




    }

    /**
     * Maps a page index to a list type: index 0 is city check, index 1 is VIP, and index 2 is
     * goddess except for gender 1, which gets NONE there, as does any other index.
     */
    public final UserListType getListType(int position, int gender) {

        LogUtils.logDebug("ParkPageAdapter getTypt position:" + position + "gender:" + gender);

        if (gender == 1) {
            if (position == 0) {
                return UserListType.USER_LIST_TYPE_CITY_CHECK;
            } else if (position == 1) {
                return UserListType.USER_LIST_TYPE_VIP;
            }

        } else {
            if (position == 0) {
                return UserListType.USER_LIST_TYPE_CITY_CHECK;
            } else if (position == 1) {
                return UserListType.USER_LIST_TYPE_VIP;
            } else if (position == 2) {
                return UserListType.USER_LIST_TYPE_GODDESS;
            }
        }

        return UserListType.USER_LIST_TYPE_NONE;
    }

    public void setGender(int gender) {
        this.gender = gender;

        notifyAttrChange();



        // setGender and setAgeRange also call notifyDataSetChanged after updating the fragments;
        // the other setters do not.
        this.notifyDataSetChanged();
    }


    public final void notifyAttrChange() {

        LogUtils.logDebug("ParkPageAdapter ---- notifyAttrChange mPrimaryItemPosition:" + primaryPosition);

        Log.e("New", "notifyAttrChange:" +  this.filterType);

        // getItemCount is fixed at 3, so all three stored fragments are updated, each with its own
        // new UserListAttr.
        for (int i = 0; i < getItemCount(); i++) {
            UserListAttr userAttr = new UserListAttr();

            userAttr.setPage(listSource);

            userAttr.setGender(this.gender);
            userAttr.setCity(this.filterType);

            userAttr.setOnline(this.filterFlag);

            userAttr.setType(getListType(i, this.gender));

            // minAge is sent as favorType and maxAge as onlineType.
            userAttr.setFavorType(minAge);

            userAttr.setOnlineType(maxAge);

            //关键字
            userAttr.setNature(keyword);

            // The page marked by setPrimaryPosition gets refreshAttr; the others only get setAttr.
            if (i == primaryPosition) {

                LogUtils.logDebug("ParkPageAdapter ---- notifyAttrChange--a");
                pageFragments.get(i).refreshAttr(userAttr);
            } else {
                LogUtils.logDebug("ParkPageAdapter ---- notifyAttrChange--b");

                pageFragments.get(i).setAttr(userAttr);
            }
        }
    }

    public void resetListSource() {
        listSource = 1;
        notifyAttrChange();
    }



    //属性分发

    public void setFilter(int filterType, boolean filterFlag) {
        this.listSource = 1;
        this.filterType = filterType;
        this.filterFlag = filterFlag;
        notifyAttrChange();
    }

    public void setAgeRange(int minAge, int maxAge, String key) {

        this.listSource = 1;
        this.minAge = minAge;
        this.maxAge = maxAge;
        this.keyword = key;

        notifyAttrChange();
        this.notifyDataSetChanged();
    }

    public void setFilterFlag(boolean flag) {
        this.filterFlag = flag;

        notifyAttrChange();

    }

    public void setPrimaryPosition(int position) {
        primaryPosition = position;
    }


    @NonNull
    @Override
    public Fragment createFragment(int position) {

        if (position == 0) {
            return pageFragments.get(position);
        } else if (position == 1) {
            return pageFragments.get(position);
        }

        // Every position other than 0 and 1 gets a new ShakeFragment on each call.
        return ShakeFragment.newInstance();
    }

    @Override
    public int getItemCount() {
        return 3;
    }
}
