/*
 * Holds one stop on a line: the line, the last and first service times, the difficulty and the
 * stop name, all as strings that start null. It has the same fields and accessors as
 * StationByNameBean but is a separate Serializable class, so values must be copied field by field
 * to move between the two.
 */
package cn.branonix.xbus.android.bean;

import java.io.Serializable;

/*
 * 路线上的一个站点实体类
 * */
public class StationBean implements Serializable{
	private static final long serialVersionUID = 1L;
	private String bus = null;		//线路
	private String moban = null;	//末班时间
	private String nanyi = null;	//难易
	private String shouban = null;	//首班时间
	private String stop = null;		//站点名称
	
	public String getBus() {
		return bus;
	}
	public void setBus(String bus) {
		this.bus = bus;
	}
	public String getMoban() {
		return moban;
	}
	public void setMoban(String moban) {
		this.moban = moban;
	}
	public String getNanyi() {
		return nanyi;
	}
	public void setNanyi(String nanyi) {
		this.nanyi = nanyi;
	}
	public String getShouban() {
		return shouban;
	}
	public void setShouban(String shouban) {
		this.shouban = shouban;
	}
	public String getStop() {
		return stop;
	}
	public void setStop(String stop) {
		this.stop = stop;
	}
	
	@Override
	public String toString() {
		return "StationByNameBean [bus=" + bus + ", moban=" + moban
				+ ", nanyi=" + nanyi + ", shouban=" + shouban + ", stop="
				+ stop + "]";
	}
}
