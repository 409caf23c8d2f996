package com.baidu.mapapi;

import java.util.List;

/** Stand-in for the Baidu search SDK's MKRoute: its steps. */
public class MKRoute {
	private final List<MKStep> steps;

	public MKRoute(List<MKStep> steps) {
		this.steps = steps;
	}

	public int getNumSteps() {
		return steps.size();
	}

	public MKStep getStep(int i) {
		return steps.get(i);
	}
}
