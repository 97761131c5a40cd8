/*
 * Complaint request with sender and target names, report type, dynamic id, title, content and an
 * image list. Lombok generates accessors and toString.
 */
package app.feature.user.model;

import com.milavia.yehou.annotation.NetData;

import java.util.List;

import lombok.Data;

@NetData
@Data
public class ComplainReq {
    public String userName;
    public String toUserId;
    public String toUserName;
    public String reportType;
    public String dynamicId;
    public String title;
    public String content;
    public List<String> imgs;

}
