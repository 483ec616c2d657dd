/*
 * Stand-in for the APICloud engine's ModuleResult: what a *_sync method returns to the page.
 */
package com.uzmap.pkg.uzcore.uzmodule;

import org.json.JSONObject;

public class ModuleResult {

	private final JSONObject mResult;

	public ModuleResult(JSONObject result) {
		mResult = result;
	}

	@Override
	public String toString() {
		return String.valueOf(mResult);
	}
}
