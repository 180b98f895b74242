package info.bks.menu.muslimnamavali;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import java.io.IOException;
import java.net.ServerSocket;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Starts the app as a launcher does, on fresh screens: the fragments keep their views in static fields. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	@Before
	public void freshScreens() {
		BasicInfoFragment.basicinfo = null;
		DownloadFragment.basicinfo = null;
		ThanksToFragment.basicinfo = null;
		ThanksToFragment.ThanksToName = null;
		BasicInfoFragment.Gender = 1;
		MainActivity.z_languagecode = 0;
	}

	static Activity launch() {
		Context context = RuntimeEnvironment.getApplication();
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
		Activity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		idle();
		return activity;
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Every service host is reached through this local port, which HttpURLConnection takes as its proxy. */
	static void serviceAt(int port) {
		System.setProperty("http.proxyHost", "localhost");
		System.setProperty("http.proxyPort", String.valueOf(port));
	}

	/** A loopback port that nothing listens on. */
	static int closedPort() throws IOException {
		try (ServerSocket socket = new ServerSocket(0)) {
			return socket.getLocalPort();
		}
	}
}
