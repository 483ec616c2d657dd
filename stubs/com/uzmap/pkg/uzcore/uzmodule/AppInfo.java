/*
 * Stand-in for the APICloud engine's AppInfo: the app's config.xml, here its features as JSON,
 * {"feature": {"param": "value"}}.
 */
package com.uzmap.pkg.uzcore.uzmodule;

import org.json.JSONObject;

public class AppInfo {

	private final JSONObject mFeatures;

	public AppInfo(JSONObject features) {
		mFeatures = features;
	}

	public String getFeatureValue(String feature, String param) {
		JSONObject values = mFeatures.optJSONObject(feature);
		return values == null || !values.has(param) ? null : values.optString(param);
	}
}
