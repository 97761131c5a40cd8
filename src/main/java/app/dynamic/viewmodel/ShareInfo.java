/*
 * Holds share text and a share URL in two public fields.
 */
package app.dynamic.viewmodel;

import com.milavia.yehou.annotation.NetData;

@NetData
public class ShareInfo {

  public String shareContent;
  public String shareUrl;
}
