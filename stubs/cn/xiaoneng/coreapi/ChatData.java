/*
 * Part of the stand-in for the Xiaoneng (NTalker) chat SDK: one conversation, kept in memory.
 */
package cn.xiaoneng.coreapi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChatData {

	/** One message; type 1 is text, 2 and 4 goods, 3 an order. */
	public static class Msg {
		public final boolean self;
		public final int type;
		public final String[] fields;
		public final String text;
		public final long time;

		public Msg(boolean self, int type, String[] fields, String text) {
			this.self = self;
			this.type = type;
			this.fields = fields;
			this.text = text;
			this.time = System.currentTimeMillis();
		}
	}

	public final String settingid;
	public String name;
	public ChatParamsBody _chatParams = new ChatParamsBody();
	public final List<Msg> messages = new ArrayList<>();
	public int unread;

	public ChatData(String settingid, String name) {
		this.settingid = settingid;
		this.name = name;
	}

	/** The conversation list's entry. */
	public Map<String, Object> toMap() {
		Msg last = messages.isEmpty() ? null : messages.get(messages.size() - 1);
		Map<String, Object> map = new HashMap<>();
		map.put("settingid", settingid);
		map.put("uname", name);
		map.put("textmsg", last == null ? "" : last.text);
		map.put("msgtime", last == null ? 0L : last.time);
		map.put("isSelfMsg", last != null && last.self);
		map.put("isunread", unread > 0);
		map.put("messagecount", unread);
		map.put("uicon", null);
		return map;
	}
}
