/*
 * Defers a subclass's data load until its page has been reported visible through
 * setUserVisibleHint and the fragment is resumed. The visible hint raises dataPending and the
 * hidden hint clears it. lazyLoad calls loadData only when the flag is set and the fragment is
 * resumed, and onResume calls lazyLoad again to catch a hint that arrived earlier. The inflated
 * root is cached in rootView until onDestroyView drops it.
 */
package app.station.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.milavia.yehou.login.ui.LoginActivity;

import app.config.UserSession;
import app.ui.dialog.ConfirmDialog2;
import app.util.UserPrefs;

public abstract class BaseLazyFragment extends Fragment{
    public View rootView;
    public boolean dataPending;

    /**
     * The dialog is non-cancelable. Confirming clears the session token and uid and the stored
     * token, then opens login and finishes the host activity.
     */
    public void showTokenExpiredDialog() {
        ConfirmDialog2 dialog = new ConfirmDialog2();
        dialog.setCancelable(false);
        dialog.setListener(new ConfirmDialog2.ConfirmListener() {
            @Override
            public void onConfirm() {
                UserSession.getInstance().setLoginToken(null);
                UserSession.getInstance().setLoginUid(null);
                UserPrefs.saveToken(getActivity(), null);

                LoginActivity.startLogin(getActivity(), false);
                getActivity().finish();
            }
        });
        dialog.show(getChildFragmentManager(), "dialog_token");
    }
    /**
     * 返回fragment的布局文件id
     *
     * @return
     */
    public abstract int getLayoutId();

    /**
     * 懒加载数据
     */
    public abstract void loadData();

    public final void lazyLoad() {
        // The flag is reset after loading, so repeat calls while visible load only once. A page
        // marked visible before its views exist keeps the flag, and onResume loads it.
        if (dataPending && isResumed()) {
            loadData();
            dataPending = false;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates only when nothing is cached. A cached view is detached from its old parent
        // first, because a view that still has a parent cannot be added to another.
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutId(), container, false);
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        lazyLoad();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        rootView = null;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            dataPending = true;
            lazyLoad();
        } else {
            dataPending = false;
        }
    }
}
