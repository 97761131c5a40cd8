/*
 * Serializable carrier of five banner strings (uid, bg, bd, bc and button_type), with a toString
 * for logging.
 */
package app.feature.user.model;

import com.milavia.yehou.annotation.NetData;

import java.io.Serializable;

@NetData
public class BannerExtra implements Serializable {
    public String uid;
    public String bg;
    public String bd;
    public String bc;
    public String button_type;

    /**
     * Prints under the label BannerWebInfo, with uid placed last rather than in declaration order.
     */
    @Override
    public String toString() {
        return "BannerWebInfo{" +
                "bg='" + bg + '\'' +
                ", bd='" + bd + '\'' +
                ", bc='" + bc + '\'' +
                ", button_type='" + button_type + '\'' +
                ", uid='" + uid + '\'' +
                '}';
    }
}
