package com.baidu.mapapi;

import java.util.List;

/** Stand-in for the Baidu search SDK's MKRoutePlan: its routes. */
public class MKRoutePlan {
	private final List<MKRoute> routes;

	public MKRoutePlan(List<MKRoute> routes) {
		this.routes = routes;
	}

	public MKRoute getRoute(int i) {
		return routes.get(i);
	}
}
