/*
 * Sends a web page or a text message to WeChat and reports the outcome to a ShareListener.
 * initShare stores the listener and creates and registers the WeChat API object once. invokeShare
 * builds the request and records its transaction id. onShareResult, fed with WeChat's response,
 * matches that id and turns the error code into a success or cancel callback. onDestroy clears
 * both the id and the listener, after which results are dropped.
 */
package app.share;

import android.text.TextUtils;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.milavia.yehou.MainApplication;
import com.milavia.yehou.R;
import com.milavia.yehou.annotation.NetData;

import app.util.AppInstallChecker;
import app.util.ResourceUtil;

@NetData public class WeChatShareHandler implements ShareHandler {
  public IWXAPI mWxApi;
  public int mShareType;
  public String mTransaction;
  public ShareListener mShareListener;

  public WeChatShareHandler(int shareType) {
    mShareType = shareType;
  }

  public int getShareType() {
    return mShareType;
  }

  public String getTransaction() {
    return mTransaction;
  }

  @Override public void initShare(ShareListener l) {
    mShareListener = l;
    if (mWxApi == null) {
      mWxApi = WXAPIFactory.createWXAPI(MainApplication.getAppContext(), "", true);
      mWxApi.registerApp("");
    }
  }

  @Override public void invokeShare(ShareContent content, ShareImage image, int type) {
    if (content == null) {
      return;
    }
    // type 1 shares a web page link, type 0 plain text
    if (type == 1) {
      WXWebpageObject webPage = new WXWebpageObject();
      webPage.webpageUrl = content.url;
      WXMediaMessage msg = new WXMediaMessage(webPage);
      msg.title = content.title;
      msg.description = content.summary;
      // The thumbnail comes from a weak reference, so getImage may already return null here.
      if (image != null) {
        msg.setThumbImage(image.getImage());
      }

      SendMessageToWX.Req req = new SendMessageToWX.Req();
      // The id is stored in mTransaction so onShareResult can match the reply to this request; web
      // page ids are bare millisecond times, while text ids carry a text prefix.
      mTransaction = String.valueOf(System.currentTimeMillis());
      req.transaction = mTransaction;
      req.message = msg;
      req.scene = getWeChatShareType();
      mWxApi.sendReq(req);
    } else if (type == 0) {
      WXTextObject textObject = new WXTextObject();
      textObject.text = content.summary;
      WXMediaMessage msg = new WXMediaMessage();
      msg.mediaObject = textObject;
      msg.title = "Will be ignored";
      msg.description = content.summary;

      SendMessageToWX.Req req = new SendMessageToWX.Req();
      mTransaction = buildTransaction("text");
      req.transaction = mTransaction;
      req.message = msg;
      req.scene = getWeChatShareType();
      mWxApi.sendReq(req);
    }
  }

  private String buildTransaction(final String type) {
    return type == null ? String.valueOf(System.currentTimeMillis())
        : type + System.currentTimeMillis();
  }

  // share type 2 maps to scene 0, every other type to scene 1
  private int getWeChatShareType() {
    return (mShareType == 2) ? 0 : 1;
  }

  /**
   * Every failure, including user cancel and auth denied, is reported through onShareCancel with a
   * localized message; this runs only after onShareResult has checked that the listener is set.
   */
  private void invokeShareFailed(int resId) {
    String message = ResourceUtil.getString(resId);
    mShareListener.onShareCancel(mShareType, message);
  }

  public static boolean isWXAppInstalled() {
    // Uses its own API object, so it works without initShare on any handler.
    IWXAPI api = WXAPIFactory.createWXAPI(MainApplication.getAppContext(), "", true);
    api.registerApp("");
    return AppInstallChecker.isWeChatInstalled(api);
  }

  @Override public void onDestroy() {
    mTransaction = null;
    mShareListener = null;
  }

  public void onShareResult(int errCode, String transaction) {
    if (mShareListener == null) {
      return;
    }
    // Replies for any request other than the latest one sent by this handler are ignored.
    if (!TextUtils.equals(transaction, getTransaction())) {
      return;
    }
    switch (errCode) {
      case BaseResp.ErrCode.ERR_OK:
        mShareListener.onShareSuccess(getShareType());
        break;
      case BaseResp.ErrCode.ERR_USER_CANCEL:
        invokeShareFailed(R.string.share_cancel);
        break;
      case BaseResp.ErrCode.ERR_AUTH_DENIED:
        invokeShareFailed(R.string.share_denied);
        break;
      default:
        invokeShareFailed(R.string.share_failed);
        break;
    }
  }
}
