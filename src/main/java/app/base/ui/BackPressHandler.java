package app.base.ui;

/**
 * Doc:返回键事件接口
 *  1.接口
 *  2.fragment（只要有一个页面，处理了返回键事件，都返回true，不再处理
 *              只有当所有的fragment都没处理事件，都返回false，则进行activity相应的处理
 */

public interface BackPressHandler {
    /**
     * Called when the containing Activity is being asked to handle
     * the "back" button press.
     * 页面处理了返回键返回true，否则false
     */
    boolean onBackPressed();
}
