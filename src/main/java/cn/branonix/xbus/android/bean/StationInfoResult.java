/*
 * Holds the fuzzy-match reply for station names: the server's return code and the matched names as
 * plain strings. Both are null until set, and toString shows both.
 */
package cn.branonix.xbus.android.bean;

import java.util.List;

/**
 * 站点名模糊匹配返回结果实体类
 * */
public class StationInfoResult {
	private String code = null;								//服务器返回码
	private List<String> data = null;					//站点名称
	
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public List<String> getData() {
		return data;
	}
	public void setData(List<String> data) {
		this.data = data;
	}
	
	@Override
	public String toString() {
		return "StationInfoResult [code=" + code + ", data=" + data + "]";
	}
}
