/*
 * Stand-in for the APICloud engine's UZModuleContext: one JavaScript call of a module's method,
 * with its JSON params; success and error hand the answer to the page's callback.
 */
package com.uzmap.pkg.uzcore.uzmodule;

import org.json.JSONArray;
import org.json.JSONObject;

public class UZModuleContext {

	/** The page's callback: ret on success, err on error. */
	public interface Callback {
		void onAnswer(JSONObject ret, JSONObject err);
	}

	private final JSONObject mParams;
	private Callback mCallback;

	public UZModuleContext(JSONObject params, Callback callback) {
		mParams = params;
		mCallback = callback;
	}

	public String optString(String key) {
		return mParams.optString(key);
	}

	public String optString(String key, String defaultValue) {
		return mParams.optString(key, defaultValue);
	}

	public int optInt(String key) {
		return mParams.optInt(key);
	}

	public int optInt(String key, int defaultValue) {
		return mParams.optInt(key, defaultValue);
	}

	public boolean optBoolean(String key) {
		return mParams.optBoolean(key);
	}

	public boolean optBoolean(String key, boolean defaultValue) {
		return mParams.optBoolean(key, defaultValue);
	}

	public JSONObject optJSONObject(String key) {
		return mParams.optJSONObject(key);
	}

	public JSONArray optJSONArray(String key) {
		return mParams.optJSONArray(key);
	}

	public boolean isNull(String key) {
		return mParams.isNull(key);
	}

	public synchronized void success(JSONObject ret, boolean delete) {
		answer(ret, null, delete);
	}

	public synchronized void error(JSONObject ret, JSONObject err, boolean delete) {
		answer(ret, err, delete);
	}

	/** Ends the call: the page's callback hears no more of it. */
	public synchronized void interrupt() {
		mCallback = null;
	}

	private void answer(JSONObject ret, JSONObject err, boolean delete) {
		if (mCallback != null) {
			mCallback.onAnswer(ret, err);
		}
		if (delete) {
			mCallback = null;
		}
	}
}
