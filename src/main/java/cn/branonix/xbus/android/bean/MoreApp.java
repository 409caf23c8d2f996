/*
 * Describes one entry in a list of other apps: its id, name, icon, status, download address and
 * last change time. All are strings that start null, and the accessors read and assign each one
 * directly with no validation or parsing.
 */
package cn.branonix.xbus.android.bean;

/*
 * 更多应用实体类
 * */
public class MoreApp {
	/**
	 * The change time is kept as text; nothing here parses it or compares it as a date.
	 */
	private String app_change_date  = null;		//最后修改时间
	private String app_icon  = null;				//图标
	private String app_id  = null;					//id
	private String app_name  = null;				//名称
	private String app_status  = null;				//状态
	private String app_url  = null;					//下载地址

	
	public String getApp_change_date() {
		return app_change_date;
	}
	public void setApp_change_date(String app_change_date) {
		this.app_change_date = app_change_date;
	}
		
	public String getApp_icon() {
		return app_icon;
	}
	public void setApp_icon(String app_icon) {
		this.app_icon = app_icon;
	}
	
	public String getApp_id() {
		return app_id;
	}
	public void setApp_id(String app_id) {
		this.app_id = app_id;
	}
	
	public String getApp_name() {
		return app_name;
	}
	public void setApp_name(String app_name) {
		this.app_name = app_name;
	}
	
	/**
	 * Status is an uninterpreted string; no values are defined or checked here.
	 */
	public String getApp_status() {
		return app_status;
	}
	public void setApp_status(String app_status) {
		this.app_status = app_status;
	}
	
	public String getApp_url() {
		return app_url;
	}
	public void setApp_url(String app_url) {
		this.app_url = app_url;
	}
	@Override
	public String toString() {
		return "MoreApp [app_change_date=" + app_change_date + ", app_icon="
				+ app_icon + ", app_id=" + app_id + ", app_name=" + app_name
				+ ", app_status=" + app_status + ", app_url=" + app_url + "]";
	}
	
}
