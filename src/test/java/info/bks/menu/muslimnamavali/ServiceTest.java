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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Robolectric;

import soapservice.SoapService;

/** The data jobs, against the SOAP services' stand-in on a free loopback port. */
public class ServiceTest extends AppTest {

	private static HttpServer service;

	@BeforeClass
	public static void startService() throws Exception {
		service = SoapService.start(0);
	}

	@AfterClass
	public static void stopService() {
		service.stop(0);
	}

	@Before
	public void useService() {
		serviceAt(service.getAddress().getPort());
	}

	@Test
	public void noticeBoardShowsRowZero() {
		Activity activity = launch();
		assertEquals("નવા નામો ઉમેરાયા છે. તમારા બાળક માટે સુંદર નામ પસંદ કરો.",
				((TextView) activity.findViewById(R.id.txtnoticeboard)).getText().toString());
	}

	@Test
	public void chapterListsTheGendersLettersAndTheFirstLettersNames() {
		Activity chapter = openChapter();
		assertEquals(Arrays.asList("આ", "ફ", "ઝ"), titles(chapter, R.id.listView1));
		assertEquals(Arrays.asList("આયશા", "આમિના"), titles(chapter, R.id.gridView1));
		assertEquals("આયશા:જીવંત", description(chapter));
	}

	@Test
	public void tappingALetterShowsItsNames() {
		Activity chapter = openChapter();
		ListView letters = (ListView) chapter.findViewById(R.id.listView1);
		View row = letters.getChildAt(1);
		letters.performItemClick(row, 1, 1);
		assertEquals(Arrays.asList("ફાતિમા"), titles(chapter, R.id.gridView1));
		assertEquals("ફાતિમા:પયગંબરની પુત્રી", description(chapter));
		assertEquals(chapter.getColor(R.color.Green), ((ColorDrawable) row.getBackground()).getColor());
	}

	@Test
	public void tappingANameShowsItsDescription() {
		Activity chapter = openChapter();
		GridView names = (GridView) chapter.findViewById(R.id.gridView1);
		names.performItemClick(names.getChildAt(1), 1, 1);
		assertEquals("આમિના:વિશ્વાસુ", description(chapter));
	}

	@Test
	public void appsGridShowsEachAppAndOpensItsUrl() {
		Activity activity = launch();
		shadowOf(activity).clickMenuItem(R.id.action_download);
		idle();
		GridView grid = (GridView) activity.findViewById(R.id.grid);
		assertEquals(2, grid.getAdapter().getCount());
		View app = grid.getAdapter().getView(1, null, grid);
		assertEquals("Gujarati Recipes", ((TextView) app.findViewById(R.id.textbottom)).getText().toString());
		assertNotNull(((ImageView) app.findViewById(R.id.image)).getDrawable());

		grid.performItemClick(app, 1, 1);
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, started.getAction());
		assertEquals("http://apps.example/details?id=recipes", started.getDataString());
	}

	@Test
	public void thanksToListFollowsTheLanguage() {
		Activity activity = launch();
		shadowOf(activity).clickMenuItem(R.id.action_thanksto);
		idle();
		assertThanksTo(activity, "યુસુફ પટેલ", "સુરત");

		shadowOf(activity).clickMenuItem(R.id.action_english);
		shadowOf(activity).clickMenuItem(R.id.action_thanksto);
		idle();
		assertThanksTo(activity, "Yusuf Patel", "Surat");
	}

	@Test
	public void withNoServiceTheScreensStayEmptyWithoutACrash() throws Exception {
		serviceAt(closedPort());
		Activity activity = launch();
		assertEquals(activity.getString(R.string.noticeboard),
				((TextView) activity.findViewById(R.id.txtnoticeboard)).getText().toString());

		shadowOf(activity).clickMenuItem(R.id.action_thanksto);
		idle();
		assertNull(((ListView) activity.findViewById(R.id.listviewthanksto)).getAdapter());

		shadowOf(activity).clickMenuItem(R.id.action_download);
		idle();
		assertEquals(0, ((GridView) activity.findViewById(R.id.grid)).getAdapter().getCount());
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

	private static List<String> titles(Activity activity, int id) {
		ListAdapter adapter = ((AbsListView) activity.findViewById(id)).getAdapter();
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			Object item = adapter.getItem(i);
			titles.add(item instanceof RowItem ? ((RowItem) item).getTitle() : ((ListRowItem) item).getTitle());
		}
		return titles;
	}

	private static String description(Activity chapter) {
		return ((TextView) chapter.findViewById(R.id.txtdescription)).getText().toString();
	}

	private static void assertThanksTo(Activity activity, String name, String city) {
		ListView list = (ListView) activity.findViewById(R.id.listviewthanksto);
		assertEquals(3, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals(name, ((TextView) row.findViewById(R.id.itemname)).getText().toString());
		assertEquals(city, ((TextView) row.findViewById(R.id.itemcity)).getText().toString());
	}
}
