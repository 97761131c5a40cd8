/*
 * Keeps read states and per-session message times in storage and in ReadStateManager. A read-time
 * confirmation stores the earlier of the requested and confirmed times. A session message block
 * stores one entry whose read time falls back to the send time when none is stored. A
 * message-times block keeps only entries newer than what is stored. Stored entries reach the
 * manager and are posted as read-state changes through saveTimes, which does nothing for an empty
 * list.
 */
package app.stats;

import app.stats.Settings2;
import im.chat.sdk.event.EventBus;
import app.stats.BaseHandler;
import im.chat.sdk.model.msg.entity.ReadState;
import app.stats.TextPayload;
import app.stats.Block;
import im.chat.sdk.response.msg.MsgTimesBlock;
import im.chat.sdk.response.msg.ReadTimeBlock;
import im.chat.sdk.response.msg.SessionMsgBlock;
import im.chat.sdk.store.MsgDb;
import im.chat.sdk.store.MsgTimeEntry;
import im.chat.sdk.store.ReadStateManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Handles read time and message time sync
 */
public class MsgStoreHandler extends BaseHandler {

    @Override
    public void handle(Block block) {
        if (!block.isSuccess()) {
            reply(block, null);
            return;
        }

        if (block instanceof ReadTimeBlock) {
            TextPayload req = (TextPayload) payloadOf(block);
            ReadTimeBlock rsp = (ReadTimeBlock) block;

            // The earlier of the two times wins, e.g. requested 100 and confirmed 90 stores 90, so
            // read state never moves past what both sides agree on.
            ReadState state = new ReadState(req.getSessionId(),
                    Math.min(req.getTime(), rsp.getTime()));
            MsgDb.saveReadState(state);
            ReadStateManager.getInstance().update(state);

            reply(block, null);
            return;
        }

        if (block instanceof SessionMsgBlock) {
            onSessionMsg((SessionMsgBlock) block);
            return;
        }

        if (block instanceof MsgTimesBlock) {
            onMsgTimes((MsgTimesBlock) block);
        }
    }

    /**
     * Returns null rather than an empty list when there are no items; saveTimes only calls it with
     * a non-empty list.
     */
    public final List<ReadState> toReadStates(List<MsgTimeEntry> items) {
        if (items == null || items.isEmpty()) {
            return null;
        }

        List<ReadState> states = new ArrayList<>(items.size());
        for (MsgTimeEntry item : items) {
            states.add(new ReadState(item.msgId, item.readTime));
        }

        return states;
    }

    public final void onSessionMsg(SessionMsgBlock block) {
        final String sessionId = block.getSessionId();
        final String msgId = block.getMsgId();
        final long sendTime = block.getTime();
        long readTime = MsgDb.getTimeOf(sessionId);
        // A stored time of 0 or less means none is known, so the send time is used instead.
        if (readTime <= 0) {
            readTime = sendTime;
        }

        MsgTimeEntry item = new MsgTimeEntry(sessionId, readTime, sendTime);
        List<MsgTimeEntry> data = new ArrayList<>(1);
        data.add(item);

        saveTimes(data);
    }

    public final void onMsgTimes(MsgTimesBlock block) {
        List<MsgTimeEntry> items = block.getEntries();
        List<MsgTimeEntry> updated = new ArrayList<>(items.size());
        List<String> ids = new ArrayList<>(items.size());

        for (MsgTimeEntry item : items) {
            ids.add(item.msgId);
        }

        Map<String, MsgTimeEntry> map = MsgDb.getTimesByIds(ids);
        // An entry is dropped when the stored entry for the same id has a send time at least as
        // new; e.g. stored 50 with incoming 50 is skipped, incoming 60 is kept.
        for (MsgTimeEntry item : items) {
            if (map.containsKey(item.msgId)
                    && item.sendTime <= map.get(item.msgId).sendTime) {
                continue;
            }

            // Kept entries have their read time set to their send time before saving.
            item.readTime = item.sendTime;
            updated.add(item);
        }

        saveTimes(updated);
        // The notify time is stored even when no entry was newer.
        Settings2.setNotifyTime(block.getTime());
    }

    public final void saveTimes(List<MsgTimeEntry> items) {
        if (items != null && !items.isEmpty()) {
            MsgDb.saveTimes(items);
            ReadStateManager.getInstance().updateAll(items);
            EventBus.postReadStateChanges(toReadStates(items));
        }
    }

}
