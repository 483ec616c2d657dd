/*
 * Stand-in for the Xiaoneng (NTalker) chat SDK's browser screen: the "urlintextmsg" address in a WebView.
 */
package cn.xiaoneng.activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

public class XNExplorerActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView webView = new WebView(this);
		setContentView(webView);
		webView.loadUrl(getIntent().getStringExtra("urlintextmsg"));
	}
}
