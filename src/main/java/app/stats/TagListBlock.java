/*
 * Reads an int count followed by that many protobuf messages, storing them unsorted, in stream
 * order, as tags.
 */
package app.stats;

import app.stats.Block;
import app.stats.BlockInfo;
import app.stats.proto.wire.message.ProtoMessage;
import app.stats.proto.wire.codec.BinaryReader;
import app.stats.proto.wire.codec.ProtoCodec;

import java.util.ArrayList;
import java.util.List;

@BlockInfo(id = 0x04, codes = {"21"})
public class TagListBlock extends Block {

	public List<ProtoMessage> tags;

	@Override
	public BinaryReader parse(BinaryReader reader) throws Exception {
		int count = reader.readInt();
		// Each parse builds a new list, so an earlier result is replaced, and a zero count yields
		// an empty list.
		tags = new ArrayList<>();
		for(int i=0;i<count;i++) {
			ProtoMessage tag = ProtoCodec.readMessage(reader);
			tags.add(tag);
		}
		return null;
	}

	public List<ProtoMessage> getTags() {
		return this.tags;
	}

}
