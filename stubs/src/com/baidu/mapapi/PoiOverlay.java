package com.baidu.mapapi;

import android.app.Activity;

import java.util.ArrayList;

/** Stand-in for the Baidu map SDK's PoiOverlay: keeps its data, draws nothing. */
public class PoiOverlay extends Overlay {
	private ArrayList<MKPoiInfo> data;

	public PoiOverlay(Activity activity, MapView mapView) {
	}

	public void setData(ArrayList<MKPoiInfo> data) {
		this.data = data;
	}

	public ArrayList<MKPoiInfo> getData() {
		return data;
	}
}
