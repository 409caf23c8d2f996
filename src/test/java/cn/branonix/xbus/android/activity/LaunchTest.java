/*
 * Runs the app under Robolectric against the test server started before each test: one test
 * follows the manifest's launcher intent from the splash to HomeActivity's loaded line spinner,
 * the other inflates every layout resource once so a broken layout fails here rather than on its
 * screen.
 */
package cn.branonix.xbus.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.Spinner;

import cn.branonix.xbus.android.TestSupport;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start: the manifest's launcher shows the splash for 5 s, then HomeActivity with the lines. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.startServer();
	}

	@Test
	public void launcherShowsSplashThenHomeWithLines() throws Exception {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("cn.branonix.xbus.android.activity");
		// The splash class is read from the manifest's launcher component instead of being named,
		// so the test follows whatever the manifest declares.
		Class<?> type = Class.forName(launch.getComponent().getClassName());
		Activity splash = Robolectric.buildActivity(type.asSubclass(Activity.class), launch).setup().get();
		long end = System.currentTimeMillis() + 5500;
		// The deadline half of the condition ends the wait after 5.5 s even if the splash never
		// finishes, so the next assertion reports the failure instead of the wait hanging.
		TestSupport.waitFor(() -> splash.isFinishing() || System.currentTimeMillis() > end);
		assertTrue("the splash closes after 5 s", splash.isFinishing());
		HomeActivity home = TestSupport.openNext(splash);
		Spinner spinner = home.findViewById(R.id.homeactivity_spinner);
		// A count above one means the server's lines have arrived after the fixed first entry.
		TestSupport.waitFor(() -> spinner.getCount() > 1);
		assertEquals("请选择线路", spinner.getItemAtPosition(0));
		assertEquals("6路", spinner.getItemAtPosition(1));
		System.out.println(home.getClass().getSimpleName() + ":\n" + TestSupport.screen(home.getWindow().getDecorView()));
	}

	@Test
	public void everyLayoutInflates() throws Exception {
		LayoutInflater inflater = LayoutInflater.from(RuntimeEnvironment.getApplication());
		for (Field layout : R.layout.class.getFields()) {
			// Each R.layout field is a static int, so getInt(null) reads it; the throwaway
			// FrameLayout supplies parent layout params without attaching the view, and any
			// inflation error fails the test.
			inflater.inflate(layout.getInt(null), new FrameLayout(RuntimeEnvironment.getApplication()), false);
		}
	}
}
