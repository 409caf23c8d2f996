package cn.branonix.xbus.android.activity;

import android.app.Activity;

/**
 * 地铁交通出行
 * 
 */
public class MetroLineActivity extends Activity{
	
	/**
	 * These three methods have empty bodies and are not called within this class.
	 */
	public void initData(){
	}
	
	
	public void initView(){
	}
	
	public void setListen(){
		
	}
	
	
}
