/*
 * Wraps a single complaint name, printed through its Lombok getter under the label ComplainInfo.
 */
package app.feature.user.model;

import com.milavia.yehou.annotation.NetData;

import lombok.Data;

@NetData
@Data
public class ComplaintItem {
    public String complainName;

    @Override
    public String toString() {
        return "ComplainInfo(complainName=" + getComplainName() + ')';
    }
}
