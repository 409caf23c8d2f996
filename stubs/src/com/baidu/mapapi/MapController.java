package com.baidu.mapapi;

/** Stand-in for the Baidu map SDK's MapController: remembers the centre. */
public class MapController {
	private GeoPoint center;

	public void setZoom(int zoom) {
	}

	public void animateTo(GeoPoint point) {
		center = point;
	}

	public GeoPoint getCenter() {
		return center;
	}
}
