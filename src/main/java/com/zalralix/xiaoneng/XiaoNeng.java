/*
 * Connects script calls from a web view to a customer-service chat layer. Each jsmethod_ method
 * reads named options from its UZModuleContext and forwards them to the XN instance or to static
 * XNConstans settings. Most of them reply through success with a JSON object holding status and a
 * numeric msgCode. jsmethod_initSDK has to run before the others, because it creates the
 * plus-function list, registers this object as the XNEventListener and builds the beep helper.
 * jsmethod_addEventListener stores one script context per event name, and the XNEventListener
 * callbacks turn SDK events into JSON sent back through the matching stored context.
 */
package com.zalralix.xiaoneng;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.Toast;

import cn.xiaoneng.activity.XNExplorerActivity;
import cn.xiaoneng.coreapi.ChatParamsBody;
import cn.xiaoneng.coreapi.ItemParamsBody;
import cn.xiaoneng.coreapi.XNChatSDK;

import com.uzmap.pkg.uzcore.UZResourcesIDFinder;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.ModuleResult;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;
import com.uzmap.pkg.uzkit.UZUtility;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements XNEventListener so that XN can push chat events here once jsmethod_initSDK has
 * registered this instance.
 */
public class XiaoNeng extends UZModule implements XNEventListener {

	private Context mContext = null;
	/**
	 * Obtained through XN.getInstance in the constructor, and every chat operation below goes
	 * through it.
	 */
	private XN mXN = null;
	/**
	 * Pairs each plus function added by script with its type, so onPlusFunctionClick can map a
	 * clicked name back to that type; it stays null until jsmethod_initSDK creates it.
	 */
	private List<PlusFunction> mPlusFunctionList = null;
	private XNJsParamsUtil mXNJsParamsUtil = null;
	/**
	 * Assigned only in setBeepNotify, so it is null until jsmethod_initSDK has run;
	 * jsmethod_beepPlay checks for that.
	 */
	private XNBeepUtil mXNBeepUtil;

	/**
	 * Caches the context and fetches the XN and XNJsParamsUtil instances up front; the SDK itself
	 * is not initialised here.
	 */
	public XiaoNeng(UZWebView webView) {
		super(webView);
		mContext = getContext();
		mXN = XN.getInstance(mContext);
		mXNJsParamsUtil = XNJsParamsUtil.getInstance();
	}

	/**
	 * Builds an android.resource URI from the package name and the raw resource id found by name
	 * through UZResourcesIDFinder, hands it to a new XNBeepUtil and calls initBeep so that
	 * playback is ready.
	 */
	private void setBeepNotify() {
		String path = "android.resource://" + mContext.getPackageName() + "/" + UZResourcesIDFinder.getResRawID("msgnotifyvoice");
		mXNBeepUtil = new XNBeepUtil(mContext, path);
		mXNBeepUtil.initBeep();
	}

	/**
	 * Writes the parsed CSS color into a static XNConstans field, so it applies process-wide.
	 * jsmethod_initSDK resets this field to its default, so this call only takes effect when it
	 * comes after initialization.
	 */
	public void jsmethod_setTopBarBgColor(UZModuleContext moduleContext) {
		String bgColor = moduleContext.optString("bgColor");
		XNConstans.TOPBAR_BG_COLOR = UZUtility.parseCssColor(bgColor);
	}

	/**
	 * Ends the session for settingid by calling XNChatSDK directly rather than going through XN,
	 * and sends no reply to script.
	 */
	public void jsmethod_stopChat(UZModuleContext moduleContext) {
		String settingid = moduleContext.optString("settingid");
		XNChatSDK.getInstance().stopChatBySession(settingid);
	}

	public void jsmethod_initSDK(UZModuleContext moduleContext) {
		String siteid = moduleContext.optString("siteid");
		String sdkkey = moduleContext.optString("sdkkey");
		// msgCode from initSDK is reported unchanged, while status is set to true whatever the
		// code is, so script has to read msgCode to learn the outcome.
		int msgCode = mXN.initSDK(siteid, sdkkey);
		mPlusFunctionList  = new ArrayList<PlusFunction>();
		mXN.addXNEventListener(this);
		setBeepNotify();

		// Resets the top bar color to the module default and records whether the page runs in
		// immersive mode, storing both in static XNConstans fields.
		XNConstans.TOPBAR_BG_COLOR = UZUtility.parseCssColor("#37a1f2");
		XNConstans.INIMMERSE_STATE = inImmerseState();

		// This is the reply pattern most methods share: a JSON object with status and msgCode,
		// delivered through success with the same false flag that every call in this class passes,
		// including the repeated event callbacks.
		JSONObject ret = new JSONObject();
		try {
			ret.put("status", true);
			ret.put("msgCode", msgCode);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		moduleContext.success(ret, false);
	}

	public void jsmethod_enableDebug(UZModuleContext moduleContext) {
		boolean isdebug = moduleContext.optBoolean("isDebug");
		// Forwards the debug switch to XN and returns its msgCode in the usual reply.
		int msgCode = mXN.enableDebug(isdebug);

		JSONObject ret = new JSONObject();
		try {
			ret.put("status", true);
			ret.put("msgCode", msgCode);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		moduleContext.success(ret, false);
	}

	/**
	 * Only forwards to XN to set up the chat screen's back button and sends no reply to script.
	 */
	public void jsmethod_colse(UZModuleContext moduleContext) {
		mXN.setBackButtonFunctions();
	}

	public void jsmethod_finish(UZModuleContext moduleContext) {
		// Like jsmethod_colse, this configures a chat screen button through XN without replying.
		mXN.setFinishButtonFunctions();
	}

	public void jsmethod_login(UZModuleContext moduleContext) {
		String userid = moduleContext.optString("userId");
		String username = moduleContext.optString("userName");
		int userlevel = moduleContext.optInt("userlevel", -1);
		// Validates locally before calling XN: an empty userId yields 401, an empty userName 402
		// and a missing userlevel 403. The checks run in that order, so only the first failure is
		// reported; for example, an empty userId together with an empty userName gives 401.
		int msgCode;
		if (userid.length() == 0) {
			msgCode  = 401;
		} else if (username.length() == 0) {
			msgCode  = 402;
		} else if (userlevel == -1) {
			msgCode  = 403;
		} else {
			msgCode = mXN.login(userid, username, userlevel);
		}
		JSONObject ret = new JSONObject();
		try {
			ret.put("status", true);
			ret.put("msgCode", msgCode);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		moduleContext.success(ret, false);
	}

	public void jsmethod_logout(UZModuleContext moduleContext) {
		// Logs out through XN and returns its msgCode in the usual reply.
		int msgCode = mXN.logout();
		JSONObject ret = new JSONObject();
		try {
			ret.put("status", true);
			ret.put("msgCode", msgCode);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		moduleContext.success(ret, false);
	}

	public void jsmethod_startSimpleChat(UZModuleContext moduleContext) {
		String userid = moduleContext.optString("userId");
		String username = moduleContext.optString("userName");
		String settingid = moduleContext.optString("settingid");
		// Unlike startChat, no field is checked here, so empty strings go straight to XN.
		int msgCode = mXN.startSimpleChat(userid, username, settingid);
		JSONObject ret = new JSONObject();
		try {
			ret.put("status", true);
			ret.put("msgCode", msgCode);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		moduleContext.success(ret, false);
	}

	public void jsmethod_startChat(UZModuleContext moduleContext) {
		String settingid = moduleContext.optString("settingid");
		// An empty settingid is rejected with msgCode 604 before any other option is read, and
		// status is still true.
		if (settingid.length() == 0) {
			JSONObject ret = new JSONObject();
			try {
				ret.put("status", true);
				ret.put("msgCode", 604);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			moduleContext.success(ret, false);
			return;
		}
		String groupname = moduleContext.optString("groupName");
		String startpagetitle = moduleContext.optString("startPageTitle");
		String startpageurl = moduleContext.optString("startPageUrl");
		String itemparam = moduleContext.optString("itemparam");
		String erpparam = moduleContext.optString("erpParam");
		String goodsid = moduleContext.optString("goodsID");
		// The start page title and url go on the body itself, while goods_id and the free-form
		// itemparam string go into itemparams. All four *_type flags are fixed at 1 instead of
		// being taken from script.
		ChatParamsBody chatParamsBody = new ChatParamsBody();
		chatParamsBody.startPageTitle = startpagetitle;
		chatParamsBody.startPageUrl = startpageurl;
		chatParamsBody.clickurltoshow_type = 1;
		chatParamsBody.itemparams.clientgoodsinfo_type = 1;
		chatParamsBody.itemparams.appgoodsinfo_type = 1;
		chatParamsBody.itemparams.goods_id = goodsid;
		chatParamsBody.itemparams.itemparam = itemparam;
		chatParamsBody.itemparams.clicktoshow_type = 1;
		chatParamsBody.erpParam = erpparam;
		int msgCode = mXN.startChat(settingid, groupname, chatParamsBody);
		JSONObject ret = new JSONObject();
		try {
			ret.put("status", true);
			ret.put("msgCode", msgCode);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		moduleContext.success(ret, false);
	}

	public void jsmethod_setShowCard(UZModuleContext moduleContext) {
		boolean isshow = moduleContext.optBoolean("isShow");
		// Forwards the flag without replying to script.
		mXN.setShowCard(isshow);
	}

	public void jsmethod_setUsersHeadIcon(UZModuleContext moduleContext) {
		String imgPath = moduleContext.optString("imgPath");
		// makeRealPath turns the script-side path into a local one before XNJsParamsUtil decodes
		// it, and whatever getBitmap returns is passed to XN without a check.
		Bitmap hader_bitmap = mXNJsParamsUtil.getBitmap(makeRealPath(imgPath));
		mXN.setUsersHeadIcon(hader_bitmap);
	}

	public void jsmethod_setNotificationShowTitleHead(UZModuleContext moduleContext) {
		String titlehead = moduleContext.optString("titleHead");
		mXN.setNotificationShowTitleHead(titlehead);
	}
	
	public void jsmethod_setCloseChatSessionTime(UZModuleContext moduleContext) {
		// The value is passed to XN unchanged and is read as whole minutes.
		int timeinminute = moduleContext.optInt("timeInMinute");
		mXN.setCloseChatSessionTime(timeinminute);
	}
	
	public void jsmethod_setHeadIconCircle(UZModuleContext moduleContext) {
		boolean iscircle = moduleContext.optBoolean("isCircle");
		mXN.setHeadIconCircle(iscircle);
	}
	
	public void jsmethod_sendCustomMsg(UZModuleContext moduleContext) {
		int msgtype = moduleContext.optInt("sendType");
		JSONObject msgcontent = moduleContext.optJSONObject("msgs");
		// Returns with no reply when the msgs object is absent.
		if (msgcontent == null) {
			return;
		}
		// Sizes the array to the fields each type needs: sendType 3 takes 6 order fields,
		// sendTypes 2 and 4 take 4 goods fields, and any other type takes 1 slot holding txt. For
		// example, sendType 1 produces a one-element array.
		String[] msgs = new String[msgtype == 3 ? 6 : msgtype == 2 || msgtype == 4 ? 4 : 1];
		if (msgtype == 2) {
			msgs[0] = msgcontent.optString("goodsId");
			msgs[1] = msgcontent.optString("goodsTitle");
			msgs[2] = msgcontent.optString("goodsPrice");
			msgs[3] = msgcontent.optString("goodsImageUrl");
		} else if (msgtype == 3){
			msgs[0] = msgcontent.optString("orderId");
			msgs[1] = msgcontent.optString("orderNo");
			msgs[2] = msgcontent.optString("orderNum");
			msgs[3] = msgcontent.optString("orderTime");
			msgs[4] = msgcontent.optString("orderPrice");
			msgs[5] = msgcontent.optString("imageUrl");
		} else if (msgtype == 4) {
			// Same layout as type 2, except that the image is read from the goods_imageURL key.
			msgs[0] = msgcontent.optString("goodsId");
			msgs[1] = msgcontent.optString("goodsTitle");
			msgs[2] = msgcontent.optString("goodsPrice");
			msgs[3] = msgcontent.optString("goods_imageURL");
		} else {
			msgs[0] = msgcontent.optString("txt");
		}
		mXN.sendCustomMsg(msgtype, msgs);
	}

	public void jsmethod_openVideoPlus(UZModuleContext moduleContext) {
		mXN.openVideoPlus();
	}
	
	public void jsmethod_addPlusFunction(UZModuleContext moduleContext) {
		String function_name = moduleContext.optString("functionName");
		String function_nomal_icon_path = moduleContext.optString("functionNomalIcon");
		String function_press_icon_path = moduleContext.optString("functioPressIcon");
		int function_type = moduleContext.optInt("functionType");
		Drawable myDrawable = null;
		// Types 1 and 2 use the built-in goods and order drawables and ignore any icon paths;
		// every other type builds its icon from the paths script supplies.
		if (function_type == 1) {
			myDrawable = mXNJsParamsUtil.createDrawable(mContext, UZResourcesIDFinder.
					getResDrawableID("chat_goods_style"));
		} else if (function_type == 2) {
			myDrawable = mXNJsParamsUtil.createDrawable(mContext, UZResourcesIDFinder.
					getResDrawableID("chat_order_style"));
		} else {
			BitmapDrawable nomal_icon = null;
			if (function_nomal_icon_path != null && function_nomal_icon_path.length() > 0) {
				nomal_icon =  mXNJsParamsUtil.createDrawable(mContext, 
						makeRealPath(function_nomal_icon_path), null); 
			}
			BitmapDrawable press_icon = null;
			if (function_press_icon_path != null && function_press_icon_path.length() > 0) {
				press_icon =  mXNJsParamsUtil.createDrawable(mContext,
						makeRealPath(function_press_icon_path), null); 
			}
			// With both icons, a state drawable switches between normal and pressed. With only
			// one, that icon is used unchanged, and with neither, the built-in conclusion drawable
			// is the fallback. For example, type 5 with only functionNomalIcon set shows that
			// single icon.
			if (nomal_icon != null && press_icon != null) {
				myDrawable = mXNJsParamsUtil.createStateDrawable(nomal_icon, press_icon);
			} else if (nomal_icon != null) {
				myDrawable = nomal_icon;
			} else if (press_icon != null) {
				myDrawable = press_icon;
			} else {
				myDrawable = mXNJsParamsUtil.createDrawable(mContext, UZResourcesIDFinder.
						getResDrawableID("chat_conclusion_style"));
			}
		}

		// Recorded before handing the function to XN so that onPlusFunctionClick can look up its
		// type by name. The list must already exist, so jsmethod_initSDK has to come first.
		// Duplicate names are all kept.
		mPlusFunctionList.add(new PlusFunction(function_name, myDrawable, function_type));
		int msgCode = mXN.addPlusFunction(function_name, myDrawable);
		JSONObject ret = new JSONObject();
		try {
			ret.put("status", true);
			ret.put("msgCode", msgCode);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		moduleContext.success(ret, false);
	}

	public void jsmethod_openGoodsList(UZModuleContext moduleContext) {
		String title = moduleContext.optString("title");
		// Packs the goods parsed from this call's options as a parcelable list under goodsList,
		// together with the title, and opens the goods list screen; no reply goes to script.
		Intent intent = new Intent(mContext, XNGoodsListActivity.class);
		ArrayList<Goods> goodslist = mXNJsParamsUtil.getGoodsList(moduleContext);
		Bundle bundle = new Bundle();
		bundle.putParcelableArrayList("goodsList", goodslist);
		bundle.putString("title", title);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	public void jsmethod_openOrderList(UZModuleContext moduleContext) {
		String title = moduleContext.optString("title");
		// Same flow as jsmethod_openGoodsList, but the parsed orders travel under orderList to the
		// order list screen.
		Intent intent = new Intent(mContext, XNOrderListActivity.class);
		ArrayList<Orders> orderlist = mXNJsParamsUtil.getOrderList(moduleContext);
		Bundle bundle = new Bundle();
		bundle.putParcelableArrayList("orderList", orderlist);
		bundle.putString("title", title);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	public void jsmethod_openConversationList(UZModuleContext moduleContext) {
		String title = moduleContext.optString("title");
		Intent intent = new Intent(mContext, XNNewsListActivity.class);
		// Conversations are maps, so the list goes in as a Serializable extra rather than as
		// parcelables.
		ArrayList<Map<String, Object>> conversationlist =
				mXNJsParamsUtil.getNewsList(moduleContext);
		Bundle bundle = new Bundle();
		bundle.putSerializable("conversationList", conversationlist);
		bundle.putString("title", title);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	public void jsmethod_openExplorer(UZModuleContext moduleContext) {
		String url = moduleContext.optString("netUrl");
		// Opens the SDK's browser screen from mContext directly, passing the url under the
		// urlintextmsg extra.
		Intent intent = new Intent(mContext, XNExplorerActivity.class);
		intent.putExtra("urlintextmsg", url);
		mContext.startActivity(intent);
	}

	public void jsmethod_beepPlay(UZModuleContext moduleContext) {
		boolean isplayvibrator = moduleContext.optBoolean("isOpenVibrator");
		// Plays only once jsmethod_initSDK has created the helper; otherwise nothing plays, but
		// the reply still carries status true.
		if (mXNBeepUtil != null) {
			mXNBeepUtil.playBeepSoundAndVibrate(isplayvibrator);
		}
		JSONObject ret = new JSONObject();
		try {
			ret.put("status", true);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		moduleContext.success(ret, false);
	}

	public void jsmethod_setBeepPath(UZModuleContext moduleContext) {
		// Resolves the script path to a local one before swapping the sound, and it relies on
		// mXNBeepUtil, which exists only after jsmethod_initSDK.
		String soundpath = makeRealPath(moduleContext.optString("soundPath"));
		mXNBeepUtil.setBeepPath(soundpath);
		JSONObject ret = new JSONObject();
		try {
			ret.put("status", true);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		moduleContext.success(ret, false);
	}

	/**
	 * As a _sync method, it both sends the result through success and returns it as a
	 * ModuleResult.
	 */
	public ModuleResult jsmethod_getConversationList_sync(UZModuleContext moduleContext) {
		int conversationMode = moduleContext.optInt("conversationMode");
		List<Map<String,Object>> conversation_list = mXN.getConversationList(conversationMode);
		// 构造返回数据对象
		JSONObject ret = new JSONObject();
		try {
			JSONArray cv_list = new JSONArray();
			// A null or empty list still yields an empty conversationList array, so the key is
			// always present in the reply.
			if (conversation_list == null || conversation_list.size() <= 0) {
				// nothing
			} else {
				for (Map<String, Object> cvmap : conversation_list) {
					JSONObject jsonObject = new JSONObject();
					// Copies every key and value of the map into the JSON object as-is.
					for(String key : cvmap.keySet()){
						jsonObject.put(key, cvmap.get(key));
					}
					cv_list.put(jsonObject);
			    }		
			}
			ret.put("conversationList", cv_list);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		moduleContext.success(ret, false);
		return new ModuleResult(ret);
	}

	public void jsmethod_deleteConversationItem(UZModuleContext moduleContext) {
		String settingid = moduleContext.optString("settingid");
		// Removes the conversation for settingid through XN and replies with status only.
		mXN.deleteConversationItem(settingid);
		JSONObject ret = new JSONObject();
		try {
			ret.put("status", true);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		moduleContext.success(ret, false);
	}

	/**
	 * Each stored context is set by jsmethod_addEventListener and reused for every later event of
	 * its kind; registering the same name again replaces the earlier context.
	 */
	private UZModuleContext mUnreadmsgCallBack;
	private UZModuleContext mChatmsgCallBack;
	private UZModuleContext mMsgUrlClickCallBack;
	private UZModuleContext mClickShowGoodsCallBack;
	private UZModuleContext mErrorCallBack;
	private UZModuleContext mPlusFunctionClickCallBack;
	private UZModuleContext mSendGoodsCallBack;
	private UZModuleContext mCustomMsgClickCallBack;

	public void jsmethod_addEventListener(UZModuleContext moduleContext) {
		String name = moduleContext.optString("name");
		// Matching is exact and case-sensitive. A name outside this list is still passed to
		// XN.addEventListener but keeps no context, so its events reach no script.
		if (name.equals("UnreadMsg")) {
			mUnreadmsgCallBack = moduleContext;
		} else if (name.equals("ChatMsg")) {
			mChatmsgCallBack = moduleContext;
		} else if (name.equals("MsgUrlClick")) {
			mMsgUrlClickCallBack = moduleContext;
		} else if (name.equals("ClickShowGoods")) {
			mClickShowGoodsCallBack = moduleContext;
		} else if (name.equals("Error")) {
			mErrorCallBack = moduleContext;
		} else if (name.equals("PlusFunctionClick")) {
			mPlusFunctionClickCallBack = moduleContext;
		} else if (name.equals("CustomMsgClick")) {
			mCustomMsgClickCallBack = moduleContext;
		}
		mXN.addEventListener(name);
	}

	@Override
	public void onUnReadMsg(String settingid, String username,
			String msgcontent, int messagecount) {
		// Does nothing until script has registered UnreadMsg, and otherwise forwards the session,
		// sender, content and count.
		if (mUnreadmsgCallBack != null) {
			JSONObject ret = new JSONObject();
			try {
				ret.put("settingid", settingid);
				ret.put("username", username);
				ret.put("msgcontent", msgcontent);
				ret.put("messagecount", messagecount);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			mUnreadmsgCallBack.success(ret, false);
		}
	}

	@Override
	public void onChatMsg(boolean isSelfMsg, String settingid, String username,
			String msgcontent, long msgtime, boolean isunread,
			int unreadcount, String uicon) {
		// Forwards every field of the message, with msgtime as a long, when a ChatMsg context is
		// registered.
		if (mChatmsgCallBack != null) {
			JSONObject ret = new JSONObject();
			try {
				ret.put("isSelfMsg", isSelfMsg);
				ret.put("settingid", settingid);
				ret.put("username", username);
				ret.put("msgcontent", msgcontent);
				ret.put("msgtime", msgtime);
				ret.put("isunread", isunread);
				ret.put("unreadcount", unreadcount);
				ret.put("uicon", uicon);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			mChatmsgCallBack.success(ret, false);
		}
	}

	// 消息中链接/邮箱/电话点击事件回调
	@Override
	public void onClickUrlorEmailorNumber(int contentType, String urlorEmailorNumber) {
		// The content type and the tapped text are relayed to script unchanged.
		if (mMsgUrlClickCallBack != null) {
			JSONObject ret = new JSONObject();
			try {
				ret.put("contentType", contentType);
				ret.put("urlorEmailorNumber", urlorEmailorNumber);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			mMsgUrlClickCallBack.success(ret, false);
		}
	}

	@Override
	public void onClickShowGoods(ItemParamsBody body) {
		// Renames SDK fields to script keys, turning goods_name into goodsTitle and goods_image
		// into goodsImageUrl, the same keys jsmethod_sendCustomMsg reads for goods.
		if (mClickShowGoodsCallBack != null) {
			JSONObject ret = new JSONObject();
			try {
				ret.put("goodsId", body.goods_id);
				ret.put("goodsTitle", body.goods_name);
				ret.put("goodsPrice", body.goods_price);
				ret.put("goodsImageUrl", body.goods_image);
				ret.put("goodsUrl", body.goods_url);
				ret.put("goodsShowurl", body.goods_showurl);
				ret.put("itemparam", body.itemparam);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			mClickShowGoodsCallBack.success(ret, false);
		}
	}

	@Override
	public void onErrorCode(int code) {
		// The toast shows the code on every error, even when no Error context is registered; the
		// code is forwarded only if one is.
		Toast.makeText(mContext, "警告！发生错误（" + code + "）！", Toast.LENGTH_SHORT).show();
		if (mErrorCallBack != null) {
			JSONObject ret = new JSONObject();
			try {
				ret.put("errorcode", code);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			mErrorCallBack.success(ret, false);
		}
	}

	@Override
	public void onPlusFunctionClick(String functionName) {
		// Stays 0 when no stored entry matches the name, and a function added with functionType 0
		// reports the same value. With duplicate names, the first entry's type wins.
		int functionType = 0;
		for (PlusFunction plusfunction : mPlusFunctionList) {
			if (functionName.equals(plusfunction.getPlusFunctionName())) {
				functionType = plusfunction.getPlusFunctionType();
				break;
			}
		}
		if (mPlusFunctionClickCallBack != null) {
			JSONObject ret = new JSONObject();
			try {
				ret.put("status", true);
				ret.put("functionType", functionType);
				ret.put("functionName", functionName);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			mPlusFunctionClickCallBack.success(ret, false);
		}
	}

	// 自定义消息点击回调(类型, 数据列表)
	@Override
	public void onCustomMsgClick(int type, String[] msgs) {
		if (mCustomMsgClickCallBack != null) {
			JSONObject ret = new JSONObject();
			try {
				// Click types are numbered one lower than the send types of
				// jsmethod_sendCustomMsg: 1 is goods, 2 is order and 3 is goods with the
				// goods_imageURL key. msgs must hold at least 4 entries for types 1 and 3 and 6
				// for type 2, and any other type sends only msgType.
				if (type == 1) {
					ret.put("goodsId", msgs[0]);
					ret.put("goodsTitle", msgs[1]);
					ret.put("goodsPrice", msgs[2]);
					ret.put("goodsImageUrl", msgs[3]);
				} else if (type == 2) {
					ret.put("orderId", msgs[0]);
					ret.put("orderNo", msgs[1]);
					ret.put("orderNum", msgs[2]);
					ret.put("orderTime", msgs[3]);
					ret.put("orderPrice", msgs[4]);
					ret.put("imageUrl", msgs[5]);
				} else if (type == 3) {
					ret.put("goodsId", msgs[0]);
					ret.put("goodsTitle", msgs[1]);
					ret.put("goodsPrice", msgs[2]);
					ret.put("goods_imageURL", msgs[3]);
				}
				// 自定义格式
				ret.put("msgType", type);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			mCustomMsgClickCallBack.success(ret, false);
		}
	}

	@Override
	protected void onClean() {
		// Releases the module's references to the context, helpers, plus-function list and every
		// stored script context when the module is torn down.
		if (mContext != null) {
			mContext = null;
		}
		if (mXN != null) {
			mXN = null;
		}
		if (mPlusFunctionList != null) {
			mPlusFunctionList = null;
		}
		if (mXNJsParamsUtil != null) {
			mXNJsParamsUtil = null;
		}
		if (mXNBeepUtil != null) {
			mXNBeepUtil = null;
		}
		if (mXNBeepUtil != null) {
			mXNBeepUtil = null;
		}
		if (mUnreadmsgCallBack != null) {
			mUnreadmsgCallBack = null;
		}
		if (mChatmsgCallBack != null) {
			mChatmsgCallBack = null;
		}
		if (mMsgUrlClickCallBack != null) {
			mMsgUrlClickCallBack = null;
		}
		if (mClickShowGoodsCallBack != null) {
			mClickShowGoodsCallBack = null;
		}
		if (mErrorCallBack != null) {
			mErrorCallBack = null;
		}
		if (mPlusFunctionClickCallBack != null) {
			mPlusFunctionClickCallBack = null;
		}
		if (mSendGoodsCallBack != null) {
			mSendGoodsCallBack = null;
		}
		if (mCustomMsgClickCallBack != null) {
			mCustomMsgClickCallBack = null;
		}
	}

}
