/*
 * Reads an int count and that many protobuf messages, then sorts them ascending by the long in
 * field 0x00 before parse returns.
 */
package app.stats;

import app.stats.Block;
import app.stats.BlockInfo;
import app.stats.proto.wire.message.ProtoMessage;
import app.stats.proto.wire.codec.BinaryReader;
import app.stats.proto.wire.codec.ProtoCodec;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@BlockInfo(id = 0x04, codes = {"6"})
public class SortedListBlock extends Block {

	public List<ProtoMessage> items;

	@Override
	public BinaryReader parse(BinaryReader reader) throws Exception {
		int count = reader.readInt();
		items = new ArrayList<>();
		for(int i=0;i<count;i++) {
			ProtoMessage item = ProtoCodec.readMessage(reader);
			items.add(item);
		}
		sortItems(items);
		return null;
	}

	public List<ProtoMessage> getItems() {
		return items;
	}

    // Sorts the given list in place. Equal field 0x00 values compare as 0, and because
    // Collections.sort is stable they keep their read order. For example, keys 5, 2, 5 end as 2,
    // 5, 5, with the two 5s in their original order.
    public final void sortItems(List<ProtoMessage> items) {
        Collections.sort(items, ((o1, o2) -> {
            long f1 = o1.getLong(0x00);
            long f2 = o2.getLong(0x00);
            if (f1 == f2) {
                return 0;
            } else
                return (f1-f2)>0 ? 1 : -1;
        }));
    }

}
