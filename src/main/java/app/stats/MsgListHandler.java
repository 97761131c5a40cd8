/*
 * Converts each raw item of a message-list response with the same converter the history handler
 * uses and replies with the list in item order. Nothing is stored; a block with no item list is
 * answered with null, and blocks of other types get no reply.
 */
package app.stats;

import app.stats.BaseHandler;
import im.chat.sdk.protocol.pack.message.ProtoMessage;
import app.stats.Block;
import im.chat.sdk.response.msg.MsgListBlock;
import im.msg.report.IMMessage;
import im.msg.report.IdEncoder;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles message list responses
 */
public class MsgListHandler extends BaseHandler {

    @Override
    public void handle(Block block) {
        if (block instanceof MsgListBlock) {
            onMsgList((MsgListBlock) block);
        }
    }

    public final void onMsgList(MsgListBlock block) {
        List<ProtoMessage> msgs = block.getItems();
        if (msgs == null) {
            reply(block, null);
            return;
        }

        List<IMMessage> array = new ArrayList<>(msgs.size());
        for (ProtoMessage item : msgs) {
            // Each conversion result is added as it is, so the reply has one entry per raw item.
            array.add(IdEncoder.fromProto(
                    item, false, false));
        }

        reply(block, array);
    }

}
