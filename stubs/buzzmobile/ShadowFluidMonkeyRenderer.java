// Stand-in for the native engine library buzzmobile: FluidMonkeyRenderer's native methods.
package buzzmobile;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "com.velsarel.FluidMonkey.FluidMonkeyRenderer")
public class ShadowFluidMonkeyRenderer {
	@Implementation
	protected static void nativeInit(int width, int height, float xdpi, float ydpi) {
		Engine.record("nativeInit", width, height, xdpi, ydpi);
	}

	@Implementation
	protected static void nativeRender() {
		Engine.record("nativeRender");
	}

	@Implementation
	protected static void nativeResize(int width, int height) {
		Engine.record("nativeResize", width, height);
	}

	@Implementation
	protected static int nativeOpenURL() {
		Engine.record("nativeOpenURL");
		return Engine.openURL;
	}
}
