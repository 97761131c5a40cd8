package app.data.item.base;

/**
 * Base of the items read from a protocol message.
 */
public class ParsedNameItem {
}
