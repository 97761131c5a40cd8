/*
 * Log entry with title, content, an int type and string fields p1 to p4; Lombok generates
 * accessors, equals and hashCode.
 */
package app.model;

import com.milavia.yehou.annotation.NetData;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = false)
@NetData
public class LogBean {
    public String content;
    public String p1;
    public String p2;
    public String p3;
    public String p4;
    public String title;
    public int type;
}
