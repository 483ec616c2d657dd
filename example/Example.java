/*
 * Sets up an Android host under Robolectric, registers four modules under the first word a calls
 * line uses, and replays the calls file one line at a time. For each line it builds a
 * UZModuleContext whose callback prints the answer and releases a latch, then invokes the module's
 * method by reflection and idles the main looper. It feeds each registered sensor listener one
 * reading per sensor, waits up to 300 ms for an answer, and reports any new toast. It then starts
 * and inspects the activities the call asked for, all before reading the next line.
 */
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorrobex.tbsfile.SuperFile;
import com.easefun.polyv.vod.apicloud.module.PolyvVideoInfoModule;
import com.easefun.polyvsdk.PolyvSDKClient;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.AppInfo;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;
import com.zalralix.xiaoneng.DeviceOrientation;
import com.zalralix.xiaoneng.XNAppDelegate;
import com.zalralix.xiaoneng.XiaoNeng;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: does the APICloud engine's part under Robolectric, the Android host. It builds an
 * Activity and a UZWebView, calls the app-start delegate with example/config.json, creates the
 * modules and dispatches each line of the calls file (-Dcalls=FILE, `module method {json}`) to
 * jsmethod_<method>, printing every answer and each activity a call starts.
 */
@RunWith(RobolectricTestRunner.class)
public class Example {

	public static void main(String[] args) {
		Result result = JUnitCore.runClasses(Example.class);
		result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
		// Tencent TBS leaves threads of its own running
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void run() throws Exception {
		// the device plays any sound it is given
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		UZWebView webView = new UZWebView(activity);
		// example/config.json must hold a polyv object with userId and videoInfoDir, otherwise
		// getJSONObject or getString throws and the run fails before any call.
		JSONObject config = new JSONObject(new String(Files.readAllBytes(Paths.get("example/config.json")), "UTF-8"));
		new XNAppDelegate().onApplicationCreate(activity.getApplication(), new AppInfo(config));
		PolyvSDKClient.getInstance().setUserId(config.getJSONObject("polyv").getString("userId"));
		PolyvSDKClient.getInstance().setVideoInfoDir(new File(config.getJSONObject("polyv").getString("videoInfoDir")));
		// Gives the calls an empty file in the app's files directory; createNewFile just returns
		// false when it is already there.
		new File(activity.getFilesDir(), "readme.txt").createNewFile();
		// the device's sensors, each giving a reading after every call: lying flat, facing north
		SensorManager sensors = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
		// LinkedHashMap keeps insertion order, so every round delivers accelerometer, then
		// magnetic field, then orientation.
		Map<Integer, float[]> readings = new LinkedHashMap<>();
		readings.put(Sensor.TYPE_ACCELEROMETER, new float[] {0f, 0f, 9.81f});
		readings.put(Sensor.TYPE_MAGNETIC_FIELD, new float[] {0f, 20f, -40f});
		readings.put(Sensor.TYPE_ORIENTATION, new float[] {0f, 0f, 0f});
		// Without a shadow sensor of each type, getDefaultSensor below would have no sensor to
		// return.
		readings.keySet().forEach(type -> shadowOf(sensors).addSensor(ShadowSensor.newInstance(type)));

		Map<String, UZModule> modules = new HashMap<>();
		modules.put("xiaoneng", new XiaoNeng(webView));
		modules.put("deviceOrientation", new DeviceOrientation(webView));
		modules.put("superFile", new SuperFile(webView));
		modules.put("polyvVideoInfo", new PolyvVideoInfoModule(webView));

		// The path comes from the calls system property, defaulting to example/calls.txt.
		List<String> lines = Files.readAllLines(Paths.get(System.getProperty("calls", "example/calls.txt")));
		for (String line : lines) {
			// Only a '#' in the first column marks a comment, since the test is on the untrimmed
			// line.
			if (line.trim().isEmpty() || line.startsWith("#")) {
				continue;
			}
			// A limit of 3 keeps spaces inside the JSON: xiaoneng login {"a": 1} splits into
			// xiaoneng, login and {"a": 1}, giving the name xiaoneng.login.
			String[] call = line.trim().split("\\s+", 3);
			String name = call[0] + "." + call[1];
			JSONObject params = new JSONObject(call.length > 2 ? call[2] : "{}");
			CountDownLatch answered = new CountDownLatch(1);
			// Every answer is printed, but only the first one releases the latch.
			UZModuleContext moduleContext = new UZModuleContext(params, (ret, err) -> {
				System.out.println(name + (err == null ? " -> success " + ret : " -> error " + err));
				answered.countDown();
			});
			UZModule module = modules.get(call[0]);
			// The method must be public, named jsmethod_ plus the method word, and take one
			// UZModuleContext; otherwise getMethod throws NoSuchMethodException and the run stops.
			Method method = module.getClass().getMethod("jsmethod_" + call[1], UZModuleContext.class);
			// Counting toasts before the call lets a toast it shows be told apart from earlier
			// ones.
			int toasts = ShadowToast.shownToastCount();
			Object returned = method.invoke(module, moduleContext);
			if (returned != null) {
				System.out.println(name + " returns " + returned);
			}
			// Runs work the call posted to the main thread before any sensor reading arrives.
			ShadowLooper.idleMainLooper();
			readings.forEach((type, values) -> {
				Sensor sensor = sensors.getDefaultSensor(type);
				SensorEvent event = SensorEventBuilder.newBuilder().setSensor(sensor).setValues(values)
						.setTimestamp(System.nanoTime()).build();
				for (SensorEventListener listener : shadowOf(sensors).getListeners()) {
					// Each reading goes only to listeners registered for that reading's sensor.
					if (shadowOf(sensors).hasListener(listener, sensor)) {
						listener.onSensorChanged(event);
					}
				}
			});
			// An answer already given on this thread leaves the latch at zero, so await returns at
			// once; otherwise the loop waits at most 300 ms and moves on.
			if (!answered.await(300, TimeUnit.MILLISECONDS)) {
				System.out.println(name + " -> no answer");
			}
			// Only the text of the latest toast is printed, even if the call showed several.
			if (ShadowToast.shownToastCount() > toasts) {
				System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
			}
			startActivities();
		}
	}

	/** Starts each activity the calls started, as Android would, and prints what it shows. */
	private void startActivities() throws Exception {
		Intent intent;
		// getNextStartedActivity hands back each started intent once, in order, and null when none
		// are left, which ends the loop.
		while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
			Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			// Building from the intent lets the new activity's getIntent see the extras the call
			// put in it; setup takes it through create, start and resume.
			Activity started = Robolectric.buildActivity(cls, intent).setup().get();
			ShadowLooper.idleMainLooper();
			StringBuilder texts = new StringBuilder();
			collectTexts(started.findViewById(android.R.id.content), texts);
			System.out.println("  started " + cls.getSimpleName() + ":" + texts);
		}
	}

	/**
	 * Walks the tree depth first, appending each non-empty TextView text in brackets; a view that
	 * is not VISIBLE is skipped together with its whole subtree.
	 */
	private void collectTexts(View view, StringBuilder texts) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.append(" [").append(((TextView) view).getText()).append(']');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collectTexts(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
