/*
 * Routes a back press down the fragment tree. handleBackPress offers it to each fragment of a
 * manager, newest first, through BackPressHandler, and then pops that manager's back stack. The
 * Fragment and Activity overloads pick the child or support manager. Because
 * BaseFragment.onBackPressed calls back into this class with its own child manager, nested
 * fragments are asked before the outer back stack is popped.
 */
package app.base.ui;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.List;

public class BackPressHelper {

    /**
     * Activity和Fragent处理“返回键”的帮助类
     */

        /**
         * 遍历fragment，判断是否能处理事件
         */
    public static boolean isFragmentHandlingBack(Fragment fragment) {
        // The checks short-circuit in order, so onBackPressed runs only on a visible, user-visible
        // fragment that implements the interface.
        return fragment != null
                && fragment.isVisible()
                && fragment.getUserVisibleHint()
                && (fragment instanceof BackPressHandler)
                && ((BackPressHandler)fragment).onBackPressed();

    }

    /**
     * Returns true if a fragment consumed the press or an entry was popped; false lets the caller
     * fall back to default handling.
     */
    public static boolean handleBackPress(FragmentManager manager) {
        List<Fragment> fms = manager.getFragments();
        if (fms == null) return false;
        //从最上层开始遍历所有的Fragment，判断是否处理事件
        for (int i = fms.size() - 1; i >= 0; i--) {
            if (isFragmentHandlingBack(fms.get(i)))
                return true;
        }
        // 没有Fragment处理时，回退栈非空则弹出
        if (manager.getBackStackEntryCount() > 0) {
            manager.popBackStack();
            return true;
        }
        return false;
    }


    public static boolean handleBackPress(Fragment fragment) {
        return handleBackPress(fragment.getChildFragmentManager());
    }

    public static boolean handleBackPress(FragmentActivity activity) {
        return handleBackPress(activity.getSupportFragmentManager());
    }
}
