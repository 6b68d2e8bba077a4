/*
 * Holds a day, month and year as three mutable public ints; only the DateHolder field holding them
 * says whether they are Hebrew or civil.
 */
package bav.sbav.moladlib;

/**
 * A day of a month of a year, Hebrew or civil as the holder says.
 */
public class DateData {
	/** Day of the month, from 1. */
	public int day;
	/**
	 * Hebrew: Nisan = 0 … Elul = 5, Tishrei = 6 … Shevat = 10, Adar (Adar I in a leap year) = 11,
	 * Adar II = 12. Civil: January = 0 … December = 11.
	 */
	public int month;
	/** The full year: 5787 Hebrew, 2026 civil. */
	public int year;

	/** A date of the given day (from 1), month (numbered as in {@link #month}) and full year. */
	public DateData(int day, int month, int year) {
		this.day = day;
		this.month = month;
		this.year = year;
	}
}
