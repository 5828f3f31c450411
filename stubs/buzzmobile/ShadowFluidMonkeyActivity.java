// Stand-in for the native engine library buzzmobile: FluidMonkeyActivity's native methods.
package buzzmobile;

import com.velsarel.FluidMonkey.FluidMonkeyActivity;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

@Implements(FluidMonkeyActivity.class)
public class ShadowFluidMonkeyActivity extends ShadowActivity {
	@Implementation
	protected static void nativeKeyEvent(int keyCode, int action) {
		Engine.record("nativeKeyEvent", keyCode, action);
	}

	@Implementation
	protected static void nativeFileContents(int filesize, byte[] contents) {
		Engine.contents = contents;
		Engine.record("nativeFileContents", filesize, contents.length);
	}

	@Implementation
	protected static void nativePause() {
		Engine.record("nativePause");
	}

	@Implementation
	protected static void nativeResume() {
		Engine.record("nativeResume");
	}

	@Implementation
	protected static void nativeAccelerometerEvent(float x, float y, float z, int rotation) {
		Engine.record("nativeAccelerometerEvent", x, y, z, rotation);
	}

	@Implementation
	protected static int nativeMenuOpen() {
		Engine.record("nativeMenuOpen");
		return Engine.menuOpen;
	}
}
