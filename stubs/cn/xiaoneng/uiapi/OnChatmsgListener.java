/*
 * Stand-in for the Xiaoneng (NTalker) chat SDK's OnChatmsgListener: each chat message.
 */
package cn.xiaoneng.uiapi;

public interface OnChatmsgListener {

	void onChatMsg(boolean isSelfMsg, String settingid, String uname, String textmsg, long msgtime,
			boolean isunread, int messagecount, String uicon);
}
