/*
 * Reads a long version and a boolean flag. When the flag is set, it then reads a count in the
 * codec's count format and that many messages, wrapping each one in BlobValue.
 */
package app.stats;

import app.stats.Block;
import app.stats.BlockInfo;
import app.stats.report.store.item.Record;
import app.stats.proto.wire.codec.BinaryReader;
import app.stats.proto.wire.codec.ProtoCodec;
import im.msg.report.BlobValue;

import java.util.ArrayList;

@BlockInfo(id = 0x04, codes = {"23"})
public class FlagRecordsBlock extends Block {

	public long version;
	public boolean hasRecords;
	public ArrayList<Record> records;

	@Override
	public BinaryReader parse(BinaryReader reader) throws Exception {

		this.version = reader.readLong();
		this.hasRecords = reader.readBoolean();
		// With the flag clear, nothing more is read, and records is an empty list rather than
		// null.
		if (false == this.hasRecords) {
			this.records = new ArrayList<>(0);
			return null;
		}

		int size = ProtoCodec.readCount(reader);

		this.records = new ArrayList<>();
		for (int i = 0; i < size; i++) {
			// BlobValue is added to a list of Record, so it has to be a Record subtype.
			BlobValue value = new BlobValue(ProtoCodec.readMessage(reader));
			this.records.add(value);
		}

		return null;
	}

	public long getVersion() {
		return this.version;
	}

	public boolean getHasRecords() {
		return this.hasRecords;
	}

	public ArrayList<Record> getRecords() {
		return this.records;
	}
}
