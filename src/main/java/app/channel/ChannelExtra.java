/*
 * Reads an extra-info message by checking fields 1, 105, 102 and 2 in that order and fetching each
 * one that is present with its int, long, string or long getter.
 */
package app.channel;

import app.data.item.base.ParsedNameItem;
import app.protocol.pack.message.ProtoMessage;

public class ChannelExtra extends ParsedNameItem {

	public ChannelExtra(ProtoMessage channelExtraMsg) {
		super();
		readExtra(channelExtraMsg);
	}

	public void readExtra(ProtoMessage channelExtraMsg) {
		ProtoMessage data = channelExtraMsg;
		if (data.has(1)) {
			data.getInt(1);
		}
		if (data.has(105)) {
			data.getLong(105);
		}
		if (data.has(102)) {
			data.getString(102);
		}
		if (data.has(2)) {
			data.getLong(2);
		}
	}
	
}
