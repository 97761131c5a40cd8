/*
 * Reads one protobuf message, maps its fields 0x01 through 0x06 onto a fresh ProtoKind, and then
 * reads a trailing long time from the reader.
 */
package app.stats;

import app.stats.Block;
import app.stats.BlockInfo;
import app.stats.ProtoKind;
import app.stats.proto.wire.message.ProtoMessage;
import app.stats.proto.wire.codec.BinaryReader;
import app.stats.proto.wire.codec.ProtoCodec;

@BlockInfo(id = 0x04, codes = {"7"})
public class StatsBlock extends Block {

	public ProtoKind kind;
	public long time;

	@Override
	public BinaryReader parse(BinaryReader reader) throws Exception {
		int version;
		
		this.kind = new ProtoKind();

		ProtoMessage kindMsg = ProtoCodec.readMessage(reader);

		version = kindMsg.getInt(0x01); 
		// Field 0x01 becomes a boolean: only the value 2 marks it as reported, so 0, 1 or 3 all
		// give false.
		this.kind.setReported(version == 2);

		version = kindMsg.getInt(0x02);
		// Field 0x02 counts as cached only when it equals exactly 1.
		this.kind.setCached(version == 1);

		this.kind.setScreenCount(kindMsg.getInt(0x03));
		this.kind.setTimeDuration(kindMsg.getInt(0x04));
		this.kind.setOpcodeCount(kindMsg.getInt(0x05));
		this.kind.setNetStatus(kindMsg.getInt(0x06));

		this.time = reader.readLong();

		return null;
	}

	public ProtoKind getKind() {
		return kind;
	}

	public long getTime() {
		return time;
	}
}
