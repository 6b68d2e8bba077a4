package bav.sbav;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.ScrollView;
import android.widget.TextView;

import bav.sbav.moladlib.DateData;
import bav.sbav.moladlib.DateHolder;
import bav.sbav.moladlib.EventData;
import bav.sbav.moladlib.HebCalendar;
import bav.sbav.moladlib.LocationHolder;
import bav.sbav.moladlib.Sedrot;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

public class Tfilon extends Activity {

	/*
	 * The screen that is shown currently
	 */
	public static Modes mode;

	/**
	 * An enum that contains the screen modes
	 */
	public enum Modes {

		MAIN, NUSACH, TFILAMENU, TFILA, THEILIMTYPEMENU, THEILIMBOOKMENU, THEILIMDAYMENU, THEILIMELULMENU, THEILIMDAYWEEKMENU, THEILIMBYBOOK, THEILIMBYDAY, THEILIMBYDAYWEEK, THEILIMBYDAYELUL, THEILIMRATZON, HELP, ABOUT, SETTINGS, ZMANIM;
	}

	public boolean LEMANTZION;
	public boolean TEHILIMELUL;
	public boolean NISAN1;

	public Typeface tf;

    public String[] kria;

	public City city = null;

	public long dayData, nextDayData;

	public int purimDay;

	public String zmanimText;

	public boolean sunset;

	public boolean chul;

	public boolean nightMode;

    public int locale_gravity;

	public ArrayAdapter<Object> getArrayAdapter(final Object[] nusachim,
			final int gravity) {
		final ArrayAdapter<Object> nusachAdapter = new ArrayAdapter<Object>(
				this, android.R.layout.simple_spinner_item, nusachim) {

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View view = super.getView(position, convertView, parent);
				TextView myText = (TextView) view;
				myText.setTypeface(tf);
				myText.setTextSize(20);
				// The caller's horizontal gravity is combined with vertical centring for both the
				// closed spinner and its rows.
				myText.setGravity(gravity | Gravity.CENTER_VERTICAL);

				return view;
			}

			@Override
			public View getDropDownView(int position, View convertView,
					ViewGroup parent) {
				CheckedTextView view = (CheckedTextView) super
						.getDropDownView(position, convertView, parent);
				view.setTypeface(tf);
				view.setTextSize(20);
				view.setGravity(gravity | Gravity.CENTER_VERTICAL);
				// Dropdown rows may wrap to two lines and span the full width, so long names are
				// not cut to one line.
				view.setSingleLine(false);
				view.setMaxLines(2);
				view.setLayoutParams(new AbsListView.LayoutParams(
						AbsListView.LayoutParams.MATCH_PARENT,
						AbsListView.LayoutParams.WRAP_CONTENT));

				return view;
			}
		};

		nusachAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		return nusachAdapter;
	}

	public void showZmanim() {
		/* Creating mainContainer */
		ScrollView mainContainer = new ScrollView(this);

		TextView zmanimTextView = new TextView(this);
		zmanimTextView.setText(Html
				.fromHtml(zmanimText));

		zmanimTextView.setTypeface(tf);
		zmanimTextView.setGravity(locale_gravity);
		// Night mode swaps the colours, giving white text on black.
		zmanimTextView.setBackgroundColor((nightMode) ? Color.BLACK
				: Color.WHITE);
		zmanimTextView.setTextColor((nightMode) ? Color.WHITE : Color.BLACK);

		mainContainer.setBackgroundColor((nightMode) ? Color.BLACK
				: Color.WHITE);
		mainContainer.addView(zmanimTextView);
		mainContainer.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_INSET);
		mainContainer.setPadding(0, 0, 0, 0);
		showViewWithBar(mainContainer, getString(R.string.zmanim_button), false);
		// The mode is updated after the view has been shown.
		mode = Modes.ZMANIM;
	}

	/* ***************************** */
	/* ** Helping non-static fields */
	/* ***************************** */

	public String readFile(final String path) {
		String text = null;

		/* Reading tfila from the file */
		InputStream is = null;

		try {
			is = getAssets().open(path);
		} catch (Exception e) {
			e.printStackTrace();
			// Read failures are not thrown. The caller gets this fixed error text in the same
			// bracketed form as file content, and it is the same in all three catch blocks.
			return "([\r\n" + "שגיאה: בעיה בקריאה מקובץ.\r\n" + "])\r\n";
		}

		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buf = new byte[1024];
		int len;

		try {
			while ((len = is.read(buf)) != -1) {
				bos.write(buf, 0, len);
			}

			bos.close();
			is.close();

		} catch (Exception e) {
			e.printStackTrace();
			return "([\r\n" + "שגיאה: בעיה בקריאה מקובץ.\r\n" + "])\r\n";
		}

		try {
			text = bos.toString("UTF-8");

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return "([\r\n" + "שגיאה: בעיה בקריאה מקובץ.\r\n" + "])\r\n";
		}

		// The first character of the decoded text is always dropped, so every asset read here is
		// expected to start with one character that is not content. An empty file would make
		// substring(1) throw.
		return text.substring(1);

	}

	public long getNowDayData(int tefila) {

		// && binds tighter than ||, so this reads as (sunset && tefila == 0) || tefila == 2.
		// Tefila 2 always uses the next day, tefila 0 uses it only after sunset, and every other
		// value uses today.
		return (sunset && tefila == 0 || tefila == 2) ? nextDayData : dayData;

	}
    public String getNowKria() {
        // kria needs at least two entries. Index 0 is filled by getDayData(0) and index 1 by
        // getDayData(1).
        return (sunset) ? kria[1] : kria[0];
    }

    /**
     * jewDay is the offset in days from today and also the index into kria, so it must be 0 or 1.
     * city must be set first. Besides the returned bits, this sets chul, kria[jewDay] and the
     * flags LEMANTZION, TEHILIMELUL and NISAN1.
     */
    public long getDayData(int jewDay) {

		EventData.resetDisplaySettings();

		LocationHolder loc = new LocationHolder();

        if (city.isInIsrael) {
            chul = false;
            loc.holidayStyle = 0;
        } else {
            chul = true;
            loc.holidayStyle = 1;
        }

		DateHolder hd = new DateHolder();

		hd.acceptCurrentDate();
		hd.incrementDay(jewDay);

		/* here I find current parasha index */
		int sedraIndex = Sedrot.getSedraIndex(hd, loc);

        String[] sedraNames = {"bereshit","noach","lech_lecha","vayera","chayei_sara","toledot","vayetze",
                "vayishlach","vayeshev","miketz","vayigash","vaychi","shemot","vaera","bo","beshalach","yitro",
                "mishpatim","teruma","tetzave","ki_tisa","vayakhel","pekudei","vayikra","tzav","shemini","tazria",
                "metzora","acharei_mot","kedoshim","emor","behar","bechukotai","bemidbar","naso","behaalotecha",
                "shelach_lecha","korach","chukat","balak","pinechas","matot","masei","devarim","vaetchanan","ekev",
                "ree","shofetim","ki_tetze","ki_tavo","nitzavim","vayelech","haazinu","vezot_haberacha"};

        // With index -1, kria[jewDay] keeps its earlier value unless a later branch sets it. Later
        // assignments always win, so the order of the branches below decides the reading.
        if (sedraIndex != -1) {
            kria[jewDay] = sedraNames[sedraIndex];
        }

		/* Months count from Nisan (0) to Adar II (12), week days from Sunday (0) */
		int day = hd.dateHebrew.day;
		int month = hd.dateHebrew.month;

		// Each flag is OR-ed in independently, but later tests read bits set earlier (3, 4, 16,
		// 17, 21, 34). Moving a block can change the result.
		long DAYDATA = 0L;

		int weekDay = HebCalendar.getDayOfWeek(hd.dateAbsolute);

		int year = hd.dateHebrew.year;

		/* Setting this is in leap year */
		boolean leapYear = HebCalendar.isLeapYear(year);

		if (leapYear)
			DAYDATA |= 1L << 2;

		/* Monday */
		if (weekDay == 1)
			DAYDATA |= 1L << 23 | 1L << 26 | 1L << 36;

		/* Tuesday */
		if (weekDay == 2) {
			DAYDATA |= 1L << 27;
		}

		/* Wednesday */
		if (weekDay == 3) {
			DAYDATA |= 1L << 28;
		}

		/* Thursday */
		if (weekDay == 4) {
			DAYDATA |= 1L << 23 | 1L << 29 | 1L << 36;
		}

		/* Friday */
		if (weekDay == 5) {
			DAYDATA |= 1L << 30;
		}

		/* setting the days right after a holiday */
		if (month == 0 && (day == 16 || day == 22 || (chul && (day == 17 || day == 23)))
				|| (month == 2 && (day == 7 || (chul && day == 8)))
				|| month == 6
						&& (day == 3 || day == 11 || day == 16 || day == 23 || (chul && (day == 17 || day == 24)))) {
			DAYDATA |= 1L << 41 | 1L << 42;
		}

		/* setting rosh chodesh */
		if (day == 1 || day == 30) {
			// Day 30 counts here too, so both days of a two-day month start get bit 0 and the "rh"
			// reading.
			DAYDATA |= 1L | 1L << 36;
            kria[jewDay] = "rh";
		}

		/* setting rosh chodesh Adar II */
		if (leapYear) {
			if (month == 11 && day == 30 || month == 12 && day == 1)
				DAYDATA |= 1L << 1;

		}

		/* setting SUCOT day 16..21 */
		if (month == 6 && (day >= 16 && day <= 21)) {
			DAYDATA |= 1L << 36 | 1L << 7;

			if (day == 21)
				DAYDATA |= 1L << 18;

            // Day 16 gives "sucot1" and day 21 gives "sucot6". Outside Israel the name gets
            // "_chul" appended.
            kria[jewDay] = "sucot" + (day - 15);
            if (chul) kria[jewDay] += "_chul";

        }
		/* from Tishrei 23 until Nisan 14 */
		if (month == 6 && day >= 23 || (month >= 7) || (month == 0 && day <= 14)) {
			DAYDATA |= 1L << 13;
		} else {
			DAYDATA |= 1L << 12;
		}

		/* Setting the tal umatar season */

		if (chul) {
			DateData ds = hd.dateSecular;
			int dayS = ds.day;
			int monthS = ds.month;
			int yearS = ds.year;
			// The secular threshold is day 6 when yearS % 4 == 3 and day 5 otherwise. The
			// Hebrew-date terms also keep the season on after Hebrew month 10 and through Nisan
			// 14.
			if ((monthS == 11 && (dayS >= (yearS % 4 == 3 ? 6 : 5)))

					|| monthS == 0 || monthS == 1
                    || month >= 10
					|| (month == 0 && day <= 14)) {
				DAYDATA |= 1L << 15;
			} else {
				DAYDATA |= 1L << 14;
			}

		} else {
			if (month == 7 && day >= 7 || (month >= 8) || (month == 0 && day <= 14)) {
				DAYDATA |= 1L << 15;

			} else {
				DAYDATA |= 1L << 14;
			}

		}

		/*
		 * Purim and Taanit Esther fall in Adar II in a leap year, in Adar otherwise
		 */
		if (leapYear) {


			// purimDay is a bit mask. Bit 0 enables day 14 and bit 1 enables day 15, so 3 marks
			// both days.
			if ((month == 12 && (day == 14 && (purimDay & 1) != 0 || day == 15 && (purimDay & 2) != 0))) {
				DAYDATA |= 1L << 4 | 1L << 5 | 1L << 36;
				kria[jewDay] = "purim";
			}
			// Taanit Esther
			if ((month == 12 && (day == 13 || (day == 11 && weekDay == 4)))) {
				DAYDATA |= 1L << 17 | 1L << 36 | 1L << 43 | 1L << 45;
                kria[jewDay] = "taanit";
			}

			if ((month == 12 && day == 14 && weekDay == 5)) {
				DAYDATA |= 1L << 5;
			}

			// Day 16 on a Sunday gets bit 6 only when bit 1 of purimDay is clear.
			if ((month == 12 && day == 16 && weekDay == 0 && (purimDay & 2) == 0)) {
				DAYDATA |= 1L << 6;
			}

            if (month == 12 && (day >= 14 && day <= 15)) {
                DAYDATA |= 1L << 33;
            }
        } else {
			if ((month == 11 && (day == 14 && (purimDay & 1) != 0 || day == 15 && (purimDay & 2) != 0))) {
				DAYDATA |= 1L << 4 | 1L << 5 | 1L << 36;
                kria[jewDay] = "purim";
			}
			// Taanit Esther
			if ((month == 11 && (day == 13 || (day == 11 && weekDay == 4)))) {
				DAYDATA |= 1L << 17 | 1L << 36 | 1L << 43 | 1L << 45;
                kria[jewDay] = "taanit";
			}

			if ((month == 11 && day == 14 && weekDay == 5)) {
				DAYDATA |= 1L << 5;
			}

			if ((month == 11 && day == 16 && weekDay == 0 && (purimDay & 2) == 0)) {
				DAYDATA |= 1L << 6;
			}

			if (month == 11 && (day >= 14 && day <= 15)) {
				DAYDATA |= 1L << 33;
			}
		}

		/* setting PESACH day 15,16..21 */
		if (month == 0 && (day >= 15 && day <= 21)) {
			DAYDATA |= 1L << 36 | 1L << 8;
            // Day 15 gives "pesach0" and day 21 gives "pesach6". The two lines below rename a
            // Sunday 18th and a Monday 19th.
            kria[jewDay] = ("pesach" + (day - 15));

            if (day == 18 && weekDay == 0) kria[jewDay] = "pesach2";
            if (day == 19 && weekDay == 1) kria[jewDay] = "pesach3";

        }

		/* setting Tishrei 1..10 */
		if (month == 6 && (day >= 1 && day <= 10)) {
			DAYDATA |= 1L << 9 | 1L << 43;
			if (day == 9)
				DAYDATA |= 1L << 10;
		}
		if (month == 6 && (day == 11)) {
			DAYDATA |= 1L << 48 | 1L << 11;
		}

		// Tisha b'Av, or the 10th when it is postponed to Sunday
		if (month == 4 && (day == 9 || (day == 10 && weekDay == 0))) {
			DAYDATA |= 1L << 16 | 1L << 17 | 1L << 36;
            kria[jewDay] = "tishaa_beav";
		}

		if (month == 4 && (day == 10 || day == 11) && weekDay == 1) {
			DAYDATA |= 1L << 42;
		}

		if (weekDay == 0) {
			DAYDATA |= 1L << 25 | 1L << 41 | 1L << 48;
			if ((month != 0 || day < 10 || day > 21) && (month != 2 || day > 6) && (month != 5 || day < 25)
					&& (month != 6 || (day < 5 || day >= 10) && (day < 10 || day > 22 || day == 16))
					&& (DAYDATA & 1L << 16) != 1L << 16 && (DAYDATA & 1L << 4) != 1L << 4) {
				DAYDATA |= 1L << 39;
            }
			// On a Sunday exactly one of bits 42 and 53 is added, chosen by bit 16.
			DAYDATA |= ((DAYDATA & 1L << 16) == 0L) ? 1L << 42 : 1L << 53;
			if ((DAYDATA & 1L << 4) == 0L && (DAYDATA & 1L << 16) == 0L) {
				DAYDATA |= 1L << 40;
			}
		}
		/* Setting the omer days, Nisan 16 until Sivan 5 */
		if (month == 1 || (month == 0 && day >= 16) || (month == 2 && day <= 5))
			DAYDATA |= 1L << 19;
		/* Setting FAST_DAY */
		if (month == 6 && (day == 3 || (day == 4 && weekDay == 0))

				|| (month == 9 && day == 10)

				|| (month == 3 && (day == 17 || (day == 18 && weekDay == 0)))) {
			DAYDATA |= 1L << 17 | 1L << 36 | 1L << 43;

            kria[jewDay] = "taanit";

			if (month == 3) {
				DAYDATA |= 1L << 44;
			} else if (month == 6) {
				DAYDATA |= 1L << 47;
			} else if (month == 9) {
				DAYDATA |= 1L << 46;
			}
		}

        // Chanuka
        if ((month == 8 && day >= 25)) {
            DAYDATA |= 1L << 3 | 1L << 36;
            // Kislev 25 gives "chanuka1". Kislev 30 gets "rhTevet6", which replaces the "rh" set
            // above.
            kria[jewDay] = "chanuka" + (day - 24);
            if (day == 30) kria[jewDay] = "rhTevet6";
        }

        // Chanuka days in Tevet depend on whether Kislev has 30 days
        if (month == 9) {
            // With a 30-day Kislev, Chanuka runs to Tevet 2 and Tevet 1 is "chanuka7". Otherwise
            // it runs to Tevet 3 and Tevet 1 is "chanuka6".
            DateData dtmp = new DateData(30, 8, year); // Kislev 30
            DateHolder hdtmp = new DateHolder();
            hdtmp.acceptHebrewDate(dtmp,true);
            if (hdtmp.dateHebrew.day == 30) {
                if (day <= 2) {
                    DAYDATA |= 1L << 3 | 1L << 36;
                    kria[jewDay] = "chanuka" + (day + 6);
                    if (day == 1) kria[jewDay] = "rhTevet7";
                }
                if (day == 2) {
                    DAYDATA |= 1L << 49;
                }
            } else {
                if (day <= 3) {
                    DAYDATA |= 1L << 3 | 1L << 36;
                    kria[jewDay] = "chanuka" + (day + 5);
                    if (day == 1) kria[jewDay] = "rhTevet6";
                }
                if (day == 3) {
                    DAYDATA |= 1L << 49;
                }
            }
        }

		/* From Av 30 until Tishrei 21 */
		if (month == 4 && day == 30 || month == 5 || month == 6 && day <= 21) {
			DAYDATA |= 1L << 20;
		}

		/* Setting tachanun */
		if (day != 1 && day != 30 && month != 0
				&& (month != 1 || day > 6 && day != 23 && day != 18 && day < 14 && (day > 19 || day < 28))
				&& (month != 2 || day > 16) && (month != 2 || day != 23)
				&& (month != 4 || day != 9 && (day != 10 || weekDay != 0) && day != 11 && day != 15)
				&& (month != 5 || day != 29) && (month != 3 || day != 22) && (month != 7 || day != 14)
				&& (month != 8 || day != 18 && day != 10) && (month != 8 || day != 19) && (month != 8 || day != 21)
				&& month != 6 && (DAYDATA & 1L << 3) != 1L << 3 && (month != 10 || day != 15)
				&& (month != 11 || day != 14 && day != 15)
				&& ((DAYDATA & 1L << 51) != 1L << 51 || day < 11 || day > 17)
				&& (month != 12 || day < 11 || day > 17)) {
			DAYDATA |= 1L << 21;
        }

		// Bit 54 requires bit 21 from the test just above and bits 9 and 19 to be clear.
		if (((DAYDATA & 1L << 21) == 1L << 21) && ((DAYDATA & 1L << 9) == 0L) && ((DAYDATA & 1L << 19) == 0L)) {
			// This equals chul || year % 7 != 0. In Israel, years divisible by 7 are skipped.
			if (chul || (!chul && year % 7 != 0)) {
				DAYDATA |= 1L << 54;
			}
		}

		if (day != 1 && day != 30 && day != 29 && month != 0
				&& (month != 1 || day > 6 && (day < 13 || day > 20) && day < 28) && (month != 2 || day > 17)
				&& (month != 2 || day != 23) && (month != 3 || day != 22)
				&& (month != 4 || day != 9 && (day != 10 || weekDay != 0) && day != 8 && day != 15 && day != 11
						&& day != 14)
				&& month != 6 && (DAYDATA & 1L << 3) != 1L << 3 && (month != 7 || day != 14)
				&& (month != 8 || day != 18 && day != 10 && day != 19 && day != 21)
				&& (DAYDATA & 1L << 50) != 1L << 50 && (month != 8 || day != 24)
				&& (month != 10 || day != 15 && day != 14) && (month != 11 || day != 13 && day != 14 && day != 15)
				&& ((DAYDATA & 1L << 51) != 1L << 51 || day < 11 || day > 17)
				&& (month != 12 || day < 11 || day > 17) && weekDay != 5) {
			DAYDATA |= 1L << 22;
        }

		// && binds tighter than ||, so bit 8 alone is enough to set bit 31.
		if ((DAYDATA & 1L) == 1L && ((DAYDATA & 1L << 3) != 1L << 3) || ((DAYDATA & 1L << 8) == 1L << 8)) {
			DAYDATA |= 1L << 31;
		}
		if (((DAYDATA & 1L << 3) == 1L << 3) || ((DAYDATA & 1L << 7) == 1L << 7)) {
			DAYDATA |= 1L << 31 | 1L << 32;
		}

		if ((DAYDATA & 1L << 7) == 1L << 7 || (DAYDATA & 1L) == 1L || (DAYDATA & 1L << 8) == 1L << 8) {
			DAYDATA |= 1L << 34;
		}

		/* fast days outside Tishrei */
		if ((DAYDATA & 1L << 17) == 1L << 17 && month != 6) {
			DAYDATA |= 1L << 24;
		}

		// Bit 34 is tested here, so its block must stay above.
		if ((DAYDATA & 1L << 3) != 1L << 3 && (month != 4 || day != 9 && (day != 10 || weekDay != 0))
				&& (DAYDATA & 1L << 34) != 1L << 34 && (month != 11 || day != 14 && day != 15)
				&& (month != 12 || day != 14 && day != 15)
				&& (month != 6 || day != 9 && day != 21 && day != 23 && (!chul || day != 24))
				&& (month != 2 || day != 7) && (month != 0 || day != 22)
				&& (leapYear || month != 11 || day != 16 || (purimDay & 2) == 0)
				&& (!leapYear || month != 12 || day != 16 || (purimDay & 2) == 0)) {
			DAYDATA |= 1L << 35;
		}

		if ((month != 0 || day < 14 || day > 21) && (month != 6 || day != 9)) {
			DAYDATA |= 1L << 37;
		}

		/* Tamuz 17 until Av 9 */
		if (month == 3 && day >= 17 || month == 4 && day <= 9) {
			DAYDATA |= 1L << 38;
		}

		if (month == 0 && day == 19 || month == 1 && day == 6 || month == 2 && day == 17 || month == 4 && day == 15
				|| month == 3 && day == 22 || month == 6 && day == 26
				|| month == 8 && (day == 18 || day == 19 || day == 21) || month == 7 && day == 14) {
			DAYDATA |= 1L << 62;
		}

		if (month == 1 && day == 18) {
			DAYDATA |= 1L << 59;
        }

		if (month == 0 && day == 19) {
			DAYDATA |= 1L << 55;
        }

		if (month == 2 && day == 17) {
			DAYDATA |= 1L << 56;
        }

		if (month == 6 && day == 26) {
			DAYDATA |= 1L << 57;
        }

		if (month == 4 && day == 15) {
			DAYDATA |= 1L << 58;
        }

		if (month == 8 && (day == 21 || day == 20 && weekDay == 5)
				|| month == 2 && (day == 17 || day == 16 && weekDay == 5 || day == 18 && weekDay == 0)
				|| month == 1 && (day == 6 || day == 5 && weekDay == 5 || day == 7 && weekDay == 0)) {
			// These flags are only ever set to true in this method, never cleared. They build up
			// across calls for several days.
			LEMANTZION = true;
		}

		if (month == 5 || month == 6 && day <= 9) {
			TEHILIMELUL = true;
		}

		/* Yom Kippur Katan before Nisan and before Elul */
		if (leapYear ? month == 12 && (day == 29 || (day == 27 || day == 28) && weekDay == 4)
				: month == 11 && (day == 29 || (day == 27 || day == 28) && weekDay == 4)) {
			DAYDATA |= 1L << 50;
		}
		if (month == 4 && (day == 29 || (day == 27 || day == 28) && weekDay == 4)) {
			DAYDATA |= 1L << 50;
		}

		if (month == 9 && day >= 14 && weekDay == 1 || month == 10 && day <= 26 && weekDay == 1
				|| month == 9 && day >= 17 && weekDay == 4 || month == 10 && day <= 29 && weekDay == 4) {
			DAYDATA |= 1L << 60;
		}

		// NISAN1 - for shemone esre of 1st Nisan
		if (month == 0) {
			NISAN1 = true;
		}

        // Monday, Thursday and Monday of Iyar and Cheshvan
        if (month == 1 && day >= 5 && day <= 10 && weekDay == 1
                || month == 1 && day >= 8 && day <= 13 && weekDay == 4
                || month == 1 && day >= 12 && day <= 17 && weekDay == 1
                || month == 7 && day >= 5 && day <= 10 && weekDay == 1
                || month == 7 && day >= 8 && day <= 13 && weekDay == 4
                || month == 7 && day >= 12 && day <= 17 && weekDay == 1) {
             DAYDATA |= 1L << 61;
        }

		// This holds for days 6 to 17 of every month.
		if ((day >= 6 && day <= 17)) {
			DAYDATA |= 1L << 52;
        }

		return DAYDATA;
	}

	public long getDayData() {

		return getDayData(0);

	}

	public long getDayInMonth() {

		EventData.resetDisplaySettings();
		DateHolder hd = new DateHolder();
		hd.acceptCurrentDate();
		// After sunset the next Hebrew day is used, matching getNowKria and getNowDayData.
		if (sunset) hd.incrementDay(1);
		return hd.dateHebrew.day;

	}

	public int getWeekDay() {


		EventData.resetDisplaySettings();
		DateHolder hd = new DateHolder();
		hd.acceptCurrentDate();
		// After sunset the next day's weekday is used.
		if (sunset) hd.incrementDay(1);

        return HebCalendar.getDayOfWeek(hd.dateAbsolute);

	}
}
