/*
 * Creates the renderer and turns each touch MotionEvent into per-pointer native calls carrying
 * pointer id, action code (0 down, 1 move, 2 up) and coordinates.
 */
package com.velsarel.FluidMonkey;

import android.opengl.GLSurfaceView;
import android.view.MotionEvent;

class FluidMonkeyGLSurfaceView extends GLSurfaceView {
	private FluidMonkeyRenderer mRenderer;

	public FluidMonkeyGLSurfaceView(FluidMonkeyActivity context) {
		super(context);
		
		mRenderer = new FluidMonkeyRenderer(context);
		setRenderer(mRenderer);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean isSplit = false;

		for (int index = 0; index < event.getPointerCount(); ++index) {
			// grab current pointer id
			final int id = event.getPointerId(index);

			// make sure we aren't processing any dragging pointers after the
			// secondary pointer has been released
			switch (event.getActionMasked()) {
			case MotionEvent.ACTION_POINTER_DOWN:
			case MotionEvent.ACTION_POINTER_UP:
				isSplit = true;
				break;

			default:
				break;
			}

			// For a pointer going down or up, only the pointer that changed is reported: a second
			// finger lifting at index 1 sends index 1 with action 2 and skips index 0. On a move,
			// every pointer is sent.
			if (isSplit && event.getActionIndex() != index) {
				continue;
			}
			
			final float x = event.getX(index);
			final float y = event.getY(index);
			
			// Unlisted actions such as cancel keep 0 and reach native code as a down.
			int action = 0;

			switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_POINTER_DOWN:
				action = 0;
				break;

			case MotionEvent.ACTION_MOVE:
			case MotionEvent.ACTION_OUTSIDE:
				action = 1;
				break;

			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_POINTER_UP:
				action = 2;
				break;
			}
			
			nativeTouchEvent(id, action, x, y);
		}

		// Every touch is consumed, so parent views never receive it.
		return true;
	}
	
    private static native void nativeTouchEvent(int id, int action, float x, float y);
}
