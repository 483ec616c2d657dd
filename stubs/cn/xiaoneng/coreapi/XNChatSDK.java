/*
 * Stand-in for the Xiaoneng (NTalker) chat SDK's XNChatSDK: ends a chat session.
 */
package cn.xiaoneng.coreapi;

import cn.xiaoneng.uiapi.Ntalker;

public class XNChatSDK {

	private static final XNChatSDK sInstance = new XNChatSDK();

	public static XNChatSDK getInstance() {
		return sInstance;
	}

	/** Ends that session and closes its window. */
	public void stopChatBySession(String settingid) {
		Ntalker.getInstance().stopChat(settingid);
	}
}
