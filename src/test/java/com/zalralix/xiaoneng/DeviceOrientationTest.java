/*
 * Tests DeviceOrientation against Robolectric's sensor manager: the test adds three sensors, and
 * read() pushes readings to the registered listeners. "addEventListener" answers from the
 * orientation sensor's values as they come. "addEventListener2" answers on magnetic readings, with
 * an orientation worked out from the last acceleration. "removeEventListener" stops the readings.
 */
package com.zalralix.xiaoneng;

import static com.zalralix.xiaoneng.Host.call;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class DeviceOrientationTest {

	private DeviceOrientation module;
	private SensorManager sensors;

	@Before
	public void setUp() {
		Host host = new Host();
		module = new DeviceOrientation(host.webView);
		sensors = (SensorManager) host.activity.getSystemService(Context.SENSOR_SERVICE);
		// The sensors must be added before any listener is registered, or getDefaultSensor has no
		// sensor of these types to return.
		for (int type : new int[] {Sensor.TYPE_ORIENTATION, Sensor.TYPE_ACCELEROMETER, Sensor.TYPE_MAGNETIC_FIELD}) {
			shadowOf(sensors).addSensor(ShadowSensor.newInstance(type));
		}
	}

	/** The device gives a reading of that sensor to the listeners registered for it. */
	private void read(int type, float... values) {
		Sensor sensor = sensors.getDefaultSensor(type);
		// The event is sent only to listeners registered for this sensor.
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setSensor(sensor).setValues(values).setTimestamp(System.nanoTime()).build(), sensor);
	}

	@Test
	public void orientationReadingsAnswerAddEventListener() throws Exception {
		List<JSONObject> answers = call(module, "addEventListener", "{}");
		read(Sensor.TYPE_ORIENTATION, 30f, 10f, 5f);
		// The three values map in order to alpha, beta and gamma.
		assertEquals(30, answers.get(0).getDouble("alpha"), 1e-6);
		assertEquals(10, answers.get(0).getDouble("beta"), 1e-6);
		assertEquals(5, answers.get(0).getDouble("gamma"), 1e-6);
	}

	@Test
	public void magneticReadingsAnswerTheOrientationComputedWithTheLastAcceleration() throws Exception {
		List<JSONObject> answers = call(module, "addEventListener2", "{}");
		// Gravity lies along z only, so the device lies flat.
		read(Sensor.TYPE_ACCELEROMETER, 0f, 0f, 9.81f);
		read(Sensor.TYPE_MAGNETIC_FIELD, 0f, 20f, -40f);
		read(Sensor.TYPE_MAGNETIC_FIELD, -20f, 0f, -40f);
		// With the device flat, the field (0, 20, -40) points the y axis to magnetic north: alpha
		// 0, beta 0.
		assertEquals(0, answers.get(0).getDouble("alpha"), 1e-3);
		assertEquals(0, answers.get(0).getDouble("beta"), 1e-3);
		// The second magnetic reading (-20, 0, -40) turns north onto -x, so the second answer has
		// alpha 90.
		assertEquals(90, answers.get(1).getDouble("alpha"), 1e-3);
		assertEquals(0, answers.get(1).getDouble("gamma"), 1e-3);
		// tilted by 45 degrees, after the listener is removed and added again
		call(module, "removeEventListener", "{}");
		// The fresh list shows that a listener can be added again after removal.
		answers = call(module, "addEventListener2", "{}");
		// 6.9367 is about 9.81/√2, so gravity is split equally between y and z, a 45° tilt that
		// comes out as beta -45.
		read(Sensor.TYPE_ACCELEROMETER, 0f, 6.9367f, 6.9367f);
		read(Sensor.TYPE_MAGNETIC_FIELD, 0f, 20f, -40f);
		assertEquals(-45, answers.get(0).getDouble("beta"), 1e-3);
	}

	@Test
	public void removeEventListenerStopsTheReadings() throws Exception {
		List<JSONObject> answers = call(module, "addEventListener", "{}");
		// The remove call answers state 1.
		assertEquals(1, call(module, "removeEventListener", "{}").get(0).getInt("state"));
		read(Sensor.TYPE_ORIENTATION, 30f, 10f, 5f);
		// No answer arrives after removal, though the orientation sensor still has a reading to
		// send.
		assertEquals(0, answers.size());
	}
}
