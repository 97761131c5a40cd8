/*
 * Fills the entry fields inherited from ParsedEntryItem from a message and turns the JSON held in
 * field 14 into a map of integer keys to string values. The constructor calls load, and load calls
 * parseExtraJson only when field 14 is present.
 */
package app.channel;

import app.data.item.base.ParsedEntryItem;
import app.protocol.pack.message.ProtoMessage;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class ChannelInfo extends ParsedEntryItem {

	public ChannelInfo(ProtoMessage chatEntryMsg) {
		super();
		load(chatEntryMsg);
	}

	/**
	 * Each field is read only when present, so a field missing from a later message keeps the
	 * value set by an earlier load.
	 */
	public void load(ProtoMessage chatEntryMsg) {
		ProtoMessage data = chatEntryMsg;
		if (data.has(1)) {
			label = data.getInt(1);
		}
		if (data.has(2)) {
			summary = data.getInt(2);
		}
		
		if (data.has(3)) {
			avatarUrl = data.getString(3);
		}
		if (data.has(4)) {
			ownerId = data.getString(4);
		}
		if (data.has(5)) {
			createTime = data.getLong(5);
		}
		if (data.has(10)) {
			data.getLong(10);
		}
		if (data.has(103)) {
			data.getString(103);
		}
		if (data.has(12)) {
			data.getInt(12);
		}
		if (data.has(13)) {
			data.getString(13);
		}
		if (data.has(14)) {
			extraJson = data.getString(14);
			parseExtraJson();
		}
	}

	/**
	 * Keys must be decimal strings, for example {"1":"a","7":"b"} gives {1="a", 7="b"}. A
	 * non-numeric key throws NumberFormatException, which this catch does not handle. A
	 * JSONException leaves the entries read before it in the new map.
	 */
	public final void parseExtraJson() {
		if (extraJson == null)
			return ;
		extraMap = new HashMap<>();
		try {
			JSONObject extraObj = new JSONObject(extraJson);
			Iterator<String> keys = extraObj.keys();
			while (keys.hasNext()) {
				String k = keys.next();
				String v = extraObj.getString(k);
				if (v == null)
					continue;
				int index = Integer.valueOf(k);
				extraMap.put(index, v);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }
	
}
