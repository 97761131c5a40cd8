/*
 * Holds an album id string plus two int values, type and red_amount, as public fields.
 */
package app.dynamic.viewmodel;

import com.milavia.yehou.annotation.NetData;

@NetData
public class AlbumBrief {
    public String albumId;
    public int type;
    public int red_amount;
}
