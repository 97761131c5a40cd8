// Stand-in for the Easemob IM SDK's EMClient: accounts are kept in one in-process store (created on first login with their token).
package com.hyphenate.chat;

import android.content.Context;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMClient {
    static final int ERROR_INVALID_USER_NAME = 101;
    static final int ERROR_INVALID_PASSWORD = 102;
    static final int ERROR_NOT_LOGGED_IN = 201;
    static final int ERROR_AUTHENTICATION_FAILED = 202;
    static final int ERROR_BLOCKED = 210;

    private static final EMClient INSTANCE = new EMClient();
    /** user -> token */
    private static final Map<String, String> ACCOUNTS = new HashMap<>();

    private final EMChatManager chatManager = new EMChatManager();
    private final EMContactManager contactManager = new EMContactManager();
    private final EMUserInfoManager userInfoManager = new EMUserInfoManager();
    private final EMGroupManager groupManager = new EMGroupManager();
    private final List<EMConnectionListener> connectionListeners = new CopyOnWriteArrayList<>();
    private volatile String currentUser;

    public static EMClient getInstance() {
        return INSTANCE;
    }

    /**
     * Does nothing here, so the options have no effect; in the Easemob SDK, init must run before
     * any other call, and it sets the SDK up with these options.
     */
    public void init(Context context, EMOptions options) {
    }

    public void setDebugMode(boolean debugMode) {
    }

    /** The first login of a user creates the account with this token; later logins must give the same token. */
    public void login(String username, String token, EMCallBack callBack) {
        if (username == null || username.isEmpty()) {
            callBack.onError(ERROR_INVALID_USER_NAME, "invalid user name");
            return;
        }
        if (token == null || token.isEmpty()) {
            callBack.onError(ERROR_INVALID_PASSWORD, "invalid token");
            return;
        }
        synchronized (ACCOUNTS) {
            String known = ACCOUNTS.get(username);
            if (known != null && !known.equals(token)) {
                callBack.onError(ERROR_AUTHENTICATION_FAILED, "user authentication failed");
                return;
            }
            ACCOUNTS.put(username, token);
        }
        currentUser = username;
        callBack.onSuccess();
        for (EMConnectionListener listener : connectionListeners) {
            listener.onConnected();
        }
        chatManager.deliver();
    }

    /**
     * The unbind-token flag is ignored here; the Easemob SDK uses it to unbind the device's push
     * token on logout.
     */
    public void logout(boolean unbindToken, EMCallBack callBack) {
        currentUser = null;
        if (callBack != null) {
            callBack.onSuccess();
        }
    }

    public String getCurrentUser() {
        return currentUser;
    }

    public void addConnectionListener(EMConnectionListener listener) {
        connectionListeners.add(listener);
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMContactManager contactManager() {
        return contactManager;
    }

    public EMUserInfoManager userInfoManager() {
        return userInfoManager;
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }
}
