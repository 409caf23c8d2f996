/*
 * Drives MoreActivity's share dialog and follow row through the Sina and Tencent sign-in web
 * screens, checking the toasts MoreActivity shows and that a stored token skips sign-in. The
 * controller built in setUp is shared by the helpers: shareButton opens the share dialog, signIn
 * completes the sign-in screen while MoreActivity is stopped, and toast checks the running toast
 * count.
 */
package cn.branonix.xbus.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;

import cn.branonix.xbus.android.TestSupport;
import cn.branonix.xbus.android.utils.OAuthUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Sharing on Sina and Tencent Weibo and following the app's Sina account from MoreActivity. */
@RunWith(RobolectricTestRunner.class)
public class WeiboTest {
	/**
	 * Kept as a controller, not an activity, so signIn can stop and restart the screen around
	 * sign-in.
	 */
	private ActivityController<MoreActivity> more;

	@Before
	public void setUp() throws Exception {
		TestSupport.startServer();
		more = Robolectric.buildActivity(MoreActivity.class).setup();
	}

	/** Share to Sina: sign-in posts, MoreActivity toasts success; the stored token posts with the other mark, then follows. */
	@Test
	public void shareSinaSignsInThenPostsAndFollowsWithToken() throws Exception {
		View sina = shareButton(R.id.dialog_layout_sina);
		sina.performClick();
		// Sharing starts sign-in with FromAttention false; the default of true makes a missing
		// extra fail.
		assertFalse(signIn().getIntent().getBooleanExtra("FromAttention", true));
		toast(1, R.string.moreactivity_sharesina_state_success);
		// The token stored by the sign-in lets this share post without another sign-in screen.
		sina.performClick();
		toast(2, R.string.moreactivity_sharesina_state_success);
		more.get().findViewById(R.id.moreacitvity_attention_layout).performClick();
		toast(3, R.string.moreactivity_sharesina_atention_success);
		// Nothing further was started, so the token skipped sign-in for both the second share and
		// the follow.
		assertNull(shadowOf(more.get()).getNextStartedActivity());
	}

	/** Share to Tencent after leaving and returning: sign-in posts and MoreActivity toasts success once; the stored token posts again with the other mark. */
	@Test
	public void shareTencentSignsInThenPostsAgainWithToken() throws Exception {
		more.pause().resume();
		View tencent = shareButton(R.id.dialog_layout_tencent);
		tencent.performClick();
		assertTrue(signIn() instanceof TencentOauthActivity);
		toast(1, R.string.moreactivity_sharetencent_state_success);
		tencent.performClick();
		toast(2, R.string.moreactivity_sharetencent_state_success);
		assertNull(shadowOf(more.get()).getNextStartedActivity());
	}

	/** Follow with no token signs in and follows; following again with the stored token is refused. */
	@Test
	public void followSignsInAndFollowsThenRefusesSecondFollow() throws Exception {
		View follow = more.get().findViewById(R.id.moreacitvity_attention_layout);
		follow.performClick();
		// Following starts sign-in with FromAttention true; the default of false makes a missing
		// extra fail.
		assertTrue(signIn().getIntent().getBooleanExtra("FromAttention", false));
		toast(1, R.string.moreactivity_sharesina_atention_success);
		follow.performClick();
		toast(2, R.string.moreactivity_sharesina_atention_fail);
		// A refused follow leaves the row enabled.
		assertTrue(follow.isEnabled());
		assertNull(shadowOf(more.get()).getNextStartedActivity());
	}

	/** With no network, sharing on either and following each show the no-network notice and start nothing. */
	@Test
	public void noNetworkGivesNoticeForEachAndStartsNothing() throws Exception {
		// Clearing the active network makes each action show the notice instead of starting
		// sign-in.
		shadowOf((ConnectivityManager) more.get().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		View[] views = {shareButton(R.id.dialog_layout_sina), shareButton(R.id.dialog_layout_tencent),
				more.get().findViewById(R.id.moreacitvity_attention_layout)};
		for (View v : views) {
			v.performClick();
			AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
			assertTrue(notice.isShowing());
			assertEquals(more.get().getString(R.string.baseactivity_dialog_nonetwork_str), shadowOf(notice).getMessage());
			// Dismissing the notice means the next iteration's latest dialog is the one its click
			// creates.
			notice.dismiss();
		}
		assertNull(shadowOf(more.get()).getNextStartedActivity());
	}

	/** The request-token URLs name each OAuth parameter and carry no consumer secret. */
	@Test
	public void requestTokenUrlsNameTheirParametersWithoutSecret() {
		for (String url : new String[] {OAuthUtils.getRequest_Token(), OAuthUtils.getRequest_Token1()}) {
			Uri uri = Uri.parse(url);
			assertEquals("/cgi-bin/request_token", uri.getPath());
			assertEquals("YOUR_CONSUMER_KEY", uri.getQueryParameter("oauth_consumer_key"));
			assertEquals("HMAC-SHA1", uri.getQueryParameter("oauth_signature_method"));
			assertEquals("1.0", uri.getQueryParameter("oauth_version"));
			assertFalse(url, url.contains("SECRET"));
		}
	}

	private View shareButton(int id) {
		more.get().findViewById(R.id.moreacitvity_share_layout).performClick();
		// The share buttons live in the dialog the share row opens, so they are looked up on the
		// latest alert dialog.
		return ShadowAlertDialog.getLatestAlertDialog().findViewById(id);
	}

	private Activity signIn() throws Exception {
		Activity a = TestSupport.openNext(more.get());
		// MoreActivity is stopped while the sign-in screen is on top, as on a device, so
		// restarting it afterwards lets the toast checks see what it does on coming back to the
		// front.
		more.pause().stop();
		WebView web = a.findViewById(R.id.webviewlayout_webview);
		// Feeds the web view client the last URL it loaded, as if the page had navigated there,
		// which drives sign-in to completion and finishes the screen.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, shadowOf(web).getLastLoadedUrl());
		TestSupport.waitFor(a::isFinishing);
		more.restart().resume();
		return a;
	}

	private void toast(int count, int text) throws Exception {
		TestSupport.waitFor(() -> ShadowToast.shownToastCount() >= count);
		// Waiting for at least count and then requiring exactly count makes an extra toast fail
		// the test.
		assertEquals(count, ShadowToast.shownToastCount());
		assertEquals(more.get().getString(text), ShadowToast.getTextOfLatestToast());
	}
}
