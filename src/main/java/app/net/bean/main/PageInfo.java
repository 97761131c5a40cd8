/*
 * Holds a paging query with a user_id string, a page number and countOfPage, and both ints default
 * to zero.
 */
package app.net.bean.main;

import com.milavia.yehou.annotation.NetData;

/**
*分页查询请求
**/
@NetData
public class PageInfo {
    public String user_id;
    public int page;
    public int countOfPage;
}
