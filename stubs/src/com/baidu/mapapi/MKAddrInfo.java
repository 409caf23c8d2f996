package com.baidu.mapapi;

/** Stand-in for the Baidu search SDK's MKAddrInfo. */
public class MKAddrInfo {
	public GeoPoint geoPt;
	public String strAddr;
	public int type;
}
