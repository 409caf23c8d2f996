package com.baidu.mapapi;

/** Stand-in for the Baidu search SDK's MKSearchListener. */
public interface MKSearchListener {
	void onGetAddrResult(MKAddrInfo info, int result);

	void onGetDrivingRouteResult(MKDrivingRouteResult res, int result);

	void onGetPoiResult(MKPoiResult res, int type, int result);

	void onGetTransitRouteResult(MKTransitRouteResult res, int result);

	void onGetWalkingRouteResult(MKWalkingRouteResult res, int result);
}
