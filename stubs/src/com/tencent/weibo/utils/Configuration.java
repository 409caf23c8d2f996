package com.tencent.weibo.utils;

/**
 * Stand-in for the Tencent Weibo SDK's Configuration: the client IP sent with a post.
 */
public class Configuration {

	public static String wifiIp = "127.0.0.1";
}
