/*
 * Contract for a share target: initShare with a listener, then invokeShare, then onDestroy.
 */
package app.share;

import com.milavia.yehou.annotation.NetData;

@NetData public interface ShareHandler {
  void initShare(ShareListener l);

  void invokeShare(ShareContent content, ShareImage image, int type);

  void onDestroy();
}
