/*
 * Builds the map markers for nearby stations once, in the constructor, and gives them to the Baidu
 * overlay by index. populate must run after items is filled, because it has the overlay read size
 * and createItem.
 */
package cn.branonix.xbus.android.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

import cn.branonix.xbus.android.bean.MapBean;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.ItemizedOverlay;
import com.baidu.mapapi.OverlayItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 附近站点图层: 每个有经纬度的站点一个标注, 标题为站名, 摘要为距离(米)
 */
public class CustomItemizedOverlay extends ItemizedOverlay<OverlayItem> {

	private List<OverlayItem> items = new ArrayList<OverlayItem>();

	public CustomItemizedOverlay(Drawable marker, List<MapBean> list, Context context) {
		super(marker);
		for (MapBean bean : list) {
			if (bean.getLat() != null && bean.getLon() != null) {
				// GeoPoint takes microdegrees, so a latitude of '34.5' becomes 34500000.
				GeoPoint point = new GeoPoint((int) (Double.parseDouble(bean.getLat()) * 1e6),
						(int) (Double.parseDouble(bean.getLon()) * 1e6));
				// The distance string becomes the marker's snippet without any formatting.
				items.add(new OverlayItem(point, bean.getName(), bean.getDistance()));
			}
		}
		populate();
	}

	@Override
	protected OverlayItem createItem(int i) {
		return items.get(i);
	}

	@Override
	public int size() {
		return items.size();
	}
}
