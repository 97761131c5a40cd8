/*
 * Base for activities that sets up each screen and handles logout. onCreate inflates the layout
 * named by getLayoutId, then setupBaseComponents gets the shared DataViewModel, registers the
 * activity with the EventBus observable and styles the status bar. While the activity is
 * registered, update receives bus notifications, and an Integer 10 triggers logout. logout sends a
 * request through the view model and, when it answers, clears the stored token and opens the login
 * screen. onDestroy unregisters the activity, and showTokenExpiredDialog offers the same exit
 * through a non-cancelable confirm dialog.
 */
package app.feature.base;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import com.milavia.yehou.login.ui.LoginActivity;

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
import app.util.StatusBarUtils;
import app.util.ToastUtils2;
import app.util.UserPrefs;
import com.milavia.yehou.R;

import java.util.Observable;
import java.util.Observer;

public abstract class BaseActivity extends AppCompatActivity implements Observer {
    /**
     * Computed during field initialisation, so a subclass override of getClassName runs before
     * that subclass's own fields are assigned.
     */
    public String className = getClassName();
    /**
     * Read only in setupBaseComponents, which onCreate calls, so a subclass must change it before
     * super.onCreate for it to take effect.
     */
    public boolean useTransparentStatusBar = true;

    public String getClassName() {
        return getClass().getSimpleName();
    }

    public abstract int getLayoutId();

    public DataViewModel viewModel;


    public void showTokenExpiredDialog() {
        ConfirmDialog2 dialog = new ConfirmDialog2();
        dialog.setCancelable(false);
        dialog.setListener(new ConfirmDialog2.ConfirmListener() {
            @Override
            public void onConfirm() {
                // Clears both the in-memory token and uid and the persisted token, then starts
                // login and closes this activity.
                UserSession.getInstance().setLoginToken(null);
                UserSession.getInstance().setLoginUid(null);
                UserPrefs.saveToken(BaseActivity.this, null);
                LoginActivity.startLogin(BaseActivity.this, false);
                finish();
            }
        });
        dialog.show(getSupportFragmentManager(), "dialog_token");
    }

    /**
     * onCreate calls this right after setContentView; it is final, so subclasses keep the view
     * model and bus registration.
     */
    public final void setupBaseComponents() {
        viewModel = new ViewModelProvider(this).get(DataViewModel.class);
        EventBus.getInstance().addObserver(this);

        // The status bar is made transparent whatever the flag says; the flag only decides whether
        // the keyboard resizer is attached to the content root.
        StatusBarUtils.setTransparentStatusBar(this, true, true);
        if (useTransparentStatusBar) {
            SoftKeyboardResizer.attach(findViewById(android.R.id.content));
        }
    }


    public final void logout() {
        LogUtils2.logInfo(getClass().getSimpleName(), "sendLogoutRequest()......");
        UserInfo user = UserSession.getInstance().getUserInfo();

        // With no session user, or a user whose id is 0, there is nothing to log out, so no
        // request is sent.
        if (user == null) {
            return;
        }

        if (user.getId() == 0) {
            return;
        }

        // Without a network the user sees a toast and the session is left as it is.
        if (!NetworkUtil.isNetworkAvailable(this)) {
            ToastUtils2.showToastResId(R.string.network_invalid_tip);
            return;
        }

        String token = UserSession.getInstance().getLoginToken();
        LogoutParams params = new LogoutParams();

        // The response is not inspected, so any value the LiveData emits leads to the local
        // logout; this path clears the token but not the uid.
        viewModel.logoutAqs(token, params).observe(this, new androidx.lifecycle.Observer<ResponseWrapper<Object>>() {
            @Override
            public void onChanged(ResponseWrapper<Object> response) {
                UserSession.getInstance().setLoginToken(null);
                UserPrefs.saveToken(getApplicationContext(), null);
                LoginActivity.startLogin(BaseActivity.this, false);
                finish();
            }
        });
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        setupBaseComponents();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The bus is reached through a shared getInstance, so without this the destroyed activity
        // would stay registered and keep receiving updates.
        EventBus.getInstance().deleteObserver(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void update(Observable o, Object arg) {
        // Non-Integer arguments and any code other than 10 are ignored.
        if (arg instanceof Integer) {
            // event code 10 requests a logout
            if ((int) arg == 10) {
                logout();
            }
        }
    }


}
