package com.baidu.mapapi;

import android.app.Activity;

/** Stand-in for the Baidu map SDK's TransitOverlay: keeps its data, draws nothing. */
public class TransitOverlay extends Overlay {
	private MKTransitRoutePlan data;

	public TransitOverlay(Activity activity, MapView mapView) {
	}

	public void setData(MKTransitRoutePlan data) {
		this.data = data;
	}

	public MKTransitRoutePlan getData() {
		return data;
	}
}
