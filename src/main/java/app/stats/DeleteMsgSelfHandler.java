/*
 * Applies the server's confirmation that the user deleted their own messages, a whole session, a
 * group's history, a list or a single message. Session and group deletions store the deletion time
 * and reply with it. List, single and tag deletions build local message stubs from the records,
 * save them, update the codec map and post deletion events. The single-message and list paths also
 * store the record's reference id as the deletion time. The tag path posts its events without
 * storing a time or replying.
 */
package app.stats;

import app.stats.Settings2;
import im.chat.sdk.event.EventBus;
import app.stats.BaseHandler;
import im.chat.sdk.log.core.output.AppLogger;
import im.chat.sdk.model.msg.MessageFactory;
import im.chat.sdk.model.msg.entity.ChatMessage;
import im.chat.sdk.model.msg.entity.MsgRecord;
import im.chat.sdk.model.msg.type.SessionType;
import im.chat.sdk.protocol.pack.message.ProtoMessage;
import app.stats.Block;
import im.chat.sdk.response.msg.DeleteGroupBlock;
import im.chat.sdk.response.msg.DeleteMsgBlock;
import im.chat.sdk.response.msg.DeleteMsgListBlock;
import im.chat.sdk.response.msg.DeleteSessionBlock;
import app.stats.TagListBlock;
import im.msg.report.IMMessage;
import im.msg.report.MapCodec;
import im.chat.sdk.store.MsgDb;
import im.chat.sdk.util.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Handle deletion of own messages
 */
public class DeleteMsgSelfHandler extends BaseHandler {

    @Override
    public void handle(Block block) {
        // A failed block of any kind is answered with null and no local state changes.
        if (!block.isSuccess()) {
            reply(block, null);
            return;
        }

        if (block instanceof DeleteSessionBlock) {
            handleSession((DeleteSessionBlock) block);
            return;
        }

        if (block instanceof DeleteMsgListBlock) {
            handleList((DeleteMsgListBlock) block);
            return;
        }

        if (block instanceof DeleteGroupBlock) {
            handleGroup((DeleteGroupBlock) block);
            return;
        }

        if (block instanceof DeleteMsgBlock) {
            handleMsg((DeleteMsgBlock) block);
            return;
        }

        // A block that matches none of these types gets no reply.
        if (block instanceof TagListBlock) {
            handleTags((TagListBlock) block);
        }
    }

    /**
     * Builds a bare message stub from a record, or returns null when the record, its session id,
     * session type or uuid is missing.
     */
    public final IMMessage toMsg(MsgRecord record) {
        if (record == null) {
            return null;
        }

        String sessionId = record.getSessionId();
        SessionType type = record.getSessionType();
        String msgId = record.getUuid();
        if (sessionId == null || type == null
                || msgId == null) {
            return null;
        }

        IMMessage msg = (IMMessage) MessageFactory.create(sessionId, type, record.getSeq());
        msg.setMsgId(record.getUuid());
        msg.setSender(record.getSender());

        // A time string that does not parse leaves the stub's time unset; the stack trace is
        // printed and the stub is still returned.
        try {
            msg.setTime(Long.parseLong(record.getTimeStr()));
        } catch (Throwable t) {
            t.printStackTrace();
        }

        return msg;
    }

    public final void handleSession(DeleteSessionBlock block) {
        long time = block.getTime();
        Settings2.setDeleteTime(time);

        reply(block, time);
    }

    public final void handleList(DeleteMsgListBlock block) {
        List<ProtoMessage> list = block.getItems();
        if (CollectionUtil.isEmpty(list)) {
            // An empty server list still posts an empty batch, so listeners always get an event.
            EventBus.postDeletedBatch(new ArrayList<>(0));
            return;
        }

        List<MsgRecord> records = CollectionUtil.map(list, MsgRecord::new);
        // The first record's reference id becomes the stored deletion time; later records do not
        // change it.
        Settings2.setDeleteTime(records.get(0).getRefId());

        EventBus.postDeletedBatch(toMsgs(records));
    }

    public final void handleGroup(DeleteGroupBlock block) {
        long time = block.getTime();
        Settings2.setDeleteTime(time);

        reply(block, time);
    }

    public final void handleMsg(DeleteMsgBlock block) {
        ProtoMessage item = block.getItem();

        MsgRecord record = new MsgRecord(item);
        Settings2.setDeleteTime(record.getRefId());
        handleRecord(record);
    }

    public final void handleTags(TagListBlock block) {
        List<ProtoMessage> tags = block.getItems();
        for (ProtoMessage item : tags) {
            MsgRecord record = new MsgRecord(item);
            handleRecord(record);
        }
    }

    /**
     * Saves the stub and posts it; a record that yields no stub still posts a null deletion so
     * listeners are notified.
     */
    public final void handleRecord(MsgRecord record) {
        IMMessage msg = toMsg(record);

        if (msg == null) {
            AppLogger.info("DeleteMsgSelfResponseHandler",
                    "deleteLocalMsgAndNotify with empty message");
            EventBus.postDeleted((IMMessage) null);
            return;
        }

        MsgDb.saveMsg(msg);
        MapCodec.update((ChatMessage) msg);
        EventBus.postDeleted(msg);
    }

    /**
     * Returns an empty list, saving nothing, when no last message is stored for the first record's
     * session; that one check covers the whole batch.
     */
    public final List<ChatMessage> toMsgs(List<MsgRecord> records) {
        if (CollectionUtil.isEmpty(records)) {
            return new ArrayList<>(0);
        }

        MsgRecord record = records.get(0);
        if (MsgDb.getLastMsg(record.getSessionId(), record.getSessionType()) == null) {
            return new ArrayList<>(0);
        }

        // Each record goes through toMsg, so records missing an id or session map to null entries
        // that are saved and returned as they are.
        ArrayList msgs = CollectionUtil.map(records, this::toMsg);
        MsgDb.saveMsgs(msgs, false);
        MapCodec.updateAll(msgs);

        return msgs;
    }

}
