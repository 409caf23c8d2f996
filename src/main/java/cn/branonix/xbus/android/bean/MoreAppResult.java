/*
 * Wraps a response listing other apps: a server return code and a list of MoreApp items, both null
 * until set.
 */
package cn.branonix.xbus.android.bean;

import java.util.List;

public class MoreAppResult {
	private String code = null;								//服务器返回码
	private List<MoreApp> data = null;					//返回数据
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public List<MoreApp> getData() {
		return data;
	}
	public void setData(List<MoreApp> data) {
		this.data = data;
	}
	@Override
	public String toString() {
		return "MoreAppResult [code=" + code + ", data=" + data + "]";
	}
	
}
