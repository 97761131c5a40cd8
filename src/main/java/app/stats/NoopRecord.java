/*
 * Reads nothing from the reader; parse returns null at once, so the block carries no data.
 */
package app.stats;

import app.stats.Block;
import app.stats.BlockInfo;
import app.stats.proto.wire.codec.BinaryReader;

@BlockInfo(id = 0x06, codes = {"15"})
public class NoopRecord extends Block {

	@Override
	public BinaryReader parse(BinaryReader reader) throws Exception {
		return null;
	}

}
