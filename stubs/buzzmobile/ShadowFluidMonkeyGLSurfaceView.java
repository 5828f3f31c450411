// Stand-in for the native engine library buzzmobile: FluidMonkeyGLSurfaceView's native method.
package buzzmobile;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowGLSurfaceView;

@Implements(className = "com.velsarel.FluidMonkey.FluidMonkeyGLSurfaceView")
public class ShadowFluidMonkeyGLSurfaceView extends ShadowGLSurfaceView {
	@Implementation
	protected static void nativeTouchEvent(int id, int action, float x, float y) {
		Engine.record("nativeTouchEvent", id, action, x, y);
	}
}
