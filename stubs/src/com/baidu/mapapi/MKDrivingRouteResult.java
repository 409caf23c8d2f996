package com.baidu.mapapi;

import java.util.List;

/** Stand-in for the Baidu search SDK's MKDrivingRouteResult: its plans. */
public class MKDrivingRouteResult {
	private final List<MKRoutePlan> plans;

	public MKDrivingRouteResult(List<MKRoutePlan> plans) {
		this.plans = plans;
	}

	public MKRoutePlan getPlan(int i) {
		return plans.get(i);
	}
}
