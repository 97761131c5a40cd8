/*
 * Base for dialog fragments. onCreate records the host activity and applies BaseDialogTheme.
 * onCreateView inflates getLayoutId and passes the root to bindViews, and onActivityCreated then
 * runs configureWindow and configureLayoutParams on the dialog window. show adds the fragment only
 * when no fragment with the same tag exists, and dismiss allows state loss.
 */
package app.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import com.milavia.yehou.R;

public abstract class BaseDialogFragment extends DialogFragment {
    public Context hostActivity;
    public View rootView;


    @Override
    public void dismiss() {
        // Allowing state loss avoids the exception a plain dismiss throws once the host has saved
        // its state.
        super.dismissAllowingStateLoss();
    }

    public void bindViews(View rootView) {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so the window hooks can rely on bindViews having already run.
        Window window = getDialog().getWindow();
        configureWindow(window);

        WindowManager.LayoutParams params = window.getAttributes();
        configureLayoutParams(params);
        window.setAttributes(params);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hostActivity = getActivity();
        setStyle(0, R.style.BaseDialogTheme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutId(), container);
        bindViews(rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        if (getView() instanceof ViewGroup) {
            ((ViewGroup) getView()).removeAllViews();
        }
        super.onDestroyView();
    }

    public void configureWindow(Window window) {

    }

    public void configureLayoutParams(WindowManager.LayoutParams params) {

    }

    public abstract int getLayoutId();

    @Override
    public void show(FragmentManager fragmentManager, String tag) {
        // Running pending transactions first makes an add committed just before visible to
        // findFragmentByTag, so two quick calls show one dialog; a second call with a tag already
        // present does nothing.
        fragmentManager.executePendingTransactions();
        if (fragmentManager.findFragmentByTag(tag) == null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(this, tag);
            // This lets show work after the host has saved its state, but such an add is not kept
            // in the saved state.
            transaction.commitAllowingStateLoss();
        }
    }
}
