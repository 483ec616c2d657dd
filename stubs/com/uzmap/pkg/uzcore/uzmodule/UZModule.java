/*
 * Stand-in for the APICloud engine's UZModule: the base of a module, built with the page's web view.
 * Views a module inserts go on a layer over the Activity's window (this stand-in has one window,
 * so fixedOn and fixed are not used).
 */
package com.uzmap.pkg.uzcore.uzmodule;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.uzmap.pkg.uzcore.UZWebView;

public class UZModule {

	private final UZWebView mWebView;
	private RelativeLayout mLayer;

	public UZModule(UZWebView webView) {
		mWebView = webView;
	}

	public Context getContext() {
		return mWebView.getActivity();
	}

	public Activity context() {
		return mWebView.getActivity();
	}

	/** fs:// is the app's files folder, cache:// its cache folder, widget:// the widget under the files folder. */
	public String makeRealPath(String path) {
		Activity activity = context();
		if (path.startsWith("fs://")) {
			return activity.getFilesDir() + "/" + path.substring(5);
		}
		if (path.startsWith("cache://")) {
			return activity.getCacheDir() + "/" + path.substring(8);
		}
		if (path.startsWith("widget://")) {
			return activity.getFilesDir() + "/widget/" + path.substring(9);
		}
		return path;
	}

	public void startActivity(Intent intent) {
		context().startActivity(intent);
	}

	public void insertViewToCurWindow(View view, RelativeLayout.LayoutParams params, String fixedOn, boolean fixed) {
		if (mLayer == null) {
			mLayer = new RelativeLayout(context());
			context().addContentView(mLayer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
		}
		mLayer.addView(view, params);
	}

	public void removeViewFromCurWindow(View view) {
		if (view.getParent() != null) {
			((ViewGroup) view.getParent()).removeView(view);
		}
	}

	/** The host's setting: whether its window has a translucent status bar. */
	public boolean inImmerseState() {
		return (context().getWindow().getAttributes().flags
				& WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0;
	}

	protected void onClean() {
	}
}
