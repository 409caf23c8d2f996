/*
 * Helpers for the Robolectric tests. They run a local HTTP server whose address Constants picks
 * up, run the main looper until background work has landed, open the next started activity, and
 * read the visible text of a view tree. The xbus.server property must be set before Constants is
 * first loaded, because its static final URLs are fixed at that moment. Later restarts keep the
 * same port for the same reason.
 */
package cn.branonix.xbus.android;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

import xbus.server.BusServer;

/** Shared by the tests: the stand-in server, waiting on the app's threads, following intents. */
public final class TestSupport {
	public static final Path DATA = Paths.get("stubs/server/xbus/server/data.txt");
	/**
	 * One server for the whole test JVM, shared by all tests; it is null until the first start.
	 */
	private static HttpServer server;

	/** Starts the stand-in server once and points xbus.server, which Constants reads, at it. */
	public static void startServer() throws Exception {
		if (server == null) {
			restartServer(DATA);
		}
	}

	/** (Re)starts the server with the given data on the port Constants was built with. */
	public static void restartServer(Path data) throws Exception {
		// Port 0 asks for a free port on the first start. Later restarts reuse the old port, so
		// URLs already built into Constants keep working.
		int port = 0;
		if (server != null) {
			port = server.getAddress().getPort();
			server.stop(0);
		}
		server = BusServer.start(port, data);
		// The property only matters before Constants is loaded; after that, the kept port is what
		// lets the old URLs reach the new server.
		System.setProperty("xbus.server", "http://localhost:" + server.getAddress().getPort() + "/");
	}

	/** Restarts on the same port answering every request with a 200 error page instead of JSON. */
	public static void serveErrorPage() throws Exception {
		int port = server.getAddress().getPort();
		server.stop(0);
		// The same port as before, so the app's fixed URLs now reach the error page.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", ex -> {
			byte[] page = "<html><body>Internal error</body></html>".getBytes();
			// A 200 status with HTML means the app's HTTP layer succeeds and only the JSON
			// decoding fails.
			ex.sendResponseHeaders(200, page.length);
			ex.getResponseBody().write(page);
			ex.close();
		});
		server.start();
	}

	public static void stopServer() {
		server.stop(0);
	}

	/** Runs the main looper until the condition holds, failing after 15 s. */
	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			// Idling the main looper runs what the app's threads have posted, such as
			// runOnUiThread tasks and Handler messages, before the condition is checked.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				// fail throws, so the loop ends here; otherwise the 20 ms sleep gives the app's
				// threads time to progress.
				fail("timed out");
			}
			Thread.sleep(20);
		}
	}

	/** Opens the activity that the given one started last. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T openNext(Activity from) throws Exception {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("no activity started", intent);
		// The class comes from the intent, so T is not checked here. A wrong T fails with a
		// ClassCastException at the caller.
		Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
		// setup takes the activity through create, start and resume, with the intent's extras
		// available.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** The texts a user sees on the screen, one per line; lists show their items. */
	public static String screen(View view) {
		StringBuilder out = new StringBuilder();
		// A hidden view and everything under it are left out.
		if (view.getVisibility() != View.VISIBLE) {
			return "";
		}
		// A TextView with no text adds nothing.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.append(((TextView) view).getText()).append('\n');
		} else if (view instanceof AdapterView && ((AdapterView<?>) view).getAdapter() != null) {
			AdapterView<?> list = (AdapterView<?>) view;
			for (int i = 0; i < list.getAdapter().getCount(); ++i) {
				out.append("  ").append(list.getAdapter().getItem(i)).append('\n');
			}
		} else if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); ++i) {
				out.append(screen(group.getChildAt(i)));
			}
		}
		return out.toString();
	}
}
