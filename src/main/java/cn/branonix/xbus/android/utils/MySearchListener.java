/*
 * Receives Baidu map search callbacks and draws each non-null result onto the shared MapView as an
 * overlay. Driving, walking and transit handlers use only the first plan, and the first route
 * where a plan has routes; POI results add all points. Each drawing handler appends its overlay to
 * the view's overlay list and then calls postInvalidate so the map redraws. The walking handler
 * also hides the progress bar, shows the text view and fills it with step instructions.
 */
package cn.branonix.xbus.android.utils;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.mapapi.MKAddrInfo;
import com.baidu.mapapi.MKDrivingRouteResult;
import com.baidu.mapapi.MKPoiResult;
import com.baidu.mapapi.MKRoute;
import com.baidu.mapapi.MKSearchListener;
import com.baidu.mapapi.MKStep;
import com.baidu.mapapi.MKTransitRouteResult;
import com.baidu.mapapi.MKWalkingRouteResult;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.PoiOverlay;
import com.baidu.mapapi.RouteOverlay;
import com.baidu.mapapi.TransitOverlay;

public class MySearchListener implements MKSearchListener {

	private Activity context = null;
	private MapView mMapView = null;
	private TextView textView = null;
	private ProgressBar progressBar = null;

	public MySearchListener(Activity context, MapView mMapView) {
		this.context = context;
		this.mMapView = mMapView;

	}

	/**
	 * Only this constructor sets textView and progressBar, which onGetWalkingRouteResult uses
	 * directly, so walking searches need this form.
	 */
	public MySearchListener(Activity context, MapView mMapView,
			TextView textView, ProgressBar progressBar) {
		this.context = context;
		this.mMapView = mMapView;
		this.textView = textView;
		this.progressBar = progressBar;
	}

	@Override
	public void onGetAddrResult(MKAddrInfo mkaddrinfo, int result) {
		// Address results are only logged; nothing is drawn, and the result code is not checked.
		if (mkaddrinfo != null) {
			Log.e(MySearchListener.class.getName(), result + " is I  mkaddrinfo is "
					+ mkaddrinfo.geoPt + " - " + mkaddrinfo.strAddr + " - "
					+ mkaddrinfo.type);
		}

	}

	@Override
	public void onGetDrivingRouteResult(MKDrivingRouteResult mkdrivingrouteresult,
			int result) {
		if (mkdrivingrouteresult != null) {
			RouteOverlay routeOverlay = new RouteOverlay(context, mMapView);
			// Takes plan 0, route 0, so a non-null result is expected to hold at least one of
			// each.
			routeOverlay.setData(mkdrivingrouteresult.getPlan(0).getRoute(0));
			this.mMapView.getOverlays().add(routeOverlay);
			// postInvalidate queues a redraw rather than drawing at once, and it can be called
			// from any thread.
			mMapView.postInvalidate();
		}
	}

	@Override
	public void onGetPoiResult(MKPoiResult mkpoiresult, int position, int code) {

		if (mkpoiresult != null) {
			PoiOverlay poioverlay = new PoiOverlay(context, this.mMapView);
			poioverlay.setData(mkpoiresult.getAllPoi());
			this.mMapView.getOverlays().add(poioverlay);
			mMapView.postInvalidate();
		}

	}

	@Override
	public void onGetTransitRouteResult(MKTransitRouteResult mktransitrouteresult,
			int result) {
		if (mktransitrouteresult != null) {

			// 准备显示路径的显示层对象
			TransitOverlay transitOverlay = new TransitOverlay(context,
					mMapView);
			// 设置地图数据
			transitOverlay.setData(mktransitrouteresult.getPlan(0));
			// 将层添加到mapview中
			this.mMapView.getOverlays().add(transitOverlay);
			mMapView.postInvalidate();

			Log.e(MySearchListener.class.getName(), mktransitrouteresult
					.getStart().name);
		}
	}

	@Override
	public void onGetWalkingRouteResult(MKWalkingRouteResult mkwalkingrouteresult,
			int result) {
		if (mkwalkingrouteresult != null) {
			progressBar.setVisibility(View.GONE);
			textView.setVisibility(View.VISIBLE);
			RouteOverlay routeOverlay = new RouteOverlay(context, mMapView);
			routeOverlay.setData(mkwalkingrouteresult.getPlan(0).getRoute(0));

			MKRoute mkRoute = mkwalkingrouteresult.getPlan(0).getRoute(0);
			int count = mkRoute.getNumSteps();
			StringBuffer buffer = new StringBuffer();
			// Stops before the last step: with 3 steps, the content of steps 0 and 1 is written,
			// one per line.
			for (int i = 0; i < count - 1; i++) {
				MKStep step = mkRoute.getStep(i);
				buffer.append(step.getContent() + "\n");
			}
			textView.setText(buffer.toString());
			this.mMapView.getOverlays().add(routeOverlay);

			// 执行刷新使生效
			mMapView.postInvalidate();

		}
	}
}
