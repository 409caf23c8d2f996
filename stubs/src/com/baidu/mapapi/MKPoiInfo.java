package com.baidu.mapapi;

/** Stand-in for the Baidu search SDK's MKPoiInfo. */
public class MKPoiInfo {
	public String name;
}
