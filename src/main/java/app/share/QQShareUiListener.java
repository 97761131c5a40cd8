/*
 * Turns Tencent SDK completion, cancel and error callbacks into ShareListener calls tagged with
 * the share type given at construction, doing nothing when no listener is set.
 */
package app.share;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public class QQShareUiListener implements IUiListener {
  public ShareListener listener;
  public int shareType;

  public QQShareUiListener(int i, ShareListener l) {
    shareType = i;
    listener = l;
  }

  @Override public void onComplete(Object o) {
    if (listener != null) {
      listener.onShareSuccess(shareType);
    }
  }

  @Override public void onCancel() {
    if (listener != null) {
      listener.onShareCancel(shareType, "");
    }
  }

  @Override public void onError(UiError t) {
    if (listener != null) {
      listener.onShareError(shareType, "");
    }
  }
}
