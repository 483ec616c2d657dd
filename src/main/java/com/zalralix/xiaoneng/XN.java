/*
 * Wraps the Ntalker chat SDK behind one object per Context: most calls go straight to the SDK's
 * base or extend instance and hand back its status code. The same object is the SDK's listener and
 * its chat message listener. It passes an SDK event on to the single XNEventListener only when
 * that listener is set and the event's name was added with addEventListener. Events that come
 * before addXNEventListener registers this object with the SDK are never seen, and events whose
 * name was not added are dropped.
 */
package com.zalralix.xiaoneng;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import cn.xiaoneng.activity.ChatActivity;
import cn.xiaoneng.coreapi.ChatParamsBody;
import cn.xiaoneng.coreapi.ItemParamsBody;
import cn.xiaoneng.uiapi.Ntalker;
import cn.xiaoneng.uiapi.OnChatmsgListener;
import cn.xiaoneng.uiapi.XNSDKListener;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 小能SDK封装：调用交给SDK，SDK事件交给XNEventListener
 */
public class XN implements XNSDKListener, OnChatmsgListener {

	/**
	 * Shared by all callers; replaced whenever getInstance is given a different Context.
	 */
	private static XN instance;

	private Context mContext;
	private XNEventListener mListener;
	// addEventListener登记的事件名
	private Set<String> mEvents = new HashSet<String>();

	private XN(Context context) {
		mContext = context;
	}

	public static XN getInstance(Context context) {
		// Contexts are compared by reference, so passing another Context builds a fresh object and
		// the old listener and registered event names are left behind.
		if (instance == null || instance.mContext != context) {
			instance = new XN(context);
		}
		return instance;
	}

	public int initSDK(String siteid, String sdkkey) {
		return Ntalker.getBaseInstance().initSDK(mContext, siteid, sdkkey);
	}

	/**
	 * Only one listener is held and a later call replaces it; this call also registers this object
	 * with the SDK for both SDK events and chat messages, so nothing is forwarded before it.
	 */
	public void addXNEventListener(XNEventListener listener) {
		mListener = listener;
		Ntalker.getExtendInstance().setSDKListener(this);
		Ntalker.getExtendInstance().message().setOnChatmsgListener(this);
	}

	/**
	 * Names go into a set, so adding one twice changes nothing and none can be removed; the names
	 * checked are UnreadMsg, ChatMsg, MsgUrlClick, ClickShowGoods, CustomMsgClick,
	 * PlusFunctionClick and Error.
	 */
	public void addEventListener(String name) {
		mEvents.add(name);
	}

	public int enableDebug(boolean isDebug) {
		return Ntalker.getBaseInstance().enableDebug(isDebug);
	}

	public int login(String userid, String username, int userlevel) {
		return Ntalker.getBaseInstance().login(userid, username, userlevel);
	}

	public int logout() {
		return Ntalker.getBaseInstance().logout();
	}

	/**
	 * Logs in at user level 0 first; a non-zero login code is returned as is and no chat is
	 * opened.
	 */
	public int startSimpleChat(String userid, String username, String settingid) {
		int msgCode = login(userid, username, 0);
		if (msgCode != 0) {
			return msgCode;
		}
		return Ntalker.getBaseInstance().startChat(mContext, settingid, null, null, XNChatActivity.class);
	}

	public int startChat(String settingid, String groupname, ChatParamsBody chatParamsBody) {
		// The item parameters travel as one JSON string in the extraNums extra; org.json drops a
		// key whose value is null, so unset fields are simply absent.
		JSONObject extraNums = new JSONObject();
		try {
			extraNums.put("goods_id", chatParamsBody.itemparams.goods_id);
			extraNums.put("clicktoshow_type", chatParamsBody.itemparams.clicktoshow_type);
			extraNums.put("appgoodsinfo_type", chatParamsBody.itemparams.appgoodsinfo_type);
			extraNums.put("clientgoodsinfo_type", chatParamsBody.itemparams.clientgoodsinfo_type);
			extraNums.put("itemparam", chatParamsBody.itemparams.itemparam);
			extraNums.put("erpParam", chatParamsBody.erpParam);
			extraNums.put("startPageTitle", chatParamsBody.startPageTitle);
			extraNums.put("startPageUrl", chatParamsBody.startPageUrl);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Bundle extras = new Bundle();
		extras.putString("extraNums", extraNums.toString());
		return Ntalker.getBaseInstance().startChat(mContext, settingid, groupname, chatParamsBody,
				XNChatActivity.class, extras);
	}

	public void setShowCard(boolean isShow) {
		Ntalker.getExtendInstance().setShowCard(isShow);
	}

	public void setUsersHeadIcon(Bitmap bitmap) {
		Ntalker.getExtendInstance().setUsersHeadIcon(bitmap);
	}

	public void setNotificationShowTitleHead(String titleHead) {
		Ntalker.getExtendInstance().setNotificationShowTitleHead(titleHead);
	}

	public void setCloseChatSessionTime(int timeInMinute) {
		Ntalker.getExtendInstance().setCloseChatSessionTime(timeInMinute);
	}

	public void setHeadIconCircle(boolean isCircle) {
		Ntalker.getExtendInstance().setHeadIconCircle(isCircle);
	}

	public int sendCustomMsg(int type, String[] msgs) {
		return Ntalker.getExtendInstance().message().sendCustomMsg(type, msgs);
	}

	public void openVideoPlus() {
		Ntalker.getExtendInstance().openVideoPlus();
	}

	public int addPlusFunction(String name, Drawable icon) {
		return Ntalker.getExtendInstance().addPlusFunction(name, icon);
	}

	public List<Map<String, Object>> getConversationList(int conversationMode) {
		return Ntalker.getExtendInstance().conversation().getList();
	}

	public void deleteConversationItem(String settingid) {
		Ntalker.getBaseInstance().deleteSettingInfoItem(settingid);
	}

	// 聊天窗口的返回：关闭窗口，保留会话
	public void setBackButtonFunctions() {
		// With no chat window open, getChatWindow gives null and nothing happens.
		ChatActivity window = Ntalker.getInstance().getChatWindow();
		if (window != null) {
			window.finish();
		}
	}

	// 聊天窗口的结束：结束会话并关闭窗口
	public void setFinishButtonFunctions() {
		ChatActivity window = Ntalker.getInstance().getChatWindow();
		if (window != null) {
			window.finishChat();
		}
	}

	/**
	 * An event is passed on only when a listener is set and its name was registered.
	 */
	private boolean listens(String name) {
		return mListener != null && mEvents.contains(name);
	}

	@Override
	public void onUnReadMsg(String settingid, String uname, String textmsg, int messagecount) {
		if (listens("UnreadMsg")) {
			mListener.onUnReadMsg(settingid, uname, textmsg, messagecount);
		}
	}

	@Override
	public void onChatMsg(boolean isSelfMsg, String settingid, String uname, String textmsg, long msgtime,
			boolean isunread, int messagecount, String uicon) {
		if (listens("ChatMsg")) {
			mListener.onChatMsg(isSelfMsg, settingid, uname, textmsg, msgtime, isunread, messagecount, uicon);
		}
	}

	@Override
	public void onClickUrlorEmailorNumber(int contentType, String urlorEmailorNumber) {
		if (listens("MsgUrlClick")) {
			mListener.onClickUrlorEmailorNumber(contentType, urlorEmailorNumber);
		}
	}

	@Override
	public void onClickShowGoods(ItemParamsBody body) {
		if (listens("ClickShowGoods")) {
			mListener.onClickShowGoods(body);
		}
	}

	@Override
	public void onCustomMsgClick(int type, String[] msgs) {
		if (listens("CustomMsgClick")) {
			mListener.onCustomMsgClick(type, msgs);
		}
	}

	@Override
	public void onPlusFunctionClick(String functionName) {
		if (listens("PlusFunctionClick")) {
			mListener.onPlusFunctionClick(functionName);
		}
	}

	@Override
	public void onErrorCode(int code) {
		// The SDK's error codes are reported under the event name Error.
		if (listens("Error")) {
			mListener.onErrorCode(code);
		}
	}
}
