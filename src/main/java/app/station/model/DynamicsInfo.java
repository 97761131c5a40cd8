/*
 * Network-data model of one dynamic post; StationListFragment opens it only while del is 0.
 */
package app.station.model;

import com.milavia.yehou.annotation.NetData;

@NetData
public class DynamicsInfo {
    public String dynamicsContentId;//动态内容ID
    public String dynamicsId;//动态id
    public String thumFirstImg;//动态的第一个图片
    public String dynamicsContent;//动态内容
    public int del;//动态是否被删除，0表示未删除
}
