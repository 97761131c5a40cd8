/*
 * Fragment base that gives fragments the same loading dialog and token-expired dialog as
 * BaseActivity and joins the back-press chain. onBackPressed hands the press to this fragment's
 * child fragments and child back stack through BackPressHelper. A parent therefore reports a press
 * as handled only when a child consumed it or a child entry was popped. The loading dialog is
 * replaced on each show and released when the view is destroyed.
 */
package app.base.ui;

import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.milavia.yehou.login.ui.LoginActivity;

import app.config.UserSession;
import app.ui.dialog.ConfirmDialog2;
import app.util.UserPrefs;

import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

/**
 * Dsc: Base Fragment
 */
public class BaseFragment extends Fragment implements BackPressHandler, View.OnTouchListener {



    public QMUITipDialog loadingDialog = null;

    public void showLoadingDialog(String message) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        QMUITipDialog.Builder builder = new QMUITipDialog.Builder(getContext());
        builder.setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING);
        builder.setTipWord(message);
        loadingDialog = builder.create();
        loadingDialog.show();
    }

    public void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    public void showTokenExpiredDialog() {
        ConfirmDialog2 dialog = new ConfirmDialog2();
        dialog.setCancelable(false);
        dialog.setListener(new ConfirmDialog2.ConfirmListener() {
            @Override
            public void onConfirm() {
               getActivity().finish();
                UserSession.getInstance().setLoginToken(null);
                UserSession.getInstance().setLoginUid(null);
                UserPrefs.saveToken(getActivity(), null);
                LoginActivity.startLogin(getActivity(), false);
            }
        });
        // Shown through the child manager, so the dialog belongs to this fragment rather than to
        // the activity.
        dialog.show(getChildFragmentManager(), "dialog_token");
    }

    @Override
    public boolean onBackPressed() {
        // Returns false when no child fragment consumes the press and the child back stack is
        // empty, letting the outer manager continue.
        return BackPressHelper.handleBackPress(this);
    }
  @Override
    public void onDestroyView() {
        super.onDestroyView();
      // The loading dialog is dismissed and its reference dropped once the view is
      // gone.
      dismissLoadingDialog();
    }
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true consumes the event, so any view using this listener swallows every touch
        // and none reaches views beneath it.
        return true;
    }
}
