/*
 * Keeps one day as a Hebrew date, a civil date and an absolute day number, all filled together by
 * setDate from a zmanim JewishDate. Every way in (today, a civil date, a Hebrew date, or a step by
 * days or Hebrew months) passes through a LocalDate into setDate, so the three always agree. Steps
 * start from the current fields, so one of the accept methods must run first.
 */
package bav.sbav.moladlib;

import com.kosherjava.zmanim.hebrewcalendar.JewishDate;
import java.time.LocalDate;
import java.util.Calendar;

/**
 * One day, told three ways. Every change replaces dateHebrew and dateSecular with new objects,
 * so a DateData read before it keeps the old day.
 */
public class DateHolder {
	/** The Hebrew date (months from Nisan = 0, see {@link DateData#month}). */
	public DateData dateHebrew;
	/** The civil (Gregorian) date, January = 0. */
	public DateData dateSecular;
	/** Running day number: 1 is Monday 1 January of year 1, so dateAbsolute % 7 is 0 on Sunday. */
	public int dateAbsolute;

	/** Takes today's date in the device's time zone, read from System.currentTimeMillis(). */
	public void acceptCurrentDate() {
		Calendar now = Calendar.getInstance();
		now.setTimeInMillis(System.currentTimeMillis());
		acceptSecularDate(new DateData(now.get(Calendar.DAY_OF_MONTH), now.get(Calendar.MONTH),
				now.get(Calendar.YEAR)));
	}

	/** Takes a civil date, January = 0. */
	void acceptSecularDate(DateData date) {
		setDate(LocalDate.of(date.year, date.month + 1, date.day));
	}

	/**
	 * Takes a Hebrew date. A day past the month's end runs on into the next month, so Kislev 30 of
	 * a year whose Kislev has 29 days is Tevet 1. The flag is ignored (every caller passes true).
	 */
	public void acceptHebrewDate(DateData date, boolean unused) {
		// JewishDate numbers months from Nisan = 1, so one is added to the month; starting from
		// day 1 and adding the rest lets an overlong day spill into the next month.
		LocalDate first = new JewishDate(date.year, date.month + 1, 1).getLocalDate();
		setDate(first.plusDays(date.day - 1));
	}

	/** Moves the given number of days, back when negative. */
	public void incrementDay(int days) {
		setDate(LocalDate.of(dateSecular.year, dateSecular.month + 1, dateSecular.day).plusDays(days));
	}

	/**
	 * Moves the given number of Hebrew months, back when negative, keeping the day of the month
	 * (which runs on as in acceptHebrewDate if the month is shorter). The year changes at Tishrei;
	 * the month before Nisan is Adar, or Adar II in a leap year.
	 */
	public void incrementHebMonth(int months) {
		int month = dateHebrew.month;
		int year = dateHebrew.year;
		// Going forward from Elul (5), the year goes up as Tishrei (6) starts; Adar (11) goes to
		// Nisan unless the year is leap, in which case Adar II (12) comes first.
		for (; months > 0; months--) {
			if (month == 5)
				year++;
			month = (month == 12 || (month == 11 && !HebCalendar.isLeapYear(year))) ? 0 : month + 1;
		}
		// Going back, leaving Tishrei lowers the year, and from Nisan the leap test picks Adar or
		// Adar II of that same year.
		for (; months < 0; months++) {
			if (month == 6)
				year--;
			month = (month == 0) ? (HebCalendar.isLeapYear(year) ? 12 : 11) : month - 1;
		}
		acceptHebrewDate(new DateData(dateHebrew.day, month, year), true);
	}

	private void setDate(LocalDate date) {
		JewishDate jd = new JewishDate(date);
		// One is taken off getJewishMonth to return to the Nisan = 0 numbering.
		dateHebrew = new DateData(jd.getJewishDayOfMonth(), jd.getJewishMonth() - 1, jd.getJewishYear());
		dateSecular = new DateData(jd.getGregorianDayOfMonth(), jd.getGregorianMonth(), jd.getGregorianYear());
		dateAbsolute = jd.getAbsDate();
	}
}
