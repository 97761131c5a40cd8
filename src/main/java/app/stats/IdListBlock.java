/*
 * Reads an int count followed by that many protobuf messages and keeps them, in stream order, as
 * the ids list.
 */
package app.stats;

import app.stats.Block;
import app.stats.BlockInfo;
import app.stats.proto.wire.message.ProtoMessage;
import app.stats.proto.wire.codec.BinaryReader;
import app.stats.proto.wire.codec.ProtoCodec;

import java.util.ArrayList;
import java.util.List;

@BlockInfo(id = 0x04, codes = {"16"})
public class IdListBlock extends Block {

	public List<ProtoMessage> ids;

	@Override
	public BinaryReader parse(BinaryReader reader) throws Exception {
		int count = reader.readInt();
        // Each parse call makes a fresh list, so repeated parses replace the previous ids rather
        // than adding to them.
        ids = new ArrayList<>();
		for(int i=0;i<count;i++) {
			ProtoMessage ifo = ProtoCodec.readMessage(reader);
			ids.add(ifo);
		}
		return null;
	}

	public List<ProtoMessage> getIds() {
		return this.ids;
	}

}
