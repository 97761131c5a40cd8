/*
 * Callbacks a share handler uses to report each outcome by share type, plus the activity sharing
 * starts from.
 */
package app.share;

import android.app.Activity;

import com.milavia.yehou.annotation.NetData;

@NetData public interface ShareListener {
  void onShareSuccess(final int shareType);

  void onShareError(final int shareType, String message);

  void onShareCancel(final int shareType, String message);

  Activity getActivity();
}
