package com.dorrobex.tbsfile;

import static com.zalralix.xiaoneng.Host.call;
import static com.zalralix.xiaoneng.Host.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.TbsListener;
import com.tencent.smtt.sdk.TbsReaderView;
import com.zalralix.xiaoneng.Host;

import java.io.File;
import java.lang.reflect.Method;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SuperFileTest {

	private Host host;
	private SuperFile superFile;

	@Before
	public void setUp() throws Exception {
		host = new Host();
		superFile = new SuperFile(host.webView);
		// Only a.txt is created, so the missing-file branches can be reached with b.txt.
		new File(host.activity.getFilesDir(), "a.txt").createNewFile();
	}

	@Test
	public void openShowsAnExistingFileAndToastsAMissingOne() throws Exception {
		call(superFile, "open", "{path: 'fs://a.txt'}");
		FileDisplayActivity shown = started(FileDisplayActivity.class);
		assertEquals(host.activity.getFilesDir() + "/a.txt", shown.getIntent().getStringExtra("path"));
		// The reader is the first child of the display activity's content view.
		assertTrue(((ViewGroup) shown.findViewById(android.R.id.content)).getChildAt(0) instanceof TbsReaderView);
		call(superFile, "open", "{path: 'fs://b.txt'}");
		assertEquals("文件不存在", ShadowToast.getTextOfLatestToast());
		call(superFile, "open", "{}");
		// The count is still 1, from the b.txt call, so a call with no path shows no toast.
		assertEquals(1, ShadowToast.shownToastCount());
		// started() already took the first intent, so null here means neither the b.txt call nor
		// the empty call started an activity.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void openViewPutsAReaderInTheWindowForHideShowAndClose() throws Exception {
		call(superFile, "openView", "{path: 'fs://a.txt', rect: {x: 10, y: 20, w: '300px', h: 400}}");
		// After this second call the layer still holds one reader, carrying the first call's rect,
		// so this call adds no second reader.
		call(superFile, "openView", "{path: 'fs://a.txt'}");
		ViewGroup content = host.activity.findViewById(android.R.id.content);
		// The layer is taken as the newest child of the content view.
		ViewGroup layer = (ViewGroup) content.getChildAt(content.getChildCount() - 1);
		assertEquals(1, layer.getChildCount());
		View reader = layer.getChildAt(0);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) reader.getLayoutParams();
		assertEquals(10, params.leftMargin);
		assertEquals(20, params.topMargin);
		// Width '300px' is read as 300 pixels, the same as the bare number 400 for the height.
		assertEquals(300, params.width);
		assertEquals(400, params.height);
		call(superFile, "hide", "{}");
		assertEquals(View.GONE, reader.getVisibility());
		call(superFile, "show", "{}");
		assertEquals(View.VISIBLE, reader.getVisibility());
		call(superFile, "close", "{}");
		// Close detaches the reader from the layer, not just hiding it.
		assertNull(reader.getParent());

		call(superFile, "openView", "{path: 'fs://a.txt'}");
		reader = layer.getChildAt(0);
		// With no rect, the reader is as wide as the screen.
		assertEquals(Utils.getScreenWidth(host.activity), reader.getLayoutParams().width);
		superFile.onClean();
		// onClean removes an open reader the same way close does.
		assertNull(reader.getParent());
		call(superFile, "openView", "{path: 'fs://b.txt'}");
		assertEquals("文件不存在", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void downloadTbsAnswersErrorWhenNoDownloadIsNeededThenEachEventOfTbs() throws Exception {
		List<JSONObject> answers = call(superFile, "downloadTBS", "{}");
		// The first answer comes back right away with status "error".
		assertEquals("error", answers.get(0).getString("status"));
		// TBS's events, as TBS hands them to the listener that downloadTBS set
		Method listenerOfQbSdk = QbSdk.class.getDeclaredMethod("c");
		// "c" is QbSdk's static method that returns the listener downloadTBS registered, so invoke
		// takes null as its target.
		listenerOfQbSdk.setAccessible(true);
		TbsListener listener = (TbsListener) listenerOfQbSdk.invoke(null);
		listener.onDownloadFinish(100);
		listener.onInstallFinish(200);
		// The answers list is still filled after call() has returned, so later TBS events show up
		// in it.
		assertTrue(answers.toString().contains("\"status\":\"installFinish\""));
	}
}
