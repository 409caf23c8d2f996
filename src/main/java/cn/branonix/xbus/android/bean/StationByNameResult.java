/*
 * Wraps a station query response: a server return code and a list of StationByNameBean entries,
 * both null until set.
 */
package cn.branonix.xbus.android.bean;

import java.io.Serializable;
import java.util.List;

/*
 * 站点查询返回结果实体类
 * */
public class StationByNameResult implements Serializable {
	private static final long serialVersionUID = 1L;
	private String code = null;								//服务器返回码
	private List<StationByNameBean> data = null;					//返回数据
	
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	/**
	 * Returns the stored list itself rather than a copy, so callers must check for null, and any
	 * edits they make change this result.
	 */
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
