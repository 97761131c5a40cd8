/*
 * Holds an evaluation value string with its int eval_status code.
 */
package app.net.bean.main;

import com.milavia.yehou.annotation.NetData;

@NetData
public class EvalRecord {
    public String eval_value;
    public int eval_status;
}
