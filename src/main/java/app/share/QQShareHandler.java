/*
 * Shares a link to QQ friends or to Qzone through the Tencent SDK, chosen by the share type fixed
 * at construction. initShare must run before invokeShare: it stores the listener, builds the UI
 * callback bound to that listener and creates the SDK instance once. SDK results reach that
 * callback only when the host activity forwards its onActivityResult here.
 */
package app.share;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.milavia.yehou.MainApplication;
import com.milavia.yehou.annotation.NetData;

import java.util.ArrayList;

import com.tencent.tauth.Tencent;

@NetData public class QQShareHandler implements ShareHandler {
  public Tencent mTenApi;
  public int mShareType;
  public ShareListener mShareListener;
  public QQShareUiListener mTenUiListener;

  public QQShareHandler(int shareType) {
    mShareType = shareType;
  }

  public int getShareType() {
    return mShareType;
  }

  @Override public void initShare(ShareListener l) {
    mShareListener = l;
    mTenUiListener = new QQShareUiListener(mShareType, l);
    if (mTenApi == null) {
      mTenApi = Tencent.createInstance("", MainApplication.getAppContext());
    }
  }

  @Override public void invokeShare(ShareContent content, ShareImage image, int type) {
    if (content == null) {
      return;
    }
    // Returns silently before initShare or after onDestroy, since the listener supplies the
    // activity to share from.
    if (mShareListener == null) {
      return;
    }
    // share type 0 goes to a QQ friend, any other type to Qzone
    if (getShareType() == 0) {
      shareWithQQ(content);
    } else {
      shareWithQzone(content);
    }
  }

  private void shareWithQQ(ShareContent content) {
    Bundle params = new Bundle();
    params.putInt("req_type", 1);
    params.putString("imageUrl", content.cover);
    params.putString("targetUrl", content.url);
    params.putString("title", content.title);
    params.putString("summary", content.summary);
    mTenApi.shareToQQ(mShareListener.getActivity(), params, mTenUiListener);
  }

  private void shareWithQzone(ShareContent content) {
    ArrayList<String> imageUrls = new ArrayList<>();
    Bundle params = new Bundle();
    params.putInt("req_type", 1);
    params.putString("title", content.title);
    params.putString("summary", content.summary);
    params.putString("targetUrl", content.url);
    // Qzone takes a list of image URLs, so a null or empty cover yields an empty list rather than
    // a blank entry.
    if (!TextUtils.isEmpty(content.cover)) {
      imageUrls.add(content.cover);
    }
    params.putStringArrayList("imageUrl", imageUrls);
    mTenApi.shareToQzone(mShareListener.getActivity(), params, mTenUiListener);
  }

  /**
   * Must be called from the hosting activity's onActivityResult so the SDK can deliver the outcome
   * to mTenUiListener.
   */
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    Tencent.onActivityResultData(requestCode, resultCode, data, mTenUiListener);
  }

  @Override public void onDestroy() {
    mShareListener = null;
  }
}
