package com.baidu.mapapi;

import android.app.Activity;

/** Stand-in for the Baidu map SDK's RouteOverlay: keeps its data, draws nothing. */
public class RouteOverlay extends Overlay {
	private MKRoute data;

	public RouteOverlay(Activity activity, MapView mapView) {
	}

	public void setData(MKRoute data) {
		this.data = data;
	}

	public MKRoute getData() {
		return data;
	}
}
