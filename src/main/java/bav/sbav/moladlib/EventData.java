/*
 * Holds one shared HebrewDateFormatter that Sedrot reads when naming portions; the static block
 * sets it when the class is first used, so the field is set before any read.
 */
package bav.sbav.moladlib;

import com.kosherjava.zmanim.hebrewcalendar.HebrewDateFormatter;

/**
 * The display settings of the library: how the Hebrew names that {@link Sedrot} returns are
 * written.
 */
public class EventData {
	/** Writes Hebrew names; read by Sedrot. */
	static HebrewDateFormatter formatter;

	static {
		resetDisplaySettings();
	}

	/** Restores the default display: Hebrew names, written as the formatter does by default. */
	public static void resetDisplaySettings() {
		formatter = new HebrewDateFormatter();
		formatter.setHebrewFormat(true);
	}
}
