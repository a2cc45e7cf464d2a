/*
 * Runs at process start: sets LogUtil flags from Constant, initializes AppContext, then starts
 * location setup with this Application as the Context.
 */
package clc.lovingcar.app;

import android.app.Application;

import clc.lovingcar.util.LocationManagerUtil;
import clc.lovingcar.util.LogUtil;

public class CarApplication extends Application {
	
	@Override
	public void onCreate() {
		super.onCreate();
		LogUtil.setDebuggable(Constant.DEBUG);
		LogUtil.trace(Constant.TRACE);
		AppContext.init(this);

		LocationManagerUtil.getInstace().initLocation(this);
	}
}
