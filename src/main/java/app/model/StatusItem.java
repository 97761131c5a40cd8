/*
 * Purchasable plan: int price and period fields beside string display texts, sorted by listSort.
 */
package app.model;

import com.milavia.yehou.annotation.NetData;

@NetData
public class StatusItem {

  public String dailyMoney;
  public String disc;
  public String discPriceShow;
  public int giveTime;
  public int listSort;
  public int price;
  public String priceShow;
  public String title;
  public int type;
  public String vipId;
  public int vipTime;

}
