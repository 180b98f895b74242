/*
 * Runs the data screens against SoapService, started once for the class on a free loopback port,
 * and AppTest's proxy setting sends the app's requests to it. The server's root handler first
 * waits on the shared answers latch. A test can hold replies back by installing a latch of one,
 * check the screen before data arrives, then count it down. Expected texts match the service's
 * data files. idleUntil polls the main looper until the background loads show up.
 */
package info.bks.menu.muslimnamavali;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Robolectric;

import soapservice.SoapService;

/** The screens that show data, against the SOAP services' stand-in on a free loopback port. */
public class ServiceTest extends AppTest {

	/**
	 * Row zero of the notice board data; the screen shows this once GetNoticeBoard answers.
	 */
	private static final String NOTICE = "નવા નામો ઉમેરાયા છે. તમારા બાળક માટે સુંદર નામ પસંદ કરો.";

	/**
	 * Shared by every test in the class and stopped once after the last.
	 */
	private static HttpServer service;

	/** The service answers once this is open, or after 10 s. */
	private static volatile CountDownLatch answers = new CountDownLatch(0);

	@BeforeClass
	public static void startService() throws Exception {
		service = SoapService.start(0);
		// start() already registered "/" with the plain handler, and creating a context on a taken
		// path throws, so it is removed first.
		service.removeContext("/");
		service.createContext("/", exchange -> {
			try {
				// The timeout bounds a hold: a latch that is never counted down still lets the
				// reply go after 10 s.
				answers.await(10, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
				// HttpHandler.handle may throw only IOException, so the interrupt is wrapped.
				throw new IOException(e);
			}
			SoapService.handle(exchange);
		});
	}

	@AfterClass
	public static void stopService() {
		service.stop(0);
	}

	@Before
	public void useService() {
		// Opens any latch a previous test left closed, for example after failing before its own
		// countDown; the initial latch of zero is already open.
		answers.countDown();
		// The service's port is only known after start(0), so the proxy is set per test.
		serviceAt(service.getAddress().getPort());
	}

	@Test
	public void noticeBoardShowsRowZero() throws Exception {
		Activity activity = launch();
		// The notice board first shows its string resource; the data text appears only after the
		// load finishes.
		idleUntil(() -> noticeBoard(activity).equals(NOTICE));
		assertEquals(NOTICE, noticeBoard(activity));
	}

	@Test
	public void chapterListsTheGendersLettersAndTheFirstLettersNames() throws Exception {
		Activity chapter = openChapter();
		// A non-empty description means the letters and the first letter's names have both loaded.
		idleUntil(() -> !description(chapter).isEmpty());
		// Only the letters of ItemType 1 for female names, each once, in data file order.
		assertEquals(Arrays.asList("આ", "ફ", "ઝ"), titles(chapter, R.id.listView1));
		assertEquals(Arrays.asList("આયશા", "આમિના"), titles(chapter, R.id.gridView1));
		// The description is "name:meaning" of the first name in the grid.
		assertEquals("આયશા:જીવંત", description(chapter));
	}

	@Test
	public void tappingALetterShowsItsNames() throws Exception {
		Activity chapter = openChapter();
		idleUntil(() -> !description(chapter).isEmpty());
		ListView letters = (ListView) chapter.findViewById(R.id.listView1);
		// The second letter's row, ફ; the children exist because the list has been laid out.
		View row = letters.getChildAt(1);
		letters.performItemClick(row, 1, 1);
		// Loading the tapped letter's names is asynchronous, so this waits for the new first name.
		idleUntil(() -> description(chapter).startsWith("ફાતિમા"));
		assertEquals(Arrays.asList("ફાતિમા"), titles(chapter, R.id.gridView1));
		assertEquals("ફાતિમા:પયગંબરની પુત્રી", description(chapter));
		// The tapped letter row is marked by turning its background green.
		assertEquals(chapter.getColor(R.color.Green), ((ColorDrawable) row.getBackground()).getColor());
	}

	@Test
	public void tappingANameShowsItsDescription() throws Exception {
		Activity chapter = openChapter();
		idleUntil(() -> !description(chapter).isEmpty());
		GridView names = (GridView) chapter.findViewById(R.id.gridView1);
		names.performItemClick(names.getChildAt(1), 1, 1);
		// No wait is needed: the names are already loaded and tapping one only sets the
		// description.
		assertEquals("આમિના:વિશ્વાસુ", description(chapter));
	}

	@Test
	public void appsGridShowsEachAppAndOpensItsUrl() throws Exception {
		Activity activity = launch();
		shadowOf(activity).clickMenuItem(R.id.action_download);
		idle();
		GridView grid = (GridView) activity.findViewById(R.id.grid);
		idleUntil(() -> grid.getAdapter() != null);
		// the third app has no link yet, so it is left out
		assertEquals(2, grid.getAdapter().getCount());
		// The adapter builds the second app's cell on demand; the grid's own children are not
		// needed.
		View app = grid.getAdapter().getView(1, null, grid);
		assertEquals("Gujarati Recipes", ((TextView) app.findViewById(R.id.textbottom)).getText().toString());
		assertNotNull(((ImageView) app.findViewById(R.id.image)).getDrawable());

		grid.performItemClick(app, 1, 1);
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, started.getAction());
		// Tapping an app starts a view intent on its link taken from the data.
		assertEquals("http://apps.example/details?id=recipes", started.getDataString());
	}

	@Test
	public void thanksToListFollowsTheLanguage() throws Exception {
		Activity activity = launch();
		shadowOf(activity).clickMenuItem(R.id.action_thanksto);
		idle();
		assertThanksTo(activity, "યુસુફ પટેલ", "સુરત");

		// The language switch changes only the static code; reopening the screen makes it load the
		// English rows.
		shadowOf(activity).clickMenuItem(R.id.action_english);
		shadowOf(activity).clickMenuItem(R.id.action_thanksto);
		idle();
		assertThanksTo(activity, "Yusuf Patel", "Surat");
	}

	@Test
	public void eachScreenShowsBeforeTheServiceAnswers() throws Exception {
		// Each step installs a closed latch, so the service holds its reply while the screen's
		// empty state is checked.
		answers = new CountDownLatch(1);
		Activity activity = launch();
		// Before the reply, the notice board still shows its resource text.
		assertEquals(activity.getString(R.string.noticeboard), noticeBoard(activity));
		answers.countDown();
		idleUntil(() -> noticeBoard(activity).equals(NOTICE));
		assertEquals(NOTICE, noticeBoard(activity));

		answers = new CountDownLatch(1);
		shadowOf(activity).clickMenuItem(R.id.action_thanksto);
		idle();
		// No adapter is set until the thanks-to data arrives.
		assertNull(((ListView) activity.findViewById(R.id.listviewthanksto)).getAdapter());
		answers.countDown();
		assertThanksTo(activity, "યુસુફ પટેલ", "સુરત");

		answers = new CountDownLatch(1);
		shadowOf(activity).clickMenuItem(R.id.action_download);
		idle();
		GridView grid = (GridView) activity.findViewById(R.id.grid);
		assertNull(grid.getAdapter());
		answers.countDown();
		idleUntil(() -> grid.getAdapter() != null);
		assertEquals(2, grid.getAdapter().getCount());

		answers = new CountDownLatch(1);
		Activity chapter = openChapter();
		// The chapter's letter list also waits for data before it gets an adapter.
		assertNull(((ListView) chapter.findViewById(R.id.listView1)).getAdapter());
		answers.countDown();
		idleUntil(() -> !description(chapter).isEmpty());
		assertEquals("આયશા:જીવંત", description(chapter));
	}

	@Test
	public void withNoServiceTheScreensStayEmptyWithoutACrash() throws Exception {
		// Overrides useService's proxy, so every load in this test fails to connect.
		serviceAt(closedPort());
		Activity activity = launch();
		// Each failed load logs under the "Error" tag, so the count grows by one per screen.
		idleUntil(() -> errorsLogged() >= 1);
		assertEquals(activity.getString(R.string.noticeboard), noticeBoard(activity));

		shadowOf(activity).clickMenuItem(R.id.action_thanksto);
		idle();
		// The count is cumulative across screens: 2 means the thanks-to load failed after the
		// notice board's.
		idleUntil(() -> errorsLogged() >= 2);
		assertNull(((ListView) activity.findViewById(R.id.listviewthanksto)).getAdapter());

		shadowOf(activity).clickMenuItem(R.id.action_download);
		idle();
		GridView grid = (GridView) activity.findViewById(R.id.grid);
		// Unlike the thanks-to list, the apps grid gets an adapter even when its load fails, with
		// no items.
		idleUntil(() -> grid.getAdapter() != null);
		assertEquals(0, grid.getAdapter().getCount());

		Activity chapter = openChapter();
		ListView letters = (ListView) chapter.findViewById(R.id.listView1);
		idleUntil(() -> letters.getAdapter() != null);
		assertEquals(0, letters.getAdapter().getCount());
		// With no names loaded, the description stays empty.
		assertEquals("", description(chapter));
	}

	/** Chapter for female names, started from the intent that a name button sends. */
	private static Activity openChapter() {
		Activity activity = launch();
		activity.findViewById(R.id.ib_btnfemale).performClick();
		activity.findViewById(R.id.ib_button1).performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		Activity chapter = Robolectric.buildActivity(Chapter.class, intent).setup().get();
		idle();
		return chapter;
	}

	/**
	 * Reads each row's title from either list; the cast depends on the item's class, RowItem or
	 * ListRowItem.
	 */
	private static List<String> titles(Activity activity, int id) {
		ListAdapter adapter = ((AbsListView) activity.findViewById(id)).getAdapter();
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			Object item = adapter.getItem(i);
			titles.add(item instanceof RowItem ? ((RowItem) item).getTitle() : ((ListRowItem) item).getTitle());
		}
		return titles;
	}

	private static String noticeBoard(Activity activity) {
		return ((TextView) activity.findViewById(R.id.txtnoticeboard)).getText().toString();
	}

	private static String description(Activity chapter) {
		return ((TextView) chapter.findViewById(R.id.txtdescription)).getText().toString();
	}

	/**
	 * Waits for the list's adapter, then checks that there are three entries and that the first
	 * row shows the given name and city.
	 */
	private static void assertThanksTo(Activity activity, String name, String city) throws Exception {
		ListView list = (ListView) activity.findViewById(R.id.listviewthanksto);
		idleUntil(() -> list.getAdapter() != null);
		assertEquals(3, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals(name, ((TextView) row.findViewById(R.id.itemname)).getText().toString());
		assertEquals(city, ((TextView) row.findViewById(R.id.itemcity)).getText().toString());
	}
}
