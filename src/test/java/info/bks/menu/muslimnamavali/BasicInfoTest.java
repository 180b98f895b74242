/*
 * Tests the start screen, gender buttons, name buttons and menu with the proxy pointed at a closed
 * port, so no data ever loads. Each test launches MainActivity through AppTest and clicks views or
 * menu items. It then checks the container fragment, the fragments' static fields or the intent
 * the activity recorded.
 */
package info.bks.menu.muslimnamavali;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.widget.Button;
import android.widget.ImageButton;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

/** What needs no service: start, gender, open names, navigate and choose language. */
public class BasicInfoTest extends AppTest {

	/**
	 * The six name buttons in order; index i must set itemtype to i + 1.
	 */
	private static final int[] NAME_BUTTONS = { R.id.ib_button1, R.id.ib_button2, R.id.ib_button3,
			R.id.ib_button4, R.id.ib_button5, R.id.ib_button6 };

	@Before
	public void noService() throws Exception {
		// Every request is refused at once, so the screens' background loads fail quickly instead
		// of reaching a real network.
		serviceAt(closedPort());
	}

	@Test
	public void opensOnBasicInfoWithItsButtons() {
		Activity activity = launch();
		assertTrue(activity.getFragmentManager().findFragmentById(R.id.container) instanceof BasicInfoFragment);
		for (int id : NAME_BUTTONS) {
			Button button = (Button) activity.findViewById(id);
			assertTrue(button.isShown() && button.getText().length() > 0);
		}
		assertNotNull(activity.findViewById(R.id.adView));
		// Male shows as selected at start because AppTest resets Gender to 1 before each test.
		assertShows((ImageButton) activity.findViewById(R.id.ib_btnmale), R.drawable.malesi, R.color.Green);
		assertShows((ImageButton) activity.findViewById(R.id.ib_btnfemale), R.drawable.femalenormal, R.color.Red);
	}

	@Test
	public void genderButtonsSwapImagesAndColours() {
		Activity activity = launch();
		ImageButton male = (ImageButton) activity.findViewById(R.id.ib_btnmale);
		ImageButton female = (ImageButton) activity.findViewById(R.id.ib_btnfemale);
		// A non-zero RashiID is planted so the female click can be seen resetting it to 0.
		BasicInfoFragment.RashiID = 5;

		female.performClick();
		assertEquals(2, BasicInfoFragment.Gender);
		assertEquals(0, BasicInfoFragment.RashiID);
		assertShows(female, R.drawable.femalesi, R.color.Green);
		assertShows(male, R.drawable.malenormal, R.color.Red);

		male.performClick();
		assertEquals(1, BasicInfoFragment.Gender);
		assertShows(male, R.drawable.malesi, R.color.Green);
		assertShows(female, R.drawable.femalenormal, R.color.Red);
	}

	@Test
	public void eachNameButtonSetsItsItemTypeAndStartsChapter() {
		Activity activity = launch();
		for (int i = 0; i < NAME_BUTTONS.length; i++) {
			activity.findViewById(NAME_BUTTONS[i]).performClick();
			// Robolectric records started activities instead of launching them; this pops the
			// latest intent, so each loop pass sees only its own click.
			Intent started = shadowOf(activity).getNextStartedActivity();
			assertEquals(Chapter.class.getName(), started.getComponent().getClassName());
			// For example, the fourth button, at index 3, must leave itemtype "4".
			assertEquals(String.valueOf(i + 1), BasicInfoFragment.itemtype);
		}
	}

	@Test
	public void menuOpensEachScreenAndSetsTheLanguage() {
		Activity activity = launch();
		// Basic info is checked last, so it is reached from another screen rather than already
		// being shown.
		assertScreen(activity, R.id.action_download, DownloadFragment.class);
		assertScreen(activity, R.id.action_thanksto, ThanksToFragment.class);
		assertScreen(activity, R.id.action_basicinfo, BasicInfoFragment.class);

		// The language items only set the static code and leave the shown fragment as it was.
		shadowOf(activity).clickMenuItem(R.id.action_english);
		assertEquals(1, MainActivity.languagecode);
		shadowOf(activity).clickMenuItem(R.id.action_gujarati);
		assertEquals(0, MainActivity.languagecode);
	}

	@Test
	public void aRecreatedActivityShowsEachScreenInItsOwnViews() {
		ActivityController<MainActivity> controller = launcher();
		for (int menuItem : new int[] { R.id.action_basicinfo, R.id.action_download, R.id.action_thanksto }) {
			shadowOf(controller.get()).clickMenuItem(menuItem);
			idle();
			controller.recreate();
			idle();
			Activity activity = controller.get();
			// The view's context must be the recreated activity; a view kept from the destroyed
			// activity would still carry the old one.
			assertSame(activity, activity.getFragmentManager().findFragmentById(R.id.container).getView().getContext());
		}
	}

	private static void assertScreen(Activity activity, int menuItem, Class<?> screen) {
		shadowOf(activity).clickMenuItem(menuItem);
		// The menu's fragment transaction commits on the main looper, so the container still holds
		// the old fragment until this runs.
		idle();
		assertEquals(screen, activity.getFragmentManager().findFragmentById(R.id.container).getClass());
	}

	private static void assertShows(ImageButton button, int image, int colour) {
		// getDrawable makes a new instance each time, so the images are compared by constant
		// state, not identity.
		assertEquals(button.getContext().getDrawable(image).getConstantState(), button.getDrawable().getConstantState());
		// The cast assumes the button's background was set as a plain colour; any other drawable
		// throws ClassCastException.
		assertEquals(button.getContext().getColor(colour), ((ColorDrawable) button.getBackground()).getColor());
	}
}
