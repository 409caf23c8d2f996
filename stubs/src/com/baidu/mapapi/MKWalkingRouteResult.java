package com.baidu.mapapi;

import java.util.List;

/** Stand-in for the Baidu search SDK's MKWalkingRouteResult: its plans. */
public class MKWalkingRouteResult {
	private final List<MKRoutePlan> plans;

	public MKWalkingRouteResult(List<MKRoutePlan> plans) {
		this.plans = plans;
	}

	public MKRoutePlan getPlan(int i) {
		return plans.get(i);
	}
}
