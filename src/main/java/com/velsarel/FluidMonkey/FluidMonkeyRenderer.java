/*
 * Renderer on the GL thread that initialises native code on the first non-empty surface, resizes
 * it afterwards and renders every frame. Until native code answers, it polls each frame for a
 * request to open a web page.
 */
package com.velsarel.FluidMonkey;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.util.DisplayMetrics;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

class FluidMonkeyRenderer implements GLSurfaceView.Renderer {
	private Activity mActivity = null;
	private DisplayMetrics metrics = null;
	/**
	 * Both flags are static, so they survive activity recreation in the same process; a new
	 * renderer then calls nativeResize rather than nativeInit.
	 */
	private static boolean init = false;
	private static boolean checkForURL = true;
	private String ExploreURL = "http://www.studio.example/product-sites/br-android.htm";

	public FluidMonkeyRenderer(Activity activity) {
		metrics = new DisplayMetrics();

		mActivity = activity;
		// Screen density is read once here and passed only to nativeInit.
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
	}

	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
	}

	public void onSurfaceChanged(GL10 gl, int w, int h) {
		if (init == false) {
			// A zero width skips setup and leaves init false, so the next surface change tries
			// nativeInit again.
			if (w > 0) {
				nativeInit(w, h, metrics.xdpi, metrics.ydpi);

				init = true;
			}
		}
		else {
			nativeResize(w, h);
		}
	}

	// Native code reports 1 to open the explore page, 2 to stop asking.
	public void onDrawFrame(GL10 gl) {
		if (checkForURL) {
			// Polling continues every frame until native code returns 1 or 2; any other value
			// keeps checking.
			if (nativeOpenURL() == 2)
				checkForURL = false;

			else if (nativeOpenURL() == 1) {
				Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(ExploreURL));

				// Launches a browser view of ExploreURL from the GL thread; afterwards polling
				// stops for the rest of the process.
				mActivity.startActivity(browserIntent);

				checkForURL = false;
			}
		}

		// Runs on every frame, whatever the URL check did.
		nativeRender();
	}

	private static native void nativeInit(int width, int height, float xdpi, float ydpi);

	private static native void nativeRender();

	private static native void nativeResize(int width, int height);

	private static native int nativeOpenURL();
}
