/*
 * Stand-in for the Polyv SDK's PolyvSDKUtil: video ids, and a video's information, read from
 * <vid>.json in the folder PolyvSDKClient names instead of from Polyv's service.
 */
package com.easefun.polyvsdk;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.json.JSONException;
import org.json.JSONObject;

public class PolyvSDKUtil {

	/** 32 hex digits, an underscore and a letter or digit; the first 10 are the owner's user id. */
	public static boolean validateVideoId(String vid) {
		return vid != null && vid.matches("[0-9a-f]{32}_[0-9a-z]");
	}

	/** The video's information, or null where the service has none. */
	public static Video loadVideoJSON2Video(String vid) throws IOException, JSONException {
		File file = new File(PolyvSDKClient.getInstance().getVideoInfoDir(), vid + ".json");
		if (!file.isFile()) {
			return null;
		}
		return new Video(new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)));
	}
}
