/*
 * Stand-in for the APICloud engine's UZWebView: the page's web view, which the host builds on its
 * Activity and hands to each module it loads. Not the engine: only what the modules here use.
 */
package com.uzmap.pkg.uzcore;

import android.app.Activity;
import android.webkit.WebView;

public class UZWebView extends WebView {

	private final Activity mActivity;

	public UZWebView(Activity activity) {
		super(activity);
		mActivity = activity;
		UZResourcesIDFinder.init(activity);
	}

	public Activity getActivity() {
		return mActivity;
	}
}
