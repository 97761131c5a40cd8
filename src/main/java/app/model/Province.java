/*
 * Serializable province record: continent, country and province codes and names, a city list and a
 * checked flag.
 */
package app.model;

import com.milavia.yehou.annotation.NetData;

import java.io.Serializable;
import java.util.List;

@NetData
public class Province implements Serializable {
    public String continent_code;
    public String continent_name;
    public String country_code;
    public String country_name;
    public String province_code;
    public String province_name;
    public List<CityItem> city_list;
    public boolean checked;
}
