/*
 * Holds appraisal data: a list of AppraiseType entries, an unban flag, and an evaluation status
 * and value, with accessors generated by Lombok.
 */
package app.feature.user.model;

import app.model.AppraiseType;
import com.milavia.yehou.annotation.NetData;

import java.util.List;

import lombok.Data;

@NetData
@Data
public class AppraiseInfo {
    public List<AppraiseType> appraiseVos;
    public boolean unbanAppraise;
    public int eval_status;
    public String eval_value;

    /**
     * Lombok skips its own toString when one is declared, so this AppraiseLookRsp label is the one
     * that appears in logs.
     */
    @Override
    public String toString() {
        return "AppraiseLookRsp(" +
                "appraiseVos=" + getAppraiseVos() +
                ", unbanAppraise=" + isUnbanAppraise() +
                ", eval_status=" + getEval_status() +
                ", eval_value=" + getEval_value() +
                ')';
    }
}
