/*
 * Serializable holder for the link, title, summary and cover image URL being shared.
 */
package app.share;

import com.milavia.yehou.annotation.NetData;

import java.io.Serializable;

@NetData public class ShareContent implements Serializable {
  public String url;
  public String title;
  public String summary;
  public String cover;
}
