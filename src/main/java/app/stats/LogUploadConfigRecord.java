/*
 * Reads one protobuf message, takes its string field 0x05 as JSON text, and pulls the
 * logUploadType integer out of it.
 */
package app.stats;

import app.stats.Block;
import app.stats.BlockInfo;
import app.stats.proto.wire.message.ProtoMessage;
import app.stats.proto.wire.codec.BinaryReader;
import app.stats.proto.wire.codec.ProtoCodec;

import org.json.JSONObject;

@BlockInfo(id = 0x06, codes = {"3"})
public class LogUploadConfigRecord extends Block {

	// Stays 0 when field 0x05 is null or empty, and when the JSON has no usable logUploadType
	// value.
	public int logUploadType = 0;

	@Override
	public BinaryReader parse(BinaryReader reader) throws Exception {
		ProtoMessage msg = ProtoCodec.readMessage(reader);
		String json = msg.getString(0x05);
		if ((json != null) && (json.length() > 0)) {
			// Malformed JSON throws here, which leaves logUploadType unchanged.
			JSONObject obj = new JSONObject(json);
			this.logUploadType = obj.optInt("logUploadType", 0);
		}
		return null;
	}

	public int getLogUploadType() {
		return logUploadType;
	}
}
