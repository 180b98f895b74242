package info.bks.menu.muslimnamavali;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

/**
 * The only screen host: each menu entry swaps the fragment in R.id.container.
 */
public class MainActivity extends Activity {

	// 0 = Gujarati, 1 = English: the order of the fragments' LANGUAGE arrays
	public static int languagecode = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// After recreation the fragment manager restores the shown screen itself, so replacing it
		// here would drop back to basic info.
		if (savedInstanceState == null) {
			showFragment(new BasicInfoFragment());
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.action_basicinfo:
			showFragment(new BasicInfoFragment());
			return true;
		case R.id.action_download:
			showFragment(new DownloadFragment());
			return true;
		case R.id.action_thanksto:
			showFragment(new ThanksToFragment());
			return true;
		// Only the code changes: a screen keeps its language until it is opened again.
		case R.id.action_gujarati:
			languagecode = 0;
			return true;
		case R.id.action_english:
			languagecode = 1;
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	// The screens keep their view in a static field until it is destroyed, so the shown screen
	// goes before its replacement comes, even when both are the same screen.
	private void showFragment(Fragment fragment) {
		getFragmentManager().beginTransaction().setReorderingAllowed(false)
				.replace(R.id.container, fragment).commit();
	}

}
