/*
 * Wraps a station detail response: a return code and a list of StationDetailInfoBean records, both
 * null until set. Like its element type it is Serializable with version 1L, so the whole result
 * can be serialized when the list's class is serializable.
 */
package cn.branonix.xbus.android.bean;

import java.io.Serializable;
import java.util.List;

public class StationDetailInfoResult implements Serializable {
	private static final long serialVersionUID = 1L;
	private String code = null;
	private List<StationDetailInfoBean> data = null;
	
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public List<StationDetailInfoBean> getData() {
		return data;
	}
	public void setData(List<StationDetailInfoBean> data) {
		this.data = data;
	}
	@Override
	public String toString() {
		return "StationDetailInfoResult [code=" + code + ", data=" + data + "]";
	}
	
}
