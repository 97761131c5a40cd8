/*
 * Covers three codes under one id and reads nothing for any of them; parse returns null.
 */
package app.stats;

import app.stats.Block;
import app.stats.BlockInfo;
import app.stats.proto.wire.codec.BinaryReader;

@BlockInfo(id = 0x0C, codes = {"1", "2", "3"})
public class ReservedBlock extends Block {

	@Override
	public BinaryReader parse(BinaryReader reader) throws Exception {
		return null;
	}
}
