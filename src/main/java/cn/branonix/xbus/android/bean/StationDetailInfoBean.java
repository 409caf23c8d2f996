/*
 * Holds the full record for one station in sixteen string fields, each starting null. The fields
 * cover line lists, fleet and phone details, service times, difficulty and several fields without
 * comments. All are read and assigned through unchecked accessors, and the class is Serializable
 * with a fixed version of 1L.
 */
package cn.branonix.xbus.android.bean;

import java.io.Serializable;

public class StationDetailInfoBean implements Serializable{
	private static final long serialVersionUID = 1L;
	private String ID = null;
	private String belong = null;		//站点属于
	private String bus = null;
	/**
	 * bus2 is a single string; if it names several lines, splitting them is up to the caller,
	 * since nothing here parses it.
	 */
	private String bus2 = null;			//到达公交线路列表
	private String chedui = null;		//车队
	private String dianhua = null;		//电话
	private String ic = null;
	private String moban = null;		//末班时间
	private String nanyi = null;		//难易度
	private String num = null;
	private String piao = null;
	private String shijian = null;
	private String shouban = null;		//首班时间
	private String shunxu = null;
	private String stop = null;			
	private String other = null;
	
	public String getOther() {
		return other;
	}
	public void setOther(String other) {
		this.other = other;
	}
	/**
	 * The property name derived from getID stays ID, because both leading letters are upper case,
	 * unlike the lower-case names of the other fields.
	 */
	public String getID() {
		return ID;
	}
	/**
	 * The parameter differs from the field only by letter case, so this assignment reaches the
	 * field without needing this.
	 */
	public void setID(String iD) {
		ID = iD;
	}
	public String getBelong() {
		return belong;
	}
	public void setBelong(String belong) {
		this.belong = belong;
	}
	public String getBus() {
		return bus;
	}
	public void setBus(String bus) {
		this.bus = bus;
	}
	public String getBus2() {
		return bus2;
	}
	public void setBus2(String bus2) {
		this.bus2 = bus2;
	}
	public String getChedui() {
		return chedui;
	}
	public void setChedui(String chedui) {
		this.chedui = chedui;
	}
	public String getDianhua() {
		return dianhua;
	}
	public void setDianhua(String dianhua) {
		this.dianhua = dianhua;
	}
	public String getIc() {
		return ic;
	}
	public void setIc(String ic) {
		this.ic = ic;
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
	public String getNum() {
		return num;
	}
	public void setNum(String num) {
		this.num = num;
	}
	public String getPiao() {
		return piao;
	}
	public void setPiao(String piao) {
		this.piao = piao;
	}
	public String getShijian() {
		return shijian;
	}
	public void setShijian(String shijian) {
		this.shijian = shijian;
	}
	public String getShouban() {
		return shouban;
	}
	public void setShouban(String shouban) {
		this.shouban = shouban;
	}
	public String getShunxu() {
		return shunxu;
	}
	public void setShunxu(String shunxu) {
		this.shunxu = shunxu;
	}
	public String getStop() {
		return stop;
	}
	public void setStop(String stop) {
		this.stop = stop;
	}
	/**
	 * Fields print in alphabetical order with upper-case ID first, so other appears between num
	 * and piao rather than last as declared; nulls print as null.
	 */
	@Override
	public String toString() {
		return "StationDetailInfoBean [ID=" + ID + ", belong=" + belong
				+ ", bus=" + bus + ", bus2=" + bus2 + ", chedui=" + chedui
				+ ", dianhua=" + dianhua + ", ic=" + ic + ", moban=" + moban
				+ ", nanyi=" + nanyi + ", num=" + num + ", other=" + other
				+ ", piao=" + piao + ", shijian=" + shijian + ", shouban="
				+ shouban + ", shunxu=" + shunxu + ", stop=" + stop + "]";
	}
}
