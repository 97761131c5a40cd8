/*
 * Turns a cloud history response into a reply list and backfills local storage for messages the
 * device has never read. Each raw item is converted, duplicates and items matching the request's
 * extra filter are dropped, and the rest go into one list. When the request asks for cloud data,
 * messages with no stored read time are queued for saving, and the others get their content and
 * file attachment rebuilt from locally stored sequences. The caller gets the sorted list first,
 * and only then are queued messages saved and a recent-session event posted.
 */
package app.stats;

import im.chat.sdk.event.EventBus;
import app.stats.BaseHandler;
import im.chat.sdk.log.core.output.AppLogger;
import im.chat.sdk.model.extra.filter.ExtraInfo;
import im.chat.sdk.model.msg.attachment.FileAttachment;
import im.chat.sdk.model.msg.entity.ChatMessage;
import im.chat.sdk.model.msg.entity.SessionUnread;
import im.chat.sdk.model.msg.type.AttachmentFactory;
import im.chat.sdk.model.msg.type.ContentFactory;
import im.chat.sdk.model.msg.type.SessionType;
import im.chat.sdk.protocol.pack.message.ProtoMessage;
import app.stats.PlayerPayload;
import app.stats.Block;
import im.chat.sdk.response.msg.MsgHistoryBlock;
import im.msg.report.IMMessage;
import im.msg.report.IdEncoder;
import im.msg.report.MapCodec;
import im.chat.sdk.store.MsgDb;
import im.chat.sdk.store.SessionUtil;
import im.chat.sdk.util.CollectionUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Handles cloud message history responses.
 */
public class CloudMsgHistoryHandler extends BaseHandler {

    @Override
    public void handle(Block block) {
        // A failed block still gets a reply, with a null result, so the waiting caller is always
        // answered.
        if (!block.isSuccess()) {
            reply(block, null);
            return;
        }

        PlayerPayload request = (PlayerPayload) payloadOf(block);
        List<ProtoMessage> array = ((MsgHistoryBlock) block).getItems();
        ArrayList<IMMessage> all = new ArrayList<>(array.size());
        ArrayList<IMMessage> app = new ArrayList<>();
        Set<String> ids = new HashSet<>(array.size());

        for (ProtoMessage item : array) {
            // Field 11 of the raw item is checked against the ids of messages already accepted in
            // this response, so a repeated item is skipped before conversion.
            if (ids.contains(item.getString(11))) {
                continue;
            }

            IMMessage msg = IdEncoder.fromProto(item, false, false);
            ExtraInfo info = request.getExtra();
            // A message is kept only when conversion succeeded and either no extra filter was
            // given or the filter does not match it.
            if (msg != null && (info == null || !info.matches(msg))) {
                all.add(msg);
                ids.add(msg.getMsgId());

                // A stored read time of 0 marks a message unknown locally; only those are queued
                // in app for saving after the reply.
                if (request.needsCloud() && MsgDb.getReadTime(msg.getMsgId()) == 0) {
                    app.add(msg);
                } else if (request.needsCloud()) {
                    msg.setContent(ContentFactory.create(MsgDb.getSeq(msg.getMsgId(), false)));

                    // Only file attachments are rebuilt from the stored sequence; other attachment
                    // types keep what conversion produced.
                    if (msg.getAttachment() instanceof FileAttachment) {
                        msg.setAttachment(AttachmentFactory.create(MsgDb.getSeq(msg.getMsgId(), true)));
                    }
                }
            }
        }

        IdEncoder.sort(all);
        if (CollectionUtil.isEmpty(all)) {
            AppLogger.info("CloudMsgHistoryResponseHandler", "empty result");
        } else {
            ChatMessage msg = all.get(0);
            String firstMsgId = msg == null ? "" : msg.getMsgId();

            msg = all.get(all.size() - 1);
            String lastMsgId = msg == null ? "" : msg.getMsgId();
            AppLogger.info("CloudMsgHistoryResponseHandler", String.format(
                    "first msg is %s; last msg is %s", firstMsgId, lastMsgId));
        }

        // The reply goes out before any storage work below, so it never waits on saving or on the
        // unread count.
        reply(block, all);
        if (app.size() <= 0) {
            return;
        }

        // Queued messages are narrowed by the request's session sequence; if nothing survives,
        // nothing is saved or posted.
        List<IMMessage> messages = MapCodec.filter(
                app, request.getSessionSeq());
        if (messages.isEmpty()) {
            return;
        }

        MsgDb.saveMsgs(messages);

        IMMessage msg = messages.get(0);
        String id = msg.getSessionId();
        SessionType type = msg.getSessionType();
        SessionUnread unread = MsgDb.getLastMsg(id, type);
        // With no stored last message the previous unread count is taken as 0.
        int count = unread == null ? 0 : unread.getUnreadCount();

        // The posted recent entry carries the change in unread count, e.g. 5 counted now minus 2
        // stored gives 3, but only when the request uses server time; otherwise 0.
        EventBus.post(MapCodec.buildRecent(msg, request.useServerTime() ?
                SessionUtil.countUnread(id, type) - count : 0));
    }

}
