/*
 * Tests the SDK screens the XiaoNeng module opens, after each test's initSDK with site "kf_2". The
 * goods and order lists send a row into an open chat and close. Tapping that chat message answers
 * CustomMsgClick. The conversation list follows incoming messages, deletes rows on a long press,
 * and opens a chat on a tap. The tests also check the SDK browser and the chat's plus functions,
 * each icon chosen by what was passed.
 */
package com.zalralix.xiaoneng;

import static com.zalralix.xiaoneng.Host.call;
import static com.zalralix.xiaoneng.Host.started;
import static com.zalralix.xiaoneng.Host.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.xiaoneng.activity.XNExplorerActivity;
import cn.xiaoneng.uiapi.Ntalker;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class XNScreensTest {

	private Host host;
	private XiaoNeng xiaoneng;

	@Before
	public void setUp() throws Exception {
		host = new Host();
		xiaoneng = new XiaoNeng(host.webView);
		// Every later module call here assumes this init has run.
		call(xiaoneng, "initSDK", "{siteid: 'kf_2', sdkkey: 'key'}");
	}

	private XNChatActivity openChat(String settingid) throws Exception {
		call(xiaoneng, "startChat", "{settingid: '" + settingid + "'}");
		return started(XNChatActivity.class);
	}

	private static View row(Activity activity, String list, int position) {
		ListView listView = view(activity, list);
		int size = View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY);
		// A ListView creates its child rows only once laid out, so it is measured and laid out at
		// exactly 800 by 800 before a row is read. position counts visible children.
		listView.measure(size, size);
		listView.layout(0, 0, 800, 800);
		return listView.getChildAt(position);
	}

	private static String text(View parent, String id) {
		return ((TextView) view(parent, id)).getText().toString();
	}

	private static View lastMsg(Activity chat) {
		ViewGroup msgs = view(chat, "sdk_msgs");
		// The chat's latest message is the last child of sdk_msgs.
		return msgs.getChildAt(msgs.getChildCount() - 1);
	}

	@Test
	public void goodsListSendsARowToTheChatAndCloses() throws Exception {
		// The listener stays registered, and each later CustomMsgClick is added to this list.
		List<JSONObject> clicks = call(xiaoneng, "addEventListener", "{name: 'CustomMsgClick'}");
		call(xiaoneng, "setTopBarBgColor", "{bgColor: '#123456'}");
		XNChatActivity chat = openChat("kf_2_goods");
		call(xiaoneng, "openGoodsList", "{goodsList: [{goodsId: 'g1', goodsTitle: 'cup', goodsPrice: '5', goodsImageUrl: ''}]}");
		XNGoodsListActivity list = started(XNGoodsListActivity.class);
		assertEquals("最近商品", text(list.getWindow().getDecorView(), "tv_chat_title"));
		// '#123456' is taken as opaque, 0xff123456.
		assertEquals(0xff123456, ((ColorDrawable) view(list, "rl_define_top").getBackground()).getColor());
		View row = row(list, "list_goods", 0);
		assertEquals("cup", text(row, "tv_goodstitle"));
		assertEquals("5", text(row, "tv_goodsprice"));
		view(row, "tv_goodssend").performClick();
		assertTrue(list.isFinishing());
		// Idling runs what the send posted to the main looper, so the chat has its new message
		// before it is tapped.
		Host.idle();
		lastMsg(chat).performClick();
		// A goods row sent from the list answers msgType 1, and an order row answers 2.
		assertEquals(1, clicks.get(0).getInt("msgType"));
		assertEquals("g1", clicks.get(0).getString("goodsId"));
		assertEquals("cup", clicks.get(0).getString("goodsTitle"));
	}

	@Test
	public void orderListSendsARowWithItsTimeAndPriceAndBackCloses() throws Exception {
		List<JSONObject> clicks = call(xiaoneng, "addEventListener", "{name: 'CustomMsgClick'}");
		XNChatActivity chat = openChat("kf_2_order");
		String orders = "{title: '我的订单', orderList: [{orderId: 'o1', orderNo: 'N1', orderNum: '2', orderTime: 'T1',"
				+ " orderPrice: '9.9', imageUrl: ''}]}";
		call(xiaoneng, "openOrderList", orders);
		XNOrderListActivity list = started(XNOrderListActivity.class);
		assertEquals("我的订单", text(list.getWindow().getDecorView(), "tv_chat_title"));
		View row = row(list, "list_order", 0);
		assertEquals("N1", text(row, "tv_orderid"));
		assertEquals("9.9", text(row, "tv_orderprice"));
		view(row, "tv_send").performClick();
		assertTrue(list.isFinishing());
		Host.idle();
		lastMsg(chat).performClick();
		assertEquals(2, clicks.get(0).getInt("msgType"));
		// The order's time and price come back with their labels in front, e.g. "T1" becomes
		// "订单时间：T1".
		assertEquals("订单时间：T1", clicks.get(0).getString("orderTime"));
		assertEquals("订单金额：9.9", clicks.get(0).getString("orderPrice"));

		call(xiaoneng, "openOrderList", orders);
		list = started(XNOrderListActivity.class);
		// The top bar's rl_finish also closes the list.
		view(list, "rl_finish").performClick();
		assertTrue(list.isFinishing());
	}

	@Test
	public void conversationListFromTheParamFollowsMessagesOnTheUiThreadAndOpensAChatOnTap() throws Exception {
		// A 4 by 4 PNG gives the row an icon that loads as a bitmap.
		String icon = host.png("amy.png").getPath();
		call(xiaoneng, "openConversationList", "{title: '消息', conversationList: [{settingid: 'kf_2_a', uname: 'Amy',"
				+ " textmsg: 'hi', msgtime: 0, isunread: true, messagecount: 3, isSelfMsg: false, uicon: '" + icon + "'}]}");
		XNNewsListActivity list = started(XNNewsListActivity.class);
		View row = row(list, "list_setting", 0);
		assertEquals("Amy", text(row, "tv_kfname"));
		assertEquals("hi", text(row, "tv_msginfo"));
		assertEquals("3", text(row, "tv_count"));
		assertTrue(((ImageView) view(row, "iv_listicon")).getDrawable() instanceof BitmapDrawable);
		// a message without an icon, on the SDK's own thread: the rows change on the UI thread
		Thread sdk = new Thread(() -> Ntalker.getInstance().deliverAgentMsg("kf_2_a", "Amy", "hi2"));
		// The SDK's thread delivers the message, and the join makes sure delivery has finished
		// before the adapter is read.
		sdk.start();
		sdk.join();
		// Right after delivery the adapter still holds "hi", so the change waits for the main
		// looper.
		assertEquals("hi", ((Map<?, ?>) ((ListView) view(list, "list_setting")).getAdapter().getItem(0)).get("textmsg"));
		Host.idle();
		row = row(list, "list_setting", 0);
		assertEquals("hi2", text(row, "tv_msginfo"));
		// The new message carries no icon, and the row's old icon is cleared.
		assertNull(((ImageView) view(row, "iv_listicon")).getDrawable());
		row.performClick();
		// Tapping a row opens a chat for that row's settingid.
		assertEquals("kf_2_a", started(XNChatActivity.class)._chatData.settingid);
	}

	@Test
	public void conversationListFromTheSdkFollowsMessagesDeletesOnLongPressAndReloads() throws Exception {
		Ntalker.getInstance().deliverAgentMsg("kf_2_x", "X", "x1");
		Ntalker.getInstance().deliverAgentMsg("kf_2_y", "Y", "y1");
		call(xiaoneng, "openConversationList", "{}");
		// The activity is built from the intent directly so its controller can later pause and
		// resume it.
		ActivityController<XNNewsListActivity> controller = Robolectric.buildActivity(XNNewsListActivity.class,
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
		XNNewsListActivity list = controller.get();
		// Built from the SDK's own records, the list puts the latest conversation first: Y was
		// delivered after X.
		assertEquals("Y", text(row(list, "list_setting", 0), "tv_kfname"));
		Ntalker.getInstance().deliverAgentMsg("kf_2_x", "X", "x2");
		Host.idle();
		// A new message from X moves X to the top.
		assertEquals("x2", text(row(list, "list_setting", 0), "tv_msginfo"));
		// a long press asks to delete the row, and opens no chat
		View row = row(list, "list_setting", 0);
		row.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// Holding for a second, longer than Android's long-press timeout, makes this a long press
		// rather than a tap.
		row.dispatchTouchEvent(MotionEvent.obtain(0, 1000, MotionEvent.ACTION_UP, 10, 10, 0));
		Host.idle();
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		ViewGroup dialog = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
		// The dialog's second child confirms the delete, which removes X and leaves Y on top.
		dialog.getChildAt(1).performClick();
		assertEquals("Y", text(row(list, "list_setting", 0), "tv_kfname"));
		// Pausing and resuming reloads the list, and the deleted row stays gone.
		controller.pause().resume();
		assertEquals("Y", text(row(list, "list_setting", 0), "tv_kfname"));
	}

	@Test
	public void openExplorerShowsTheAddressInTheSdkBrowser() throws Exception {
		call(xiaoneng, "openExplorer", "{netUrl: 'http://example.com/help'}");
		XNExplorerActivity explorer = started(XNExplorerActivity.class);
		// The SDK browser's web view is the first child of its content view.
		WebView web = (WebView) ((ViewGroup) explorer.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("http://example.com/help", shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void plusFunctionsTakeTheirIconsAndAnswerTheirTypeOnTap() throws Exception {
		List<JSONObject> taps = call(xiaoneng, "addEventListener", "{name: 'PlusFunctionClick'}");
		host.png("n.png");
		host.png("p.png");
		String add = "{functionType: 3, functionNomalIcon: 'fs://n.png', functioPressIcon: 'fs://p.png', functionName: ";
		// addPlusFunction answers msgCode 0.
		assertEquals(0, call(xiaoneng, "addPlusFunction", "{functionName: 'goods', functionType: 1}").get(0).getInt("msgCode"));
		call(xiaoneng, "addPlusFunction", add + "'both'}");
		call(xiaoneng, "addPlusFunction", add + "'one', functioPressIcon: ''}");
		call(xiaoneng, "addPlusFunction", "{functionName: 'none', functionType: 3}");
		ViewGroup plus = view(openChat("kf_2_plus"), "sdk_plus");
		// With no icons, type 1 gets a GradientDrawable in 0xfff08c00.
		assertEquals(0xfff08c00, ((GradientDrawable) icon(plus, "goods")).getColor().getDefaultColor());
		// With a normal and a pressed icon, the item gets a StateListDrawable.
		assertTrue(icon(plus, "both") instanceof StateListDrawable);
		// With only a normal icon, the item shows that bitmap, 4 px wide from the PNG.
		assertEquals(4, ((BitmapDrawable) icon(plus, "one")).getBitmap().getWidth());
		// With no icons, type 3 gets 0xff8e44ad.
		assertEquals(0xff8e44ad, ((GradientDrawable) icon(plus, "none")).getColor().getDefaultColor());
		item(plus, "both").performClick();
		assertEquals(3, taps.get(0).getInt("functionType"));
		assertEquals("both", taps.get(0).getString("functionName"));
	}

	private static TextView item(ViewGroup plus, String name) {
		// The loop searches until an item's text matches. If none does, getChildAt runs past the
		// end, returns null, and the test fails with a NullPointerException.
		for (int i = 0; ; i++) {
			TextView item = (TextView) plus.getChildAt(i);
			if (item.getText().toString().equals(name)) {
				return item;
			}
		}
	}

	private static Drawable icon(ViewGroup plus, String name) {
		// Index 1 of getCompoundDrawables is the top drawable.
		return item(plus, name).getCompoundDrawables()[1];
	}
}
