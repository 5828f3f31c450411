/*
 * Tests that touches dispatched to FluidMonkeyGLSurfaceView reach the engine as nativeTouchEvent
 * id, action, x, y, with action logged as 0 for down, 1 for move and 2 for up. Each event is built
 * by touch, which places pointer n at (10n, 20n), so the coordinates in the log show which pointer
 * an entry is for.
 */
package com.velsarel.FluidMonkey;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;
import android.view.ViewGroup;
import buzzmobile.Engine;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FluidMonkeyGLSurfaceViewTest {
	/**
	 * Action bits naming pointer index 1: ACTION_POINTER_INDEX_SHIFT is 8, so this is 256, and
	 * ACTION_POINTER_DOWN | SECOND is 5 | 256 = 261.
	 */
	private static final int SECOND = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
	private FluidMonkeyGLSurfaceView view;

	@Before
	public void setUp() {
		FluidMonkeyActivity activity = Robolectric.buildActivity(FluidMonkeyActivity.class).create().get();
		view = (FluidMonkeyGLSurfaceView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		// The reset comes after the activity is built, so calls made during creation do not appear
		// in the log.
		Engine.reset();
	}

	/** Sends one event with the given pointer ids; pointer n stands at (10n, 20n). */
	private void touch(int action, int... ids) {
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[ids.length];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[ids.length];
		for (int i = 0; i < ids.length; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = ids[i];
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = 10 * ids[i];
			coords[i].y = 20 * ids[i];
		}
		// Pointer count is ids.length; meta and button state, device, edge flags, source and flags
		// are 0, and both precisions are 1.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, ids.length, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
	}

	@Test
	public void touchReachesEngineAsDownMoveUp() {
		touch(MotionEvent.ACTION_DOWN, 3);
		touch(MotionEvent.ACTION_MOVE, 3);
		touch(MotionEvent.ACTION_UP, 3);

		// Pointer 3 stands at (30, 60), so each entry differs only in its action: 0, 1 then 2.
		assertEquals(List.of("nativeTouchEvent 3 0 30.0 60.0", "nativeTouchEvent 3 1 30.0 60.0",
				"nativeTouchEvent 3 2 30.0 60.0"), Engine.calls);
	}

	@Test
	public void secondPointerReportsOnlyItselfMoveAllOutsideMovesCancelDowns() {
		touch(MotionEvent.ACTION_POINTER_DOWN | SECOND, 1, 2);
		touch(MotionEvent.ACTION_MOVE, 1, 2);
		touch(MotionEvent.ACTION_POINTER_UP | SECOND, 1, 2);
		touch(MotionEvent.ACTION_OUTSIDE, 1);
		touch(MotionEvent.ACTION_CANCEL, 1);

		// Traced: pointer-down at index 1 reports only pointer 2 as 0; the move reports pointers 1
		// and 2 as 1 in index order; pointer-up at index 1 reports pointer 2 as 2; outside is
		// logged as 1 and cancel as 0.
		assertEquals(List.of("nativeTouchEvent 2 0 20.0 40.0", "nativeTouchEvent 1 1 10.0 20.0",
				"nativeTouchEvent 2 1 20.0 40.0", "nativeTouchEvent 2 2 20.0 40.0",
				"nativeTouchEvent 1 1 10.0 20.0", "nativeTouchEvent 1 0 10.0 20.0"), Engine.calls);
	}
}
