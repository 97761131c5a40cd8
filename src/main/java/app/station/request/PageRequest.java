/*
 * Paged query: 1-based page, page size and message type filter.
 */
package app.station.request;

import com.milavia.yehou.annotation.NetData;

@NetData
public class PageRequest {
    public int page; //当前页码
    public int countOfPage; //每一页个数
    public int sysMsgType; //消息类型
}
