// Stand-in for the Easemob IM SDK's EMChatManager: the IM server can't be had, so messages go through one in-process store.
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMMessageListener;
import com.hyphenate.exceptions.HyphenateException;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatManager {
    /** owner -> (peer -> conversation), shared by the whole process. */
    private static final Map<String, Map<String, EMConversation>> STORE = new HashMap<>();

    private final List<EMMessageListener> listeners = new CopyOnWriteArrayList<>();

    static EMConversation conversation(String owner, String peer, boolean create) {
        if (owner == null || peer == null) {
            return null;
        }
        synchronized (STORE) {
            Map<String, EMConversation> conversations = STORE.get(owner);
            if (conversations == null) {
                if (!create) {
                    return null;
                }
                conversations = new HashMap<>();
                STORE.put(owner, conversations);
            }
            EMConversation conversation = conversations.get(peer);
            if (conversation == null && create) {
                conversation = new EMConversation(peer);
                conversations.put(peer, conversation);
            }
            return conversation;
        }
    }

    private static String currentUser() {
        return EMClient.getInstance().getCurrentUser();
    }

    public void addMessageListener(EMMessageListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeMessageListener(EMMessageListener listener) {
        listeners.remove(listener);
    }

    /**
     * Stores the message in the sender's conversation and a received copy in the recipient's, then
     * reports to the status callback; the logged-in user's listeners hear of messages sent to them.
     */
    public void sendMessage(EMMessage message) {
        String me = currentUser();
        String to = message.getTo();
        EMCallBack callback = message.statusCallback;
        int error = 0;
        if (me == null || !me.equals(message.getFrom())) {
            error = EMClient.ERROR_NOT_LOGGED_IN;
        } else if (to == null || to.isEmpty()) {
            error = EMClient.ERROR_INVALID_USER_NAME;
        } else if (EMContactManager.blocks(to, me)) {
            error = EMClient.ERROR_BLOCKED;
        }
        if (error != 0) {
            message.setStatus(EMMessage.Status.FAIL);
            if (callback != null) {
                callback.onError(error, error == EMClient.ERROR_BLOCKED ? "blocked by the recipient" : "message can't be sent");
            }
            return;
        }
        message.setStatus(EMMessage.Status.SUCCESS);
        conversation(me, to, true).put(message);
        EMMessage received = message.copyForRecipient();
        if (!to.equals(me)) {
            conversation(to, me, true).put(received);
        }
        if (callback != null) {
            callback.onSuccess();
        }
        if (to.equals(currentUser())) {
            for (EMMessageListener listener : listeners) {
                listener.onMessageReceived(Collections.singletonList(received));
            }
        }
    }

    /** Keeps the message in the logged-in user's conversation with its peer. */
    public void saveMessage(EMMessage message) {
        EMConversation conversation = conversation(currentUser(), message.getUserName(), true);
        if (conversation != null) {
            conversation.put(message);
        }
    }

    public boolean updateMessage(EMMessage message) {
        EMConversation conversation = conversation(currentUser(), message.getUserName(), false);
        return conversation != null && conversation.replace(message);
    }

    public void importMessages(List<EMMessage> messages) {
        for (EMMessage message : messages) {
            saveMessage(message);
        }
    }

    /** Takes a sent message back out of both users' conversations. */
    public void recallMessage(EMMessage message) throws HyphenateException {
        String me = currentUser();
        if (me == null || message.direct() != EMMessage.Direct.SEND || message.status() != EMMessage.Status.SUCCESS) {
            throw new HyphenateException("message can't be recalled");
        }
        String to = message.getTo();
        conversation(me, to, true).remove(message.getMsgId());
        conversation(to, me, true).remove(message.getMsgId());
        if (to.equals(me)) {
            for (EMMessageListener listener : listeners) {
                listener.onMessageRecalled(Collections.singletonList(message));
            }
        }
    }

    public EMConversation getConversation(String username) {
        return conversation(currentUser(), username, false);
    }

    public EMConversation getConversation(String username, EMConversation.EMConversationType type, boolean createIfNotExists) {
        return conversation(currentUser(), username, createIfNotExists);
    }

    /** The logged-in user's conversations by peer. */
    public Map<String, EMConversation> getAllConversations() {
        String me = currentUser();
        synchronized (STORE) {
            Map<String, EMConversation> conversations = me == null ? null : STORE.get(me);
            return conversations == null ? new HashMap<String, EMConversation>() : new HashMap<>(conversations);
        }
    }

    /** Drops the logged-in user's conversation with this peer, messages included. */
    public boolean deleteConversation(String username, boolean deleteMessages) {
        String me = currentUser();
        synchronized (STORE) {
            Map<String, EMConversation> conversations = me == null ? null : STORE.get(me);
            return conversations != null && conversations.remove(username) != null;
        }
    }

    /** The store keeps every conversation loaded already. */
    public void loadAllConversations() {
    }
}
