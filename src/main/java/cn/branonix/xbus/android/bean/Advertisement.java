/*
 * Holds one advertisement record as plain text fields: an id, a name, a short description, and
 * image references kept separately for iOS and for three Android sizes. Every field starts null
 * and has a matching getter and setter that read or assign it with no checks, so any field the
 * producer leaves unset stays null.
 */
package cn.branonix.xbus.android.bean;

public class Advertisement {
	private String ad_id = null;						//ID
	private String ad_name = null;					//名称
	private String ad_describe = null;				//广告简述
	private String ad_ios_image = null;				//IOS广告图片
	private String ad_android_854_image = null;		//安卓854尺寸图片
	private String ad_android_800_image = null;		//安卓800尺寸图片
	private String ad_android_480_image = null;		//安卓480尺寸图片
	
	public String getAd_id() {
		return ad_id;
	}
	public void setAd_id(String ad_id) {
		this.ad_id = ad_id;
	}
	public String getAd_name() {
		return ad_name;
	}
	public void setAd_name(String ad_name) {
		this.ad_name = ad_name;
	}
	public String getAd_describe() {
		return ad_describe;
	}
	public void setAd_describe(String ad_describe) {
		this.ad_describe = ad_describe;
	}
	public String getAd_ios_image() {
		return ad_ios_image;
	}
	public void setAd_ios_image(String ad_ios_image) {
		this.ad_ios_image = ad_ios_image;
	}
	/**
	 * Nothing here picks an image by screen size; a caller chooses among the 854, 800 and 480
	 * fields and must handle any of them being null.
	 */
	public String getAd_android_854_image() {
		return ad_android_854_image;
	}
	public void setAd_android_854_image(String ad_android_854_image) {
		this.ad_android_854_image = ad_android_854_image;
	}
	public String getAd_android_800_image() {
		return ad_android_800_image;
	}
	public void setAd_android_800_image(String ad_android_800_image) {
		this.ad_android_800_image = ad_android_800_image;
	}
	public String getAd_android_480_image() {
		return ad_android_480_image;
	}
	public void setAd_android_480_image(String ad_android_480_image) {
		this.ad_android_480_image = ad_android_480_image;
	}
	
	/**
	 * Fields print in alphabetical order of name rather than declaration order, and a null field
	 * prints as the word null.
	 */
	@Override
	public String toString() {
		return "Advertisement [ad_android_480_image=" + ad_android_480_image
				+ ", ad_android_800_image=" + ad_android_800_image
				+ ", ad_android_854_image=" + ad_android_854_image
				+ ", ad_describe=" + ad_describe + ", ad_id=" + ad_id
				+ ", ad_ios_image=" + ad_ios_image + ", ad_name=" + ad_name
				+ "]";
	}
}
