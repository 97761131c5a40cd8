package app.protocol.pack.message;

import java.util.Map;

/**
 * A protocol message's fields as text by numeric tag.
 */
public class ProtoMessage {
    private final Map<Integer, String> fields;

    public ProtoMessage(Map<Integer, String> fields) {
        this.fields = fields;
    }

    public boolean has(int tag) {
        return fields.containsKey(tag);
    }

    public String getString(int tag) {
        return fields.get(tag);
    }

    /** An absent or non-numeric field reads as 0. */
    public int getInt(int tag) {
        return (int) getLong(tag);
    }

    public long getLong(int tag) {
        try {
            return Long.parseLong(fields.get(tag));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
