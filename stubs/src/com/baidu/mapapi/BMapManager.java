package com.baidu.mapapi;

import android.content.Context;

/** Stand-in for the Baidu map SDK's BMapManager: hands out the location manager. */
public class BMapManager {
	private final MKLocationManager locationManager;

	public BMapManager(Context context) {
		locationManager = new MKLocationManager(context);
	}

	public void start() {
	}

	public void stop() {
	}

	public MKLocationManager getLocationManager() {
		return locationManager;
	}
}
