/*
 * Stand-in for the Xiaoneng (NTalker) chat SDK's event listener: the SDK's events but chat messages.
 */
package cn.xiaoneng.uiapi;

import cn.xiaoneng.coreapi.ItemParamsBody;

public interface XNSDKListener {

	void onUnReadMsg(String settingid, String uname, String textmsg, int messagecount);

	void onClickUrlorEmailorNumber(int contentType, String urlorEmailorNumber);

	void onClickShowGoods(ItemParamsBody body);

	void onCustomMsgClick(int type, String[] msgs);

	void onPlusFunctionClick(String functionName);

	void onErrorCode(int code);
}
