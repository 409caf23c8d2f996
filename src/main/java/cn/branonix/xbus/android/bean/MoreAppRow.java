/*
 * Holds one list of MoreApp items in a package-private field that starts null, exposed through a
 * plain getter and setter.
 */
package cn.branonix.xbus.android.bean;

import java.util.List;

public class MoreAppRow {
	
	List<MoreApp> moreList = null;

	public List<MoreApp> getMoreList() {
		return moreList;
	}

	public void setMoreList(List<MoreApp> moreList) {
		this.moreList = moreList;
	}

	@Override
	public String toString() {
		return "MoreAppRow [moreList=" + moreList + "]";
	}
	
}
