/*
 * Wraps a transfer plan response: a server return code and a list of ResolveBean plans. This class
 * and ResolveBean are both Serializable, so the whole result can be serialized provided the list's
 * own class is serializable too.
 */
package cn.branonix.xbus.android.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 换乘方案返回结果实体类
 * */
public class ResolveResultBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String code = null;								//服务器返回码
	private List<ResolveBean> data = null;					//返回数据
	
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public List<ResolveBean> getData() {
		return data;
	}
	public void setData(List<ResolveBean> data) {
		this.data = data;
	}
	
	@Override
	public String toString() {
		return "ResolveResultBean [code=" + code + ", data=" + data + "]";
	}
}
