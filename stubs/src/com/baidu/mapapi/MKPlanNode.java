package com.baidu.mapapi;

/** Stand-in for the Baidu search SDK's MKPlanNode. */
public class MKPlanNode {
	public String name;
}
