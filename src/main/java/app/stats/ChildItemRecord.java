/*
 * Decodes one embedded protobuf message from the reader and keeps it whole as the child, without
 * pulling out any of its fields.
 */
package app.stats;

import app.stats.Block;
import app.stats.BlockInfo;
import app.stats.proto.wire.message.ProtoMessage;
import app.stats.proto.wire.codec.BinaryReader;
import app.stats.proto.wire.codec.ProtoCodec;

@BlockInfo(id = 0x06, codes = {"17"})
public class ChildItemRecord extends Block {

	public ProtoMessage child;

	@Override
	public BinaryReader parse(BinaryReader reader) throws Exception {
		this.child = ProtoCodec.readMessage(reader);
		// Returns null rather than a reader, whatever was read.
		return null;
	}

	public ProtoMessage getChild() {
		return this.child;
	}

}
