/*
 * Stand-in for the Xiaoneng (NTalker) chat SDK's XNUIUtils.
 */
package cn.xiaoneng.uiutils;

public class XNUIUtils {

	/** The time now in ms, as text. */
	public static String getTime() {
		return String.valueOf(System.currentTimeMillis());
	}
}
