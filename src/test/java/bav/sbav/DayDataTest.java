/*
 * Sets the Robolectric clock to a date, builds or reuses a Tfilon activity, and checks the day's
 * flag bits from getDayData and the reading names it writes into kria. One activity is reused
 * across dates, so getDayData is expected to read the clock again on every call.
 */
package bav.sbav;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.TimeZone;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The day's flags and reading, on dates the app's clock is set to.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = { "bav.sbav" })
public class DayDataTest {
	static void setDate(String date) {
		// Noon of the date in the default zone, turned into epoch milliseconds for SystemClock.
		SystemClock.setCurrentTimeMillis(LocalDate.parse(date).atTime(12, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli());
	}

	private static boolean all(long day, long flags) {
		// With day 0b1011 and flags 0b0011, the AND gives 0b0011, which is true; flags 0b0100
		// would give 0, which is false.
		return (day & flags) == flags;
	}

	@Test
	public void flagsAndReadingOnTellingDates() {
		setDate("2024-02-23"); // 14 Adar I 5784, Purim Katan in a leap year
		Tfilon app = Robolectric.buildActivity(Tfilon.class).setup().get();
		long d = app.getDayData();
		assertTrue(all(d, app.LEAP | app.FRI));
		// Bits that must be clear are checked by requiring their AND with the day to be zero.
		assertEquals(0, d & (app.PURIM | app.SHACHARIT_TACHANUN));

		setDate("2024-03-24"); // 14 Adar II 5784, Purim, a Sunday
		d = app.getDayData();
		assertTrue(all(d, app.PURIM | app.MEGILAT_ESTER | app.TORA | app.ZMIROTPURIM | app.SUN));
		assertEquals(0, d & app.SHACHARIT_TACHANUN);
		assertEquals("purim", app.kria[0]);

		setDate("2025-10-23"); // 1 Cheshvan 5786, Rosh Chodesh on a Thursday
		d = app.getDayData();
		assertTrue(all(d, app.RH | app.HALLEL | app.MUSAF | app.TORA | app.MON_THU | app.THU | app.WINTER_TAL));
		assertEquals(0, d & (app.FULL_HALLEL | app.SHACHARIT_TACHANUN | app.LEAP));
		assertEquals("rh", app.kria[0]);

		setDate("2025-12-15"); // 25 Kislev 5786, the first day of Chanuka, a Monday
		d = app.getDayData();
		assertTrue(all(d, app.CHANUKA | app.HALLEL | app.FULL_HALLEL | app.TORA | app.MON));
		assertEquals(0, d & app.SHACHARIT_TACHANUN);
		assertEquals("chanuka1", app.kria[0]);

		setDate("2026-05-12"); // 25 Iyar 5786, a plain Tuesday after Lag BaOmer
		assertTrue(all(app.getDayData(), app.SHACHARIT_TACHANUN));

		setDate("2026-07-02"); // 17 Tammuz 5786, a fast on a Thursday
		d = app.getDayData();
		assertTrue(all(d, app.TAANIT | app.TAMMUZ_17 | app.NO_GEDALYA | app.THREE_WEEKS | app.SLICHOT | app.SHACHARIT_TACHANUN));
		assertEquals("taanit", app.kria[0]);

		setDate("2026-12-14"); // 4 Tevet 5787, a plain Monday before Shabbat Vayigash
		d = app.getDayData();
		assertTrue(all(d, app.MON_THU | app.MON | app.TORA | app.SHACHARIT_TACHANUN | app.MINCHA_TACHANUN | app.LEAP));
		assertEquals(0, d & (app.RH | app.CHANUKA | app.HALLEL));
		assertEquals("vayigash", app.kria[0]);
		app.getDayData(1); // the next day's reading goes to kria[1]
		assertEquals("vayigash", app.kria[1]);
	}

	@Test
	public void pastMidnightTheEveningPrayerOpensWithoutTheDayQuestion() {
		TimeZone zone = TimeZone.getDefault();
		try {
			// A zone where the real clock now reads about 2 at night, before sunrise in Jerusalem
			int hour = (int) ((System.currentTimeMillis() / 3600000) % 24);
			// The result lies within -12 … 11 and brings the hour to 2: with hour 20, floorMod(-6,
			// 24) is 18, so the offset is +6 and 20 + 6 wraps to 2.
			int offset = Math.floorMod(2 - hour + 12, 24) - 12;
			TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", offset)));
			setDate("2026-12-16");
			Tfilon app = Robolectric.buildActivity(Tfilon.class).setup().get();
			// Pressing shacharit must clear this flag; arvit must then open straight into TFILA
			// mode with no dialog shown.
			app.sunrise = true; // left open since yesterday
			app.findViewById(R.id.defaultNusach).performClick();
			app.findViewById(R.id.shacharit).performClick();
			assertFalse(app.sunrise);
			app.goBack();
			app.findViewById(R.id.arvit).performClick();
			assertEquals(Tfilon.Modes.TFILA, Tfilon.mode);
			assertEquals(null, ShadowDialog.getLatestDialog());
		} finally {
			// The zone is restored in finally, so later tests see the original zone even when an
			// assertion fails.
			TimeZone.setDefault(zone);
		}
	}
}
