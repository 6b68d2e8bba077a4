/*
 * Converts a zenith angle to a UTC time of day through the NOAA calculator. The date and place
 * come from two static fields that LocationHolder's sun-time calls fill, so recalcZenithAngleUTC
 * gives answers for whichever of those calls came last.
 */
package bav.sbav.moladlib;

import com.kosherjava.zmanim.util.AstronomicalCalculator;
import com.kosherjava.zmanim.util.GeoLocation;
import com.kosherjava.zmanim.util.NOAACalculator;
import java.util.Calendar;

/**
 * Times at which the sun stands at a zenith angle, on the date and at the place of the last
 * LocationHolder.getSunRiseTime or getSunSetTime call.
 */
public class SunRiseSet {
	private static final AstronomicalCalculator CALCULATOR = new NOAACalculator();
	/** Civil date of the last sunrise or sunset asked for (only its year, month and day count). */
	static Calendar date;
	/** Place of the last sunrise or sunset asked for. */
	static GeoLocation place;

	/**
	 * UTC time, in seconds 0 … 86399, at which the sun's zenith angle is |arcSeconds| arc-seconds
	 * (354600 is 98.5°), seen from sea level: in the morning when arcSeconds is negative, in the
	 * evening when it is positive.
	 */
	public static int recalcZenithAngleUTC(int arcSeconds) {
		return getUTC(Math.abs(arcSeconds) / 3600.0, arcSeconds < 0, false);
	}

	/**
	 * UTC time, in seconds 0 … 86399, of the morning or evening zenith angle in degrees at the
	 * recorded date and place; at 90° zmanim adds refraction, the sun's radius and, when asked,
	 * the place's elevation.
	 */
	static int getUTC(double zenith, boolean morning, boolean atElevation) {
		double hours = morning ? CALCULATOR.getUTCSunrise(date, place, zenith, atElevation)
				: CALCULATOR.getUTCSunset(date, place, zenith, atElevation);
		// Hours become rounded seconds, and floorMod folds times before 0 or after 24 h back into
		// one day: -0.5 h gives -1800 s, then 84600.
		return Math.floorMod((int) Math.round(hours * 3600), 86400);
	}
}
