/*
 * Tests the XiaoNeng module's calls and what they do in the SDK and its chat window. Covered are
 * result codes for init, login, logout and startChat; the feature-driven app delegate; the debug
 * log; and how the chat window is closed or stopped. Also covered are chat settings, agent
 * messages that become unread counts and notifications, sent messages and the events their taps
 * answer, the conversation list, and the beep. setUp inits site "kf_1" and expects msgCode 0, and
 * code() reads the msgCode of a call's first answer.
 */
package com.zalralix.xiaoneng;

import static android.view.WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
import static com.zalralix.xiaoneng.Host.call;
import static com.zalralix.xiaoneng.Host.started;
import static com.zalralix.xiaoneng.Host.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.xiaoneng.coreapi.ChatParamsBody;
import cn.xiaoneng.uiapi.Ntalker;

import com.uzmap.pkg.uzcore.uzmodule.AppInfo;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class XiaoNengTest {

	private Host host;
	private XiaoNeng xiaoneng;

	@Before
	public void setUp() throws Exception {
		host = new Host();
		xiaoneng = new XiaoNeng(host.webView);
		assertEquals(0, code("initSDK", "{siteid: 'kf_1', sdkkey: 'key'}"));
	}

	private int code(String method, String params) throws Exception {
		return call(xiaoneng, method, params).get(0).getInt("msgCode");
	}

	private XNChatActivity openChat(String settingid) throws Exception {
		// These startChat params turn up later in the chat's ChatParamsBody and in the goods
		// card's tap event.
		call(xiaoneng, "startChat", "{settingid: '" + settingid + "', goodsID: 'g-1', itemparam: 'p',"
				+ " erpParam: 'e', startPageTitle: 't', startPageUrl: 'http://localhost/'}");
		return started(XNChatActivity.class);
	}

	@Test
	public void initSdkAnswersTheSdkCodeAndSetsTheDefaultTopBar() throws Exception {
		assertEquals(0xff37a1f2, XNConstans.TOPBAR_BG_COLOR);
		// A missing siteid answers 201, and a missing sdkkey answers 202.
		assertEquals(201, code("initSDK", "{sdkkey: 'key'}"));
		assertEquals(202, code("initSDK", "{siteid: 'kf_1'}"));
	}

	@Test
	public void appDelegateInitsFromTheFeatureAndToastsBadKeys() throws Exception {
		XNAppDelegate delegate = new XNAppDelegate();
		delegate.onApplicationCreate(host.activity, new AppInfo(new JSONObject("{xiaoneng: {siteid: '', sdkkey: 'k'}}")));
		// An empty siteid in the feature's config is toasted.
		assertEquals("传入siteid错误", ShadowToast.getTextOfLatestToast());
		delegate.onApplicationCreate(host.activity, new AppInfo(new JSONObject("{xiaoneng: {siteid: 's', sdkkey: ''}}")));
		assertEquals("传入sdkkey错误", ShadowToast.getTextOfLatestToast());
		delegate.onApplicationCreate(host.activity, new AppInfo(new JSONObject("{}")));
		delegate.onApplicationCreate(host.activity, new AppInfo(new JSONObject("{xiaoneng: {siteid: 's', sdkkey: 'k'}}")));
		// No xiaoneng feature and a valid pair both pass without a toast, so only the two bad keys
		// were toasted.
		assertEquals(2, ShadowToast.shownToastCount());
	}

	@Test
	public void enableDebugTurnsOnTheSdkLog() throws Exception {
		assertEquals(0, code("enableDebug", "{isDebug: true}"));
		code("login", "{userId: 'u1', userName: 'Li', userlevel: 1}");
		// With debug on, a login writes under the "NtLog" tag.
		assertFalse(ShadowLog.getLogsForTag("NtLog").isEmpty());
		code("enableDebug", "{isDebug: false}");
	}

	@Test
	public void loginNeedsEachFieldAndLogoutALogin() throws Exception {
		// Each missing field has its own code: userId 401, userName 402, userlevel 403.
		assertEquals(401, code("login", "{userName: 'Li', userlevel: 1}"));
		assertEquals(402, code("login", "{userId: 'u1', userlevel: 1}"));
		assertEquals(403, code("login", "{userId: 'u1', userName: 'Li'}"));
		assertEquals(0, code("login", "{userId: 'u1', userName: 'Li', userlevel: 1}"));
		assertEquals(0, code("logout", "{}"));
		// A second logout with no login answers Ntalker.CODE_NOT_LOGIN.
		assertEquals(Ntalker.CODE_NOT_LOGIN, code("logout", "{}"));
	}

	@Test
	public void startChatOpensTheChatWindowWithItsParamsAndTopBarColour() throws Exception {
		// startChat without a settingid answers 604.
		assertEquals(604, code("startChat", "{groupName: 'g'}"));
		call(xiaoneng, "setTopBarBgColor", "{bgColor: '#ff6600'}");
		XNChatActivity chat = openChat("kf_1_start");
		ChatParamsBody params = chat._chatData._chatParams;
		assertEquals("g-1", params.itemparams.goods_id);
		assertEquals("p", params.itemparams.itemparam);
		assertEquals("e", params.erpParam);
		assertEquals("http://localhost/", params.startPageUrl);
		assertEquals(0xffff6600, ((ColorDrawable) view(chat, "sdk_chattop").getBackground()).getColor());
		// The top bar colour set before the chat opened colours both sdk_chattop and sdk_title, as
		// opaque 0xffff6600.
		assertEquals(0xffff6600, ((ColorDrawable) view(chat, "sdk_title").getBackground()).getColor());
	}

	@Test
	public void chatWindowOfAnImmersiveHostHasATranslucentStatusBar() throws Exception {
		host.activity.getWindow().addFlags(FLAG_TRANSLUCENT_STATUS);
		code("initSDK", "{siteid: 'kf_1', sdkkey: 'key'}");
		XNChatActivity chat = openChat("kf_1_immersive");
		assertTrue((chat.getWindow().getAttributes().flags & FLAG_TRANSLUCENT_STATUS) != 0);
		// The chat takes the host's translucent status bar and pads its top bar down below it.
		assertTrue(view(chat, "sdk_chattop").getPaddingTop() > 0);
	}

	@Test
	public void startSimpleChatLogsInAndOpensTheChat() throws Exception {
		assertEquals(0, code("startSimpleChat", "{userId: 'u2', userName: 'Han', settingid: 'kf_1_simple'}"));
		// startSimpleChat logs in as well, so the logout that follows answers 0.
		assertEquals("kf_1_simple", started(XNChatActivity.class)._chatData.settingid);
		assertEquals(0, code("logout", "{}"));
	}

	@Test
	public void colseKeepsTheSessionWhileFinishAndStopChatEndIt() throws Exception {
		List<JSONObject> errors = call(xiaoneng, "addEventListener", "{name: 'Error'}");
		XNChatActivity chat = openChat("kf_1_back");
		call(xiaoneng, "colse", "{}");
		assertTrue(chat.isFinishing());
		call(xiaoneng, "sendCustomMsg", "{sendType: 1, msgs: {txt: 'hi'}}");
		// colse closes the window but keeps the session, so sending still raises no Error event.
		assertTrue(errors.isEmpty());
		chat = openChat("kf_1_back");
		call(xiaoneng, "finish", "{}");
		assertTrue(chat.isFinishing());
		call(xiaoneng, "sendCustomMsg", "{sendType: 1, msgs: {txt: 'hi'}}");
		// finish ends the session, so the next send answers an Error event with CODE_NO_CHAT.
		assertEquals(Ntalker.CODE_NO_CHAT, errors.get(0).getInt("errorcode"));
		chat = openChat("kf_1_stop");
		// stopChat ends the chat named by its settingid and closes its window.
		call(xiaoneng, "stopChat", "{settingid: 'kf_1_stop'}");
		assertTrue(chat.isFinishing());
	}

	@Test
	public void chatSettingsShowInTheChatWindow() throws Exception {
		host.png("me.png");
		call(xiaoneng, "setShowCard", "{isShow: true}");
		call(xiaoneng, "setUsersHeadIcon", "{imgPath: 'fs://me.png'}");
		call(xiaoneng, "setHeadIconCircle", "{isCircle: true}");
		call(xiaoneng, "openVideoPlus", "{}");
		call(xiaoneng, "setCloseChatSessionTime", "{timeInMinute: 5}");
		XNChatActivity chat = openChat("kf_1_settings");
		assertEquals(View.VISIBLE, view(chat, "sdk_goods").getVisibility());
		ImageView icon = view(chat, "sdk_usericon");
		assertEquals(4, ((BitmapDrawable) icon.getDrawable()).getBitmap().getWidth());
		// A circular head icon clips the image view to its outline.
		assertTrue(icon.getClipToOutline());
		ViewGroup plus = view(chat, "sdk_plus");
		// openVideoPlus adds "视频" as the last plus item.
		assertEquals("视频", ((TextView) plus.getChildAt(plus.getChildCount() - 1)).getText().toString());
		shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
		// Five idle minutes close the chat, matching the timeInMinute of 5.
		assertTrue(chat.isFinishing());
		call(xiaoneng, "setCloseChatSessionTime", "{timeInMinute: 0}");
	}

	@Test
	public void agentMessageToAClosedChatIsUnreadAndNotified() throws Exception {
		List<JSONObject> unread = call(xiaoneng, "addEventListener", "{name: 'UnreadMsg'}");
		List<JSONObject> chatMsgs = call(xiaoneng, "addEventListener", "{name: 'ChatMsg'}");
		call(xiaoneng, "setNotificationShowTitleHead", "{titleHead: '小能：'}");
		Ntalker.getInstance().deliverAgentMsg("kf_1_agent", "Mary", "在吗");
		Ntalker.getInstance().deliverAgentMsg("kf_1_agent", "Mary", "你好");
		// Both messages went to a chat that was not open, so the second unread event counts 2.
		assertEquals(2, unread.get(1).getInt("messagecount"));
		assertEquals("你好", unread.get(1).getString("msgcontent"));
		assertFalse(chatMsgs.get(1).getBoolean("isSelfMsg"));
		assertEquals(2, chatMsgs.get(1).getInt("unreadcount"));
		NotificationManager manager = host.activity.getSystemService(NotificationManager.class);
		Notification notification = shadowOf(manager).getAllNotifications().get(0);
		// The notification title is the title head followed by the agent's name, "小能：" + "Mary".
		assertEquals("小能：Mary", notification.extras.getString(Notification.EXTRA_TITLE));
	}

	@Test
	public void sentMessagesShowAndTheirTapsAnswerCustomMsgClick() throws Exception {
		List<JSONObject> chatMsgs = call(xiaoneng, "addEventListener", "{name: 'ChatMsg'}");
		List<JSONObject> clicks = call(xiaoneng, "addEventListener", "{name: 'CustomMsgClick'}");
		XNChatActivity chat = openChat("kf_1_send");
		call(xiaoneng, "sendCustomMsg", "{sendType: 1, msgs: {txt: 'hi'}}");
		call(xiaoneng, "sendCustomMsg", "{sendType: 3, msgs: {orderId: 'o1', orderNo: 'N1', orderNum: '2',"
				+ " orderTime: 'T', orderPrice: '9.9', imageUrl: 'i'}}");
		call(xiaoneng, "sendCustomMsg", "{sendType: 4, msgs: {goodsId: 'g1', goodsTitle: 'cup', goodsPrice: '5',"
				+ " goods_imageURL: 'u'}}");
		call(xiaoneng, "sendCustomMsg", "{sendType: 2, msgs: {goodsId: 'g2'}}");
		call(xiaoneng, "sendCustomMsg", "{sendType: 1}");
		assertEquals("hi", chatMsgs.get(0).getString("msgcontent"));
		assertTrue(chatMsgs.get(0).getBoolean("isSelfMsg"));
		ViewGroup msgs = view(chat, "sdk_msgs");
		// Five sends leave four messages in the chat.
		assertEquals(4, msgs.getChildCount());
		msgs.getChildAt(1).performClick();
		msgs.getChildAt(2).performClick();
		// The order message answers msgType 2 with its time and price as sent, unlike the labelled
		// values the order list gives.
		assertEquals(2, clicks.get(0).getInt("msgType"));
		assertEquals("T", clicks.get(0).getString("orderTime"));
		assertEquals("9.9", clicks.get(0).getString("orderPrice"));
		assertEquals(3, clicks.get(1).getInt("msgType"));
		// The sendType 4 goods message answers msgType 3 and keeps its goods_imageURL.
		assertEquals("u", clicks.get(1).getString("goods_imageURL"));
	}

	@Test
	public void linkAndGoodsCardTapsAnswerTheirEvents() throws Exception {
		List<JSONObject> urls = call(xiaoneng, "addEventListener", "{name: 'MsgUrlClick'}");
		List<JSONObject> goods = call(xiaoneng, "addEventListener", "{name: 'ClickShowGoods'}");
		call(xiaoneng, "setShowCard", "{isShow: true}");
		XNChatActivity chat = openChat("kf_1_taps");
		Ntalker.getInstance().deliverAgentMsg("kf_1_taps", "Mary", "see http://example.com/help");
		Host.idle();
		((ViewGroup) view(chat, "sdk_msgs")).getChildAt(0).performClick();
		// Tapping the agent's message answers MsgUrlClick with the address found in its text.
		assertEquals("http://example.com/help", urls.get(0).getString("urlorEmailorNumber"));
		view(chat, "sdk_goods").performClick();
		assertEquals("g-1", goods.get(0).getString("goodsId"));
		// The goods card answers the goodsID and itemparam given to startChat.
		assertEquals("p", goods.get(0).getString("itemparam"));
	}

	@Test
	public void conversationListIsNewestFirstAndDeletesAnItem() throws Exception {
		Ntalker.getInstance().deliverAgentMsg("kf_1_old", "A", "1");
		Ntalker.getInstance().deliverAgentMsg("kf_1_new", "B", "2");
		JSONArray list = conversations();
		// The conversation list puts the latest conversation first.
		assertEquals("kf_1_new", list.getJSONObject(0).getString("settingid"));
		assertEquals("B", list.getJSONObject(0).getString("uname"));
		assertEquals("2", list.getJSONObject(0).getString("textmsg"));
		assertEquals("kf_1_old", list.getJSONObject(1).getString("settingid"));
		call(xiaoneng, "deleteConversationItem", "{settingid: 'kf_1_new'}");
		// After the delete, the older conversation is first.
		assertEquals("kf_1_old", conversations().getJSONObject(0).getString("settingid"));
	}

	private JSONArray conversations() throws Exception {
		// The sync call returns its result, so the callback is left empty.
		UZModuleContext context = new UZModuleContext(new JSONObject("{conversationMode: 0}"), (ret, err) -> { });
		// The result is printed and parsed again to read it as a JSONObject.
		return new JSONObject(xiaoneng.jsmethod_getConversationList_sync(context).toString()).getJSONArray("conversationList");
	}

	@Test
	public void beepPlaysTheSoundAndVibratesOnlyWhenAsked() throws Exception {
		call(xiaoneng, "beepPlay", "{isOpenVibrator: false}");
		// Host's media info provider lets any source play, so isPlaying shows the beep started.
		assertTrue(player().isPlaying());
		Vibrator vibrator = host.activity.getSystemService(Vibrator.class);
		assertFalse(shadowOf(vibrator).isVibrating());
		call(xiaoneng, "beepPlay", "{isOpenVibrator: true}");
		// Only isOpenVibrator true starts the vibrator.
		assertTrue(shadowOf(vibrator).isVibrating());
		call(xiaoneng, "setBeepPath", "{soundPath: 'fs://ding.mp3'}");
		call(xiaoneng, "beepPlay", "{}");
		Uri ding = Uri.parse(host.activity.getFilesDir() + "/ding.mp3");
		assertEquals(DataSource.toDataSource(host.activity, ding), shadowOf(player()).getDataSource());
		assertTrue(player().isPlaying());
	}

	private MediaPlayer player() throws Exception {
		// The player is read from the mMediaPlayer field of the module's mXNBeepUtil.
		return (MediaPlayer) field(field(xiaoneng, "mXNBeepUtil"), "mMediaPlayer");
	}

	private static Object field(Object owner, String name) throws Exception {
		// getDeclaredField looks only in the runtime class itself, not its superclasses.
		Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}
}
