/*
 * Routes debug logging through one switch. With isDebug false, both methods do nothing and no
 * message reaches Logcat.
 */
package com.renvirix.joingroups.comman;

public class AppLog {

	public static final boolean isDebug = false;

	public static final void Log(String TAG, String msg) {
        if(isDebug) {
            android.util.Log.d(TAG, msg);
        }
	}

	public static final void handleException(String TAG, Exception e) {
		if(isDebug)
			AppLog.Log(TAG, "[Exception]::" + e);
	}

}
