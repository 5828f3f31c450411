/*
 * Hosts a full-screen OpenGL view and passes the activity's events to the native library loaded in
 * the static block: lifecycle pauses and resumes, selected key presses, accelerometer readings,
 * and asset bytes requested through loadFile. The static sAssetManager is shared state that
 * onCreate assigns, and loadFile needs it to be set first. Sensor listeners are registered in
 * onResume and removed in onPause and onStop, but only when onCreate found an accelerometer.
 */
package com.velsarel.FluidMonkey;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.AssetManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class FluidMonkeyActivity extends Activity implements SensorEventListener {

	/**
	 * Set once in onCreate; it decides whether listeners are registered or removed and whether
	 * readings reach native code.
	 */
	private boolean accelerometerSupported = false;
	private SensorManager sensorManager = null;
	private GLSurfaceView mGLView;

	/**
	 * Null until onCreate runs; if loadFile is called earlier, open() throws a
	 * NullPointerException, which the IOException handler does not catch.
	 */
	public static AssetManager sAssetManager;
	
	public static void onWebRequestCallback() { 
		return;
	}
	
	// Reads an asset and hands its bytes to the native code; returns 1 on success, 0 on failure.
    public static int loadFile(String filename)
    {
    	boolean success = true;
    	InputStream bytestream = null;
    	
    	try
    	{
    	    byte[] buff;
    	    int filesize;
    	    
    	    bytestream = sAssetManager.open(filename);
    	    
    	    // available() is taken as the whole asset size, so a 1024-byte asset gives a 1024-byte
    	    // buffer; if readFully gets fewer bytes it throws EOFException, which is caught and
    	    // gives 0.
    	    filesize = bytestream.available();
    	    buff = new byte[filesize];
    	    new DataInputStream(bytestream).readFully(buff);
    	    bytestream.close();
    	    
	        // Native code is only reached after the full buffer has been read.
	        nativeFileContents(filesize, buff);
    	}
    	catch (IOException e)
    	{
    		success = false;
    		
    		Log.e("loadFile()", "Exception loading: " + filename);
    	}
    	
    	return success ? 1 : 0;
    }
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Window win = getWindow();
		win.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
			         WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		// Window features have to be requested before setContentView, which comes later in this
		// method.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Accelerometer.
		sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		List<Sensor> sensors = sensorManager.getSensorList(Sensor.TYPE_ACCELEROMETER);
		// An empty sensor list leaves the flag false, so no listeners are ever registered.
		if(sensors.size() > 0)
			accelerometerSupported = true;
		
		// Create our Preview view and set it as the content of our Activity.
		mGLView = new FluidMonkeyGLSurfaceView(this);
		setContentView(mGLView);
		
		sAssetManager = getAssets();
	}

	
	static {
		// Runs when the class loads, so the library is present before any native method is called.
		System.loadLibrary("buzzmobile");
	}

	@Override
	protected void onPause() {
		// Native code is paused before the platform and GL view pause.
		nativePause();
		super.onPause();
		mGLView.onPause();
		
		// Unregister us as a listener for the sensors.
		if(accelerometerSupported){
			sensorManager.unregisterListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER));
			sensorManager.unregisterListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION));			
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		mGLView.onResume();
		
		// Register us as a listener for the sensors.
		if(accelerometerSupported){
			sensorManager.registerListener(this,sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),SensorManager.SENSOR_DELAY_NORMAL);
			// Orientation events are delivered too, but onSensorChanged ignores every type except
			// the accelerometer.
			sensorManager.registerListener(this,sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION),SensorManager.SENSOR_DELAY_NORMAL);

		}
		
		nativeResume();
	}
	
	@Override
	protected void onStop() {
		// Repeats the pause and unregistering from onPause, so native pause can run twice in one
		// pause-then-stop sequence.
		nativePause();
		super.onStop();
		
		// Unregister us as a listener for the sensors.
		if(accelerometerSupported){
			sensorManager.unregisterListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER));
			sensorManager.unregisterListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION));			
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Menu, minus, plus and bracket keys always go to native code and count as handled; back
		// goes there only while nativeMenuOpen returns nonzero, and all other keys get default
		// handling.
		boolean handled = true;
		
		// The back button goes to the app while its in-app menu is open
        if(keyCode == KeyEvent.KEYCODE_MENU ||
           ((nativeMenuOpen() != 0) && keyCode == KeyEvent.KEYCODE_BACK) ||
           keyCode == KeyEvent.KEYCODE_MINUS ||
           keyCode == KeyEvent.KEYCODE_PLUS ||
           keyCode == KeyEvent.KEYCODE_LEFT_BRACKET ||
           keyCode == KeyEvent.KEYCODE_RIGHT_BRACKET)
        {
        	// pass some key events on to the app itself.
        	nativeKeyEvent(keyCode,event.getAction());
        }
        else
        {
        	handled = super.onKeyDown(keyCode, event);
        }
        
    	return handled;
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Same routing as onKeyDown; here getAction() gives the up action that native code
		// receives.
		boolean handled = true;
		
		// The back button goes to the app while its in-app menu is open
        if(keyCode == KeyEvent.KEYCODE_MENU ||
           ((nativeMenuOpen() != 0) && keyCode == KeyEvent.KEYCODE_BACK) ||
           keyCode == KeyEvent.KEYCODE_MINUS ||
           keyCode == KeyEvent.KEYCODE_PLUS ||
           keyCode == KeyEvent.KEYCODE_LEFT_BRACKET ||
           keyCode == KeyEvent.KEYCODE_RIGHT_BRACKET)
        {
        	// pass some key events on to the app itself.
        	nativeKeyEvent(keyCode,event.getAction());
        }
        else
        {
        	handled = super.onKeyUp(keyCode, event);
        }
        
    	return handled;
	}
	
	private static native void nativeKeyEvent(int keyCode, int action);

	private static native void nativeFileContents(int filesize, byte[] contents);

	private static native void nativePause();

	private static native void nativeResume();

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}


	@Override
	public void onSensorChanged(SensorEvent event) {
		synchronized (this) {
			 if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
		        		
				 // Sends the raw x, y and z values together with the display's current rotation.
				 if(accelerometerSupported)
					 nativeAccelerometerEvent(event.values[0],event.values[1],event.values[2], getWindowManager().getDefaultDisplay().getRotation());

			 }
		}
	}

	private static native void nativeAccelerometerEvent(float x, float y, float z, int rotation);
	
	/**
	 * A nonzero result means the in-app menu is open, which sends back presses to native code.
	 */
	private static native int nativeMenuOpen();
}
