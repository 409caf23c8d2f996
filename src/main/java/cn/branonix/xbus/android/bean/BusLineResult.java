/*
 * Wraps a bus line query response: a server return code and a list of BusLineBean entries, both
 * null until set.
 */
package cn.branonix.xbus.android.bean;

import java.util.List;

/**
 * 线路信息返回结果实体类
 * */
public class BusLineResult {
	private String code = null;								//服务器返回码
	private List<BusLineBean> data = null;					//返回数据
	
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	
	/**
	 * Returns the stored list itself, so edits made by the caller show through this object.
	 */
	public List<BusLineBean> getData() {
		return data;
	}
	public void setData(List<BusLineBean> data) {
		this.data = data;
	}
	
	@Override
	public String toString() {
		return "BusLineResult [code=" + code + ", data=" + data + "]";
	}
	
}
