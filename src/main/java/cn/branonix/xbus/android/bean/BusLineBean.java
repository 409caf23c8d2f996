/*
 * Holds one bus line's name in stop, which is null until set; toString shows it.
 */
package cn.branonix.xbus.android.bean;

/**
 * 线路实体类
 * */
public class BusLineBean {
	private String stop = null;		//线路
	
	public String getStop() {
		return stop;
	}
	public void setStop(String stop) {
		this.stop = stop;
	}
	
	@Override
	public String toString() {
		return "BusLineBean [stop=" + stop + "]";
	}
}
