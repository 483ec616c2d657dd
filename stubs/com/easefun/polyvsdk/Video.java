/*
 * Stand-in for the Polyv SDK's Video: a video's information, from its JSON:
 * {"duration": "00:03:20", "filesize": [fluent, high, super], "outflow": false, "timeoutflow": false, "status": 60}.
 */
package com.easefun.polyvsdk;

import org.json.JSONArray;
import org.json.JSONObject;

public class Video {

	private final JSONObject mJson;

	public Video(JSONObject json) {
		mJson = json;
	}

	public String getDuration() {
		return mJson.optString("duration");
	}

	/** The file size at that bit rate's number, -1 where the video has none. */
	public long getFileSizeMatchVideoType(int bitRateNum) {
		JSONArray sizes = mJson.optJSONArray("filesize");
		return sizes == null ? -1 : sizes.optLong(bitRateNum - 1, -1);
	}

	/** How many bit rates the video has. */
	public int getDfNum() {
		JSONArray sizes = mJson.optJSONArray("filesize");
		return sizes == null ? 0 : sizes.length();
	}

	public boolean isOutflow() {
		return mJson.optBoolean("outflow");
	}

	public boolean isTimeoutFlow() {
		return mJson.optBoolean("timeoutflow");
	}

	public int getStatus() {
		return mJson.optInt("status");
	}
}
