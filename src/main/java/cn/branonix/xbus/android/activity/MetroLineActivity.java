/*
 * Metro travel screen whose three set-up methods have empty bodies.
 */
package cn.branonix.xbus.android.activity;

import android.app.Activity;

/**
 * 地铁交通出行
 * 
 */
public class MetroLineActivity extends Activity{
	
	public void initData(){
	}
	
	
	public void initView(){
	}
	
	public void setListen(){
		
	}
	
	
}
