/*
 * Stand-in for the Xiaoneng (NTalker) chat SDK's NtLog: logs while debug is on (enableDebug).
 */
package cn.xiaoneng.utils;

import android.util.Log;

public class NtLog {

	public static boolean debug = false;

	public static void i_ui(String msg) {
		if (debug) {
			Log.i("NtLog", msg);
		}
	}
}
