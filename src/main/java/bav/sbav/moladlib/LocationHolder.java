/*
 * Stores a place's coordinates in decimal degrees, its elevation and its standard zone in seconds.
 * It answers sunrise and sunset by writing the date and place into SunRiseSet's static fields and
 * converting the UTC answer to local clock time. The accept methods must be called before the sun
 * times, and dstMode is added on top of the zone.
 */
package bav.sbav.moladlib;

import com.kosherjava.zmanim.AstronomicalCalendar;
import com.kosherjava.zmanim.util.GeoLocation;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * A place on earth with its clock, for sun times and the holiday schedule.
 */
public class LocationHolder {
	/** 1 while daylight-saving time adds an hour to the zone, else 0. */
	public int dstMode;
	/** Holiday schedule: 0 Israel, 1 abroad (two-day festivals). */
	public int holidayStyle;
	private double latitude;
	private double longitude;
	private int elevation;
	private int zoneSeconds;

	/** Takes the latitude as {degrees, minutes, seconds, 1 for south}. */
	public void acceptLatitude(int[] latitude) {
		this.latitude = toDegrees(latitude);
	}

	/** Takes the longitude as {degrees, minutes, seconds, 1 for west}. */
	public void acceptLongitude(int[] longitude) {
		this.longitude = toDegrees(longitude);
	}

	/** Takes the height above sea level, in metres, from which sunrise and sunset are seen. */
	public void acceptElevation(int metres) {
		elevation = metres;
	}

	/** Takes the standard time zone as {hours, minutes, 1 for west of Greenwich}. */
	public void acceptTimeZone(int[] zone) {
		// {2, 0, 0} gives 7200 seconds, and {5, 30, 1} gives -19800.
		zoneSeconds = (zone[2] == 1 ? -60 : 60) * (zone[0] * 60 + zone[1]);
	}

	/**
	 * Local clock time, in seconds after midnight, of sunrise on the civil date, seen from the
	 * elevation last accepted. Records date and place for SunRiseSet.
	 */
	public int getSunRiseTime(DateHolder date) {
		return getSunTime(date, true);
	}

	/**
	 * Local clock time, in seconds after midnight, of sunset on the civil date, seen from the
	 * elevation last accepted. Records date and place for SunRiseSet.
	 */
	public int getSunSetTime(DateHolder date) {
		return getSunTime(date, false);
	}

	/** Turns a UTC time of day, in seconds, into this place's clock time (zone and DST), 0 … 86399. */
	public int timeUTCtoLocal(int seconds) {
		// With a zone of 7200 and dstMode 1, a UTC time of 80000 s gives 90800, which wraps to
		// 4400, or 01:13:20.
		return Math.floorMod(seconds + zoneSeconds + 3600 * dstMode, 86400);
	}

	private int getSunTime(DateHolder date, boolean morning) {
		DateData civil = date.dateSecular;
		// A UTC calendar cleared of its time holds only the date, and the place is given the UTC
		// zone too, so the calculator's hours are UTC hours for timeUTCtoLocal to shift;
		// GEOMETRIC_ZENITH is 90°, with elevation counted.
		SunRiseSet.date = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
		SunRiseSet.date.clear();
		SunRiseSet.date.set(civil.year, civil.month, civil.day);
		SunRiseSet.place = new GeoLocation("", latitude, longitude, elevation, TimeZone.getTimeZone("UTC"));
		return timeUTCtoLocal(SunRiseSet.getUTC(AstronomicalCalendar.GEOMETRIC_ZENITH, morning, true));
	}

	private static double toDegrees(int[] dms) {
		// {31, 46, 0, 0} gives 31 + 46 / 60 ≈ 31.767.
		return (dms[3] == 1 ? -1 : 1) * (dms[0] + dms[1] / 60.0 + dms[2] / 3600.0);
	}
}
