/*
 * Gift sending payload; channel, type and count are plain ints defaulting to 0.
 */
package app.model;

import com.milavia.yehou.annotation.NetData;

@NetData
public class GiftSendRequest {

  /**
   * 礼物id
   */
  public String giftId;

  /**
   * 对方用户id
   */
  public String toUserId;

  public int giveChannel;

  public int type;

  public int num;


}
