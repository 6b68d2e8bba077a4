package bav.sbav;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.ToggleButton;
import java.util.Hashtable;

public class Tfilon extends Activity {
	public static Resources res;

	public long dayData;
	public long nextDayData;

	// Day flags, one bit each
	public final long RH = (1 << 0);
	public final long KAPARAT_PASHA = (1 << 1);
	public final long LEAP = (1 << 2);
	public final long CHANUKA = (1 << 3);
	public final long PURIM = (1 << 4);
	public final long MEGILAT_ESTER = (1 << 5);
	public final long PURIM_MESHULASH_TACHANUN_MESSAGE = (1 << 6);
	public final long SUCOT = (1 << 7);
	public final long PESACH = (1 << 8);
	public final long AYT = (1 << 9);
	public final long KIPUR = (1 << 10);
	public final long TISHREI_11 = (1 << 11);
	public final long SUMMER_TAL = (1 << 12);
	public final long WINTER_TAL = (1 << 13);
	public final long SUMMER_BRACHA = (1 << 14);
	public final long WINTER_BRACHA = (1 << 15);
	public final long TISHAA_BEAV = (1 << 16);
	public final long TAANIT = (1 << 17);
	public final long HOSHANA_RABA = (1 << 18);
	public final long OMER = (1 << 19);
	public final long LEDAVID = (1 << 20);
	public final long SHACHARIT_TACHANUN = (1 << 21);
	public final long MINCHA_TACHANUN = (1 << 22);
	public final long MON_THU = (1 << 23);
	public final long NO_GEDALYA = (1 << 24);
	public final long SUN = (1 << 25);
	public final long MON = (1 << 26);
	public final long TUE = (1 << 27);
	public final long WED = (1 << 28);
	public final long THU = (1 << 29);
	public final long FRI = (1 << 30);
	/**
	 * From bit 31 on, the shift must use 1L. 1 << 31 is a negative int, and widening it to long
	 * sets bits 31 through 63, not bit 31 alone. Bits 0 to 30 are positive ints, so the int shift
	 * gives the same value there.
	 */
	public final long HALLEL = (1L << 31);
	public final long FULL_HALLEL = (1L << 32);
	public final long ZMIROTPURIM = (1L << 33);
	public final long MIGDOL = (1L << 34);
	public final long MUSAF = (1L << 34);
	public final long LAMNATZEACH = (1L << 35);
	public final long TORA = (1L << 36);
	public final long TODA = (1L << 37);
	public final long THREE_WEEKS = (1L << 38);
	public final long KADOSH = (1L << 39);
	public final long EM_KADOSH = (1L << 40);
	public final long CHONANTANU = (1L << 41);
	public final long HAVDALA = (1L << 42);
	public final long SLICHOT = (1L << 43);
	public final long TAMMUZ_17 = (1L << 44);
	public final long ESTER = (1L << 45);
	public final long TEVET_10 = (1L << 46);
	public final long GEDALYA = (1L << 47);
	public final long FIRE = (1L << 48);
	public final long ZOTCHANUKA = (1L << 49);
	public final long KIPURKATAN = (1L << 50);
	public final long NOLEAP = (1L << 51);
	public final long LEVANA = (1L << 52);
	public final long TISHAA_BEAV_FIRE = (1L << 53);
	public final long TIKUN_RACHEL = (1L << 54);
	public final long AHRON1 = (1L << 55);
	public final long AHRON2 = (1L << 56);
	public final long ASHER1 = (1L << 57);
	public final long ASHER2 = (1L << 58);
	public final long LAGBAOMER = (1L << 59);
	public final long SHOVVIM2 = (1L << 60);
	public final long SLICHOTBAB = (1L << 61);
	public final long ALACOL = (1L << 62);

	public boolean LEMANTZION = false;
	public boolean TEHILIMELUL = false;
	public boolean NISAN1 = false;

	public final long MINCHA_DIFF_FLAGS = 1079179161L;
	public final long ARVIT_DIFF_FLAGS = 8246372463513L;

	public int purimDay;
	public City city;
	public String zmanimText;
	public boolean doctor, chul, summerTime, sunrise, sunset, avel, vaanenu, censor, nightMode, reverse, autoHide, autoDnd;
	public int font;
	public int ratio;
	public int defaultNusach;
	public Colored specialText;
	public Colored koteretText;
	String m_txt; // current text
	int m_length; // current text length in characters
	int m_start; // current index in the txt
	int m_position; // current horizontal position in buffer
	int m_width; // available buffer width

	public String nusach;
	public String[] kria = new String[2];
	public boolean shatz = false;
	public int locale_gravity;
	public int letterHeight;

	public boolean isChangeDnd;

	/**
	 * Separate bits, so both can be set together in one int.
	 */
	public final int YD = 0x01, TU = 0x02;

	public Page curPage;

	public enum Modes {
		MAIN,
		NUSACH,
		TFILAMENU,
		TFILA,
		THEILIMTYPEMENU,
		THEILIMBOOKMENU,
		THEILIMDAYMENU,
		THEILIMELULMENU,
		THEILIMDAYWEEKMENU,
		THEILIMBYBOOK,
		THEILIMBYDAY,
		THEILIMBYDAYWEEK,
		THEILIMBYDAYELUL,
		THEILIMRATZON,
		HELP,
		ABOUT,
		SETTINGS,
		ZMANIM
	}

	/**
	 * Indexed in step with widths. Both arrays hold 54 entries and must keep the same length.
	 */
	public Bitmap letters[] = new Bitmap[54];
	public int widths[] = new int[54];
	/**
	 * Static, so every instance of the activity shares one mode.
	 */
	public static Modes mode;
	public Typeface alefTF, ezraTF, hadasimTF, shofarTF, tf;
	/**
	 * The components are cast to signed bytes, so 255 is stored as -1, 190 as -66 and 215 as -41.
	 * Getting 0 to 255 back needs & 0xFF.
	 */
	public final Colored RED = new Colored(0, (byte) 255, (byte) 0, (byte) 0);
	public final Colored BLUE = new Colored(0, (byte) 0, (byte) 0, (byte) 255);
	public final Colored GREEN = new Colored(0, (byte) 0, (byte) 150, (byte) 0);
	public final Colored PURPLE = new Colored(0, (byte) 190, (byte) 50, (byte) 215);

	public final int NUSAHIM_NONE = 0;
	public final int NUSAHIM_A = 1;
	public final int NUSAHIM_S = 2;
	public final int NUSAHIM_EM = 3;

	public Hashtable<Long, Bitmap> coloredLetters;
	public City[] cities;
	public String doctorNames;

	public View.OnClickListener settingsSaveListener = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			SharedPreferences.Editor ed = getPreferences(0).edit();
			ToggleButton btn = (ToggleButton) findViewById(R.id.tglVaanenu);
			vaanenu = btn.isChecked();
			ed.putBoolean("vaanenu", vaanenu);
			btn = (ToggleButton) findViewById(R.id.tglCensor);
			censor = btn.isChecked();
			ed.putBoolean("censor", censor);
			btn = (ToggleButton) findViewById(R.id.tglDoctor);
			doctor = btn.isChecked();
			ed.putBoolean("doctor", doctor);
			btn = (ToggleButton) findViewById(R.id.tglDST);
			summerTime = btn.isChecked();
			ed.putBoolean("summerTime", summerTime);
			btn = (ToggleButton) findViewById(R.id.tglNight);
			nightMode = btn.isChecked();
			ed.putBoolean("night", nightMode);
			btn = (ToggleButton) findViewById(R.id.tglAutoHide);
			autoHide = btn.isChecked();
			ed.putBoolean("autoHide", autoHide);

			btn = (ToggleButton) findViewById(R.id.tglAutoDnd);

			autoDnd = btn.isChecked();
			ed.putBoolean("autoDnd", autoDnd);
			// Do-not-disturb is only started when the toggle is on. Clearing the toggle stores
			// false and calls nothing here.
			if (autoDnd) {
				TStartDoNotDisturb();
			}
			btn = (ToggleButton) findViewById(R.id.tglReverse);
			reverse = btn.isChecked();
			ed.putBoolean("reverse", reverse);

			EditText dnoctor = (EditText) findViewById(R.id.etDoctor);
			doctorNames = dnoctor.getText().toString();
			ed.putString("doctorNames", doctorNames);

			Spinner spnr = (Spinner) findViewById(R.id.spnrCity);
			city = (City) spnr.getSelectedItem();
			chul = city.isInIsrael == false;
			// Saved as innerId minus one, so innerId 1 is stored as 0.
			ed.putInt("city", city.innerId - 1);

			spnr = (Spinner) findViewById(R.id.spnrPurim);
			// Stored one-based: spinner position 0 is saved as 1. Font and ratio below follow the
			// same rule, while nusach keeps the zero-based position.
			purimDay = spnr.getSelectedItemPosition() + 1;
			ed.putInt("purimDay", purimDay);

			spnr = (Spinner) findViewById(R.id.spnrFont);
			font = spnr.getSelectedItemPosition() + 1;
			ed.putInt("font", font);
			spnr = (Spinner) findViewById(R.id.spnrSize);
			ratio = spnr.getSelectedItemPosition() + 1;
			ed.putInt("ratio", ratio);
			spnr = (Spinner) findViewById(R.id.spnrNusach);
			defaultNusach = spnr.getSelectedItemPosition();
			ed.putInt("nusach", defaultNusach);

			spnr = (Spinner) findViewById(R.id.spnrSpecialColor);
			String spText;
			// Any position outside 0 to 3 falls through to case 0 and stores "red". This is the
			// same default the cancel path reads.
			switch (spnr.getSelectedItemPosition()) {
			default:
			case 0:
				spText = "red";
				break;
			case 1:
				spText = "blue";
				break;
			case 2:
				spText = "green";
				break;
			case 3:
				spText = "purple";
				break;
			}
			ed.putString("specialText", spText);
			// spText is always one of the four names set above, so the null branch is never
			// reached from this listener.
			specialText = spText.equals("red") ? RED : spText.compareTo("blue") == 0 ? BLUE
					: spText.compareTo("green") == 0 ? GREEN : spText.compareTo("purple") == 0 ? PURPLE : null;

			spnr = (Spinner) findViewById(R.id.spnrKoteretColor);
			// Here the default falls through to case 1, so an unknown position stores "blue". This
			// matches the "koteretText" default of the cancel path.
			switch (spnr.getSelectedItemPosition()) {
			case 0:
				spText = "red";
				break;
			default:
			case 1:
				spText = "blue";
				break;
			case 2:
				spText = "green";
				break;
			case 3:
				spText = "purple";
				break;
			}
			ed.putString("koteretText", spText);
			koteretText = spText.compareTo("red") == 0 ? RED : spText.compareTo("blue") == 0 ? BLUE
					: spText.compareTo("green") == 0 ? GREEN : spText.compareTo("purple") == 0 ? PURPLE : null;

			// commit() writes synchronously, so the preferences are stored before loadLetters()
			// and setDayData() run.
			ed.commit();
			loadLetters();
			setDayData();
			showDialog(0);
			dismissDialog(0);
			showMain();
		}
	};

	public View.OnClickListener settingsCancelListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Only censor, font, ratio, night mode and the two colors are restored. The other
			// setting fields keep their current values. The defaults (censor on, font 4, ratio 2,
			// night off) apply only when nothing was saved.
			SharedPreferences pref = getPreferences(0);
			censor = pref.getBoolean("censor", true);
			font = pref.getInt("font", 4);
			ratio = pref.getInt("ratio", 2);
			nightMode = pref.getBoolean("night", false);
			String spText = pref.getString("specialText", "red");
			String kuText = pref.getString("koteretText", "blue");

			specialText = spText.compareTo("red") == 0 ? RED : spText.compareTo("blue") == 0 ? BLUE
					: spText.compareTo("green") == 0 ? GREEN : spText.compareTo("purple") == 0 ? PURPLE : null;
			koteretText = kuText.compareTo("red") == 0 ? RED : kuText.compareTo("blue") == 0 ? BLUE
					: kuText.compareTo("green") == 0 ? GREEN : kuText.compareTo("purple") == 0 ? PURPLE : null;

			// Runs after the restored font, ratio and colors are assigned.
			loadLetters();
			showDialog(0);
			dismissDialog(0);
			showMain();
		}

	};

	public boolean defaultPressed = false;

	public View.OnClickListener minchaNextDayListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Each listener dismisses its own dialog (1 for mincha, 2 for arvit, 3 for mazon)
			// before opening the prayer. The last argument is 1 for the previous day and 2 for the
			// next.
			dismissDialog(1);
			showTfila("mincha", getString(R.string.mincha), 2);
		}
	};
	public View.OnClickListener minchaPrevDayListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			dismissDialog(1);
			showTfila("mincha", getString(R.string.mincha), 1);
		}
	};
	public View.OnClickListener arvitNextDayListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			dismissDialog(2);
			showTfila("arvit", getString(R.string.arvit), 2);
		}
	};
	public View.OnClickListener arvitPrevDayListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			dismissDialog(2);
			showTfila("arvit", getString(R.string.arvit), 1);
		}
	};
	public View.OnClickListener mazonNextDayListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			dismissDialog(3);
			showTfila("mazon", getString(R.string.mazon), 2);
		}
	};

	public View.OnClickListener mazonPrevDayListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			dismissDialog(3);
			showTfila("mazon", getString(R.string.mazon), 1);
		}
	};

}
