// Stand-in for the Easemob IM SDK's EMChatManager: the IM server can't be had, so messages go through one in-process store.
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMMessageListener;
import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatManager {
    /** owner -> (peer -> conversation), shared by the whole process. */
    private static final Map<String, Map<String, EMConversation>> STORE = new HashMap<>();
    /** recipient -> messages and recalls not yet heard by the recipient's listeners (delivered on login). */
    private static final Map<String, List<EMMessage>> PENDING = new HashMap<>();
    private static final Map<String, List<EMMessage>> PENDING_RECALLS = new HashMap<>();

    /** The IM server's message callback to the app's server (set by a server that subscribes), told of each sent message. */
    public static volatile java.util.function.Consumer<EMMessage> messageCallback;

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
     * reports to the status callback; the recipient's listeners hear of it once the recipient is logged in.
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
        if (messageCallback != null) {
            messageCallback.accept(message);
        }
        queue(PENDING, to, received);
    }

    private void queue(Map<String, List<EMMessage>> pending, String to, EMMessage message) {
        synchronized (STORE) {
            List<EMMessage> list = pending.get(to);
            if (list == null) {
                list = new ArrayList<>();
                pending.put(to, list);
            }
            list.add(message);
        }
        deliver();
    }

    private static List<EMMessage> take(Map<String, List<EMMessage>> pending, String user) {
        synchronized (STORE) {
            List<EMMessage> list = pending.remove(user);
            return list == null ? Collections.<EMMessage>emptyList() : list;
        }
    }

    /** Hands the logged-in user's undelivered messages and recalls to the listeners, as the SDK does after login. */
    void deliver() {
        String me = currentUser();
        List<EMMessage> messages = take(PENDING, me);
        List<EMMessage> recalls = take(PENDING_RECALLS, me);
        for (EMMessageListener listener : listeners) {
            if (!messages.isEmpty()) {
                listener.onMessageReceived(messages);
            }
            if (!recalls.isEmpty()) {
                listener.onMessageRecalled(recalls);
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
        queue(PENDING_RECALLS, to, message);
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
