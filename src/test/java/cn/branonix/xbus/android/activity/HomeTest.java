/*
 * Drives HomeActivity and the screens it opens against the local test server, and checks each
 * screen as the text TestSupport.screen reads from it. Every test gets a freshly set up home
 * screen, while the server is started once and shared. The helpers wait on the main looper: type
 * waits for suggestions, click waits for an expected dialog message, and open waits for a started
 * activity and then builds it. The expected strings come from the server's data file, so changing
 * that data means updating the texts here.
 */
package cn.branonix.xbus.android.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import cn.branonix.xbus.android.TestSupport;
import cn.branonix.xbus.android.bean.StationByNameResult;
import cn.branonix.xbus.android.bean.StationDetailInfoResult;

import net.arnx.jsonic.JSON;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The home screen's line list, suggestions, searches, result lists and details. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
	/**
	 * Ids of the three station fields that offer suggestions, and of the stop key field.
	 */
	private static final int NAME = R.id.homeactivity_station_point_edittext, FROM = R.id.homeactivity_station_station_edittext_from,
			TO = R.id.homeactivity_station_station_edittext_to, KEY = R.id.homeactivity_search_station_point_edittext;
	private HomeActivity home;

	@Before
	public void setUp() throws Exception {
		// startServer starts the server only once, so each test gets a new activity but the same
		// server data.
		TestSupport.startServer();
		home = Robolectric.buildActivity(HomeActivity.class).setup().get();
	}

	private void type(int field, String text, String first) throws Exception {
		AutoCompleteTextView f = home.findViewById(field);
		f.setText(text);
		// The first suggestion must be the expected one, so suggestions left over from an earlier
		// text do not end the wait.
		TestSupport.waitFor(() -> f.getAdapter().getCount() > 0 && first.equals(f.getAdapter().getItem(0)));
	}

	private void click(int button, int notice) throws Exception {
		home.findViewById(button).performClick();
		// A notice of 0 means no dialog is expected, and the wait returns at once.
		String text = notice == 0 ? null : home.getString(notice);
		TestSupport.waitFor(() -> {
			AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
			// && binds tighter than ||, so this reads as: no text is expected, or the latest
			// dialog is showing with exactly that message.
			return text == null || d != null && d.isShowing() && text.equals("" + shadowOf(d).getMessage());
		});
	}

	private <T extends Activity> T open(Activity from, Class<T> type) throws Exception {
		// peekNextStartedActivity leaves the intent in place, so openNext can take it afterwards.
		TestSupport.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
		return type.cast(TestSupport.openNext(from));
	}

	/** The line spinner fills from the server; choosing 6路 shows its details; the phone button dials the fleet. */
	@Test
	public void choosingALineShowsItsDetailsAndDials() throws Exception {
		Spinner spinner = home.findViewById(R.id.homeactivity_spinner);
		// The spinner is filled from the server in the background, so the test waits for all six
		// entries before choosing index 1.
		TestSupport.waitFor(() -> spinner.getCount() == 6);
		spinner.setSelection(1);
		DetailsActivity d = open(home, DetailsActivity.class);
		// The details load in the background, and the progress layout turning GONE marks the
		// content as filled.
		TestSupport.waitFor(() -> d.findViewById(R.id.detailactivity_progerssbar_layout).getVisibility() == View.GONE);
		assertEquals("6路\n更新时间：2012-05-01\n运营时间：06:00-22:00\n可以使用IC卡\n票价：1元\n抢座难易程度：一般\n"
				+ "火车站→电子城\n首班：06:00    末班：22:00\n五路口-北大街-钟楼-南门-南稍门-小寨\n"
				+ "电子城→火车站\n首班：06:00    末班：22:00\n小寨-南稍门-南门-钟楼-北大街-五路口\n拨打\n",
				TestSupport.screen(d.findViewById(R.id.detailsactivity_content_layout)));
		ImageView band = d.findViewById(R.id.detailsactivity_waitforbus_imageview);
		// The 'general' image goes with the 一般 text shown above.
		assertEquals(R.drawable.general, shadowOf(band.getDrawable()).getCreatedFromResId());
		d.findViewById(R.id.detailactivity_tel_button).performClick();
		Intent dial = shadowOf(d).getNextStartedActivity();
		// The phone button starts a dial intent whose data is the line's number as a tel: URI.
		assertEquals(Intent.ACTION_DIAL + " tel:029-87654321", dial.getAction() + " " + dial.getData());
	}

	/** Two characters in each of the three station fields bring the server's suggestions. */
	@Test
	public void typingBringsSuggestionsInEachField() throws Exception {
		for (int id : new int[] {NAME, FROM, TO}) {
			// Each field must give the same suggestions in the same order: 北大街 first and 东大街
			// second.
			type(id, "大街", "北大街");
			assertEquals("东大街", ((AutoCompleteTextView) home.findViewById(id)).getAdapter().getItem(1));
		}
	}

	/** Search by name: empty asks for a station; 钟楼 lists three lines whose rows open details; 电子城 opens 6路. */
	@Test
	public void searchByStationName() throws Exception {
		((TextView) home.findViewById(NAME)).setText("");
		// An empty name must raise the dialog that asks for a station.
		click(R.id.homeactivity_station_point_search_btn, R.string.homeactivity_dialog_station_str);
		type(NAME, "钟楼", "钟楼");
		click(R.id.homeactivity_station_point_search_btn, 0);
		ResultListViewActivity r = open(home, ResultListViewActivity.class);
		ListView list = r.findViewById(R.id.resultlistview_listview);
		assertEquals(3, list.getCount());
		// Row 1 shows the line, its two ends and its hours, the hours cut by the time formatter
		// that the plans also use.
		assertEquals("603路\n土门-东门\n06:30-21:30\n", TestSupport.screen(list.getChildAt(1)));
		// Tapping a row passes that row's line as StopNum.
		list.performItemClick(list.getChildAt(1), 1, 1);
		assertEquals("603路", open(r, DetailsActivity.class).getIntent().getStringExtra("StopNum"));
		type(NAME, "电子城", "电子城");
		click(R.id.homeactivity_station_point_search_btn, 0);
		// A name served by a single line skips the list and opens the details directly.
		assertEquals("6路", open(home, DetailsActivity.class).getIntent().getStringExtra("StopNum"));
	}

	/** Start to end: two direct lines list, one opens its details, none gives the one change plan whose halves open details. */
	@Test
	public void searchFromStartToEnd() throws Exception {
		type(FROM, "钟楼", "钟楼");
		type(TO, "南门", "南门");
		click(R.id.homeactivity_station_station_search_btn, 0);
		ResultListViewActivity r = open(home, ResultListViewActivity.class);
		ListView direct = r.findViewById(R.id.resultlistview_listview);
		assertEquals(2, direct.getCount());
		// Row 1 of the direct results uses the same line, ends and hours layout as a name search.
		assertEquals("23路\n北大街-大雁塔\n06:10-22:30\n", TestSupport.screen(direct.getChildAt(1)));
		type(FROM, "西门", "西门");
		type(TO, "东门", "东门");
		click(R.id.homeactivity_station_station_search_btn, 0);
		// 西门 to 东门 has one direct line, so its details open straight away.
		assertEquals("603路", open(home, DetailsActivity.class).getIntent().getStringExtra("StopNum"));
		type(FROM, "电子城", "电子城");
		type(TO, "土门", "土门");
		click(R.id.homeactivity_station_station_search_btn, 0);
		// With no direct line, the list of change plans opens instead.
		ResolveListViewActivity plans = open(home, ResolveListViewActivity.class);
		ListView list = plans.findViewById(R.id.resovlelistview_listview);
		// The first plan row's full text, with the change at 钟楼 and both buses with their ends and
		// hours.
		assertEquals("A\n7\n钟楼\n6路\n火车站-电子城\n06:00-22:00\n603路\n土门-东门\n06:30-21:30\n", TestSupport.screen(list.getChildAt(0)));
		// Each half of a plan has its own clickable layout that opens that bus's details.
		list.getChildAt(0).findViewById(R.id.resolve_listview_item_start_bus_layout).performClick();
		assertEquals("6路", open(plans, DetailsActivity.class).getIntent().getStringExtra("StopNum"));
		list.getChildAt(0).findViewById(R.id.resolve_listview_item_end_bus_layout).performClick();
		assertEquals("603路", open(plans, DetailsActivity.class).getIntent().getStringExtra("StopNum"));
	}

	/** Search by stop key opens DetailsActivity with the details it passes, here with 603路's warning. */
	@Test
	public void searchByStopKeyShowsPassedDetails() throws Exception {
		((TextView) home.findViewById(KEY)).setText("603路");
		click(R.id.homeactivity_search_station_point_byitem_btn, 0);
		DetailsActivity d = open(home, DetailsActivity.class);
		// The key search passes its result as an extra, so StopNum is empty and the details come
		// from the passed data.
		assertEquals("", d.getIntent().getStringExtra("StopNum"));
		// 603路's remark appears between the seat band and the first direction.
		assertEquals("603路\n更新时间：2012-04-20\n运营时间：06:30-21:30\n可以使用IC卡\n票价：2元\n抢座难易程度：非常困难\n"
				+ "东大街施工, 部分班次绕行西五路\n土门→东门\n首班：06:30    末班：21:30\n劳动路-西门-钟楼-东大街-大差市\n"
				+ "东门→土门\n首班：06:30    末班：21:30\n大差市-东大街-钟楼-西门-劳动路\n拨打\n",
				TestSupport.screen(d.findViewById(R.id.detailsactivity_content_layout)));
	}

	/** A name with no match gives the no-data notice, an unknown stop key no such line, no network the no-network notice; the key search works again after it. */
	@Test
	public void noticesForNoMatchUnknownLineAndNoNetwork() throws Exception {
		((TextView) home.findViewById(NAME)).setText("机场");
		// A name with no match gives the no-data dialog.
		click(R.id.homeactivity_station_point_search_btn, R.string.baseactivity_dialog_nodata_str);
		((TextView) home.findViewById(KEY)).setText("99路");
		// An unknown stop key gives the no-such-line dialog.
		click(R.id.homeactivity_search_station_point_byitem_btn, R.string.baseactivity_dialog_station_line_str);
		ConnectivityManager network = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = network.getActiveNetworkInfo();
		// The saved network info is put back after the no-network dialog, so the same search can
		// then succeed.
		shadowOf(network).setActiveNetworkInfo(null);
		((TextView) home.findViewById(KEY)).setText("6路");
		click(R.id.homeactivity_search_station_point_byitem_btn, R.string.baseactivity_dialog_nonetwork_str);
		shadowOf(network).setActiveNetworkInfo(online);
		click(R.id.homeactivity_search_station_point_byitem_btn, 0);
		// The details carry the result found by the key search, whose first bean is 6路.
		assertEquals("6路", ((StationDetailInfoResult) open(home, DetailsActivity.class).getIntent()
				.getSerializableExtra("DataStationDetailInfoResult")).getData().get(0).getStop());
	}

	/** An error page in place of JSON gives the no-data notice on the home screen and the no-such-line notice in the details. */
	@Test
	public void errorPageGivesFailureNotices() throws Exception {
		type(NAME, "钟楼", "钟楼");
		// The finally block restores the normal server even when an assertion fails, so later
		// tests still get JSON.
		try {
			TestSupport.serveErrorPage();
			click(R.id.homeactivity_station_point_search_btn, R.string.baseactivity_dialog_nodata_str);
			// DetailsActivity fetching by StopNum against the error page must show the
			// no-such-line dialog.
			Robolectric.buildActivity(DetailsActivity.class, new Intent().putExtra("StopNum", "6路")).setup();
			TestSupport.waitFor(() -> home.getString(R.string.baseactivity_dialog_station_line_str).equals(
					"" + shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
		} finally {
			TestSupport.restartServer(TestSupport.DATA);
		}
	}

	/** A line listed in one direction only, with a two-stop remark, shows that one bus and its whole remark. */
	@Test
	public void oneDirectionShowsOneBus() throws Exception {
		// One bean means one direction, so the screen shows a single bus whose route is the whole
		// 甲-乙 remark, and nanyi 5 reads as 非常容易.
		String bean = "{'stop':'s','bus':'b','bus2':'甲-乙','dianhua':'029','ic':'1','piao':'1元','shijian':'2012','other':'',"
				+ "'shouban':'06:00','moban':'22:00','nanyi':'5'}";
		Intent intent = new Intent().putExtra("DataStationDetailInfoResult",
				JSON.decode("{'code':'200','data':[" + bean + "]}", StationDetailInfoResult.class));
		DetailsActivity d = Robolectric.buildActivity(DetailsActivity.class, intent).setup().get();
		assertEquals("s\n更新时间：2012\n运营时间：06:00-22:00\n可以使用IC卡\n票价：1元\n抢座难易程度：非常容易"
				+ "\nb\n首班：06:00    末班：22:00\n甲-乙\n拨打\n",
				TestSupport.screen(d.findViewById(R.id.detailsactivity_content_layout)));
	}

	/** Seat-difficulty bands at their bounds and time cutting (with and without a date), in the result rows and the details. */
	@Test
	public void seatBandsAndTimeCutting() throws Exception {
		// Values on either side of each cut point (9 and 10, 19 and 20, 29 and 30, 39 and 40), so
		// every band edge is checked.
		int[] at = {9, 10, 19, 20, 29, 30, 39, 40};
		// band and word match at, index by index.
		int[] band = {R.drawable.veryeasy, R.drawable.easy, R.drawable.easy, R.drawable.general, R.drawable.general,
				R.drawable.difficult, R.drawable.difficult, R.drawable.verydifficult};
		String[] word = {"非常容易", "容易", "容易", "一般", "一般", "困难", "困难", "非常困难"};
		for (int i = 0; i < at.length; i++) {
			// shouban carries a date and seconds while moban has only hours and minutes, and both
			// must come out as plain HH:mm.
			String bean = "{'stop':'s','bus':'b','bus2':'x','dianhua':'029','ic':'0','piao':'1元','shijian':'2012','other':'',"
					+ "'shouban':'2012-01-01 06:00:00','moban':'22:00','nanyi':'" + at[i] + "'}";
			// DATABYNAME set to true makes ResultListViewActivity read the result as a
			// StationByNameResult.
			Intent intent = new Intent().putExtra("DATABYNAME", true).putExtra("DATARESULT",
					JSON.decode("{'code':'200','data':[" + bean + "]}", StationByNameResult.class));
			ListView list = Robolectric.buildActivity(ResultListViewActivity.class, intent).setup().get().findViewById(R.id.resultlistview_listview);
			View row = list.getChildAt(0);
			assertEquals("s\nb\n06:00-22:00\n", TestSupport.screen(row));
			// The index value is the failure message, so a wrong band names the value that broke
			// it.
			assertEquals(at[i] + "", band[i], shadowOf(((ImageView) row.findViewById(R.id.result_listview_item_nanyi_imageview)).getDrawable()).getCreatedFromResId());
			intent = new Intent().putExtra("DataStationDetailInfoResult",
					JSON.decode("{'code':'200','data':[" + bean + "," + bean + "]}", StationDetailInfoResult.class));
			DetailsActivity d = Robolectric.buildActivity(DetailsActivity.class, intent).setup().get();
			// An ic of '0' shows the line saying the IC card cannot be used.
			assertEquals("s\n更新时间：2012\n运营时间：06:00-22:00\n不能使用IC卡\n票价：1元\n抢座难易程度：" + word[i]
					+ "\nb\n首班：06:00    末班：22:00\nx\nb\n首班：06:00    末班：22:00\nx\n拨打\n",
					TestSupport.screen(d.findViewById(R.id.detailsactivity_content_layout)));
			assertEquals(band[i], shadowOf(((ImageView) d.findViewById(R.id.detailsactivity_waitforbus_imageview)).getDrawable()).getCreatedFromResId());
		}
	}
}
