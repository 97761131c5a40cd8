/*
 * Callback receiving a payment result object, a message and a success flag.
 */
package app.share.callback;

import com.milavia.yehou.bean.PayResultRes;

public interface PayResultListener {

  void onPayResult(PayResultRes res, String message, boolean success);
}
