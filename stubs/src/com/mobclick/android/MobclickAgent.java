package com.mobclick.android;

import android.content.Context;

/**
 * Stand-in for the MobclickAgent analytics SDK, which no registry serves: it records nothing.
 */
public class MobclickAgent {

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
