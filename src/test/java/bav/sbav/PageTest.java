/*
 * Checks how Page builds its lines and kinds from a text file and the activity's state, and how
 * the page behaves once shown. Most tests set fields on the activity, such as the day, sunset or
 * censor flags, and then build a Page directly from a file name. They then look in `lines` for an
 * expected line. Two tests go through the real UI instead and read `curPage` after idling the
 * looper.
 */
package bav.sbav;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import com.android.internal.view.menu.ContextMenuBuilder;
import java.util.concurrent.TimeUnit;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class PageTest {
	/**
	 * JUnit makes a new instance for each test method, so every test starts from a freshly set-up
	 * activity.
	 */
	private final Tfilon app = Robolectric.buildActivity(Tfilon.class).setup().get();

	@Test
	public void anIncludeShowsOnlyWhenItsKeywordHoldsForTheDayTheTextFollows() {
		// The last line of the include file serves as a marker for whether the include was spliced
		// into the prayer.
		String roshChodesh = new Page("parts/yaale_veyavo_rh", app, 0).lines.lastElement();
		app.dayData = app.RH;
		app.nextDayData = 0;
		app.sunset = false;
		// With sunset false, argument 0 brings in the include and argument 2 leaves it out. With
		// sunset true, 0 leaves it out and 1 brings it in, so the third argument together with
		// `sunset` picks which day's data the keyword is tested against.
		assertTrue(new Page("s_shacharit", app, 0).lines.contains(roshChodesh));
		assertFalse(new Page("s_shacharit", app, 2).lines.contains(roshChodesh));
		app.sunset = true;
		assertFalse(new Page("s_shacharit", app, 0).lines.contains(roshChodesh));
		assertTrue(new Page("s_shacharit", app, 1).lines.contains(roshChodesh));
	}

	@Test
	public void headingsBecomeMenuItemsThatScrollThereAndTheArrowKeysMoveBetweenThem() {
		// Going through default nusach and then shacharit yields a real Page that has headings,
		// and the idle finishes building it.
		app.findViewById(R.id.defaultNusach).performClick();
		app.findViewById(R.id.shacharit).performClick();
		ShadowLooper.idleMainLooper();
		Page page = app.curPage;
		ContextMenuBuilder menu = new ContextMenuBuilder(app);
		app.onCreateContextMenu(menu, page, null);
		// The menu holds one item per HEADING line, and its first item carries the text of the
		// first heading line.
		assertEquals(page.kinds.stream().filter(k -> k == Page.HEADING).count(), menu.size());
		assertEquals(page.lines.get(page.kinds.indexOf(Page.HEADING)), menu.getItem(0).getTitle().toString());

		// Item 3 is selected before item 1, so the scroll has to move backward. This shows that an
		// item scrolls to its own heading rather than just further down, and `first > 0` shows
		// that item 1's heading is not at the top.
		app.onContextItemSelected(menu.getItem(3));
		int third = page.getScrollY();
		app.onContextItemSelected(menu.getItem(1));
		int first = page.getScrollY();
		assertTrue(0 < first && first < third);
		// Right moves to the next heading, which lies between the two positions; left then returns
		// exactly to item 1's position.
		app.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
		int second = page.getScrollY();
		assertTrue(first < second && second < third);
		app.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
		assertEquals(first, page.getScrollY());
	}

	@Test
	public void theCensorMarkIsLeftOutOrShownAsADash() {
		// Takes the first raw line holding '~' and trims it, so it can be compared with the page's
		// line.
		String marked = Arrays.stream(app.readFile("settings_example").split("\n")).filter(l -> l.contains("~")).findFirst().get().trim();
		app.censor = true;
		// With censor on, each '~' becomes '-'; with censor off, it is removed.
		assertTrue(new Page("settings_example", app, 0).lines.contains(marked.replace("~", "-")));
		app.censor = false;
		assertTrue(new Page("settings_example", app, 0).lines.contains(marked.replace("~", "")));
	}

	@Test
	public void aMissingFileShowsTheErrorTextAsSpecialText() {
		// A path that cannot be read yields exactly one line, the error text, and its kind is
		// SPECIAL.
		Page page = new Page("no/such/file", app, 0);
		assertEquals(Arrays.asList("שגיאה: בעיה בקריאה מקובץ."), page.lines);
		assertEquals(Arrays.asList(Page.SPECIAL), page.kinds);
	}

	@Test
	public void inAutoHideModeThePageGetsItsStubAndAFlingTowardTheTopBringsTheBarBack() {
		app.autoHide = true;
		app.showHelp();
		ShadowLooper.idleMainLooper();
		Page page = app.curPage;
		// In auto-hide mode the first child of the page's content is a plain view with no text.
		// Its height equals the bar window's height, so the text starts below the bar.
		View stub = ((ViewGroup) page.getChildAt(0)).getChildAt(0);
		// The bar window is the second child of the page's parent.
		ViewGroup barWindow = (ViewGroup) ((ViewGroup) page.getParent()).getChildAt(1);
		assertFalse(stub instanceof TextView);
		assertEquals(barWindow.getLayoutParams().height, stub.getHeight());
		ScrollView bar = (ScrollView) barWindow.getChildAt(0);
		// The bar is scrolled away first, so that its later return to scroll 0 can be seen.
		bar.scrollTo(0, stub.getHeight());
		assertTrue(bar.getScrollY() > 0);

		// A negative velocity flings toward the top and raises `showBarAtFinish`. The bar only
		// comes back after the touch ends, and the one-second idle lets its scroll finish, which
		// also clears the flag.
		page.fling(-5000);
		assertTrue(page.showBarAtFinish);
		page.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals(0, bar.getScrollY());
		assertFalse(page.showBarAtFinish);
	}
}
