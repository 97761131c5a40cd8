package app.data.item.base;

import java.util.Map;

/**
 * Base of the entries read from a protocol message, with the fields they fill.
 */
public class ParsedEntryItem {
    protected int label;
    protected int summary;
    protected String avatarUrl;
    protected String ownerId;
    protected long createTime;
    protected String extraJson;
    protected Map<Integer, String> extraMap;
}
