// The start, a stand-in for Android's launch and GL thread: Robolectric hosts FluidMonkeyActivity
// as Android would, and this plays the GL thread's part, which has no surface under Robolectric.
// What it prints is the lines of the stand-in for the native engine library buzzmobile.
package buzzmobile;

import android.opengl.GLSurfaceView;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import com.velsarel.FluidMonkey.FluidMonkeyActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class Launch {
	@Test
	public void run() {
		ActivityController<FluidMonkeyActivity> controller =
				Robolectric.buildActivity(FluidMonkeyActivity.class).create().start().resume();
		FluidMonkeyActivity activity = controller.get();
		ViewGroup content = activity.findViewById(android.R.id.content);
		GLSurfaceView.Renderer renderer = ReflectionHelpers.getField(content.getChildAt(0), "mRenderer");
		DisplayMetrics display = activity.getResources().getDisplayMetrics();
		renderer.onSurfaceChanged(null, display.widthPixels, display.heightPixels);
		for (int frame = 0; frame < 3; frame++)
			renderer.onDrawFrame(null);
		controller.pause().stop();
	}
}
