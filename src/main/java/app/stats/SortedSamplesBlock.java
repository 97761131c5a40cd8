/*
 * Reads an int count and that many protobuf messages, then sorts them by the long in field 0x07,
 * smallest first, before parse returns.
 */
package app.stats;

import app.stats.Block;
import app.stats.BlockInfo;
import app.stats.proto.wire.message.ProtoMessage;
import app.stats.proto.wire.codec.BinaryReader;
import app.stats.proto.wire.codec.ProtoCodec;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

@BlockInfo(id = 0x04, codes = {"4", "9", "17"})
public class SortedSamplesBlock extends Block {

	public List<ProtoMessage> items;

	@Override
	public BinaryReader parse(BinaryReader reader) throws Exception {
		int count = reader.readInt();
		items = new ArrayList<>();
		for(int i=0;i<count;i++) {
			ProtoMessage sample = ProtoCodec.readMessage(reader);
			items.add(sample);
		}
		sortSamples(items);
		return null;
	}

	public List<ProtoMessage> getItems() {
		return items;
	}

    // Sorts the passed list in place, turning the field 0x07 difference into -1, 0 or 1. For
    // example, values 30 and 10 give a difference of 20, so 30 sorts after 10. Ties keep their
    // read order because Collections.sort is stable.
    public final void sortSamples(List<ProtoMessage> tent) {

        Collections.sort(tent, new Comparator<ProtoMessage>() {
            @Override
            public int compare(ProtoMessage a, ProtoMessage b) {
                long rc = (a.getLong(0x07) - b.getLong(0x07));
                return rc == 0 ? 0 : (rc > 0 ? 1 : -1);
            }
        });
    }
}
