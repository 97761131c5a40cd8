/*
 * Describes a topic with id, topic text, title and image strings, int counts for dynamics, reads
 * and comments, int newStatus and hotStatus codes, and a list of userHeaders strings. It
 * implements Serializable.
 */
package app.net.bean.main;

import com.milavia.yehou.annotation.NetData;

import java.io.Serializable;
import java.util.List;

@NetData
public class TopicInfo implements Serializable {
    public String topicId;
    public String topic;
    public String title;
    public String img;
    public int topicDynamicsCount;
    public int readCount;
    public List<String>userHeaders;
    public int newStatus;
    public int hotStatus;
    public int dynamicsCommentCount;

}
