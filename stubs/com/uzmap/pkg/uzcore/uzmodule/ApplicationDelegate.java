/*
 * Stand-in for the APICloud engine's ApplicationDelegate: the engine calls a module's delegate
 * when the app starts and as its activity finishes, pauses and resumes.
 */
package com.uzmap.pkg.uzcore.uzmodule;

import android.app.Activity;
import android.content.Context;

public abstract class ApplicationDelegate {

	public void onApplicationCreate(Context context, AppInfo config) {
	}

	public void onActivityFinish(Activity activity, AppInfo config) {
	}

	public void onActivityPause(Activity activity, AppInfo config) {
	}

	public void onActivityResume(Activity activity, AppInfo config) {
	}
}
