/*
 * Finds the Shabbat after a date, asks zmanim for its parsha under the Israel or abroad schedule,
 * and splits a joined parsha into its two parts. getSedraIndex turns the first part into a count
 * from Bereshit. getSedrotNames names each part through the shared EventData formatter by wrapping
 * it in Named.
 */
package bav.sbav.moladlib;

import com.kosherjava.zmanim.hebrewcalendar.JewishCalendar;
import com.kosherjava.zmanim.hebrewcalendar.JewishCalendar.Parsha;
import java.util.Calendar;

/**
 * The weekly Torah portion read on the first Shabbat after a day (for a Shabbat, the next one):
 * the portion that week's Monday and Thursday readings and the Shabbat afternoon before it read.
 */
public class Sedrot {

	/**
	 * Index of that Shabbat's portion, from bereshit = 0 to vezot_haberacha = 53 (the first of two
	 * joined portions), or -1 when that Shabbat is a festival and reads none. The schedule is that
	 * of place.holidayStyle: 0 Israel, 1 abroad.
	 */
	public static int getSedraIndex(DateHolder date, LocationHolder place) {
		Parsha[] portions = getPortions(date, place);
		// Subtracting BERESHIS's ordinal makes Bereshit 0; for a joined pair, the first part's
		// index is returned.
		return portions == null ? -1 : portions[0].ordinal() - Parsha.BERESHIS.ordinal();
	}

	/**
	 * Hebrew names of that Shabbat's portions, one or two (joined portions), written as
	 * EventData's display settings say; null when that Shabbat reads none.
	 */
	public static String[] getSedrotNames(DateHolder date, LocationHolder place) {
		Parsha[] portions = getPortions(date, place);
		if (portions == null)
			return null;
		String[] names = new String[portions.length];
		for (int i = 0; i < names.length; i++)
			names[i] = EventData.formatter.formatParsha(new Named(portions[i]));
		return names;
	}

	private static Parsha[] getPortions(DateHolder date, LocationHolder place) {
		DateData heb = date.dateHebrew;
		JewishCalendar shabbat = new JewishCalendar(heb.year, heb.month + 1, heb.day);
		// Sunday (1) moves 6 days to Shabbat; Shabbat (7) gives 7 % 7 = 0 and so moves a full 7
		// days to the next one.
		shabbat.forward(Calendar.DATE, 7 - shabbat.getDayOfWeek() % 7);	// zmanim: 1 Sunday … 7 Shabbat
		// The schedule is set before getParshah is called, since Israel and abroad can place
		// different portions on the same Shabbat.
		shabbat.setInIsrael(place.holidayStyle == 0);
		Parsha parsha = shabbat.getParshah();
		switch (parsha) {
		case NONE: return null;
		case VAYAKHEL_PEKUDEI: return new Parsha[] {Parsha.VAYAKHEL, Parsha.PEKUDEI};
		case TAZRIA_METZORA: return new Parsha[] {Parsha.TAZRIA, Parsha.METZORA};
		case ACHREI_MOS_KEDOSHIM: return new Parsha[] {Parsha.ACHREI_MOS, Parsha.KEDOSHIM};
		case BEHAR_BECHUKOSAI: return new Parsha[] {Parsha.BEHAR, Parsha.BECHUKOSAI};
		case CHUKAS_BALAK: return new Parsha[] {Parsha.CHUKAS, Parsha.BALAK};
		case MATOS_MASEI: return new Parsha[] {Parsha.MATOS, Parsha.MASEI};
		case NITZAVIM_VAYEILECH: return new Parsha[] {Parsha.NITZAVIM, Parsha.VAYEILECH};
		default: return new Parsha[] {parsha};
		}
	}

	/**
	 * A calendar whose portion is the given one: the only way to have the formatter name each part
	 * of a joined pair.
	 */
	private static class Named extends JewishCalendar {
		private final Parsha parsha;

		/**
		 * formatParsha reads the portion through getParshah, which this class overrides to return
		 * the stored one.
		 */
		Named(Parsha parsha) {
			this.parsha = parsha;
		}

		@Override
		public Parsha getParshah() {
			return parsha;
		}
	}
}
