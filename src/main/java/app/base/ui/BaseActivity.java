/*
 * Base screen that other activities extend. On creation it makes the status bar translucent in
 * light mode, attaches the keyboard resizer to the content view, gets an activity-scoped
 * DataViewModel and registers itself on the shared EventBus; onDestroy unregisters it. Messages
 * from that bus reach update, where the integer 10 starts logout. logout sends a request through
 * the view model and, once a response arrives, clears the session and opens the login screen. Back
 * presses go to fragments first through BackPressHelper, and loadingDialog holds one loading
 * dialog at a time.
 */
package app.base.ui;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import com.milavia.yehou.R;
import com.milavia.yehou.login.ui.LoginActivity;

import chat.client.ChatClient;
import app.config.UserSession;
import app.dynamic.viewmodel.DataViewModel;
import app.helper.EventBus;
import app.model.LogoutParams;
import app.model.UserInfo;
import app.net.ResponseWrapper;
import app.ui.dialog.ConfirmDialog2;
import app.util.LogUtils2;
import app.util.NetworkUtil;
import app.util.SoftKeyboardResizer;
import app.util.ToastUtils2;
import app.util.UserPrefs;

import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import java.util.Observable;
import java.util.Observer;

public class BaseActivity extends AppCompatActivity implements Observer {


    /**
     * Holds at most one dialog; null means none is showing.
     */
    public QMUITipDialog loadingDialog = null;

    public DataViewModel viewModel;

    public void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    public void showLoadingDialog(String message) {
        // Any earlier dialog is dismissed first, so repeated calls never stack dialogs on screen.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }

        QMUITipDialog.Builder builder = new QMUITipDialog.Builder(this);
        builder.setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING);
        builder.setTipWord(message);
        loadingDialog = builder.create();
        loadingDialog.show();
    }

    @Override
    public void onBackPressed() {
        // Fragments and the fragment back stack are tried first; default handling runs only when
        // neither consumes the press.
        boolean handled = BackPressHelper.handleBackPress(this);
        if (!handled) super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        QMUIStatusBarHelper.translucent(this);
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        SoftKeyboardResizer.attach(findViewById(android.R.id.content));

        // Scoped to this activity, so the same instance survives configuration changes.
        viewModel = new ViewModelProvider(this).get(DataViewModel.class);

        EventBus.getInstance().addObserver(BaseActivity.this);

    }

    public void showTokenExpiredDialog() {
        ConfirmDialog2 dialog = new ConfirmDialog2();
        // Not cancelable, so back or an outside tap cannot dismiss it; the user has to confirm.
        dialog.setCancelable(false);
        dialog.setListener(new ConfirmDialog2.ConfirmListener() {
            @Override
            public void onConfirm() {
                // Clears both the in-memory token and uid and the saved token, so neither the
                // session nor the stored prefs keep the old token.
                UserSession.getInstance().setLoginToken(null);
                UserSession.getInstance().setLoginUid(null);
                UserPrefs.saveToken(BaseActivity.this, null);
                LoginActivity.startLogin(BaseActivity.this, false);
                finish();
            }
        });
        dialog.show(getSupportFragmentManager(), "dialog_token");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the addObserver in onCreate; without it the bus keeps a reference to the
        // destroyed activity and would still call update on it.
        EventBus.getInstance().deleteObserver(BaseActivity.this);
    }

    @Override
    public void update(Observable o, Object arg) {
        if (arg instanceof Integer) {
            // Only an Integer equal to 10 acts; other values and other types are ignored.
            if ((Integer) arg == 10) {
                logout();
            }
        }
    }

    public final void logout() {
        LogUtils2.debug(getClass().getSimpleName(), "sendLogoutRequest()......");
        UserInfo userInfo = UserSession.getInstance().getUserInfo();
        // With no logged-in user (null info or id 0) there is nothing to log out, so no request is
        // sent.
        if (userInfo == null) return;
        if (userInfo.getId() == 0L) return;
        if (!NetworkUtil.isNetworkAvailable(BaseActivity.this)) {
            ToastUtils2.showToastResId(R.string.error_no_network);
            return;
        }
        final String loginToken= UserSession.getInstance().getLoginToken();
        LogoutParams params = new LogoutParams();
        // onChanged does not read the response, so any emitted result shuts down the chat client,
        // clears the token, uid and saved token, and then opens login.
        viewModel.logoutAqs(loginToken, params).observe(this, new androidx.lifecycle.Observer<ResponseWrapper<Object>>() {
            @Override
            public void onChanged(ResponseWrapper<Object> response) {
                ChatClient.getInstance().logout();
                UserSession.getInstance().setLoginToken(null);
                UserSession.getInstance().setLoginUid(null);
                UserPrefs.saveToken(BaseActivity.this, null);

                LoginActivity.startLogin(BaseActivity.this, false);
            }
        });
    }

}
