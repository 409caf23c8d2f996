/*
 * Launches the splash BranoNixActivity through the launcher intent and checks the start-up ad it
 * fetches from the test server, stores through AdManager and shows on later launches, along with
 * the timing before HomeActivity opens. stored reads the ad file AdManager reports, and
 * requestDone waits for the splash's background request to finish.
 */
package cn.branonix.xbus.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Looper;

import cn.branonix.xbus.android.TestSupport;
import cn.branonix.xbus.android.utils.AdManager;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.FutureTask;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The splash fetches, stores and shows the start-up ad. */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {
	/**
	 * The ad the test server serves; stored copies are compared with it byte for byte.
	 */
	private static final File AD = new File("stubs/server/xbus/server/ad_480.png");

	@Before
	public void setUp() throws Exception {
		TestSupport.startServer();
	}

	private static BranoNixActivity launch() {
		return Robolectric.buildActivity(BranoNixActivity.class, RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("cn.branonix.xbus.android.activity")).setup().get();
	}

	private static int bg(BranoNixActivity splash) {
		return shadowOf(splash.findViewById(R.id.loading_imageview).getBackground()).getCreatedFromResId();
	}

	private static File stored() {
		// Null when AdManager holds no photo path, which the tests read as no ad stored.
		String path = new AdManager(RuntimeEnvironment.getApplication(), "").getPhotoPath();
		return path == null ? null : new File(path);
	}

	private static void requestDone() throws Exception {
		// SERIAL_EXECUTOR runs tasks one at a time in order, so once this empty task is done the
		// request queued before it has finished; idling the main looper then delivers its result.
		FutureTask<Void> done = new FutureTask<Void>(() -> null);
		AsyncTask.SERIAL_EXECUTOR.execute(done);
		TestSupport.waitFor(done::isDone);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A first launch shows start_bg, stores the 480 ad for the default screen and opens HomeActivity after 5 s. */
	@Test
	public void firstLaunchStoresAdThenHome() throws Exception {
		long start = System.currentTimeMillis();
		BranoNixActivity splash = launch();
		assertEquals(R.drawable.start_bg, bg(splash));
		TestSupport.waitFor(() -> splash.isFinishing());
		assertTrue(System.currentTimeMillis() - start >= 5000);
		assertEquals(HomeActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		assertEquals("ad_480.png", stored().getName());
		// Files.mismatch returns -1 when both files are identical.
		assertTrue(Files.mismatch(AD.toPath(), stored().toPath()) < 0);
	}

	/** The next launch shows the stored image for 3 s, then start_bg for 2 s, then HomeActivity. */
	@Test
	public void nextLaunchShowsStoredAd() throws Exception {
		launch();
		// Waiting for the full length ensures the first launch finished writing the file before
		// the second reads it.
		TestSupport.waitFor(() -> stored() != null && stored().length() == AD.length());
		long start = System.currentTimeMillis();
		BranoNixActivity splash = launch();
		Bitmap shown = ((BitmapDrawable) splash.findViewById(R.id.loading_imageview).getBackground()).getBitmap();
		// The stored image, not start_bg, is shown at 32 by 48 pixels.
		assertEquals("32x48", shown.getWidth() + "x" + shown.getHeight());
		TestSupport.waitFor(() -> bg(splash) == R.drawable.start_bg);
		long switched = System.currentTimeMillis() - start;
		TestSupport.waitFor(() -> splash.isFinishing());
		long all = System.currentTimeMillis() - start;
		// The bounds leave slack around the 3 s and 2 s phases: the switch between 3 and 4.5 s,
		// more than 1.9 s after it, and everything under 7 s.
		assertTrue(switched + " " + all, switched >= 3000 && switched < 4500 && all - switched > 1900 && all < 7000);
		assertEquals(HomeActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
	}

	/** A failed request keeps the stored ad; an ad with no usable URL deletes it, so the next launch shows start_bg. */
	@Test
	public void adWithoutUrlDeletesFailedRequestKeeps() throws Exception {
		launch();
		TestSupport.waitFor(() -> stored() != null && stored().length() == AD.length());
		File ad = stored();
		Path data = Files.createTempFile("data", ".txt");
		// Empties every field after the fourth on lines starting with A|, so A|a|b|c|d|e becomes
		// A|a|b|c||||, leaving the ad without a URL.
		Files.writeString(data, Files.readString(TestSupport.DATA).replaceAll("(?m)^(A\\|[^|]*\\|[^|]*\\|[^|]*)\\|.*$", "$1||||"));
		try {
			// With the server down the request fails and the stored file must stay as it was.
			TestSupport.stopServer();
			launch();
			requestDone();
			assertEquals(ad, stored());
			TestSupport.restartServer(data);
			launch();
			requestDone();
			assertNull(stored());
			assertEquals(R.drawable.start_bg, bg(launch()));
		} finally {
			TestSupport.restartServer(TestSupport.DATA);
		}
	}
}
