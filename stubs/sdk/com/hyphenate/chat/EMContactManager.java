// Stand-in for the Easemob IM SDK's EMContactManager: block lists kept in the in-process store.
package com.hyphenate.chat;

import com.hyphenate.exceptions.HyphenateException;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class EMContactManager {
    private static final Map<String, Set<String>> BLACKLISTS = new HashMap<>();

    private static Set<String> blackList(String owner) {
        Set<String> users = BLACKLISTS.get(owner);
        if (users == null) {
            users = new LinkedHashSet<>();
            BLACKLISTS.put(owner, users);
        }
        return users;
    }

    private static String requireUser(String username) throws HyphenateException {
        String me = EMClient.getInstance().getCurrentUser();
        if (me == null) {
            throw new HyphenateException("not logged in");
        }
        if (username == null || username.isEmpty()) {
            throw new HyphenateException("invalid user name");
        }
        return me;
    }

    static boolean blocks(String owner, String user) {
        synchronized (BLACKLISTS) {
            return blackList(owner).contains(user);
        }
    }

    public void addUserToBlackList(String username, boolean both) throws HyphenateException {
        String me = requireUser(username);
        synchronized (BLACKLISTS) {
            blackList(me).add(username);
        }
    }

    public void removeUserFromBlackList(String username) throws HyphenateException {
        String me = requireUser(username);
        synchronized (BLACKLISTS) {
            blackList(me).remove(username);
        }
    }
}
