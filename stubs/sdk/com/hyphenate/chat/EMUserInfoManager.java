// Stand-in for the Easemob IM SDK's EMUserInfoManager: profiles kept in the in-process store.
package com.hyphenate.chat;

import com.hyphenate.EMValueCallBack;

import java.util.HashMap;
import java.util.Map;

public class EMUserInfoManager {
    private static final Map<String, EMUserInfo> PROFILES = new HashMap<>();

    /**
     * The callback runs straight away on the calling thread, whereas the SDK sends the update to
     * its server and answers later on a background thread.
     */
    public void updateOwnInfo(EMUserInfo userInfo, EMValueCallBack<String> callBack) {
        String me = EMClient.getInstance().getCurrentUser();
        if (me == null) {
            callBack.onError(EMClient.ERROR_NOT_LOGGED_IN, "not logged in");
            return;
        }
        synchronized (PROFILES) {
            EMUserInfo stored = PROFILES.get(me);
            if (stored == null) {
                stored = new EMUserInfo();
                stored.setUserId(me);
                PROFILES.put(me, stored);
            }
            stored.merge(userInfo);
        }
        callBack.onSuccess(me);
    }

    /** Answers with the profiles of the ids that have one; each is a copy. */
    public void fetchUserInfoByUserId(String[] userIds, EMValueCallBack<Map<String, EMUserInfo>> callBack) {
        Map<String, EMUserInfo> result = new HashMap<>();
        synchronized (PROFILES) {
            for (String id : userIds) {
                EMUserInfo stored = PROFILES.get(id);
                if (stored != null) {
                    EMUserInfo copy = new EMUserInfo();
                    copy.setUserId(id);
                    copy.merge(stored);
                    result.put(id, copy);
                }
            }
        }
        callBack.onSuccess(result);
    }
}
