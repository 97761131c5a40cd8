package app.model;

import com.milavia.yehou.annotation.NetData;

import java.io.Serializable;

/**
 * The agreement pop-up (user/dealPop); a new sort shows it again.
 */
@NetData
public class DealBean implements Serializable {
    public String title;
    public String content;
    public int sort;
}
