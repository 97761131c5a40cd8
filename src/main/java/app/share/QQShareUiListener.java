package app.share;

import qqsdk.UiError;
import qqsdk.UiListener;

public class QQShareUiListener implements UiListener {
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
      listener.onShareError(shareType, "");
    }
  }

  @Override public void onError(UiError t) {
    if (listener != null) {
      listener.onShareCancel(shareType, "");
    }
  }
}
