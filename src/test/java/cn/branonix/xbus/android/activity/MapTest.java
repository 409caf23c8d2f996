/*
 * Opens the map screen through HomeActivity's map tab and simulates a location, then checks the
 * nearby-station overlay, its popup and the searches the popup starts; the last test feeds
 * MySearchListener hand-built Baidu results. openMapAt and shown serve the screen tests, and
 * redrawn checks the listener's invalidations. A test that swaps the server's data restores
 * TestSupport.DATA in a finally block so later steps and tests see the normal data.
 */
package cn.branonix.xbus.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import cn.branonix.xbus.android.TestSupport;
import cn.branonix.xbus.android.utils.CustomItemizedOverlay;
import cn.branonix.xbus.android.utils.MySearchListener;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.MKDrivingRouteResult;
import com.baidu.mapapi.MKPlanNode;
import com.baidu.mapapi.MKPoiInfo;
import com.baidu.mapapi.MKPoiResult;
import com.baidu.mapapi.MKRoute;
import com.baidu.mapapi.MKRoutePlan;
import com.baidu.mapapi.MKStep;
import com.baidu.mapapi.MKTransitRoutePlan;
import com.baidu.mapapi.MKTransitRouteResult;
import com.baidu.mapapi.MKWalkingRouteResult;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.PoiOverlay;
import com.baidu.mapapi.RouteOverlay;
import com.baidu.mapapi.TransitOverlay;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The map screen's nearby stations, popup and search; MySearchListener. */
@RunWith(RobolectricTestRunner.class)
public class MapTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.startServer();
	}

	/**
	 * Waits for the line spinner to load before leaving home, and cuts the network before the map
	 * tab is tapped so the map never sees a connection; the network-provider location is simulated
	 * only once the map is open.
	 */
	private static MyMapAcivity openMapAt(double lat, double lon, boolean online) throws Exception {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		Spinner lines = home.findViewById(R.id.homeactivity_spinner);
		TestSupport.waitFor(() -> lines.getCount() > 1);
		if (!online) {
			shadowOf((ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		}
		home.findViewById(R.id.map_btn).performClick();
		MyMapAcivity map = TestSupport.openNext(home);
		Location fix = new Location(LocationManager.NETWORK_PROVIDER);
		fix.setLatitude(lat);
		fix.setLongitude(lon);
		shadowOf((LocationManager) map.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
		return map;
	}

	/**
	 * Counts shown AlertDialogs whose context wraps owner and whose message is the given string;
	 * the shown-dialog list spans the whole test, so the owner check keeps dialogs from other map
	 * screens opened earlier in the same test out of the count.
	 */
	private static long shown(Activity owner, int message) {
		String text = owner.getString(message);
		return ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof AlertDialog
				&& ((ContextWrapper) d.getContext()).getBaseContext() == owner
				&& text.equals(shadowOf((AlertDialog) d).getMessage())).count();
	}

	/** The map tab opens the map; a fix centres it and draws the nearby stations, nearest first. */
	@Test
	public void fixCentresMapAndDrawsNearbyStations() throws Exception {
		MyMapAcivity map = openMapAt(34.2610, 108.9423, true);
		MapView view = map.findViewById(R.id.mapView);
		// Index 0 is present from the start, so a second overlay means the nearby stations have
		// been drawn.
		TestSupport.waitFor(() -> view.getOverlays().size() > 1);
		CustomItemizedOverlay near = (CustomItemizedOverlay) view.getOverlays().get(1);
		GeoPoint centre = view.getController().getCenter();
		// The centre is in E6 units: 34.2610 becomes 34261000, with a tolerance of 1 for rounding.
		assertEquals(34261000, centre.getLatitudeE6(), 1);
		assertEquals(108942300, centre.getLongitudeE6(), 1);
		assertEquals(4, near.size());
		assertEquals("钟楼", near.getItem(0).getTitle());
		// The snippet carries the distance in metres; the simulated location sits on the nearest
		// station, hence 0, which the popup later shows as 0米.
		assertEquals("0", near.getItem(0).getSnippet());
		assertEquals("南门", near.getItem(1).getTitle());
		assertEquals(34252500, near.getItem(1).getPoint().getLatitudeE6(), 1);
		assertEquals(108943000, near.getItem(1).getPoint().getLongitudeE6(), 1);
	}

	/** Tapping a station shows its popup; its button opens the line list (map tab current) or the one line's details. */
	@Test
	public void popupSearchesTheTappedStation() throws Exception {
		MyMapAcivity map = openMapAt(34.2610, 108.9423, true);
		MapView view = map.findViewById(R.id.mapView);
		TestSupport.waitFor(() -> view.getOverlays().size() > 1);
		CustomItemizedOverlay near = (CustomItemizedOverlay) view.getOverlays().get(1);
		TextView name = map.findViewById(R.id.popupwindow_item_title);
		TextView distance = map.findViewById(R.id.popupwindow_item_address);
		// The popup stays hidden until a station is tapped.
		assertFalse(name.isShown());
		near.onTap(0);
		assertTrue(name.isShown());
		assertEquals("站牌：钟楼", name.getText().toString());
		assertEquals("距离：0米", distance.getText().toString());
		map.findViewById(R.id.tel_btn_popupwindow).performClick();
		// The search behind the button runs asynchronously, so the wait only peeks and leaves the
		// started intent for openNext to take.
		TestSupport.waitFor(() -> shadowOf(map).peekNextStartedActivity() != null);
		ResultListViewActivity list = TestSupport.openNext(map);
		assertEquals(3, ((ListView) list.findViewById(R.id.resultlistview_listview)).getCount());
		// The result list opens with the map tab marked current, so its map button is disabled.
		assertFalse(list.findViewById(R.id.map_btn).isEnabled());
		assertTrue(list.findViewById(R.id.metro_btn).isEnabled());

		// Station 2 has a single line, so its button skips the list and opens DetailsActivity
		// directly with that line in StopNum.
		near.onTap(2);
		assertEquals("站牌：东大街", name.getText().toString());
		assertEquals("距离：983米", distance.getText().toString());
		map.findViewById(R.id.tel_btn_popupwindow).performClick();
		TestSupport.waitFor(() -> shadowOf(map).peekNextStartedActivity() != null);
		Intent details = shadowOf(map).getNextStartedActivity();
		assertEquals(DetailsActivity.class.getName(), details.getComponent().getClassName());
		assertEquals("603路", details.getStringExtra("StopNum"));
	}

	/** No station near the fix gives "nothing nearby"; an error page for the popup search no data; no network its notice once, fix or not. */
	@Test
	public void nothingNearbyAndNoNetworkNotices() throws Exception {
		// A location far from every station yields exactly one nothing-nearby dialog.
		MyMapAcivity map = openMapAt(34.4, 109.1, true);
		TestSupport.waitFor(() -> shown(map, R.string.baseactivity_dialog_around_nodata_str) == 1);

		MyMapAcivity near = openMapAt(34.2610, 108.9423, true);
		MapView view = near.findViewById(R.id.mapView);
		TestSupport.waitFor(() -> view.getOverlays().size() > 1);
		((CustomItemizedOverlay) view.getOverlays().get(1)).onTap(0);
		try {
			// With the error page served the popup search gets no data; the finally block puts the
			// normal data back before the offline check.
			TestSupport.serveErrorPage();
			near.findViewById(R.id.tel_btn_popupwindow).performClick();
			TestSupport.waitFor(() -> shown(near, R.string.baseactivity_dialog_nodata_str) == 1);
		} finally {
			TestSupport.restartServer(TestSupport.DATA);
		}

		MyMapAcivity offline = openMapAt(34.2610, 108.9423, false);
		// Nothing marks the end of the offline handling, so a fixed second passes to let any
		// repeated notice appear before exactly one is required.
		long end = System.currentTimeMillis() + 1000;
		TestSupport.waitFor(() -> System.currentTimeMillis() > end);
		assertEquals(1, shown(offline, R.string.baseactivity_dialog_nonetwork_str));
		// Only the base overlay remains: offline, the simulated location draws no nearby stations.
		assertEquals(1, ((MapView) offline.findViewById(R.id.mapView)).getOverlays().size());
	}

	/** Search results as Baidu hands them become route, POI and transit overlays, each redrawn; a walk lists its steps; a failed address lookup is ignored. */
	@Test
	public void searchListenerDrawsResults() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		MapView view = new MapView(activity);
		activity.setContentView(view);
		TextView steps = new TextView(activity);
		ProgressBar progress = new ProgressBar(activity);
		steps.setVisibility(View.GONE);
		// A bare Activity hosts the MapView; steps starts hidden so only the walking result can
		// show it.
		MySearchListener listener = new MySearchListener(activity, view, steps, progress);
		// Error code 100 with a null result must be ignored; this redrawn call just clears any
		// invalidation left from setup, so its result is not asserted.
		listener.onGetAddrResult(null, 100);
		redrawn(view);
		MKRoute drive = new MKRoute(Arrays.asList(new MKStep("上环城路")));
		listener.onGetDrivingRouteResult(new MKDrivingRouteResult(Arrays.asList(
				new MKRoutePlan(Arrays.asList(drive)))), 0);
		// Each successful result adds one overlay and invalidates the view.
		assertTrue(redrawn(view));
		ArrayList<MKPoiInfo> pois = new ArrayList<MKPoiInfo>(Arrays.asList(new MKPoiInfo()));
		listener.onGetPoiResult(new MKPoiResult(pois), 0, 0);
		assertTrue(redrawn(view));
		MKTransitRoutePlan transit = new MKTransitRoutePlan();
		listener.onGetTransitRouteResult(new MKTransitRouteResult(new MKPlanNode(), Arrays.asList(transit)), 0);
		assertTrue(redrawn(view));
		MKRoute walk = new MKRoute(Arrays.asList(new MKStep("向东步行100米"), new MKStep("右转"), new MKStep("到达钟楼")));
		listener.onGetWalkingRouteResult(new MKWalkingRouteResult(Arrays.asList(
				new MKRoutePlan(Arrays.asList(walk)))), 0);
		List<?> overlays = view.getOverlays();
		// Overlays accumulate in call order: driving, POI, transit, walking, each holding the
		// exact object passed in.
		assertEquals(4, overlays.size());
		assertSame(drive, ((RouteOverlay) overlays.get(0)).getData());
		assertSame(pois, ((PoiOverlay) overlays.get(1)).getData());
		assertSame(transit, ((TransitOverlay) overlays.get(2)).getData());
		assertSame(walk, ((RouteOverlay) overlays.get(3)).getData());
		assertEquals(View.GONE, progress.getVisibility());
		assertEquals(View.VISIBLE, steps.getVisibility());
		// Every step but the last is listed, each ended by a newline; the arrival step is left
		// out.
		assertEquals("向东步行100米\n右转\n", steps.getText().toString());
	}

	/**
	 * Runs posted main-looper work first so pending invalidations land, then reads and clears the
	 * flag so each check sees only the latest result.
	 */
	private static boolean redrawn(View view) {
		shadowOf(Looper.getMainLooper()).idle();
		boolean invalidated = shadowOf(view).wasInvalidated();
		shadowOf(view).clearWasInvalidated();
		return invalidated;
	}
}
