/*
 * Drives the activity from its main screen through taps and the back key, checking the static
 * `Tfilon.mode` and the page that opens. Because `mode` is read from the class, it is shared by
 * every activity built in the same process. The settings test uses this when it builds a second
 * activity to check what was saved. `assertShows` compares the shown page with a fresh Page built
 * from the expected file with argument 0.
 */
package bav.sbav;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class TfilonTest {
	private final Tfilon app = Robolectric.buildActivity(Tfilon.class).setup().get();

	/**
	 * A showing dialog takes the tap instead of the activity, and the idle lets the tap's posted
	 * work finish before any assertion.
	 */
	private void tap(int id) {
		Dialog d = ShadowDialog.getLatestDialog();
		(d != null && d.isShowing() ? d.findViewById(id) : app.findViewById(id)).performClick();
		ShadowLooper.idleMainLooper();
	}

	private void back() {
		// Back is delivered straight to `onKeyDown`, so each call moves exactly one level back.
		app.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	private void assertShows(String fileName) {
		assertEquals(new Page(fileName, app, 0).lines, app.curPage.lines);
	}

	@Test
	public void startsToTheMainScreenWithItsButtons() {
		assertEquals(Tfilon.Modes.MAIN, Tfilon.mode);
		for (int id : new int[] { R.id.nusach, R.id.defaultNusach, R.id.tehilim, R.id.help, R.id.yortzait,
				R.id.about, R.id.zmanim, R.id.settings, R.id.korona })
			assertTrue(app.findViewById(id).isShown());
	}

	@Test
	public void aNusachOpensItsPrayersAndBackLeadsHomeTheWayItCame() {
		tap(R.id.nusach);
		tap(R.id.ashkenaz);
		assertEquals(Tfilon.Modes.TFILAMENU, Tfilon.mode);
		tap(R.id.shacharit);
		assertEquals(Tfilon.Modes.TFILA, Tfilon.mode);
		// The Ashkenaz path passes through the NUSACH screen, so from a prayer it takes three
		// backs to reach home.
		assertShows("a_shacharit");
		back();
		assertEquals(Tfilon.Modes.TFILAMENU, Tfilon.mode);
		back();
		assertEquals(Tfilon.Modes.NUSACH, Tfilon.mode);
		back();
		// Default nusach opens the prayer menu directly, so two backs from the prayer lead home.
		tap(R.id.defaultNusach);
		tap(R.id.yatzar);
		assertShows("s_yatzar");
		back();
		back();
		assertEquals(Tfilon.Modes.MAIN, Tfilon.mode);
	}

	@Test
	public void afterSunsetMinchaAsksWhichDayAndOpensTheChosenOne() {
		tap(R.id.defaultNusach);
		// With sunset set, mincha first shows a dialog and the mode stays TFILAMENU until a day is
		// chosen. Choosing the next day closes the dialog and opens the prayer.
		app.sunset = true;
		tap(R.id.mincha);
		assertEquals(Tfilon.Modes.TFILAMENU, Tfilon.mode);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		tap(R.id.dialogMinchaNextDay);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(Tfilon.Modes.TFILA, Tfilon.mode);
		assertShows("s_mincha");
	}

	@Test
	public void settingsAreSavedForTheNextStartAndCancelRestoresThem() {
		tap(R.id.settings);
		((Spinner) app.findViewById(R.id.spnrFont)).setSelection(5);
		((Spinner) app.findViewById(R.id.spnrSpecialColor)).setSelection(2);
		tap(R.id.tglNight);
		ShadowLooper.idleMainLooper();
		tap(R.id.ok);
		assertEquals(Tfilon.Modes.MAIN, Tfilon.mode);
		// A second activity reads only what was saved, which shows the choices persisted and were
		// not just kept in memory.
		Tfilon next = Robolectric.buildActivity(Tfilon.class).setup().get();
		assertEquals(6, next.font);
		assertTrue(next.nightMode);
		assertTrue(next.specialText == next.GREEN);

		// This taps settings on the first activity again. Size position 3 gives ratio 4 at once,
		// before OK, so the change is previewed.
		tap(R.id.settings);
		((Spinner) app.findViewById(R.id.spnrSize)).setSelection(3);
		ShadowLooper.idleMainLooper();
		assertEquals(4, app.ratio);
		back();
		// Back with unsaved changes offers a choice, and "don't save" puts ratio back to its
		// starting value of 2.
		tap(R.id.dialogDontSave);
		assertEquals(2, app.ratio);
		assertEquals(Tfilon.Modes.MAIN, Tfilon.mode);
	}

	@Test
	public void theTehilimMenusOpenTheirPages() {
		tap(R.id.tehilim);
		// A book or day page sits two levels below the type menu, so two backs return there;
		// tzahal opens from the type menu itself and needs one.
		tap(R.id.tehilimMenuByBooks);
		tap(R.id.tehilimSefer1);
		assertShows("tehilim/book1");
		back();
		back();
		tap(R.id.tehilimMenuByDays);
		// These buttons are found by resource name: day 15 opens `dom15` and week day 7 opens
		// `dow7`.
		tap(app.getResources().getIdentifier("tehilimDay15", "id", "bav.sbav"));
		assertShows("tehilim/dom15");
		back();
		back();
		tap(R.id.tehilimMenuByWeekDays);
		tap(app.getResources().getIdentifier("tehilimDayWeek7", "id", "bav.sbav"));
		assertShows("tehilim/dow7");
		back();
		back();
		tap(R.id.tzahal);
		assertShows("tzahal");
		back();
		assertEquals(Tfilon.Modes.THEILIMTYPEMENU, Tfilon.mode);
		back();
		assertEquals(Tfilon.Modes.MAIN, Tfilon.mode);
	}

	@Test
	public void helpYahrzeitsAndAboutOpen() {
		tap(R.id.help);
		assertShows("help");
		back();
		tap(R.id.yortzait);
		assertShows("yortzait");
		back();
		tap(R.id.about);
		// The about screen is the first child of the content view. Its second child's first child
		// is the TextView whose text must hold the version title followed by " 1.0".
		ViewGroup screen = (ViewGroup) ((ViewGroup) app.findViewById(android.R.id.content)).getChildAt(0);
		String about = ((TextView) ((ViewGroup) screen.getChildAt(1)).getChildAt(0)).getText().toString();
		assertTrue(about.contains(app.getString(R.string.version_title) + " 1.0"));
	}

	@Test
	public void autoDoNotDisturbAsksForAccessThenSilencesEachPageUntilBack() {
		// Without policy access, opening a page starts the system screen that grants it instead of
		// silencing.
		app.autoDnd = true;
		tap(R.id.help);
		assertEquals(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
		back();
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		shadowOf(nm).setNotificationPolicyAccessGranted(true);
		// Once access is granted, a page sets the filter to NONE. A second page keeps it, and a
		// single back restores ALL.
		tap(R.id.help);
		assertEquals(NotificationManager.INTERRUPTION_FILTER_NONE, nm.getCurrentInterruptionFilter());
		app.showHelp(); // a second page opened before going back keeps the silence
		assertEquals(NotificationManager.INTERRUPTION_FILTER_NONE, nm.getCurrentInterruptionFilter());
		back();
		assertEquals(NotificationManager.INTERRUPTION_FILTER_ALL, nm.getCurrentInterruptionFilter());
	}

	@Test
	public void fontsOneAndTwoDrawWithTheLetterPictures() {
		tap(R.id.settings);
		((Spinner) app.findViewById(R.id.spnrFont)).setSelection(0);
		ShadowLooper.idleMainLooper();
		tap(R.id.ok);
		assertTrue(app.letterHeight > 0);
		tap(R.id.help);
		// The help page's second content child is then a drawn view, not a TextView. Its height is
		// a whole number of letter rows.
		View line = ((ViewGroup) app.curPage.getChildAt(0)).getChildAt(1);
		assertFalse(line instanceof TextView);
		assertTrue(line.getHeight() > 0 && line.getHeight() % app.letterHeight == 0);
		// Wrapped one word a row, a last row of one letter is kept
		assertEquals(Arrays.asList("א", "ב"), app.split("א ב", 1));
	}
}
