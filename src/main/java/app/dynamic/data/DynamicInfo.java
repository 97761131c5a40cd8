/*
 * Network record grouping what one dynamic entry can carry, tagged by type: a post, a video post,
 * enjoying users, topics, likers and banners.
 */
package app.dynamic.data;

import com.milavia.yehou.annotation.NetData;

import app.feature.user.model.BannerItem;
import app.model.LikeUser;
import app.net.bean.main.TopicInfo;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * 动态Data
 */
@NetData
@Data
@AllArgsConstructor
public class DynamicInfo {

    public DynamicItem dynamic;

    public DynamicItem dynamicVideo;

    public List<DynamicEnjoy> enjoyUsers;

    public List<TopicInfo> topics;

    public int type;

    public List<LikeUser> likeUsers;

    public List<BannerItem> banner;

    /**
     * Without this, the Lombok all-arguments constructor would leave the class with no no-argument
     * constructor.
     */
    public DynamicInfo() {
    }
}
