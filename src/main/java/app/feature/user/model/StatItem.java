/*
 * Pairs an eval_value string with its integer count, num.
 */
package app.feature.user.model;

import com.milavia.yehou.annotation.NetData;

@NetData
public class StatItem {
    public String eval_value;
    public int num;
}
