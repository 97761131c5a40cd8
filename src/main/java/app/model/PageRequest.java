/*
 * Paging request with two ints, page and countOfPage, both 0 unless set.
 */
package app.model;

import com.milavia.yehou.annotation.NetData;

@NetData
public class PageRequest {
    public int countOfPage;
    public int page;
}
