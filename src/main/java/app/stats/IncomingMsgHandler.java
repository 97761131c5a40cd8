/*
 * Takes server-pushed new messages, singly or in batches, plus recall confirmations, and turns
 * them into local messages and incoming-message events. For each item already tied to a session it
 * does nothing; otherwise it reuses a stored message with the same id or builds a fresh stub,
 * removes the stored copy, and wraps it with sender, name, digest, module and extra fields. A
 * stored message whose time the session has already read is posted as read. Batches store the
 * server cursor first and acknowledge collected read times before any message is posted. Recall
 * confirmations save, remove and update the message the request carried, then reply.
 */
package app.stats;

import android.text.TextUtils;

import app.stats.AppContext;
import app.stats.PushManager;
import app.stats.Settings2;
import app.stats.BytesLongsPayload;
import im.chat.sdk.event.EventBus;
import app.stats.BaseHandler;
import im.chat.sdk.model.msg.MessageFactory;
import im.chat.sdk.model.msg.entity.ChatMessage;
import im.chat.sdk.model.msg.entity.IncomingMsg;
import im.chat.sdk.model.msg.type.SessionType;
import im.chat.sdk.model.msg.type.SessionTypes;
import im.chat.sdk.notification.NotificationUtil;
import im.chat.sdk.protocol.pack.message.ProtoMessage;
import app.stats.ItemRefPayload;
import app.stats.Block;
import im.chat.sdk.response.msg.BatchMsgBlock;
import im.chat.sdk.response.msg.NewMsgBlock;
import im.chat.sdk.response.msg.RecallMsgBlock;
import im.msg.report.IMMessage;
import im.msg.report.MapCodec;
import im.chat.sdk.store.MsgDb;
import im.chat.sdk.store.SessionUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Handle incoming message
 */
public class IncomingMsgHandler extends BaseHandler {

    @Override
    public void handle(Block block) {
        if (block instanceof RecallMsgBlock) {
            handleDelete(block);
            return;
        }

        if (block instanceof NewMsgBlock) {
            handleSingle((NewMsgBlock) block);
            return;
        }

        if (block instanceof BatchMsgBlock) {
            handleBatch((BatchMsgBlock) block);
        }
    }

    public final void handleBatch(BatchMsgBlock block) {
        // The cursor is stored before the items are handled, so it advances even if an item fails
        // later.
        saveCursor(block);
        List<ProtoMessage> array = block.getItems();
        List<IncomingMsg> msgs = new ArrayList<>();
        List<Long> times = new ArrayList<>();
        Set<String> ignored = new HashSet<>();

        byte type = block.getType();
        for (ProtoMessage item : array) {
            String id = item.getString(10);
            // An id that already maps to a session id in storage means the message is known, so
            // the item is skipped entirely.
            if (!TextUtils.isEmpty(MsgDb.getSessionIdOf(id))) {
                continue;
            }

            long readTime = item.getLong(6);
            long seq = item.getLong(14);

            IMMessage msg;
            SessionType sessionType = sessionTypeOf(item);
            IMMessage history = (IMMessage) MsgDb.getMsg(id);

            // A stored message with this id is saved again and reused; if the session is already
            // read past its time, its id is marked so it is later posted as read.
            if (history == null) {
                msg = newMsg(item, seq, sessionType);
            } else {
                MsgDb.saveMsg(history);
                msg = history;
                if (SessionUtil.isRead(msg.getSessionId(),
                        msg.getSessionType(), msg.getTime())) {
                    ignored.add(id);
                }
            }

            MsgDb.removeMsg(id);
            String digest = item.getString(16);
            // The digest comes from field 16, falling back to field 3 when 16 is null.
            digest = digest == null ? item.getString(3) : digest;

            String sender = item.getString(4);
            String name = item.getString(5);
            int module = item.getInt(1);
            String extra = item.getString(22);
            IncomingMsg incoming = new IncomingMsg(msg, name, digest,
                    sender, type, SessionTypes.fromValue(module), extra);

            msgs.add(incoming);

            // Only positive read times are collected for the acknowledgement.
            if (readTime > 0) {
                times.add(readTime);
            }
        }

        // The acknowledgement goes out before any message is posted; sendAck sends it only for
        // batch type 1.
        sendAck(type, times);

        for (IncomingMsg msg : msgs) {
            String id = msg.getMsg().getMsgId();
            // An empty id is never treated as ignored, even if the set holds an empty string.
            boolean ignore = !TextUtils.isEmpty(id) && ignored.contains(id);
            postIncoming(msg, ignore);
        }
    }

    public final void handleDelete(Block block) {
        if (block.isSuccess()) {
            ItemRefPayload request = (ItemRefPayload) payloadOf(block);
            IMMessage msg = request == null ? null : request.getMsg();

            if (msg != null) {
                MsgDb.saveMsg(msg);
                MsgDb.removeMsg(msg.getMsgId());
                MapCodec.update((ChatMessage) msg);
            }
        }

        // A reply is sent whether or not the recall succeeded; a missing payload or message just
        // skips the storage steps.
        reply(block, null);
    }

    public void saveCursor(BatchMsgBlock block) {
        Settings2.setCursor(block.getCursor());
    }

    public final void handleSingle(NewMsgBlock block) {
        ProtoMessage item = block.getItem();
        String id = item.getString(10);
        if (!TextUtils.isEmpty(MsgDb.getSessionIdOf(id))) {
            return;
        }

        IMMessage msg;
        long seq = item.getLong(14);
        SessionType sessionType = sessionTypeOf(item);
        boolean ignore = false;
        IMMessage history = (IMMessage) MsgDb.getMsg(id);

        if (history == null) {
            msg = newMsg(item, seq, sessionType);
        } else {
            MsgDb.saveMsg(history);
            msg = history;
            ignore = SessionUtil.isRead(msg.getSessionId(),
                    msg.getSessionType(), msg.getTime());
        }

        MsgDb.removeMsg(id);
        String name = item.getString(5);
        String digest = item.getString(16);
        digest = digest == null ? item.getString(3) : digest;

        int module = item.getInt(1);
        String extra = item.getString(22);
        // A single push has no batch type, so 0 is passed in its place.
        IncomingMsg incoming = new IncomingMsg(msg,
                name, digest, item.getString(4), 0,
                SessionTypes.fromValue(module), extra);

        postIncoming(incoming, ignore);
    }

    /**
     * Maps module field 1 to a session type: 7 and 13 give P2P, 8 and 14 give Team, 12 gives
     * SUPER_TEAM, and any other value stays None.
     */
    public final SessionType sessionTypeOf(ProtoMessage payload) {
        SessionType sessionType = SessionType.None;

        int id = payload.getInt(1);
        switch (id) {
            case 7:
            case 13:
                sessionType = SessionType.P2P;
                break;
            case 8:
            case 14:
                sessionType = SessionType.Team;
                break;
            case 12:
                sessionType = SessionType.SUPER_TEAM;
                break;
            default:
                break;
        }

        return sessionType;
    }

    public final IMMessage newMsg(ProtoMessage item, long seq, SessionType sessionType) {
        String target = item.getString(2);
        String sender = item.getString(4);
        // The session is the other party: if target is the current user, e.g. target u1 equals the
        // user and sender is u2, the session is u2; otherwise it is target, which may be empty.
        String sessionId = !TextUtils.isEmpty(target)
                && target.equals(AppContext.getUserId()) ?
                sender : target;

        IMMessage msg = (IMMessage) MessageFactory.create(sessionId, sessionType, seq);
        msg.setSender(sender);
        return msg;
    }

    public final void postIncoming(IncomingMsg msg, boolean ignore) {
        ChatMessage message = msg.getMsg();

        // Marking read comes before the notification and codec update, so both see the read state.
        if (ignore) {
            MapCodec.markRead(message);
        }

        NotificationUtil.show(msg);
        MapCodec.update(message);
        EventBus.postIncomingMsg(msg);
    }

    /**
     * Sends the collected read times as a type 7, subtype 15 payload, even when the list is empty,
     * but only for type 1.
     */
    public void sendAck(int type, List<Long> times) {
        if (type != 1) {
            return;
        }

        BytesLongsPayload response = new BytesLongsPayload();
        response.setType((byte) 7);
        response.setSubType((byte) 15);
        response.setIds(times);

        PushManager.getInstance().send(response, PushManager.Priority.NORMAL);
    }

}
