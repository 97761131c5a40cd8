/*
 * Keeps one process-wide share session: a listener, content and an image set ahead of time, plus
 * the handler for the current share, which each new share replaces. Call register and
 * setContent/setImage before share; release destroys the handler and drops the listener.
 */
package app.share;

import android.app.Activity;
import android.content.Intent;

/**
 * Hands a share to the handler of its type: 0 QQ, 1 Qzone, 2 WeChat session, 3 WeChat timeline.
 * contentType 1 shares a web page, 0 plain text.
 */
public class ShareManager {
  private static ShareManager instance;
  private ShareListener listener;
  private ShareContent content;
  private ShareImage image;
  private ShareHandler handler;

  public static synchronized ShareManager getInstance() {
    if (instance == null) {
      instance = new ShareManager();
    }
    return instance;
  }

  public void register(ShareListener l) {
    listener = l;
  }

  public void release() {
    if (handler != null) {
      handler.onDestroy();
      handler = null;
    }
    listener = null;
  }

  public void setContent(ShareContent content) {
    this.content = content;
  }

  public void setImage(ShareImage image) {
    this.image = image;
  }

  public void share(Activity activity, int type, int contentType) {
    // The previous handler is destroyed before a new one is made, so only one is live at a time.
    if (handler != null) {
      handler.onDestroy();
    }
    // Types 2 and 3 get the WeChat handler; every other type, not just 0 and 1, gets the QQ
    // handler.
    handler = (type == 2 || type == 3) ? new WeChatShareHandler(type) : new QQShareHandler(type);
    handler.initShare(listener);
    handler.invokeShare(content, image, contentType);
  }

  /**
   * Only a QQ handler receives the activity result; a WeChat share gets nothing here.
   */
  public void handleActivityResult(int requestCode, int resultCode, Intent data) {
    if (handler instanceof QQShareHandler) {
      ((QQShareHandler) handler).onActivityResult(requestCode, resultCode, data);
    }
  }
}
