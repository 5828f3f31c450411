/*
 * Robolectric tests that drive FluidMonkeyActivity through creation, lifecycle, keys, sensors and
 * asset loading, and judge it only by what reaches the native side: Engine.calls is an ordered log
 * where each native call appears as its name followed by its arguments, joined by spaces. Each
 * test starts from an empty log, and create optionally registers accelerometer and orientation
 * sensors with Robolectric's sensor manager before the activity is built.
 */
package com.velsarel.FluidMonkey;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import buzzmobile.Engine;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class FluidMonkeyActivityTest {
	/**
	 * The application's SensorManager; its Robolectric shadow is where create adds sensors and
	 * where tests ask which listeners are registered.
	 */
	private final SensorManager sensors =
			(SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);

	@Before
	public void setUp() {
		// The log and the menuOpen, openURL and contents answers are static, so without this reset
		// calls and settings from one test would leak into the next.
		Engine.reset();
	}

	/**
	 * Runs only onCreate; callers chain start and resume themselves when a test needs them.
	 */
	private ActivityController<FluidMonkeyActivity> create(boolean accelerometer) {
		// Both sensor types are added together, so the accelerometer test can also send an
		// orientation event and check that it is not forwarded.
		if (accelerometer) {
			shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
			shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION));
		}
		return Robolectric.buildActivity(FluidMonkeyActivity.class).create();
	}

	@Test
	public void startShowsFullScreenPortraitGLView() {
		FluidMonkeyActivity activity = create(false).get();

		// FLAG_FULLSCREEN is a single bit, so masking the window flags with it gives nonzero only
		// when that bit is set.
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		assertTrue(activity.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
		Object view = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		assertTrue(view instanceof FluidMonkeyGLSurfaceView);
		// mRenderer is GLSurfaceView's private renderer field, so it is read by reflection.
		assertTrue(ReflectionHelpers.getField(view, "mRenderer") instanceof FluidMonkeyRenderer);
		// Checked by identity: the static field must hold the activity's own AssetManager object.
		assertSame(activity.getAssets(), FluidMonkeyActivity.sAssetManager);
	}

	@Test
	public void lifecycleResumesAndPausesEngineAndSensors() {
		ActivityController<FluidMonkeyActivity> controller = create(true).start().resume();
		FluidMonkeyActivity activity = controller.get();
		assertTrue(shadowOf(sensors).hasListener(activity, sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)));
		// After create, start and resume, exactly one native call has been made.
		assertEquals(List.of("nativeResume"), Engine.calls);

		controller.pause();
		assertFalse(shadowOf(sensors).hasListener(activity));
		controller.stop();
		// Across pause and stop the log gains two nativePause entries; the test pins the count and
		// order, not which callback made each one.
		assertEquals(List.of("nativeResume", "nativePause", "nativePause"), Engine.calls);
	}

	/** Returns whether the key's down was handled. */
	private boolean press(FluidMonkeyActivity activity, int keyCode) {
		// Only the down event's result is returned; the up event is still sent so the engine gets
		// the full press.
		boolean handled = activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
		return handled;
	}

	@Test
	public void listedKeysReachEngine() {
		FluidMonkeyActivity activity = create(false).start().resume().get();
		List<String> expected = new ArrayList<>();
		// Each key must give a down then an up, logged as action 0 then 1; for MENU, keycode 82,
		// that is nativeKeyEvent 82 0 and nativeKeyEvent 82 1.
		for (int key : new int[] {KeyEvent.KEYCODE_MENU, KeyEvent.KEYCODE_MINUS, KeyEvent.KEYCODE_PLUS,
				KeyEvent.KEYCODE_LEFT_BRACKET, KeyEvent.KEYCODE_RIGHT_BRACKET}) {
			assertTrue(press(activity, key));
			expected.add("nativeKeyEvent " + key + " 0");
			expected.add("nativeKeyEvent " + key + " 1");
		}
		// Filtering by name drops the nativeResume and any nativeMenuOpen entries, so only key
		// calls are compared.
		assertEquals(expected, Engine.calls("nativeKeyEvent"));
	}

	@Test
	public void backReachesEngineOnlyWhileMenuOpenOtherKeysGetDefault() {
		FluidMonkeyActivity activity = create(false).start().resume().get();
		// With menuOpen at 1 nativeMenuOpen answers 1, so this BACK press is forwarded to the
		// engine.
		Engine.menuOpen = 1;
		press(activity, KeyEvent.KEYCODE_BACK);

		Engine.menuOpen = 0;
		// A key outside the forwarded set is not handled by the activity, so dispatch returns
		// false.
		assertFalse(press(activity, KeyEvent.KEYCODE_VOLUME_UP));
		press(activity, KeyEvent.KEYCODE_BACK);
		// Keycode 4 is BACK; only one down/up pair appears, from the press made while the menu was
		// open.
		assertEquals(List.of("nativeKeyEvent 4 0", "nativeKeyEvent 4 1"), Engine.calls("nativeKeyEvent"));
	}

	@Test
	public void accelerometerEventsReachEngineWithRotation() {
		FluidMonkeyActivity activity = create(true).start().resume().get();
		// ROTATION_90 has the value 1, which appears as the last argument of the logged
		// accelerometer call.
		shadowOf(activity.getWindowManager().getDefaultDisplay()).setRotation(Surface.ROTATION_90);
		// The orientation event comes first and must leave no entry, since only accelerometer
		// readings are expected in the log.
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(
				sensors.getDefaultSensor(Sensor.TYPE_ORIENTATION), new float[] {4, 5, 6}).build());
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(
				sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), new float[] {1, 2, 3}).build());

		assertEquals(List.of("nativeAccelerometerEvent 1.0 2.0 3.0 1"), Engine.calls("nativeAccelerometerEvent"));
	}

	@Test
	public void withoutAccelerometerNothingIsRegistered() {
		FluidMonkeyActivity activity = create(false).start().resume().get();
		// With no sensors added, getDefaultSensor finds no accelerometer and nothing is
		// registered.
		assertFalse(shadowOf(sensors).hasListener(activity));
	}

	@Test
	public void loadFileHandsAssetToEngineAndMissingOneReturnsZero() throws Exception {
		// loadFile is static; the activity is created first so that its setup, including
		// sAssetManager, has run.
		create(false);
		// The same file is read from disk so the bytes handed to the engine can be compared with
		// it.
		byte[] sample = Files.readAllBytes(Paths.get("src/test/assets/sample.txt"));

		assertEquals(1, FluidMonkeyActivity.loadFile("sample.txt"));
		// Both the size argument and the array's length equal the file's length in bytes.
		assertEquals(List.of("nativeFileContents " + sample.length + " " + sample.length), Engine.calls);
		assertArrayEquals(sample, Engine.contents);

		assertEquals(0, FluidMonkeyActivity.loadFile("missing.txt"));
		// A missing asset returns 0 and makes no native call, so the log still holds one entry.
		assertEquals(1, Engine.calls.size());
	}
}
