package com.zalralix.xiaoneng;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;

import com.uzmap.pkg.uzcore.UZResourcesIDFinder;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The engine's part in the tests: a host activity with its web view, and the page's calls. */
public class Host {

	public final Activity activity;
	public final UZWebView webView;

	public Host() {
		// the device plays any sound it is given
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		webView = new UZWebView(activity);
	}

	/** Calls jsmethod_<method>; the list gets each answer, an error's as {"error": err}. */
	public static List<JSONObject> call(UZModule module, String method, String params) throws Exception {
		// A copy-on-write list lets a module's worker thread add answers while the test reads the
		// list.
		List<JSONObject> answers = new CopyOnWriteArrayList<>();
		UZModuleContext context = new UZModuleContext(new JSONObject(params), (ret, err) ->
				answers.add(err == null ? ret : new JSONObject(Collections.singletonMap("error", err))));
		// Reflection finds only a public jsmethod_<method> taking one UZModuleContext; any other
		// name or signature throws NoSuchMethodException.
		module.getClass().getMethod("jsmethod_" + method, UZModuleContext.class).invoke(module, context);
		// Running the main looper first puts answers posted to it in the list before it is
		// returned; answers from other threads may come later.
		idle();
		return answers;
	}

	/** A 4 by 4 PNG image in the host's files folder. */
	public File png(String name) throws Exception {
		File file = new File(activity.getFilesDir(), name);
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG compression ignores the quality value; the file decodes to a 4 px wide bitmap.
			Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The activity started last, which must be of that class, started as Android would. */
	public static <T extends Activity> T started(Class<T> cls) {
		// getNextStartedActivity consumes the intent, so each start can be taken once; with no
		// start, intent is null and the next line throws.
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		// Building with the started intent gives the activity the extras it was started with.
		T activity = Robolectric.buildActivity(cls, intent).setup().get();
		idle();
		return activity;
	}

	@SuppressWarnings("unchecked")
	public static <T extends View> T view(View parent, String id) {
		// Ids are looked up by resource name through UZResourcesIDFinder.
		return (T) parent.findViewById(UZResourcesIDFinder.getResIdID(id));
	}

	public static <T extends View> T view(Activity activity, String id) {
		return view(activity.getWindow().getDecorView(), id);
	}
}
