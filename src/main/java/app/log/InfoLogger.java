/*
 * Passes an info-level tag and message to Android's Log.i and returns what it returns.
 */
package app.log;

import android.util.Log;

public class InfoLogger {

	public static int info(String tag, String msg) {
		return Log.i(tag, msg);
	}

}
