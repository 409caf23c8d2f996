package com.baidu.mapapi;

/** Stand-in for the Baidu search SDK's MKStep: one step of a route. */
public class MKStep {
	private final String content;

	public MKStep(String content) {
		this.content = content;
	}

	public String getContent() {
		return content;
	}
}
