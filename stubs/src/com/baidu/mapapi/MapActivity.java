package com.baidu.mapapi;

import android.app.Activity;

/** Stand-in for the Baidu map SDK's MapActivity: a plain Activity. */
public abstract class MapActivity extends Activity {

	public boolean initMapActivity(BMapManager manager) {
		return true;
	}

	protected abstract boolean isRouteDisplayed();
}
