/*
 * Pairs a record number string with an allGold integer.
 */
package app.feature.user.model;

import com.milavia.yehou.annotation.NetData;

@NetData
public class GoldRecord {
    public String recordNo;
    public int allGold;
}
