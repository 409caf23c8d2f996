package com.baidu.mapapi;

import android.content.Context;

/** Stand-in for the Baidu map SDK's MyLocationOverlay: nothing is drawn. */
public class MyLocationOverlay extends Overlay {

	public MyLocationOverlay(Context context, MapView mapView) {
	}

	public void enableMyLocation() {
	}

	public void enableCompass() {
	}
}
