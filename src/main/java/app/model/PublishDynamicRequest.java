/*
 * Publish request: text content and location, int city and status fields, plus topic and image
 * lists that stay null unless assigned.
 */
package app.model;

import app.net.bean.main.TopicInfo;

import com.milavia.yehou.annotation.NetData;

import java.util.List;

@NetData
public class PublishDynamicRequest {
    public String address;
    public String cityName;
    public String content;
    public int cityId;
    public int commentStatus;
    public int payStatus;
    public int remarked;
    public List<TopicInfo> topicList;
    public List<DynamicImage> dynamicImageAddDtos;
}
