/*
 * Consumes nothing from the reader and holds no fields; parse simply returns null.
 */
package app.stats;

import app.stats.Block;
import app.stats.BlockInfo;
import app.stats.proto.wire.codec.BinaryReader;

@BlockInfo(id = 0x03, codes = {"1"})
public class PushResponse extends Block {

	@Override
	public BinaryReader parse(BinaryReader reader) throws Exception {
		return null;
	}

}
