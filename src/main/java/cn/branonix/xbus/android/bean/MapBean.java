/*
 * Holds one nearby station as strings: its name, its distance, its latitude and longitude
 * separately, and the combined coordinate. All fields are null until set. CustomItemizedOverlay
 * places a marker only when lat and lon are both set and parses them as decimal degrees, so
 * zuobiao does not position markers.
 */
package cn.branonix.xbus.android.bean;

/**
 * 附近站点实体类
 * */
public class MapBean {
	private String zuobiao = null;		//坐标 "lat,lon"
	private String lat = null;			//纬度
	private String lon = null;			//经度
	private String name = null;			//站点名称
	private String distance = null;		//距离(米)
	
	public String getZuobiao() {
		return zuobiao;
	}
	public void setZuobiao(String zuobiao) {
		this.zuobiao = zuobiao;
	}
	public String getLat() {
		return lat;
	}
	public void setLat(String lat) {
		this.lat = lat;
	}
	public String getLon() {
		return lon;
	}
	public void setLon(String lon) {
		this.lon = lon;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getDistance() {
		return distance;
	}
	public void setDistance(String distance) {
		this.distance = distance;
	}
	
	@Override
	public String toString() {
		return "MapBean [distance=" + distance + ", lat=" + lat + ", lon="
				+ lon + ", name=" + name + ", zuobiao=" + zuobiao + "]";
	}
}
