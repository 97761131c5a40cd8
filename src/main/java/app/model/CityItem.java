/*
 * Serializable city record with codes and names for its country, province and continent, plus
 * coordinates as strings and a selection flag.
 */
package app.model;

import com.milavia.yehou.annotation.NetData;

import java.io.Serializable;

@NetData
public class CityItem implements Serializable {

  public String ad_code;
  public String country_name;
  public String country_code;
  public String province_code;
  public String city_name;
  public String province_name;
  public String continent_name;
  public String city_code;
  public String lat;
  public String lnt;
  public String continent_code;
  /**
   * Selection flag carried with the city; false until code sets it.
   */
  public boolean checked;
}
