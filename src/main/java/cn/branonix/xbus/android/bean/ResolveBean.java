/*
 * Describes one transfer plan as two legs joined at a transfer site. The start leg runs from the
 * start site to its direct stop, and the end leg from the end stop to the end site. Each leg
 * carries its distance, price, first and last service times, difficulty and stop name, and the
 * plan also holds a total distance. All 19 instance fields are strings that start null, read and
 * assigned through unchecked accessors, and the class can be written with Java serialization.
 */
package cn.branonix.xbus.android.bean;

import java.io.Serializable;

/**
 * 换乘方案实体类
 * */
public class ResolveBean implements Serializable{
	/**
	 * Fixed at 1L so default serialization keeps reading older streams after fields are added or
	 * removed; changing it makes earlier serialized plans fail to load with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	private String id = null;	//id
	private String start_site = null;		//起站点
	private String start_stop = null;		//起直达站点
	/**
	 * Distances and prices are stored as given text; nothing here parses them, so numeric
	 * conversion and the handling of null or malformed values fall to whoever reads them.
	 */
	private String start_distance = null;	//起站点到起直达站点的距离
	private String start_piaojia = null;	//起站点到起直达站点的价格
	private String trans_site = null;	    //换乘站点
	private String end_site = null;	        //终站点
	private String end_stop = null;	        //终直达站点
	private String end_distance = null;		//终直达站点到终站点距离
	private String end_piaojia = null;		//终直达站点到终站点的价格
	/**
	 * The total is stored on its own; nothing here computes it from the two leg distances or
	 * checks that it matches their sum.
	 */
	private String distance = null;	        //总距离
	/**
	 * Service times carry no imposed format, so comparing them as times needs parsing elsewhere.
	 */
	private String start_shouban = null;	//起站首班
	private String start_moban = null;	    //起站末班
	private String start_nanyi = null;	    //起站乘坐难易度
	private String end_shouban = null;		//终站首班
	private String end_moban = null;		//终站末班
	private String end_nanyi = null;	    //终站乘坐难易度
	/**
	 * The name fields are separate from start_stop and end_stop, so each pair is set independently
	 * and nothing keeps them consistent.
	 */
	private String start_stop_name = null;  //起直达站点名称
	private String end_stop_name = null;  	//终直达站点名称
	
	/**
	 * Accessor names keep the underscores, as in getStart_site, so tools that derive property
	 * names from accessors see the field names unchanged.
	 */
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getStart_site() {
		return start_site;
	}
	public void setStart_site(String start_site) {
		this.start_site = start_site;
	}
	public String getStart_stop() {
		return start_stop;
	}
	public void setStart_stop(String start_stop) {
		this.start_stop = start_stop;
	}
	public String getStart_distance() {
		return start_distance;
	}
	public void setStart_distance(String start_distance) {
		this.start_distance = start_distance;
	}
	public String getStart_piaojia() {
		return start_piaojia;
	}
	public void setStart_piaojia(String start_piaojia) {
		this.start_piaojia = start_piaojia;
	}
	public String getTrans_site() {
		return trans_site;
	}
	public void setTrans_site(String trans_site) {
		this.trans_site = trans_site;
	}
	public String getEnd_site() {
		return end_site;
	}
	public void setEnd_site(String end_site) {
		this.end_site = end_site;
	}
	public String getEnd_stop() {
		return end_stop;
	}
	public void setEnd_stop(String end_stop) {
		this.end_stop = end_stop;
	}
	public String getEnd_distance() {
		return end_distance;
	}
	public void setEnd_distance(String end_distance) {
		this.end_distance = end_distance;
	}
	public String getEnd_piaojia() {
		return end_piaojia;
	}
	public void setEnd_piaojia(String end_piaojia) {
		this.end_piaojia = end_piaojia;
	}
	public String getDistance() {
		return distance;
	}
	public void setDistance(String distance) {
		this.distance = distance;
	}
	public String getStart_shouban() {
		return start_shouban;
	}
	public void setStart_shouban(String start_shouban) {
		this.start_shouban = start_shouban;
	}
	public String getStart_moban() {
		return start_moban;
	}
	public void setStart_moban(String start_moban) {
		this.start_moban = start_moban;
	}
	public String getStart_nanyi() {
		return start_nanyi;
	}
	public void setStart_nanyi(String start_nanyi) {
		this.start_nanyi = start_nanyi;
	}
	public String getEnd_shouban() {
		return end_shouban;
	}
	public void setEnd_shouban(String end_shouban) {
		this.end_shouban = end_shouban;
	}
	public String getEnd_moban() {
		return end_moban;
	}
	public void setEnd_moban(String end_moban) {
		this.end_moban = end_moban;
	}
	public String getEnd_nanyi() {
		return end_nanyi;
	}
	public void setEnd_nanyi(String end_nanyi) {
		this.end_nanyi = end_nanyi;
	}	
	public String getStart_stop_name() {
		return start_stop_name;
	}
	public void setStart_stop_name(String start_stop_name) {
		this.start_stop_name = start_stop_name;
	}
	public String getEnd_stop_name() {
		return end_stop_name;
	}
	public void setEnd_stop_name(String end_stop_name) {
		this.end_stop_name = end_stop_name;
	}
	
	/**
	 * Fields print in alphabetical order, so end_ fields come before id and the start_ fields;
	 * nulls print as null.
	 */
	@Override
	public String toString() {
		return "ResolveBean [distance=" + distance + ", end_distance="
				+ end_distance + ", end_moban=" + end_moban + ", end_nanyi="
				+ end_nanyi + ", end_piaojia=" + end_piaojia
				+ ", end_shouban=" + end_shouban + ", end_site=" + end_site
				+ ", end_stop=" + end_stop + ", end_stop_name=" + end_stop_name
				+ ", id=" + id + ", start_distance=" + start_distance
				+ ", start_moban=" + start_moban + ", start_nanyi="
				+ start_nanyi + ", start_piaojia=" + start_piaojia
				+ ", start_shouban=" + start_shouban + ", start_site="
				+ start_site + ", start_stop=" + start_stop
				+ ", start_stop_name=" + start_stop_name + ", trans_site="
				+ trans_site + "]";
	}
}
