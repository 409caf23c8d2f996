package com.baidu.mapapi;

import java.util.List;

/** Stand-in for the Baidu search SDK's MKTransitRouteResult: its start and plans. */
public class MKTransitRouteResult {
	private final MKPlanNode start;
	private final List<MKTransitRoutePlan> plans;

	public MKTransitRouteResult(MKPlanNode start, List<MKTransitRoutePlan> plans) {
		this.start = start;
		this.plans = plans;
	}

	public MKPlanNode getStart() {
		return start;
	}

	public MKTransitRoutePlan getPlan(int i) {
		return plans.get(i);
	}
}
