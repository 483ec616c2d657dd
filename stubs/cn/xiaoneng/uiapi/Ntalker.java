/*
 * Stand-in for the Xiaoneng (NTalker) chat SDK and its chat service, which no registry serves:
 * Ntalker's base, extend and plain instances are one object, which keeps the conversations and
 * their messages in memory. deliverAgentMsg is the service's side: an agent's message arriving.
 */
package cn.xiaoneng.uiapi;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;

import cn.xiaoneng.activity.ChatActivity;
import cn.xiaoneng.coreapi.ChatData;
import cn.xiaoneng.coreapi.ChatParamsBody;
import cn.xiaoneng.utils.NtLog;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Ntalker {

	public static final int CODE_SITEID = 201;
	public static final int CODE_SDKKEY = 202;
	public static final int CODE_NOT_INIT = 301;
	public static final int CODE_NOT_LOGIN = 302;
	public static final int CODE_NO_CHAT = 303;

	private static final Ntalker sInstance = new Ntalker();

	private Context mContext;
	private String mUserName;
	private XNSDKListener mListener;
	private OnChatmsgListener mChatmsgListener;
	private final List<ChatData> mChats = new ArrayList<>();
	private ChatData mCurrent;
	private ChatActivity mWindow;

	public boolean showCard;
	public Bitmap userIcon;
	public boolean headIconCircle;
	public int closeChatSessionMinutes;
	public String titleHead = "";
	public final Map<String, Drawable> plusFunctions = new LinkedHashMap<>();

	public static Ntalker getInstance() {
		return sInstance;
	}

	public static Ntalker getBaseInstance() {
		return sInstance;
	}

	public static Ntalker getExtendInstance() {
		return sInstance;
	}

	public Ntalker message() {
		return this;
	}

	public Ntalker conversation() {
		return this;
	}

	public int initSDK(Context context, String siteid, String sdkkey) {
		if (TextUtils.isEmpty(siteid)) {
			return CODE_SITEID;
		}
		if (TextUtils.isEmpty(sdkkey)) {
			return CODE_SDKKEY;
		}
		mContext = context.getApplicationContext();
		return 0;
	}

	public int enableDebug(boolean isDebug) {
		NtLog.debug = isDebug;
		return 0;
	}

	public int login(String userid, String username, int userlevel) {
		if (mContext == null) {
			return fail(CODE_NOT_INIT);
		}
		mUserName = username;
		NtLog.i_ui("login " + userid + " " + username + " " + userlevel);
		return 0;
	}

	public int logout() {
		if (mUserName == null) {
			return fail(CODE_NOT_LOGIN);
		}
		mUserName = null;
		return 0;
	}

	public int startChat(Context context, String settingid, String groupName, ChatParamsBody params, Class<?> chatActivity) {
		return startChat(context, settingid, groupName, params, chatActivity, null);
	}

	/** Starts chatActivity (a ChatActivity) for that settingid, with the extras given. */
	public int startChat(Context context, String settingid, String groupName, ChatParamsBody params,
			Class<?> chatActivity, Bundle extras) {
		if (mContext == null) {
			return fail(CODE_NOT_INIT);
		}
		ChatData chat = top(settingid, groupName);
		if (params != null) {
			chat._chatParams = params;
		}
		mCurrent = chat;
		Intent intent = new Intent(context, chatActivity);
		intent.putExtra("settingid", settingid);
		if (extras != null) {
			intent.putExtras(extras);
		}
		context.startActivity(intent);
		return 0;
	}

	/** The conversation, created if new, moved to the top of the list. */
	private ChatData top(String settingid, String name) {
		ChatData chat = find(settingid);
		if (chat == null) {
			chat = new ChatData(settingid, name);
		}
		mChats.remove(chat);
		mChats.add(0, chat);
		return chat;
	}

	private ChatData find(String settingid) {
		for (ChatData chat : mChats) {
			if (chat.settingid.equals(settingid)) {
				return chat;
			}
		}
		return null;
	}

	/** A chat window opens: its conversation, read from now on. */
	public ChatData openWindow(ChatActivity window, String settingid) {
		ChatData chat = find(settingid);
		if (chat == null) {
			chat = top(settingid, null);
		}
		chat.unread = 0;
		mCurrent = chat;
		mWindow = window;
		return chat;
	}

	public void closeWindow(ChatActivity window) {
		if (mWindow == window) {
			mWindow = null;
		}
	}

	public ChatActivity getChatWindow() {
		return mWindow;
	}

	public void stopChat(String settingid) {
		if (mCurrent != null && mCurrent.settingid.equals(settingid)) {
			mCurrent = null;
		}
		if (mWindow != null && mWindow._chatData.settingid.equals(settingid)) {
			mWindow.finish();
			mWindow = null;
		}
	}

	public void setShowCard(boolean isShow) {
		showCard = isShow;
	}

	public void setUsersHeadIcon(Bitmap bitmap) {
		userIcon = bitmap;
	}

	public void setHeadIconCircle(boolean isCircle) {
		headIconCircle = isCircle;
	}

	public void setNotificationShowTitleHead(String head) {
		titleHead = head;
	}

	public void setCloseChatSessionTime(int minutes) {
		closeChatSessionMinutes = minutes;
	}

	public void openVideoPlus() {
		plusFunctions.put("视频", null);
	}

	public int addPlusFunction(String name, Drawable icon) {
		if (mContext == null) {
			return fail(CODE_NOT_INIT);
		}
		plusFunctions.put(name, icon);
		return 0;
	}

	/** The user's message in the open chat: type 1 text, 2 and 4 goods, 3 an order. */
	public int sendCustomMsg(int type, String[] msgs) {
		if (mCurrent == null) {
			return fail(CODE_NO_CHAT);
		}
		String text = type == 1 ? msgs[0] : TextUtils.join(" ", msgs);
		ChatData.Msg msg = add(mCurrent, new ChatData.Msg(true, type, msgs, text));
		if (mChatmsgListener != null) {
			mChatmsgListener.onChatMsg(true, mCurrent.settingid, mUserName, text, msg.time, false, 0, null);
		}
		return 0;
	}

	/** The chat service's side: an agent's message to that conversation. */
	public void deliverAgentMsg(String settingid, String agentName, String text) {
		ChatData chat = top(settingid, agentName);
		chat.name = agentName;
		boolean unread = mWindow == null || mWindow._chatData != chat;
		if (unread) {
			chat.unread++;
		}
		ChatData.Msg msg = add(chat, new ChatData.Msg(false, 1, new String[] {text}, text));
		if (unread && mListener != null) {
			mListener.onUnReadMsg(settingid, agentName, text, chat.unread);
		}
		if (mChatmsgListener != null) {
			mChatmsgListener.onChatMsg(false, settingid, agentName, text, msg.time, unread, chat.unread, null);
		}
		if (unread && mContext != null) {
			NotificationManager manager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
			manager.createNotificationChannel(new NotificationChannel("xiaoneng", "xiaoneng",
					NotificationManager.IMPORTANCE_DEFAULT));
			manager.notify(settingid.hashCode(), new Notification.Builder(mContext, "xiaoneng")
					.setSmallIcon(android.R.drawable.sym_action_chat)
					.setContentTitle(titleHead + agentName).setContentText(text).build());
		}
	}

	private ChatData.Msg add(ChatData chat, ChatData.Msg msg) {
		chat.messages.add(msg);
		top(chat.settingid, chat.name);
		if (mWindow != null && mWindow._chatData == chat) {
			mWindow.runOnUiThread(mWindow::refresh);
		}
		return msg;
	}

	public void setOnChatmsgListener(OnChatmsgListener listener) {
		mChatmsgListener = listener;
	}

	public void setSDKListener(XNSDKListener listener) {
		mListener = listener;
	}

	public XNSDKListener getSDKListener() {
		return mListener;
	}

	/** The conversations, newest first. */
	public List<Map<String, Object>> getList() {
		List<Map<String, Object>> list = new ArrayList<>();
		for (ChatData chat : mChats) {
			list.add(chat.toMap());
		}
		return list;
	}

	public List<Map<String, Object>> getSettingInfoList() {
		return getList();
	}

	public void deleteSettingInfoItem(String settingid) {
		mChats.remove(find(settingid));
	}

	private int fail(int code) {
		if (mListener != null) {
			mListener.onErrorCode(code);
		}
		return code;
	}
}
