/*
 * Holds one city's position, clock offset, elevation and candle-lighting minutes as plain public
 * fields; latitude and longitude use the four-slot layout that LocationHolder.acceptLatitude and
 * acceptLongitude take.
 */
package bav.sbav;

/**
 * One row of the city table: where the day's times are calculated for.
 */
public class City {
	// One-based position in Tfilon.cities
	public int innerId;
	// Degrees, minutes, seconds and a flag: 1 for south latitudes and west longitudes
	public int[] latitude;
	public int[] longitude;
	public String name;
	// Minutes before sunset for candle lighting
	public int shabbatTime;
	public boolean isInIsrael;
	// Hours from Greenwich, negative to the west
	public double gmtOffset;
	// Metres above sea level
	public int elevation;

	/**
	 * The arrays are kept as given, not copied, so later changes to them show through this object.
	 */
	public City(int innerId, int[] latitude, int[] longitude, String name, int shabbatTime, boolean isInIsrael,
			double gmtOffset, int elevation) {
		this.innerId = innerId;
		this.latitude = latitude;
		this.longitude = longitude;
		this.name = name;
		this.shabbatTime = shabbatTime;
		this.isInIsrael = isInIsrael;
		this.gmtOffset = gmtOffset;
		this.elevation = elevation;
	}

	/**
	 * The name, as the settings spinner and the day's-times heading show it.
	 */
	@Override
	public String toString() {
		return name;
	}
}
