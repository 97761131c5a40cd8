/*
 * Reads a single string straight from the reader, not from a protobuf message, and keeps it as the
 * name.
 */
package app.stats;

import app.stats.Block;
import app.stats.BlockInfo;
import app.stats.proto.wire.codec.BinaryReader;

@BlockInfo(id = 0x06, codes = {"5"})
public class NameRecord extends Block {

	public String name;

	public NameRecord() {
		super();
	}

	public String getName() {
		return name;
	}

	@Override
	public BinaryReader parse(BinaryReader reader) throws Exception {
		this.name = reader.readString();
		return null;
	}
}
