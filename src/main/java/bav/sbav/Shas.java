/*
 * Maps a day count to a tractate and page. setLengthOfShas sums each tractate's pages into the
 * cycle length, and getDaf walks the tractates, taking off each one's page count until the day
 * falls inside one. getDaf divides by lengthOfShas, so setLengthOfShas must run first; until then
 * the length is 0 and Math.floorMod throws ArithmeticException.
 */
package bav.sbav;

import com.kosherjava.zmanim.hebrewcalendar.HebrewDateFormatter;

/**
 * The daf yomi: one page of the Babylonian Talmud a day, in a cycle through all the tractates.
 */
public class Shas {
	/** Tractates in daf yomi order. */
	private static final String[] NAMES = {"ברכות", "שבת", "עירובין", "פסחים", "שקלים", "יומא", "סוכה",
			"ביצה", "ראש השנה", "תענית", "מגילה", "מועד קטן", "חגיגה", "יבמות", "כתובות", "נדרים", "נזיר",
			"סוטה", "גיטין", "קידושין", "בבא קמא", "בבא מציעא", "בבא בתרא", "סנהדרין", "מכות", "שבועות",
			"עבודה זרה", "הוריות", "זבחים", "מנחות", "חולין", "בכורות", "ערכין", "תמורה", "כריתות", "מעילה",
			"קינים", "תמיד", "מדות", "נדה"};
	/**
	 * The last page of each tractate. Each starts on page 2, but Kinnim, Tamid and Middot
	 * (KINNIM … MIDDOT) go on from the page after the one before them.
	 */
	private static final int[] LAST_PAGES = {64, 157, 105, 121, 22, 88, 56, 40, 35, 31, 32, 29, 27, 122, 112,
			91, 66, 49, 90, 82, 119, 119, 176, 113, 24, 49, 76, 14, 120, 110, 142, 61, 34, 34, 28, 22, 25, 33,
			37, 73};
	/** Indexes of Kinnim and Middot in NAMES. */
	private static final int KINNIM = 36;
	private static final int MIDDOT = 38;
	/** Writes page numbers in Hebrew letters, without geresh marks. */
	private static final HebrewDateFormatter LETTERS = new HebrewDateFormatter();
	/** Days in one cycle (2711), set by setLengthOfShas(). */
	private static int lengthOfShas;

	static {
		LETTERS.setUseGershGershayim(false);
	}

	/** Counts the days of one cycle from the tractates' pages; call before getDaf. */
	public static void setLengthOfShas() {
		lengthOfShas = 0;
		for (int i = 0; i < NAMES.length; i++)
			lengthOfShas += LAST_PAGES[i] - getFirstPage(i) + 1;
	}

	/**
	 * The daf of the day that many days after the first day of a cycle (any number, taken modulo
	 * the cycle): the tractate's Hebrew name, a space and the page in Hebrew letters, such as
	 * "ברכות ב".
	 */
	public static String getDaf(int days) {
		int day = Math.floorMod(days, lengthOfShas);
		int i = 0;
		// Days 0 … 62 fall in Berakhot, pages 2 … 64; day 63 leaves the loop with day 0 in
		// Shabbat, giving page 2.
		for (; day > LAST_PAGES[i] - getFirstPage(i); i++)
			day -= LAST_PAGES[i] - getFirstPage(i) + 1;
		return NAMES[i] + " " + LETTERS.formatHebrewNumber(getFirstPage(i) + day);
	}

	private static int getFirstPage(int tractate) {
		// Kinnim starts at 22 + 1 = 23, the page after Meilah's last; Tamid starts at 26 and
		// Middot at 34.
		return (tractate >= KINNIM && tractate <= MIDDOT) ? LAST_PAGES[tractate - 1] + 1 : 2;
	}
}
