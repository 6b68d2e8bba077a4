/*
 * Answers day-of-week, leap-year and Omer questions; the last two build a zmanim date from the
 * Hebrew fields, adding one to the month because zmanim counts Nisan as 1.
 */
package bav.sbav.moladlib;

import com.kosherjava.zmanim.hebrewcalendar.JewishCalendar;
import com.kosherjava.zmanim.hebrewcalendar.JewishDate;

/**
 * Facts of the Hebrew calendar about a day or a year.
 */
public class HebCalendar {

	/** Day of the week of an absolute day number: 0 = Sunday … 6 = Shabbat. */
	public static int getDayOfWeek(int dateAbsolute) {
		// floorMod keeps the result within 0 … 6 even for a negative number: -1 gives 6.
		return Math.floorMod(dateAbsolute, 7);
	}

	/** Whether the Hebrew year (such as 5787) has 13 months. */
	public static boolean isLeapYear(int hebrewYear) {
		return new JewishDate(hebrewYear, JewishDate.TISHREI, 1).isJewishLeapYear();
	}

	/** The day of the Omer, 1 on Nisan 16 … 49 on Sivan 5, and 0 on any other day. */
	public static int getOmerDay(DateHolder date) {
		DateData heb = date.dateHebrew;
		return Math.max(0, new JewishCalendar(heb.year, heb.month + 1, heb.day).getDayOfOmer());
	}
}
