package com.baidu.mapapi;

/** Stand-in for the Baidu map SDK's Overlay: nothing is drawn. */
public class Overlay {
}
