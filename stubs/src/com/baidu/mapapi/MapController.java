package com.baidu.mapapi;

/** Stand-in for the Baidu map SDK's MapController: remembers zoom and centre. */
public class MapController {
	private int zoom;
	private GeoPoint center;

	public void setZoom(int zoom) {
		this.zoom = zoom;
	}

	public void animateTo(GeoPoint point) {
		center = point;
	}

	public int getZoom() {
		return zoom;
	}

	public GeoPoint getCenter() {
		return center;
	}
}
