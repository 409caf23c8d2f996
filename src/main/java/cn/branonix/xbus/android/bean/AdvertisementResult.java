/*
 * Holds a decoded advertisement reply: the server's return code and the list of Advertisement
 * entries. Both stay null until set, and toString shows both.
 */
package cn.branonix.xbus.android.bean;

import java.util.List;

/**
 * 广告返回结果实体类
 * */
public class AdvertisementResult {
	private String code = null;								//服务器返回码
	private List<Advertisement> data = null;					//返回数据
	
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public List<Advertisement> getData() {
		return data;
	}
	public void setData(List<Advertisement> data) {
		this.data = data;
	}
	
	@Override
	public String toString() {
		return "AdvertisementResult [code=" + code + ", data=" + data + "]";
	}
}
