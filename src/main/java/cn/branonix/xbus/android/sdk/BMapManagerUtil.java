/*
 * Creates the Baidu map manager once, when the application starts, and keeps it in a static field
 * that map screens can read.
 */
package cn.branonix.xbus.android.sdk;

import android.app.Application;

import com.baidu.mapapi.BMapManager;

/**
 * 应用启动时创建百度地图管理器
 */
public class BMapManagerUtil extends Application {

	public static BMapManager bMapManager = null;

	@Override
	public void onCreate() {
		super.onCreate();
		bMapManager = new BMapManager(this);
	}
}
