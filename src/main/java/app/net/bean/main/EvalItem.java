/*
 * Holds one evaluation value string with an int count, num, which defaults to zero.
 */
package app.net.bean.main;

import com.milavia.yehou.annotation.NetData;

/**
*测评项
**/
@NetData
public class EvalItem {
    public String eval_value;
    public int num;
}
