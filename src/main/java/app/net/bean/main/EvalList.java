/*
 * Groups EvalRecord entries in volist under one eval_id, and volist stays null until assigned.
 */
package app.net.bean.main;

import com.milavia.yehou.annotation.NetData;

import java.util.List;

@NetData
public class EvalList {
    public String eval_id;
    public List<EvalRecord>volist;
}
