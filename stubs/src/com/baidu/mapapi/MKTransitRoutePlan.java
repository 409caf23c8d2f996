package com.baidu.mapapi;

/** Stand-in for the Baidu search SDK's MKTransitRoutePlan: nothing of it is read. */
public class MKTransitRoutePlan {
}
