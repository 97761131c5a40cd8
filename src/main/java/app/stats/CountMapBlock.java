/*
 * Decodes two string-to-long maps followed by a single long total, in that fixed order. Each map
 * is filled through its own sink passed to reader.readInto, and the results land in public fields
 * that the getters return.
 */
package app.stats;

import app.stats.Block;
import app.stats.BlockInfo;
import app.stats.proto.wire.message.StringLongMapBuilder;
import app.stats.proto.wire.message.StringLongMapSink;
import app.stats.proto.wire.codec.BinaryReader;

import java.util.Map;

@BlockInfo(id = 0x04, codes = {"14"})
public class CountMapBlock extends Block {

    public Map<String, Long> counts;
    public Map<String, Long> totals;
    public long total;

    @Override
    public BinaryReader parse(BinaryReader reader) throws Exception {

        StringLongMapSink countsSink = new StringLongMapSink();
        reader.readInto(countsSink);
        this.counts = countsSink.map;

        // A second sink type is used for this map, and its result is taken through getMap() rather
        // than a public field.
        StringLongMapBuilder totalsSink = new StringLongMapBuilder();
        reader.readInto(totalsSink);
        this.totals = totalsSink.getMap();

        this.total = reader.readLong();
        return null;
    }

    public Map<String, Long> getCounts() {
        return this.counts;
    }

    public Map<String, Long> getTotals() {
        return totals;
    }

    public long getTotal() {
        return total;
    }
}
