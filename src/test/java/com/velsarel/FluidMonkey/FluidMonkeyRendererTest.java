/*
 * Tests FluidMonkeyRenderer's surface and frame handling by calling onSurfaceChanged and
 * onDrawFrame directly with a null GL object. Its static flags init and checkForURL persist across
 * tests, so setUp sets them to false and true by reflection before each activity is built, then
 * clears the log.
 */
package com.velsarel.FluidMonkey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import buzzmobile.Engine;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class FluidMonkeyRendererTest {
	private FluidMonkeyActivity activity;
	private FluidMonkeyRenderer renderer;

	@Before
	public void setUp() {
		ReflectionHelpers.setStaticField(FluidMonkeyRenderer.class, "init", false);
		ReflectionHelpers.setStaticField(FluidMonkeyRenderer.class, "checkForURL", true);
		activity = Robolectric.buildActivity(FluidMonkeyActivity.class).create().get();
		renderer = ReflectionHelpers.getField(
				((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0), "mRenderer");
		Engine.reset();
	}

	@Test
	public void surfaceInitsOnceWidthIsSetThenResizesAndFramesRender() {
		// A zero width makes no call; the first nonzero size gives nativeInit with 160.0 for both
		// densities, and the later change gives only nativeResize.
		renderer.onSurfaceChanged(null, 0, 0);
		renderer.onSurfaceChanged(null, 320, 470);
		renderer.onSurfaceChanged(null, 470, 320);
		renderer.onDrawFrame(null);

		assertEquals(List.of("nativeInit 320 470 160.0 160.0", "nativeResize 470 320"), Engine.calls.subList(0, 2));
		// Exactly one nativeRender for the one frame drawn.
		assertEquals(List.of("nativeRender"), Engine.calls("nativeRender"));
	}

	@Test
	public void explorePageOpensOnceWhenEngineAsks() {
		// With openURL at 1 two frames start one browser intent, so the second
		// getNextStartedActivity returns null.
		Engine.openURL = 1;
		renderer.onDrawFrame(null);
		renderer.onDrawFrame(null);

		Intent browser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals(Uri.parse("http://www.studio.example/product-sites/br-android.htm"), browser.getData());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void explorePageNoLongerAskedAfterTwo() {
		// An answer of 2 on the first frame stops the renderer from asking again: the second frame
		// makes no nativeOpenURL call and starts no activity.
		Engine.openURL = 2;
		renderer.onDrawFrame(null);
		Engine.openURL = 1;
		renderer.onDrawFrame(null);

		assertEquals(List.of("nativeOpenURL"), Engine.calls("nativeOpenURL"));
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}
