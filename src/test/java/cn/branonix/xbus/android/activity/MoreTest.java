/*
 * Checks MoreActivity's app list and about panel, the three-button bottom bar shared by
 * HomeActivity, MyMapAcivity and MoreActivity, and the exit dialog, each against the test server
 * started in setUp. The helpers more, panel and tab open a fresh MoreActivity, check which panel
 * shows, and check which tab is marked current.
 */
package cn.branonix.xbus.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.branonix.xbus.android.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The more screen, its panels and links, the bottom bar and exit. */
@RunWith(RobolectricTestRunner.class)
public class MoreTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.startServer();
	}

	/** The more tab lists the server's apps with names and icons; an app's button opens its address. */
	@Test
	public void moreTabListsAppsAndOpensOne() throws Exception {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.findViewById(R.id.more_btn).performClick();
		MoreActivity more = TestSupport.openNext(home);
		ListView list = more.findViewById(R.id.moreactivity_gridview);
		// The adapter is set only once the server's app list arrives, so its absence means still
		// loading.
		TestSupport.waitFor(() -> list.getAdapter() != null);
		assertEquals(1, list.getAdapter().getCount());
		// The single row holds all three apps as children, in server order.
		ViewGroup row = (ViewGroup) list.getAdapter().getView(0, null, list);
		String[] names = {"西安地铁通", "西安天气", "西安美食"};
		assertEquals(names.length, row.getChildCount());
		for (int i = 0; i < names.length; ++i) {
			View item = row.getChildAt(i);
			assertEquals(names[i], ((TextView) item.findViewById(R.id.gridview_item_textvoew)).getText().toString());
			// Each icon loads on its own; its progress bar going away marks the load as done,
			// after which the button's background must be the fetched bitmap.
			TestSupport.waitFor(() -> item.findViewById(R.id.gridview_item_progressbar).getVisibility() == View.GONE);
			assertTrue(item.findViewById(R.id.gridview_item_btn).getBackground() instanceof BitmapDrawable);
		}
		row.getChildAt(0).findViewById(R.id.gridview_item_btn).performClick();
		Intent view = shadowOf(more).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://apps.example.com/xmetro.apk", view.getDataString());
	}

	/** About shows the about panel, apps brings the list back, and each choice holds on reopening. */
	@Test
	public void aboutAndAppsPanelsHoldOnReopen() throws Exception {
		MoreActivity more = more();
		more.findViewById(R.id.moreactivity_aboutus_btn).performClick();
		panel(more, true);
		// A fresh instance still shows the about panel, so the choice outlives the screen that
		// made it.
		more = more();
		panel(more, true);
		more.findViewById(R.id.moreactivity_moreapp_btn).performClick();
		panel(more, false);
		panel(more(), false);
	}

	/** The website row of the about panel opens http:// plus moreactivity_website. */
	@Test
	public void websiteRowOpensWebsite() throws Exception {
		MoreActivity more = more();
		more.findViewById(R.id.moreactivity_aboutus_btn).performClick();
		View website = more.findViewById(R.id.moreacitvity_website_layout);
		assertTrue(website.isShown());
		website.performClick();
		Intent view = shadowOf(more).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://" + more.getString(R.string.moreactivity_website), view.getDataString());
		// Switches the stored choice back to the app list before the test ends.
		more.findViewById(R.id.moreactivity_moreapp_btn).performClick();
	}

	/** The bottom bar moves between the three tabs, marking the current; back asks, OK closes every screen. */
	@Test
	public void bottomBarMovesBetweenTabsAndBackQuitsAll() throws Exception {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		tab(home, R.id.metro_btn, R.drawable.metro_select);
		home.findViewById(R.id.map_btn).performClick();
		// Moving to another tab finishes the current screen and starts the next.
		assertTrue(home.isFinishing());
		MyMapAcivity map = TestSupport.openNext(home);
		tab(map, R.id.map_btn, R.drawable.map_select);
		map.findViewById(R.id.more_btn).performClick();
		assertTrue(map.isFinishing());
		// The map screen marks the more button as selected before it finishes.
		assertEquals(R.drawable.more_select, shadowOf(map.findViewById(R.id.more_btn).getBackground()).getCreatedFromResId());
		MoreActivity more = TestSupport.openNext(map);
		tab(more, R.id.more_btn, R.drawable.more_select);
		more.findViewById(R.id.metro_btn).performClick();
		assertTrue(more.isFinishing());
		HomeActivity back = TestSupport.openNext(more);
		tab(back, R.id.metro_btn, R.drawable.metro_select);

		// An extra map screen stays open to show that confirming exit closes screens other than
		// the one back was pressed on.
		MyMapAcivity open = Robolectric.buildActivity(MyMapAcivity.class).setup().get();
		back.onBackPressed();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(back.getString(R.string.baseactivity_dialog_message), shadowOf(dialog).getMessage().toString());
		// Back only asks; the screen keeps running until OK is pressed.
		assertFalse(back.isFinishing());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		TestSupport.waitFor(() -> back.isFinishing() && open.isFinishing());
	}

	/**
	 * Builds a new MoreActivity through create, start and resume, as a real open would.
	 */
	private static MoreActivity more() {
		return Robolectric.buildActivity(MoreActivity.class).setup().get();
	}

	/**
	 * Exactly one panel shows: about when about is true, the app list otherwise.
	 */
	private static void panel(Activity more, boolean about) {
		assertEquals(about, more.findViewById(R.id.moreactivity_about_layout).isShown());
		assertEquals(!about, more.findViewById(R.id.moreactivity_moreapp_layout).isShown());
	}

	/**
	 * The current tab's button is disabled and the other two enabled, and the current one's
	 * background must come from the given selected drawable.
	 */
	private static void tab(Activity screen, int current, int marked) {
		for (int id : new int[] {R.id.metro_btn, R.id.map_btn, R.id.more_btn}) {
			assertEquals(id != current, screen.findViewById(id).isEnabled());
		}
		assertEquals(marked, shadowOf(screen.findViewById(current).getBackground()).getCreatedFromResId());
	}
}
