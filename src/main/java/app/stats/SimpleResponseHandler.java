/*
 * Posts whether any reply succeeded as a boolean on the event bus, without checking the command or
 * calling deliver.
 */
package app.stats;

import app.event.EventBus;
import app.stats.Block;
import app.stats.BaseHandler;

public class SimpleResponseHandler extends BaseHandler {
    @Override
    public void handle(Block block) {
        EventBus.post(block.isSuccess());
    }
}
