/*
 * Handles the command 0x10 reply carrying a list of push messages. On a 200 code it turns each
 * ProtoMessage into a PushMessage, stores them in bulk and raises the stored maximum ttl. Then,
 * whatever the code, it reloads records from RecordStore and delivers a copy of them.
 */
package app.stats;

import e.t.b.model.PushMessage;
import e.t.b.model.RecordStore;
import app.stats.Settings2;
import app.stats.Block;
import app.stats.ListResponse;
import app.stats.BaseHandler;
import app.proto.wire.model.ProtoMessage;

import java.util.ArrayList;
import java.util.List;

public class ListResponseHandler extends BaseHandler {
    @Override
    public void handle(Block block) {
        // Other command numbers are ignored and nothing is delivered for them.
        if (block.getCommand() == 0x10) {
            ListResponse value = (ListResponse) block;
            ArrayList<PushMessage> list = new ArrayList<PushMessage>();
            if (value.getCode() == 200) {
                // keep track of the largest ttl seen so far
                long m = Settings2.getMaxTtl();
                for (ProtoMessage e : value.getMessages()) {
                    PushMessage item = PushMessage.fromCursor(e);
                    list.add(item);
                    if (item.getTtl() > m) {
                        m = item.getTtl();
                    }
                }
                // saveAll runs only when at least one message arrived, but setMaxTtl below runs
                // for any 200 reply.
                if (list.size() > 0) {
                    RecordStore.saveAll(list);
                }
                Settings2.setMaxTtl(m);
            }
            // Runs on failure codes too, so receivers get the stored records even when nothing new
            // came in.
            List<PushMessage> items = RecordStore.load(true);
            // Receivers get a new list, not the one RecordStore returned; null passes through as
            // null.
            deliver(block, items == null ? null : new ArrayList<PushMessage>(items));
        }
    }
}
