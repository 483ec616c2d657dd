/*
 * Stand-in for the APICloud engine's UZResourcesIDFinder: the id of a resource of the app's package,
 * found by its name. The engine sets the app's context when it builds its web view.
 */
package com.uzmap.pkg.uzcore;

import android.content.Context;

public class UZResourcesIDFinder {

	private static Context sContext;

	static void init(Context context) {
		sContext = context.getApplicationContext();
	}

	private static int find(String name, String type) {
		return sContext.getResources().getIdentifier(name, type, sContext.getPackageName());
	}

	public static int getResLayoutID(String name) {
		return find(name, "layout");
	}

	public static int getResIdID(String name) {
		return find(name, "id");
	}

	public static int getResDrawableID(String name) {
		return find(name, "drawable");
	}

	public static int getResRawID(String name) {
		return find(name, "raw");
	}

	public static int getResStyleID(String name) {
		return find(name, "style");
	}
}
