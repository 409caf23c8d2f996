/*
 * Wraps a response made of a server return code and a list of StationByNameBean entries, both null
 * until set. Its fields match StationByNameResult, but the two are separate classes, so a
 * serialized instance of one cannot be read back as the other.
 */
package cn.branonix.xbus.android.bean;

import java.io.Serializable;
import java.util.List;

public class SiteToSiteResult implements Serializable {
	private static final long serialVersionUID = 1L;
	private String code = null;								//服务器返回码
	private List<StationByNameBean> data = null;					//返回数据
	
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public List<StationByNameBean> getData() {
		return data;
	}
	public void setData(List<StationByNameBean> data) {
		this.data = data;
	}
	@Override
	public String toString() {
		return "StationByNameResult [code=" + code + ", data=" + data + "]";
	}
	
}
