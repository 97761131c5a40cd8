/*
 * Wraps the Hyphenate EMClient for login, logout, updating the current user's profile, and sending
 * or updating messages. Each call is asynchronous and reports through callbacks that only log. The
 * exception is a successful login, which posts the Integer 3 on the app's EventBus and then loads
 * all groups and conversations. ChatClient is a lazily created singleton with no state of its own.
 */
package chat.client;

import android.util.Log;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMValueCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMUserInfo;

import app.helper.EventBus;
import app.util.JsonUtils;

public class ChatClient {
    public static ChatClient instance;

    public static ChatClient getInstance() {
        if (instance == null) {
            instance = new ChatClient();
        }
        return instance;
    }

    public void login(String username, String pwd) {
        EMClient.getInstance().login(username, pwd, new EMCallBack() {
            @Override
            public void onSuccess() {
                EventBus.getInstance().post(Integer.valueOf(3));
                // Loads the locally stored groups and conversations into memory once the login has
                // succeeded.
                EMClient.getInstance().groupManager().loadAllGroups();
                EMClient.getInstance().chatManager().loadAllConversations();
                Log.d("New", "登录聊天服务器成功！");
            }

            @Override
            public void onProgress(int progress, String status) {
                Log.d("New", "登录聊天服务器onProgress！" + progress + "  status:" + status);
            }

            @Override
            public void onError(int code, String message) {
                Log.d("New", "登录聊天服务器失败！" + code + "  message:" + message);
            }
        });
    }

    /**
     * 退出登录
     */
    public void logout() {
        // true asks the SDK to unbind the device's push token as part of logging out.
        EMClient.getInstance().logout(true, new EMCallBack() {
            @Override
            public void onSuccess() {
                Log.d("New", "退出登录！");
            }

            @Override
            public void onError(int code, String message) {
                Log.d("New", "退出登录！" + "code  " + code + "  message" + message);
            }

            @Override
            public void onProgress(int i, String s) {
                Log.d("New", "退出登录！" + "onProgress  " + i + "  status" + s);
            }
        });
    }

    /**
     * 更新自己信息
     *
     * @param avatarUrl
     * @param nickName
     * @param gender
     * @param birth
     */
    public void updateUserInfo(String avatarUrl, String nickName, int gender, String birth) {
        EMUserInfo userInfo = new EMUserInfo();
        //用户name
        userInfo.setUserId(EMClient.getInstance().getCurrentUser());
        //昵称
        userInfo.setNickName(nickName);
        //头像url
        userInfo.setAvatarUrl(avatarUrl);
        //生日
        userInfo.setBirth(birth);
        //性别
        userInfo.setGender(gender);
        //更新用户属性
        EMClient.getInstance().userInfoManager().updateOwnInfo(userInfo, new EMValueCallBack<String>() {
            @Override
            public void onSuccess(String userName) {
                Log.e("New", "onSuccess" + JsonUtils.toJson(userName));
            }

            @Override
            public void onError(int error, String errorMsg) {
                Log.e("New", "onError" + error + "errorMsg" + errorMsg);
            }
        });
    }

    public void updateMessage(EMMessage message) {
        // Saves changes to a message already in the local store without sending it again.
        EMClient.getInstance().chatManager().updateMessage(message);
    }

    public void sendMessage(EMMessage message) {
        // The status callback is attached before sendMessage so this send reports to it; errors
        // and progress are ignored.
        message.setMessageStatusCallback(new EMCallBack() {

            @Override
            public void onSuccess() {
                Log.e("New", "发送成功");
            }

            @Override
            public void onError(int code, String error) {
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
        EMClient.getInstance().chatManager().sendMessage(message);
    }

}
