/*
 * Both read-mark and read-sync blocks pass their data to one applyRead overload, picked by its
 * static type: a single item or a list of items.
 */
package app.stats;

import app.stats.Settings2;
import im.chat.sdk.event.EventBus;
import app.stats.BaseHandler;
import im.chat.sdk.model.msg.entity.ReadReceipt;
import im.chat.sdk.protocol.pack.message.ProtoMessage;
import app.stats.Block;
import im.chat.sdk.response.msg.ReadMarkBlock;
import im.chat.sdk.response.msg.ReadSyncBlock;
import im.chat.sdk.store.LastMsgInfo;
import im.msg.report.MapCodec;
import im.chat.sdk.store.MsgDb;
import im.chat.sdk.util.CollectionUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Handle read states.
 *
 * For each read receipt the local read time is updated; if the last message of the session
 * is not newer than the receipt, the session and the receipts are posted.
 */
public class ReadStatusHandler extends BaseHandler {

    @Override
    public void handle(Block block) {
        if (!block.isSuccess()) {
            reply(block, null);
            return;
        }

        if (block instanceof ReadSyncBlock) {
            onReadSync((ReadSyncBlock) block);
        } else if (block instanceof ReadMarkBlock) {
            onReadMark((ReadMarkBlock) block);
        }
    }

    public final void onReadMark(ReadMarkBlock block) {
        applyRead(block.getData());
    }

    public final void onReadSync(ReadSyncBlock block) {
        applyRead(block.getData());
    }

    /**
     * Example: a receipt at 100 with a last message at 90 stores 100 and posts; a last message at
     * 110 posts nothing, though the session read time is still updated.
     */
    public final void applyRead(ProtoMessage item) {
        ReadReceipt rcpt = ReadReceipt.parse(item);
        MsgDb.updateReadTime(rcpt.getSessionId(), rcpt.getSessionType(),
                0, rcpt.getTime());

        LastMsgInfo msg = MsgDb.getLastMsg(
                rcpt.getSessionId(), rcpt.getSessionType());
        if (msg != null && msg.getTime() <= rcpt.getTime()) {
            Settings2.setReadTime(rcpt.getTime());
            EventBus.post(MapCodec.toRecent(rcpt.getSessionId(),
                    rcpt.getSessionType(), msg));

            ArrayList<ReadReceipt> rcpts = new ArrayList<>(1);
            rcpts.add(rcpt);
            EventBus.postReadReceipts(rcpts);
        }
    }

    public final void applyRead(List<ProtoMessage> list) {
        // An empty list parses to no receipts and returns before any storage or event.
        List<ReadReceipt> rcpts = CollectionUtil.map(list, ReadReceipt::parse);
        if (CollectionUtil.isEmpty(rcpts)) {
            return;
        }

        List<LastMsgInfo> msgs = new ArrayList<>(rcpts.size());

        LastMsgInfo msg;
        for (ReadReceipt rcpt : rcpts) {
            MsgDb.updateReadTime(rcpt.getSessionId(), rcpt.getSessionType(),
                    0, rcpt.getTime());

            msg = MsgDb.getLastMsg(rcpt.getSessionId(), rcpt.getSessionType());
            if (msg != null && msg.getTime() <= rcpt.getTime()) {
                msgs.add(MapCodec.toRecent(rcpt.getSessionId(),
                        rcpt.getSessionType(), msg));
            }
        }

        // The global read time is set from the latest receipt whether or not any session passed
        // the last-message check.
        ReadReceipt latest = Collections.max(
                rcpts, (a, b) -> Long.compare(a.getTime(), b.getTime()));
        Settings2.setReadTime(latest.getTime());

        // Every receipt is posted, while the state list holds only sessions whose last message is
        // not newer than the receipt.
        EventBus.postReadStates(msgs);
        EventBus.postReadReceipts(rcpts);
    }

}
