/*
 * Reads an int count and then that many protobuf messages, keeping them in stream order as the
 * orders list.
 */
package app.stats;

import app.stats.Block;
import app.stats.BlockInfo;
import app.stats.proto.wire.message.ProtoMessage;
import app.stats.proto.wire.codec.BinaryReader;
import app.stats.proto.wire.codec.ProtoCodec;

import java.util.ArrayList;
import java.util.List;

@BlockInfo(id = 0x04, codes = {"15"})
public class OrderListBlock extends Block {

	public List<ProtoMessage> orders;

	@Override
	public BinaryReader parse(BinaryReader reader) throws Exception {
		int count = reader.readInt();
		// Once parse has run, a zero count gives an empty list, never null.
		orders = new ArrayList<>();
		for(int i=0;i<count;i++) {
			ProtoMessage order = ProtoCodec.readMessage(reader);
			orders.add(order);
		}
		return null;
	}

	public List<ProtoMessage> getOrders() {
		return this.orders;
	}

}
