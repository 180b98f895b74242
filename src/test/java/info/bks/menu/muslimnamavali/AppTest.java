package info.bks.menu.muslimnamavali;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** Starts the app as a launcher does, on fresh screens: the fragments keep their views in static fields. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	/**
	 * Static fields outlive each test's activity in the same JVM, so each test starts male (Gender
	 * 1) and Gujarati, with no screen's view kept.
	 */
	@Before
	public void freshScreens() {
		BasicInfoFragment.basicinfo = null;
		DownloadFragment.download = null;
		ThanksToFragment.thanksto = null;
		ThanksToFragment.ThanksToName = null;
		BasicInfoFragment.Gender = 1;
		MainActivity.languagecode = 0;
	}

	static Activity launch() {
		return launcher().get();
	}

	static ActivityController<MainActivity> launcher() {
		Context context = RuntimeEnvironment.getApplication();
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// Fails unless the manifest's launcher activity is MainActivity, so every test starts what
		// a launcher would.
		assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
		// setup() takes the activity to resumed; idling then runs the posted fragment
		// transactions.
		idle();
		return controller;
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The screens load their data off the main thread: runs the main looper until that shows, for at most 30 s. */
	static void idleUntil(BooleanSupplier shown) throws InterruptedException {
		// 3000 rounds of 10 ms make the 30 s limit. A timeout returns silently, so callers assert
		// afterwards.
		for (int wait = 0; wait < 3000 && !shown.getAsBoolean(); wait++) {
			Thread.sleep(10);
			idle();
		}
	}

	static int errorsLogged() {
		return ShadowLog.getLogsForTag("Error").size();
	}

	/** Every service host is reached through this local port, which HttpURLConnection takes as its proxy. */
	static void serviceAt(int port) {
		System.setProperty("http.proxyHost", "localhost");
		System.setProperty("http.proxyPort", String.valueOf(port));
	}

	/** A loopback port that nothing listens on. */
	static int closedPort() throws IOException {
		// The port is free again once the socket closes, so connecting to it is refused at once.
		try (ServerSocket socket = new ServerSocket(0)) {
			return socket.getLocalPort();
		}
	}
}
