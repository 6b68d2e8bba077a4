/*
 * Robolectric tests that start the Tfilon activity with its clock set to a chosen date through
 * DayDataTest.setDate, then open pages and menus and check the text that comes out. Pages are
 * built directly with new Page to get the lines a file yields, and compared with what the app's
 * own buttons put in curPage. Moving the clock without rebuilding the activity checks that the day
 * is read again whenever a page or menu is made.
 */
package bav.sbav;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The page texts and the day's-times notices.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = { "bav.sbav" })
public class AssetsTest {
	// The line checked for in page text; its words report a failure to read a file.
	private static final String ERROR = "שגיאה: בעיה בקריאה מקובץ.";

	// The clock is set before the activity is built, so start-up reads the chosen day.
	private static Tfilon start(String date) {
		DayDataTest.setDate(date);
		return Robolectric.buildActivity(Tfilon.class).setup().get();
	}

	@Test
	public void everyPrayerOfTheMenuOpensItsFileForEachNusachWhateverTheDay() {
		Tfilon app = start("2026-12-14");
		app.doctor = app.vaanenu = true;
		for (String nusach : new String[] { "a", "s", "em" }) {
			app.nusach = nusach;
			for (String prayer : new String[] { "ashkama", "shacharit", "mincha", "arvit", "mita", "mazon", "shalosh",
					"shevaBrachot", "brit", "nefashot", "yatzar", "derech", "tfilot", "levana", "shoeva", "omer", "nerot" }) {
				app.showTfila(prayer, prayer, 0);
				// A page counts as opened when it has more than one line and none of them is
				// ERROR.
				assertTrue(nusach + "_" + prayer, app.curPage.lines.size() > 1 && !app.curPage.lines.contains(ERROR));
				// Every part the page can bring in exists, on a day with all flags and on one with none
				for (long flags : new long[] { -1L, 0L }) {
					// -1L sets every flag bit and 0L none, so the keyword includes are read under
					// both extremes.
					app.dayData = flags;
					assertFalse(nusach + "_" + prayer, new Page(nusach + "_" + prayer, app, 1).lines.contains(ERROR));
				}
			}
		}
		app.showChatzot();
		assertFalse(app.curPage.lines.contains(ERROR));
	}

	@Test
	public void theTehilimOfTodayBringInTheDaysFile() {
		Tfilon app = start("2026-08-24"); // 11 Elul 5786, a Monday: the seventh Elul order
		app.sunset = false;
		// Each "_this" page must contain every line of the numbered file that the day calls for.
		assertTrue(new Page("tehilim/dom_this", app, 0).lines.containsAll(new Page("tehilim/dom11", app, 0).lines));
		assertTrue(new Page("tehilim/dow_this", app, 0).lines.containsAll(new Page("tehilim/dow2", app, 0).lines));
		assertTrue(new Page("tehilim/elul_this", app, 0).lines.containsAll(new Page("tehilim/elul7", app, 0).lines));
		DayDataTest.setDate("2026-12-16"); // no Elul order
		// Outside Elul the elul_this page must still read, bringing in elul-1 and no ERROR line.
		assertTrue(new Page("tehilim/elul_this", app, 0).lines.containsAll(new Page("tehilim/elul-1", app, 0).lines));
		assertFalse(new Page("tehilim/elul_this", app, 0).lines.contains(ERROR));
	}

	@Test
	public void theElulMenuShowsInElulWithTheOrdersItsYearNeeds() {
		Tfilon app = start("2024-09-10"); // 7 Elul 5784: Elul began on a Wednesday
		app.findViewById(R.id.tehilim).performClick();
		app.findViewById(R.id.tehilimMenuByElulDays).performClick();
		// In 5784 the entry for day 25 is hidden and day 26 shown; the block after goBack expects
		// the reverse for 5786.
		assertEquals(View.GONE, app.findViewById(R.id.tehilimElulDay25).getVisibility());
		assertTrue(app.findViewById(R.id.tehilimElulDay26).isShown());
		app.findViewById(R.id.tehilimElulDay27).performClick();
		assertEquals(new Page("tehilim/elul27", app, 0).lines, app.curPage.lines);
		DayDataTest.setDate("2026-08-24"); // 11 Elul 5786: Elul began on a Friday
		app.goBack();
		assertTrue(app.findViewById(R.id.tehilimElulDay25).isShown());
		assertEquals(View.GONE, app.findViewById(R.id.tehilimElulDay26).getVisibility());
		DayDataTest.setDate("2026-12-16");
		// A new activity is built on a day outside Elul, where the menu entry by Elul days must be
		// hidden.
		app = Robolectric.buildActivity(Tfilon.class).setup().get();
		app.findViewById(R.id.tehilim).performClick();
		assertEquals(View.GONE, app.findViewById(R.id.tehilimMenuByElulDays).getVisibility());
	}

	@Test
	public void theDaysTimesListTheYahrzeitsOfTheDayFromTheTable() {
		Tfilon app = start("2026-12-16"); // 6 Tevet 5787: none
		// An empty string means no yahrzeit on that day.
		assertEquals("", app.getYortzait());
		DayDataTest.setDate("2026-12-30"); // 20 Tevet
		String yahrzeit = app.getYortzait();
		assertTrue(yahrzeit.startsWith("כ' - "));
		assertTrue(new Page("yortzait", app, 0).lines.contains(yahrzeit));
		// setDayData writes zmanimText, which must carry the same entry.
		app.setDayData();
		assertTrue(app.zmanimText.contains(yahrzeit));
	}

	@Test
	public void theCoronaButtonOpensItsPage() {
		Tfilon app = start("2026-12-16");
		app.findViewById(R.id.korona).performClick();
		assertEquals(new Page("korona", app, 0).lines, app.curPage.lines);
	}

	private static int minutes(Tfilon app, int row, String time) {
		app.city = app.cities[row];
		app.setDayData();
		// The time is read after "label: " up to the next "<"; "16:42" gives 16 × 60 + 42 = 1002
		// minutes.
		String hhmm = app.zmanimText.split(time + ": ")[1].split("<")[0];
		return Integer.parseInt(hhmm.split(":")[0]) * 60 + Integer.parseInt(hhmm.split(":")[1]);
	}

	@Test
	public void townsCloseTogetherGetCloseTimes() {
		Tfilon app = start("2026-12-16");
		// Johannesburg and Bloemfontein share South Africa's zone
		assertTrue(Math.abs(minutes(app, 107, "הנץ החמה") - minutes(app, 105, "הנץ החמה")) < 20);
		// Hatzor HaGlilit lies beside Safed and lower, so its winter day is no longer
		assertTrue(minutes(app, 27, "שקיעה") - minutes(app, 27, "הנץ החמה") < minutes(app, 63, "שקיעה") - minutes(app, 63, "הנץ החמה"));
	}

	@Test
	public void theDaysTimesAreReadableInDayMode() {
		Tfilon app = start("2026-12-16");
		app.findViewById(R.id.zmanim).performClick();
		ViewGroup screen = (ViewGroup) ((ViewGroup) app.findViewById(android.R.id.content)).getChildAt(0);
		// The times view is the first child of the second child of the screen's root layout.
		TextView times = (TextView) ((ViewGroup) screen.getChildAt(1)).getChildAt(0);
		Spanned text = (Spanned) times.getText();
		assertTrue(text.toString().contains("הנץ החמה"));
		int background = ((ColorDrawable) times.getBackground()).getColor();
		assertEquals(Color.WHITE, background);
		// The text colour and every span colour must differ from the white background; span
		// colours are made opaque first, so a colour matching white only in its RGB still fails.
		assertNotEquals(background, times.getCurrentTextColor());
		for (ForegroundColorSpan span : text.getSpans(0, text.length(), ForegroundColorSpan.class))
			assertNotEquals(background, span.getForegroundColor() | 0xFF000000);
	}
}
