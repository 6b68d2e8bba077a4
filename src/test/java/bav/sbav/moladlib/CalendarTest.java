/*
 * Exercises the moladlib calendar: conversion between Hebrew, civil and absolute day numbers,
 * stepping by days and Hebrew months, omer days, weekly portions, sun times and the daf cycle. The
 * assertions fix the numbering used throughout. Civil months count from 0 for January. Hebrew
 * months count from 0 for Nisan, with Tishrei at 6 and, in a leap year, the two Adars at 11 and
 * 12. `getDayOfWeek` returns 0 for Sunday.
 */
package bav.sbav.moladlib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import bav.sbav.Shas;
import java.time.LocalDate;
import org.junit.Test;

public class CalendarTest {

	/**
	 * The helpers fill a DateHolder from one form of the date, after which the Hebrew, civil and
	 * absolute fields can all be read.
	 */
	private static DateHolder hebrew(int day, int month, int year) {
		DateHolder holder = new DateHolder();
		holder.acceptHebrewDate(new DateData(day, month, year), true);
		return holder;
	}

	private static DateHolder civil(int day, int month, int year) {
		DateHolder holder = new DateHolder();
		holder.acceptSecularDate(new DateData(day, month, year));
		return holder;
	}

	private static void assertDate(int day, int month, int year, DateData date) {
		// The three parts are compared as one string, so a failure shows the whole date at once.
		assertEquals(day + "/" + month + "/" + year, date.day + "/" + date.month + "/" + date.year);
	}

	private static LocationHolder place(int holidayStyle) {
		LocationHolder place = new LocationHolder();
		place.holidayStyle = holidayStyle;
		return place;
	}

	@Test
	public void hebrewAndCivilDatesAgree() {
		// Leap year 5784: Purim, Adar II 14, was Sunday 24 March 2024; Adar I 1 was 10 February
		assertTrue(HebCalendar.isLeapYear(5784));
		// Purim falls in month 12, the second Adar, in the leap year 5784, and in month 11 in the
		// plain year 5785.
		DateHolder purim = hebrew(14, 12, 5784);
		assertDate(24, 2, 2024, purim.dateSecular);
		assertEquals(0, HebCalendar.getDayOfWeek(purim.dateAbsolute));
		assertDate(10, 1, 2024, hebrew(1, 11, 5784).dateSecular);
		// Plain year 5785: Purim, Adar 14, was Friday 14 March 2025
		assertFalse(HebCalendar.isLeapYear(5785));
		DateHolder purim85 = civil(14, 2, 2025);
		assertDate(14, 11, 5785, purim85.dateHebrew);
		assertEquals(5, HebCalendar.getDayOfWeek(purim85.dateAbsolute));
		// R.D. 710347 is Monday 12 November 1945
		assertEquals(710347, civil(12, 10, 1945).dateAbsolute);
		LocalDate today = LocalDate.now();
		DateHolder now = new DateHolder();
		now.acceptCurrentDate();
		// The month is lowered by one because civil months count from zero here and in LocalDate
		// they count from one.
		assertDate(today.getDayOfMonth(), today.getMonthValue() - 1, today.getYear(), now.dateSecular);
	}

	@Test
	public void dayPastShortMonthRunsOn() {
		// Kislev 5784 had 29 days, so its "30th" is Tevet 1, Wednesday 13 December 2023
		DateHolder tevet = hebrew(30, 8, 5784);
		assertDate(1, 9, 5784, tevet.dateHebrew);
		assertDate(13, 11, 2023, tevet.dateSecular);
		assertEquals(30, hebrew(30, 8, 5785).dateHebrew.day);
	}

	@Test
	public void movesByDaysAndMonths() {
		DateHolder day = hebrew(12, 6, 5786);
		DateData before = day.dateHebrew;
		// Stepping back a month from Tishrei lowers the year, since the year turns at Tishrei. The
		// old `before` object keeps its values, so a new DateData takes the field's place instead
		// of the old one being changed.
		day.incrementHebMonth(-1);
		assertDate(12, 5, 5785, day.dateHebrew);
		assertDate(12, 6, 5786, before);
		day.incrementHebMonth(1);
		assertDate(12, 6, 5786, day.dateHebrew);
		DateHolder nisan = hebrew(10, 0, 5784);
		// Stepping back from Nisan keeps the year and lands on 12 in a leap year but 11 in a plain
		// one; stepping forward returns to 0.
		nisan.incrementHebMonth(-1);
		assertDate(10, 12, 5784, nisan.dateHebrew);
		nisan.incrementHebMonth(1);
		assertDate(10, 0, 5784, nisan.dateHebrew);
		nisan = hebrew(10, 0, 5785);
		nisan.incrementHebMonth(-1);
		assertDate(10, 11, 5785, nisan.dateHebrew);

		// Rosh Hashana 5785 was Thursday 3 October 2024
		DateHolder roshHashana = hebrew(1, 6, 5785);
		int absolute = roshHashana.dateAbsolute;
		assertDate(3, 9, 2024, roshHashana.dateSecular);
		assertEquals(4, HebCalendar.getDayOfWeek(absolute));
		// One day back from Tishrei 1 is the 29th of month 5 of the year before, and the absolute
		// number drops by exactly 1. Thirty days forward from there reaches Tishrei 30.
		roshHashana.incrementDay(-1);
		assertDate(29, 5, 5784, roshHashana.dateHebrew);
		assertEquals(absolute - 1, roshHashana.dateAbsolute);
		roshHashana.incrementDay(30);
		assertDate(30, 6, 5785, roshHashana.dateHebrew);
		assertDate(1, 10, 2024, roshHashana.dateSecular);
	}

	@Test
	public void omerDays() {
		// The count is 1 on Nisan 16 and 49 on Sivan 5. The day before and the day after both give
		// 0.
		assertEquals(0, HebCalendar.getOmerDay(hebrew(15, 0, 5785)));
		assertEquals(1, HebCalendar.getOmerDay(hebrew(16, 0, 5785)));
		assertEquals(49, HebCalendar.getOmerDay(hebrew(5, 2, 5785)));
		assertEquals(0, HebCalendar.getOmerDay(hebrew(6, 2, 5785)));
	}

	@Test
	public void portionsInIsraelAndAbroad() {
		EventData.resetDisplaySettings();
		// Pesach 5782 began on Shabbat: its 8th day abroad, Shabbat 23 April 2022, reads no portion,
		// while Israel reads Acharei Mot; abroad catches up a week later.
		DateHolder sunday = civil(17, 3, 2022);
		// The index is the reading of the next Shabbat after the given day, and a Shabbat itself
		// maps to the following week. Style 1 finds no reading that week, giving -1 and null
		// names, while style 0 already reads 28. One Shabbat later style 0 is at 29 and style 1
		// catches up with 28.
		assertEquals(28, Sedrot.getSedraIndex(sunday, place(0)));
		assertEquals(-1, Sedrot.getSedraIndex(sunday, place(1)));
		assertNull(Sedrot.getSedrotNames(sunday, place(1)));
		DateHolder shabbat = civil(23, 3, 2022);
		assertEquals(29, Sedrot.getSedraIndex(shabbat, place(0)));
		assertEquals(28, Sedrot.getSedraIndex(shabbat, place(1)));
		assertArrayEquals(new String[] {"אחרי מות"}, Sedrot.getSedrotNames(shabbat, place(1)));
	}

	@Test
	public void joinedPortions() {
		// Display settings are static, so they are reset here, keeping the names independent of
		// other tests.
		EventData.resetDisplaySettings();
		// Vayakhel-Pekudei was read on Shabbat 14 March 2026; from Shabbat 7 March it is the next one
		for (DateHolder day : new DateHolder[] {civil(12, 2, 2026), civil(7, 2, 2026)}) {
			// Both days share index 21 because a Shabbat maps to the next one, and the joined
			// reading yields two names.
			assertEquals(21, Sedrot.getSedraIndex(day, place(1)));
			assertArrayEquals(new String[] {"ויקהל", "פקודי"}, Sedrot.getSedrotNames(day, place(0)));
		}
	}

	@Test
	public void sunTimesInNewYork() {
		LocationHolder newYork = new LocationHolder();
		// Times come back in seconds after local midnight, and sunrise and sunset are checked
		// within 120 seconds of the published values.
		newYork.acceptLatitude(new int[] {40, 40, 12, 0});
		newYork.acceptLongitude(new int[] {73, 56, 24, 1});
		newYork.acceptElevation(0);
		newYork.acceptTimeZone(new int[] {5, 0, 1});
		DateHolder newYear = civil(1, 0, 2026);
		// Published: sunrise 7:20, sunset 16:39
		int sunrise = newYork.getSunRiseTime(newYear);
		int sunset = newYork.getSunSetTime(newYear);
		assertEquals(7 * 3600 + 20 * 60, sunrise, 120);
		assertEquals(16 * 3600 + 39 * 60, sunset, 120);
		// Times from other zenith angles must fall in the windows asserted: nightfall within an
		// hour after sunset, and dawn between one and two hours before sunrise.
		int nightfall = newYork.timeUTCtoLocal(SunRiseSet.recalcZenithAngleUTC(345420));
		assertTrue(nightfall > sunset && nightfall < sunset + 3600);
		int dawn = newYork.timeUTCtoLocal(SunRiseSet.recalcZenithAngleUTC(-395280));
		assertTrue(dawn > sunrise - 7200 && dawn < sunrise - 3600);

		// A higher elevation gives an earlier sunrise and a later sunset.
		newYork.acceptElevation(500);
		assertTrue(newYork.getSunRiseTime(newYear) < sunrise);
		assertTrue(newYork.getSunSetTime(newYear) > sunset);
		newYork.dstMode = 1;
		assertEquals(20 * 3600, newYork.timeUTCtoLocal(0));
		newYork.acceptTimeZone(new int[] {2, 0, 0});
		// Local times wrap into one day, so 22 hours UTC comes out as 3600, one hour after
		// midnight.
		assertEquals(3600, newYork.timeUTCtoLocal(22 * 3600));
	}

	@Test
	public void dafYomi() {
		DateHolder first = hebrew(21, 11, 5765);
		assertDate(2, 2, 2005, first.dateSecular);
		// `getDaf` takes the number of days since the cycle began, with 0 being Berachot 2, and
		// moves one daf a day. Numbering carries on across the small tractates, as in Kinim 23 and
		// Tamid 26.
		Shas.setLengthOfShas();
		assertEquals("ברכות ב", Shas.getDaf(0));
		assertEquals("ברכות טו", Shas.getDaf(13));
		assertEquals("ברכות טז", Shas.getDaf(14));
		assertEquals("מעילה כב", Shas.getDaf(2623));
		assertEquals("קינים כג", Shas.getDaf(2624));
		assertEquals("תמיד כו", Shas.getDaf(2627));
		assertEquals("מדות לז", Shas.getDaf(2638));
		assertEquals("נדה ב", Shas.getDaf(2639));
		// The cycle that began on 5 January 2020 started again at Berachot 2
		int days = civil(5, 0, 2020).dateAbsolute - first.dateAbsolute;
		assertEquals("נדה עג", Shas.getDaf(days - 1));
		assertEquals("ברכות ב", Shas.getDaf(days));
	}
}
