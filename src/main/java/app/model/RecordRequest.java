/*
 * Paging request like PageRequest plus an int type field; all three default to 0.
 */
package app.model;

import com.milavia.yehou.annotation.NetData;

@NetData
public class RecordRequest {
    public int countOfPage;
    public int page;
    public int type;
}
