/*
 * Reads an int count and then that many protobuf messages, kept in stream order as the titles
 * list.
 */
package app.stats;

import app.stats.Block;
import app.stats.BlockInfo;
import app.stats.proto.wire.message.ProtoMessage;
import app.stats.proto.wire.codec.BinaryReader;
import app.stats.proto.wire.codec.ProtoCodec;

import java.util.ArrayList;
import java.util.List;

@BlockInfo(id = 0x04, codes = {"22"})
public class TitleListBlock extends Block {

	public List<ProtoMessage> titles;

	@Override
	public BinaryReader parse(BinaryReader reader) throws Exception {
		int count = reader.readInt();
		// After any parse the list exists, and it is empty when the count is zero or below.
		titles = new ArrayList<>();
		for(int i=0;i<count;i++) {
			ProtoMessage title = ProtoCodec.readMessage(reader);
			titles.add(title);
		}
		return null;
	}

	public List<ProtoMessage> getTitles() {
		return this.titles;
	}

}
