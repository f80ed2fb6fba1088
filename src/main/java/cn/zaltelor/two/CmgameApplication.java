/*
 * Loads the megjb native library once, when the application process is created.
 */
package cn.zaltelor.two;

import android.app.Application;

public class CmgameApplication extends Application {

	@Override
	public void onCreate() {
		System.loadLibrary("megjb");
	}

}
