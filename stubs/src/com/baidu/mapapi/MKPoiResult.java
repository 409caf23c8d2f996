package com.baidu.mapapi;

import java.util.ArrayList;

/** Stand-in for the Baidu search SDK's MKPoiResult: its points of interest. */
public class MKPoiResult {
	private final ArrayList<MKPoiInfo> pois;

	public MKPoiResult(ArrayList<MKPoiInfo> pois) {
		this.pois = pois;
	}

	public ArrayList<MKPoiInfo> getAllPoi() {
		return pois;
	}
}
