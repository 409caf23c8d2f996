package cn.branonix.xbus.android.constants;

/**
 * 服务器接口地址. Every URL is built from one setting, the system property xbus.server.
 */
public class Constants {
	/* 服务器地址 */
	public static final String SERVER = System.getProperty("xbus.server", "http://127.0.0.1:8080/");
	/* 线路列表 */
	public static final String busLineURL = SERVER + "busline";
	/* 站点名模糊匹配 key */
	public static final String stationPointURL = SERVER + "stationpoint";
	/* 经过站点的线路 name */
	public static final String StationByNameURL = SERVER + "stationbyname";
	/* 经过两站点的线路 start end */
	public static final String SiteToSiteURL = SERVER + "sitetosite";
	/* 换乘方案 start end */
	public static final String resolveURL = SERVER + "resolve";
	/* 线路详细信息 stop */
	public static final String stationDetailURL = SERVER + "stationdetail";
	/* 附近站点 x y */
	public static final String mapStationURL = SERVER + "mapstation";
	/* 启动广告 */
	public static final String ADMANAGERURL = SERVER + "advertisement";
	/* 更多应用 */
	public static final String moreAppURL = SERVER + "moreapp";
}
