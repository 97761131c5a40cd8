/*
 * Paging request for a comment list, selected by radio and dynamics ids.
 */
package app.model;

import com.milavia.yehou.annotation.NetData;

import lombok.Data;

@NetData
@Data
public class CommentListRequest {
  public int pn;
  /**
   * Page size defaults to 20 rows.
   */
  public int ps = 20;
  public long radioId;
  public String dynamicsId;

  /**
   * Labels output CommentParm and reads fields through Lombok getters.
   */
  @Override
  public String toString() {
    return "CommentParm(pn=" + getPn() + ", ps=" + getPs() + ", radioId=" + getRadioId() + ", dynamicsId="
        + getDynamicsId() + ")";
  }
}
