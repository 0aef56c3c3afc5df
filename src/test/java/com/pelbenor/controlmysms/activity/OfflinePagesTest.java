/*
 * Tests the pages that work without backend stubs: no connection, the tutorial, the country
 * chooser and SIM changed. page builds MainActivityTabbed for the phone state the test set first
 * and returns the root view of the fragment at a pager position. firstText reads the first child
 * of a view group as text, which is how each page's heading is checked. Each test sets its phone
 * state with TestPhone before calling page.
 */
package com.pelbenor.controlmysms.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.pelbenor.controlmysms.R;
import com.pelbenor.controlmysms.TestPhone;
import com.pelbenor.controlmysms.util.CountryListData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The no-connection, tutorial, country-choice and SIM-changed pages. */
@RunWith(RobolectricTestRunner.class)
public class OfflinePagesTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private Activity activity;

	/**
	 * The phone state must be set before this call, because the activity chooses its pages while
	 * it is being built.
	 */
	private View page(int position) {
		activity = Robolectric.buildActivity(MainActivityTabbed.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		Fragment fragment = ((MainActivityTabbed.SmsCheckerPagerAdapter) MainActivityTabbed.mViewPager.getAdapter()).getItem(position);
		return fragment.getView();
	}

	/**
	 * Assumes the view is a group whose first child is a TextView; otherwise the cast throws.
	 */
	private String firstText(View view) {
		return ((TextView) ((ViewGroup) view).getChildAt(0)).getText().toString();
	}

	@Test
	public void noConnectionScreensCloseThemselves() {
		TestPhone.asPhone(true);
		shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		// A verified phone with no active network gets only the no-connection page, at position 0.
		View page = page(0);
		assertEquals(app.getString(R.string.no_connection_string), firstText(page));
		page.findViewById(R.id.noConnectionCloseButton).performClick();
		assertTrue(activity.isFinishing());

		// The standalone no-connection activity stays open until its close button is pressed.
		Activity screen = Robolectric.buildActivity(NoConnectionActivity.class).setup().get();
		assertFalse(screen.isFinishing());
		screen.findViewById(R.id.noConnectionCloseButton).performClick();
		assertTrue(screen.isFinishing());
	}

	@Test
	public void tutorialShowsItsPagesAndMovesOnToRegistration() {
		TestPhone.asPhone(false);
		View page = page(0);
		// The splash covers the tutorial until continue is pressed.
		View splash = page.findViewById(R.id.joinActivitiesSplashScreen);
		assertEquals(View.VISIBLE, splash.getVisibility());
		page.findViewById(R.id.joinActivitiesContinueButton).performClick();
		assertEquals(View.GONE, splash.getVisibility());

		ViewGroup rahmen = page.findViewById(R.id.joinRahmen);
		Button toggle = page.findViewById(R.id.joinContinueButton);
		// joinRahmen holds one part at a time: the toggle swaps part 1 for part 2 and back. Its
		// label switches between go_back and continue_page, and the child count stays 1.
		assertEquals(app.getString(R.string.join1_fragment_part1), firstText(rahmen.getChildAt(0)));
		toggle.performClick();
		assertEquals(1, rahmen.getChildCount());
		assertEquals(app.getString(R.string.join2_fragment_part1), firstText(rahmen.getChildAt(0)));
		assertEquals(app.getString(R.string.go_back), toggle.getText().toString());
		toggle.performClick();
		assertEquals(app.getString(R.string.join1_fragment_part1), firstText(rahmen.getChildAt(0)));
		assertEquals(app.getString(R.string.continue_page), toggle.getText().toString());

		// The registration button moves the pager to position 1, the registration page.
		page.findViewById(R.id.joinRegistrationButton).performClick();
		assertEquals(1, MainActivityTabbed.mViewPager.getCurrentItem());
	}

	@Test
	public void countryChooserFiltersAndSetsThePick() {
		TestPhone.asPhone(false);
		View page = page(1);
		page.findViewById(R.id.selectCountryButton).performClick();
		assertEquals(View.VISIBLE, page.findViewById(R.id.mainActivityChooseCountryLinearLayout).getVisibility());
		ListView list = page.findViewById(R.id.mainActivityChooseCountryListView);
		// An empty filter lists every country, as many as CountryListData returns for null.
		assertEquals(new CountryListData().getCountryList(null).size(), list.getAdapter().getCount());

		EditText search = page.findViewById(R.id.mainActivityChooseCountryEditText);
		// A filter matching nothing empties the list and shows the no-results toast.
		search.setText("zz");
		assertEquals(app.getString(R.string.search_no_results_string), ShadowToast.getTextOfLatestToast());
		assertEquals(0, list.getAdapter().getCount());

		// Filtering ignores case, and "mEx" leaves exactly one match, Mexico.
		search.setText("mEx");
		assertEquals(1, list.getAdapter().getCount());
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		assertEquals("Mexico", ((TextView) page.findViewById(R.id.selectedCountryTextView)).getText().toString());
		assertEquals("+(52)", ((TextView) page.findViewById(R.id.selectedCountryCodeTextView)).getText().toString());
		assertEquals(View.VISIBLE, page.findViewById(R.id.applicationLayout).getVisibility());

		// A later pick replaces the earlier one in both the name and the code field.
		search.setText("cyprus");
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		assertEquals("Cyprus", ((TextView) page.findViewById(R.id.selectedCountryTextView)).getText().toString());
		assertEquals("+(357)", ((TextView) page.findViewById(R.id.selectedCountryCodeTextView)).getText().toString());
	}

	@Test
	public void simChangedPageOpensFirst() {
		// A verified phone whose stored SIM id differs from the subscriber id opens on
		// SimChangedFragment at position 0.
		TestPhone.asPhone(true).setPreferenceStringValue("sim_imei", "334020000000999");
		View page = page(0);
		assertEquals(0, MainActivityTabbed.mViewPager.getCurrentItem());
		assertEquals(app.getString(R.string.sim_changed_string), firstText(page));
	}
}
