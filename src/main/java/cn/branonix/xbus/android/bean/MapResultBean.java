/*
 * Wraps the decoded list of nearby stations. It has no return code, only the list, which stays
 * null until set.
 */
package cn.branonix.xbus.android.bean;

import java.util.List;

/**
 * 附近站点返回结果实体类
 * */
public class MapResultBean {
	private List<MapBean> data = null;					//返回数据
	
	public List<MapBean> getData() {
		return data;
	}
	public void setData(List<MapBean> data) {
		this.data = data;
	}
	
	@Override
	public String toString() {
		return "MapResultBean [data=" + data + "]";
	}
}
