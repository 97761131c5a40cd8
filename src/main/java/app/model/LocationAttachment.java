/*
 * Serializable network data for a location given by longitude, latitude and a title.
 */
package app.model;

import com.milavia.yehou.annotation.NetData;

import java.io.Serializable;

@NetData
public class LocationAttachment implements Serializable {
	public double lng;
	public double lat;
	public String title;
}
