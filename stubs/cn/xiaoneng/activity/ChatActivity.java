/*
 * Stand-in for the Xiaoneng (NTalker) chat SDK's chat window: a plain window from the stand-in's
 * own layout (xn_chatwindow). Taps on it report to the SDK's listener.
 */
package cn.xiaoneng.activity;

import android.app.Activity;
import android.graphics.Outline;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Patterns;
import android.view.Gravity;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.xiaoneng.coreapi.ChatData;
import cn.xiaoneng.coreapi.XNChatSDK;
import cn.xiaoneng.uiapi.Ntalker;
import cn.xiaoneng.uiapi.XNSDKListener;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ChatActivity extends Activity {

	public ChatData _chatData;

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final Runnable mCloseSession = this::finishChat;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		_chatData = Ntalker.getInstance().openWindow(this, getIntent().getStringExtra("settingid"));
		setContentView(id("xn_chatwindow", "layout"));
		view("sdk_back").setOnClickListener(v -> finish());
		view("sdk_finish").setOnClickListener(v -> finishChat());
		view("sdk_goods").setOnClickListener(v -> {
			if (listener() != null) {
				listener().onClickShowGoods(_chatData._chatParams.itemparams);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		refresh();
	}

	@Override
	protected void onDestroy() {
		mHandler.removeCallbacks(mCloseSession);
		Ntalker.getInstance().closeWindow(this);
		super.onDestroy();
	}

	/** Ends the session and closes the window. */
	public void finishChat() {
		XNChatSDK.getInstance().stopChatBySession(_chatData.settingid);
	}

	/** Shows the conversation as it is now; an idle session closes after the time set. */
	public void refresh() {
		Ntalker sdk = Ntalker.getInstance();
		((TextView) view("sdk_name")).setText(_chatData.name == null ? "在线客服" : _chatData.name);
		String goodsId = _chatData._chatParams.itemparams.goods_id;
		TextView goods = (TextView) view("sdk_goods");
		goods.setVisibility(sdk.showCard && goodsId != null && goodsId.length() > 0 ? View.VISIBLE : View.GONE);
		goods.setText("商品：" + goodsId);
		ImageView icon = (ImageView) view("sdk_usericon");
		icon.setImageBitmap(sdk.userIcon);
		icon.setOutlineProvider(new ViewOutlineProvider() {
			@Override
			public void getOutline(View view, Outline outline) {
				outline.setOval(0, 0, view.getWidth(), view.getHeight());
			}
		});
		icon.setClipToOutline(sdk.headIconCircle);

		LinearLayout msgs = (LinearLayout) view("sdk_msgs");
		msgs.removeAllViews();
		for (ChatData.Msg msg : _chatData.messages) {
			TextView row = new TextView(this);
			row.setText(msg.text);
			row.setGravity(msg.self ? Gravity.END : Gravity.START);
			row.setOnClickListener(v -> onMsgClick(msg));
			msgs.addView(row);
		}
		LinearLayout plus = (LinearLayout) view("sdk_plus");
		plus.removeAllViews();
		for (Map.Entry<String, android.graphics.drawable.Drawable> function : sdk.plusFunctions.entrySet()) {
			TextView item = new TextView(this);
			item.setText(function.getKey());
			item.setCompoundDrawablesWithIntrinsicBounds(null, function.getValue(), null, null);
			item.setOnClickListener(v -> {
				if (listener() != null) {
					listener().onPlusFunctionClick(function.getKey());
				}
			});
			plus.addView(item);
		}
		mHandler.removeCallbacks(mCloseSession);
		if (sdk.closeChatSessionMinutes > 0) {
			mHandler.postDelayed(mCloseSession, sdk.closeChatSessionMinutes * 60000L);
		}
	}

	/** A goods or order message to the custom-message listener; a link, e-mail or phone number to the url one. */
	private void onMsgClick(ChatData.Msg msg) {
		XNSDKListener listener = listener();
		if (listener == null) {
			return;
		}
		if (msg.type != 1) {
			listener.onCustomMsgClick(msg.type - 1, msg.fields);
			return;
		}
		Pattern[] patterns = {Patterns.EMAIL_ADDRESS, Patterns.WEB_URL, Patterns.PHONE};
		for (int i = 0; i < patterns.length; i++) {
			Matcher matcher = patterns[i].matcher(msg.text);
			if (matcher.find()) {
				listener.onClickUrlorEmailorNumber(i + 1, matcher.group());
				return;
			}
		}
	}

	private XNSDKListener listener() {
		return Ntalker.getInstance().getSDKListener();
	}

	private int id(String name, String type) {
		return getResources().getIdentifier(name, type, getPackageName());
	}

	private View view(String name) {
		return findViewById(id(name, "id"));
	}
}
