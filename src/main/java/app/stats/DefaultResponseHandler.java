package app.stats;

import app.stats.BaseHandler;
import app.stats.Block;

/**
 * Replies to every block without a result
 */
public class DefaultResponseHandler extends BaseHandler {

    /**
     * Every block gets an empty reply, whatever its type or success.
     */
    @Override
    public void handle(Block block) {
        reply(block, null);
    }

}
