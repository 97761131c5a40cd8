/*
 * Answers notify-event blocks with parsed info, or null on failure, and posts raw notify blocks as
 * events with no reply. Blocks of any other type are ignored.
 */
package app.stats;

import im.chat.sdk.event.EventBus;
import app.stats.BaseHandler;
import im.chat.sdk.model.notify.event.NotifyEvents;
import im.chat.sdk.model.notify.event.NotifyInfo;
import app.stats.Block;
import im.chat.sdk.response.notify.NotifyEventBlock;
import im.chat.sdk.response.notify.NotifyRawBlock;

/**
 * Handles notify event blocks
 */
public class NotifyEventHandler extends BaseHandler {

    @Override
    public void handle(Block block) {
        if (block instanceof NotifyEventBlock) {
            reply(block, block.isSuccess() ?
                    NotifyInfo.of(((NotifyEventBlock) block).getData()) : null);
        } else if (block instanceof NotifyRawBlock) {
            EventBus.post(NotifyEvents.create(((NotifyRawBlock) block).getData()));
        }
    }

}
