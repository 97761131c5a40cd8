/*
 * Reads one protobuf message as the item and then a long time, in that order, because the time
 * follows the message in the stream.
 */
package app.stats;

import app.stats.Block;
import app.stats.BlockInfo;
import app.stats.proto.wire.message.ProtoMessage;
import app.stats.proto.wire.codec.BinaryReader;
import app.stats.proto.wire.codec.ProtoCodec;

@BlockInfo(id = 0x04, codes = {"13"})
public class TimedItemBlock extends Block {

	public ProtoMessage item;
	public long time;

	@Override
	public BinaryReader parse(BinaryReader reader) throws Exception {
		this.item = ProtoCodec.readMessage(reader);
		this.time = reader.readLong();
		return null;
	}

	public ProtoMessage getItem() {
		return item;
	}

	public long getTime() {
		return time;
	}
}
