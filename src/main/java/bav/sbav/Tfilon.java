/*
 * Runs a Hebrew prayer-book app as one Android activity. Each screen replaces the whole content
 * view, and the static mode records the current screen so goBack can choose its parent. getDayData
 * turns a Hebrew date into a 64-bit mask of day flags. setDayData stores the masks for today and
 * tomorrow, then calls setTickerAndSun, which decides whether sunset has passed and builds the
 * zmanim HTML. Pages pick their text through readFile(fileName, occurence, whichDay), which
 * returns an asset only when its keyword holds for the mask chosen by whichDay and sunset. Glyph
 * helpers draw Hebrew text from per-letter bitmaps, wrap it into lines and cache recoloured
 * letters.
 */
package bav.sbav;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import bav.sbav.moladlib.DateData;
import bav.sbav.moladlib.DateHolder;
import bav.sbav.moladlib.EventData;
import bav.sbav.moladlib.HebCalendar;
import bav.sbav.moladlib.LocationHolder;
import bav.sbav.moladlib.Sedrot;
import bav.sbav.moladlib.SunRiseSet;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Vector;

/**
 * Main activity. It sets up a full-screen window that keeps the screen on, forces the French
 * locale, builds the city table and loads the user's settings from this activity's preferences
 * before showing the main screen.
 *
 * Single activity that swaps its whole content view for each screen. The static mode records which
 * screen is shown.
 */
public class Tfilon extends Activity {
	/**
	 * Set in onCreate before any screen is built. showViewWithBar, showSettings, setTickerAndSun
	 * and getYortzait all read it, so none of them may run before onCreate. Being static, it is
	 * shared by every instance of the activity.
	 */
	public static Resources res;

	/**
	 * Flag mask for today's date, from getDayData(0). Before sunset, the menu labels and pages
	 * read this mask. setTickerAndSun reassigns it at its end. showTfilaMenu, getNowDayData and
	 * the candle button choose between it and nextDayData.
	 */
	public long dayData;
	/**
	 * Flag mask for the next civil date, from getDayData(1). After sunset, the menu labels and
	 * pages opened with whichDay 0 read this mask instead of dayData. whichDay 2 reads it at any
	 * hour.
	 */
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
	 * From bit 31 on, each shift is written on 1L. An int 1 << 31 is negative and would widen to a
	 * long with bits 31 to 63 all set, so a test for this flag would also match most of the flags
	 * below.
	 */
	public final long HALLEL = (1L << 31);
	public final long FULL_HALLEL = (1L << 32);
	public final long ZMIROTPURIM = (1L << 33);
	public final long MIGDOL = (1L << 34);
	/**
	 * MUSAF has the same bit as MIGDOL, so setting MUSAF in getDayData also sets MIGDOL.
	 * readFile's MIGDOL, MAGDIL, MUSAF and NOMUSAF keywords all test this one bit.
	 */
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
	/**
	 * Bit 62 is the highest flag used; bit 63 would be the sign bit of the long. readFile's
	 * largest literal mask, 0x4000000000000000L, is this flag.
	 */
	public final long ALACOL = (1L << 62);

	/**
	 * Unlike the mask bits, these are fields. getDayData sets them to true when a day it computes
	 * matches and never sets them back to false. setDayData computes both today and tomorrow, so a
	 * match on either day leaves them set. readFile's LEMANTZION, NOLEMANTZION and NISAN1 keywords
	 * read them directly, and so does showTehilimTypeMenu.
	 */
	public boolean LEMANTZION = false;
	public boolean TEHILIMELUL = false;
	public boolean NISAN1 = false;

	public final long MINCHA_DIFF_FLAGS = 1079179161L;
	public final long ARVIT_DIFF_FLAGS = 8246372463513L;

	/**
	 * Purim choice as a bit mask: 1 marks the 14th, 2 marks the 15th and 3 marks both, matching
	 * getDayData's tests of purimDay & 1 and purimDay & 2. The settings spinner stores its
	 * position plus one, so position 2 gives 3 and both days get PURIM.
	 */
	public int purimDay;
	/**
	 * The selected city. Its isInIsrael decides chul and the holiday style in getDayData and
	 * setTickerAndSun. Its innerId minus one is both its index in cities and its position in the
	 * city spinner.
	 */
	public City city;
	/**
	 * HTML rebuilt by every setTickerAndSun call. showZmanim displays whatever the last call left
	 * and does not recompute it.
	 */
	public String zmanimText;
	/**
	 * These public flags default to false. Some keyword branches in readFile test them directly,
	 * without the day mask. chul is true when the selected city is outside Israel.
	 */
	public boolean doctor, chul, summerTime, sunrise, sunset, avel, vaanenu, censor, nightMode, reverse, autoHide, autoDnd;
	// The selected font number
	public int font;
	// The width ratio of the screen
	public int ratio;
	/**
	 * Zero-based position of the nusach spinner, saved under the key "nusach". It only preselects
	 * that spinner in showSettings; file names use the separate nusach field, which the menu
	 * buttons set.
	 */
	public int defaultNusach;
	/**
	 * This and koteretText each hold RED, BLUE, GREEN or PURPLE, or null when the stored string or
	 * spinner position matches none of them. The colour spinners change both live for the preview,
	 * which is why Cancel reloads them from preferences.
	 */
	public Colored specialText;
	public Colored koteretText;
	/*
	 * The following code refers to the line breaking utility.
	 */
	String m_txt; // current text
	int m_length; // current text length in characters
	int m_start; // current index in the txt
	int m_position; // current horizontal position in buffer
	int m_width; // available buffer width

	/**
	 * Set to "a", "s" or "em" by the main and nusach menus. showTfila prefixes it to the page file
	 * name, so nusach "em" with "arvit" opens the asset "em_arvit". showTfilaMenu reads it for its
	 * title, so it must be set before that menu opens.
	 */
	public String nusach;
	/**
	 * Reading keys, slot 0 for today and slot 1 for tomorrow. getDayData(jewDay) writes
	 * kria[jewDay], so jewDay must be 0 or 1. Later matches in that method overwrite earlier ones.
	 * A day with no sedra and no special reading keeps the slot's previous value.
	 */
	public String[] kria = new String[2];
	/**
	 * Read only by readFile's SHATZ and NOSHATZ keywords; it starts false.
	 */
	public boolean shatz = false;
	/**
	 * Set to Gravity.RIGHT in onCreate and applied to titles, labels and spinner rows; it is 0
	 * until then.
	 */
	public int locale_gravity;
	// The real height of a letter with or without nikud,for positioning nikud
	public int letterHeight;

	/**
	 * Set only when ToggleDoNotDisturb itself switched the interruption filter from all to none.
	 * Notifications are switched back to all only while this is set, so a do-not-disturb state the
	 * user chose is left alone when a page closes.
	 */
	public boolean isChangeDnd;

	public final int YD = 0x01, TU = 0x02;

	// The page currently shown
	public Page curPage;

	/**
	 * An enum that contains the screen modes
	 */
	public enum Modes {
		MAIN,
		NUSACH,
		TFILAMENU,
		/**
		 * Shared by every prayer page and the tikun chatzot page. goBack from it reopens the
		 * prayer menu, which rebuilds its buttons from the current masks.
		 */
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
		/**
		 * Back from this page goes to the tehilim type menu. onKeyDown does not forward arrow or
		 * menu keys in this mode, unlike the other text-page modes.
		 */
		THEILIMRATZON,
		/**
		 * Also used for the yortzait and korona pages, so back from any of these returns to the
		 * main screen.
		 */
		HELP,
		ABOUT,
		SETTINGS,
		ZMANIM
	}

	/**
	 * Glyph bitmaps indexed by a character's position in getIndexOfChar's string. loadLetters
	 * fills them from letters<font>/<index + 1>.PNG, scaled by ratio, and only for fonts 1 and 2.
	 */
	public Bitmap letters[] = new Bitmap[54];
	/**
	 * Width in pixels of each scaled glyph, index for index with letters. Read by getWidthOfChar
	 * and by the centred nikud offsets.
	 */
	public int widths[] = new int[54];
	/**
	 * The screen that is shown currently. Static, so every instance of the activity shares one mode.
	 */
	public static Modes mode;
	/**
	 * tf is applied to every dialog label and button when the dialog is built, so it must be set
	 * before then.
	 */
	public Typeface alefTF, ezraTF, hadasimTF, shofarTF, tf;
	/**
	 * The four colour choices that specialText and koteretText can point to. The stored preference
	 * strings "red", "blue", "green" and "purple" select among them. The settings screen compares
	 * these by reference, so specialText and koteretText must hold one of these exact instances to
	 * be preselected.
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

	// A Hashtable containing the letters we create for different colors
	public Hashtable<Long, Bitmap> coloredLetters;
	/**
	 * The 120 cities, with innerId 1 to 120 in array order, so cities[innerId - 1] is the city
	 * with that id. Settings save innerId - 1, and onCreate reads the city at the saved index,
	 * defaulting to 34, the entry with innerId 35. The array is assigned in onCreate before
	 * anything reads it.
	 */
	public City[] cities;
	/**
	 * Free text from the settings edit box, saved under "doctorNames"; onCreate defaults it to an
	 * empty string.
	 */
	public String doctorNames;

	/**
	 * Listeners for the Settings Save and Cancel buttons and the three day dialogs. These listeners
	 * must be set before the matching dialog is first shown, because each is bound only when its
	 * dialog is built.
	 */
	public View.OnClickListener settingsSaveListener = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			// getPreferences(0) opens the same private preference file that onCreate reads with
			// MODE_PRIVATE. Every key goes into this one editor and is written by the single
			// commit below, so nothing is stored if the handler stops before that commit.
			SharedPreferences.Editor ed = getPreferences(0).edit();
			// findViewById runs on the activity. This works because the settings layout is still
			// the content view in both cases: when its own OK button is pressed, and when Save in
			// dialog 0 is pressed after back on that screen.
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
			// TStartDoNotDisturb only opens the system access screen when access is missing. The
			// filter itself changes later, in showPage and goBack.
			if (autoDnd) {
				TStartDoNotDisturb();
			}
			btn = (ToggleButton) findViewById(R.id.tglReverse);
			reverse = btn.isChecked();
			ed.putBoolean("reverse", reverse);

			EditText etDoctor = (EditText) findViewById(R.id.etDoctor);
			doctorNames = etDoctor.getText().toString();
			ed.putString("doctorNames", doctorNames);

			Spinner spnr = (Spinner) findViewById(R.id.spnrCity);
			city = (City) spnr.getSelectedItem();
			// chul is recomputed here as well as in getDayData, so it already matches the new city
			// when setDayData runs below.
			chul = city.isInIsrael == false;
			// The saved value is an index into cities, matching how onCreate reads it back.
			ed.putInt("city", city.innerId - 1);

			spnr = (Spinner) findViewById(R.id.spnrPurim);
			// Adding one turns the first option into 1, so the saved value is the bit mask
			// getDayData tests.
			purimDay = spnr.getSelectedItemPosition() + 1;
			ed.putInt("purimDay", purimDay);

			spnr = (Spinner) findViewById(R.id.spnrFont);
			// font and ratio are one-based; showSettings subtracts one to preselect their
			// spinners.
			font = spnr.getSelectedItemPosition() + 1;
			ed.putInt("font", font);
			spnr = (Spinner) findViewById(R.id.spnrSize);
			ratio = spnr.getSelectedItemPosition() + 1;
			ed.putInt("ratio", ratio);
			spnr = (Spinner) findViewById(R.id.spnrNusach);
			// Kept zero-based, unlike the other spinners in this handler.
			defaultNusach = spnr.getSelectedItemPosition();
			ed.putInt("nusach", defaultNusach);

			spnr = (Spinner) findViewById(R.id.spnrSpecialColor);
			String spText;
			// The default label shares the red case, so any unexpected position saves "red". The
			// heading spinner below puts default with blue, matching the defaults onCreate uses
			// for these two keys.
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
			// Mapping the string back to a constant gives the exact instance that showSettings
			// compares by reference when it preselects the colour spinner.
			specialText = spText.equals("red") ? RED : spText.compareTo("blue") == 0 ? BLUE
					: spText.compareTo("green") == 0 ? GREEN : spText.compareTo("purple") == 0 ? PURPLE : null;

			spnr = (Spinner) findViewById(R.id.spnrKoteretColor);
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

			// commit writes synchronously, so the preferences are stored before the letters and
			// day data are rebuilt.
			ed.commit();
			// loadLetters rebuilds the glyphs for the new font, size and night mode and drops the
			// recolour cache. setDayData then recomputes both masks, sunset and the zmanim text
			// for the possibly new city and summer-time setting.
			loadLetters();
			setDayData();
			// Dialog 0 is a managed dialog, built the first time it is shown.
			// Activity.dismissDialog throws IllegalArgumentException for an id that was never
			// shown. Showing it first lets this listener run both from the settings page, where
			// the dialog may not exist yet, and from the dialog itself.
			showDialog(0);
			dismissDialog(0);
			showMain();
		}
	};

	public View.OnClickListener settingsCancelListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Only censor, font, ratio, night mode and the two colours are reloaded. These are
			// exactly the fields that showSettings' live listeners change for the preview. The
			// other toggles and spinners are read only by Save, so their fields still hold the
			// stored values.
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

			// The preview may have rebuilt the glyphs with an unsaved font, size or night mode.
			// They are rebuilt here from the restored values, and the recolour cache is cleared.
			loadLetters();
			showDialog(0);
			dismissDialog(0);
			showMain();
		}

	};

	// Does default button pressed? TODO:find a better way
	public boolean defaultPressed = false;

	/**
	 * Dialog 1 offers these two choices for mincha after sunset. Through getNowDayData, whichDay 2
	 * makes the page read nextDayData and whichDay 1 reads dayData regardless of sunset. The arvit
	 * and mazon pairs below do the same for dialogs 2 and 3.
	 */
	public View.OnClickListener minchaNextDayListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The dialog is dismissed before the page opens, so it does not stay above the new
			// content view.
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


    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // remove title bar
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // remove notification bar
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        //Prevent screen sleep
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Set up the resources and force the French locale
        Tfilon.res = getResources();
        // Setting conf.locale and calling updateConfiguration makes later lookups through these
        // Resources resolve against the French configuration. The display metrics are passed back
        // unchanged.
        DisplayMetrics dm = Tfilon.res.getDisplayMetrics();
        Configuration conf = Tfilon.res.getConfiguration();
        conf.locale = Locale.FRENCH;
        Tfilon.res.updateConfiguration(conf, dm);
        // Hebrew labels and titles on every screen use this right gravity.
        locale_gravity = Gravity.RIGHT;
        // Entries must stay in innerId order from 1 with no gaps. The saved city is an index, so
        // inserting or removing an entry shifts every stored choice after it. setTickerAndSun
        // reads each city's latitude, longitude, elevation, gmtOffset and shabbatTime, and
        // getDayData reads isInIsrael.
        cities = new City[]{
            new City(1, new int[]{32, 49, 25, 0}, new int[]{35, 45, 57, 0}, "אבני איתן, ישראל", 21, true, 2, 385),
            new City(2, new int[]{32, 17, 9, 0}, new int[]{35, 4, 20, 0}, "אבני חפץ, ישראל", 21, true, 2, 200),
            new City(3, new int[]{29, 33, 26, 0}, new int[]{34, 57, 46, 0}, "אילת, ישראל", 21, true, 2, 1),
            new City(4, new int[]{32, 14, 10, 0}, new int[]{35, 19, 54, 0}, "אלון מורה, ישראל", 21, true, 2, 635),
            new City(5, new int[]{31, 39, 17, 0}, new int[]{35, 7, 32, 0}, "אלון שבות, ישראל", 21, true, 2, 965),
            new City(6, new int[]{33, 2, 35, 0}, new int[]{35, 50, 16, 0}, "אלוני הבשן, ישראל", 21, true, 2, 960),
            new City(7, new int[]{32, 3, 0, 0}, new int[]{34, 57, 18, 0}, "אלעד, ישראל", 21, true, 2, 120),
            new City(8, new int[]{31, 39, 29, 0}, new int[]{35, 9, 11, 0}, "אפרת, ישראל", 21, true, 2, 910),
            new City(9, new int[]{32, 6, 22, 0}, new int[]{35, 11, 16, 0}, "אריאל, ישראל", 21, true, 2, 560),
            new City(10, new int[]{31, 48, 0, 0}, new int[]{34, 38, 24, 0}, "אשדוד, ישראל", 21, true, 2, 23),
            new City(11, new int[]{31, 40, 11, 0}, new int[]{34, 34, 28, 0}, "אשקלון, ישראל", 21, true, 2, 10),
            new City(12, new int[]{31, 15, 1, 0}, new int[]{34, 47, 53, 0}, "באר שבע, ישראל", 30, true, 2, 247),
            new City(13, new int[]{31, 56, 30, 0}, new int[]{35, 13, 22, 0}, "בית אל, ישראל", 21, true, 2, 860),
            new City(14, new int[]{32, 29, 48, 0}, new int[]{35, 29, 55, 0}, "בית שאן, ישראל", 21, true, 2, 0),
            new City(15, new int[]{31, 44, 49, 0}, new int[]{34, 59, 17, 0}, "בית שמש, ישראל", 21, true, 2, 219),
            new City(16, new int[]{31, 41, 52, 0}, new int[]{35, 6, 56, 0}, "ביתר עילית, ישראל", 21, true, 2, 870),
            new City(17, new int[]{32, 5, 24, 0}, new int[]{34, 51, 0, 0}, "בני ברק, ישראל", 21, true, 2, 24),
            new City(18, new int[]{32, 4, 41, 0}, new int[]{34, 50, 56, 0}, "גבעת שמואל, ישראל", 21, true, 2, 50),
            new City(19, new int[]{32, 4, 7, 0}, new int[]{34, 48, 28, 0}, "גבעתיים, ישראל", 21, true, 2, 10),
            new City(20, new int[]{31, 49, 3, 0}, new int[]{34, 47, 6, 0}, "גדרה, ישראל", 21, true, 2, 39),
            new City(21, new int[]{31, 55, 38, 0}, new int[]{34, 56, 28, 0}, "גמזו, ישראל", 21, true, 2, 161),
            new City(22, new int[]{32, 11, 34, 0}, new int[]{35, 15, 55, 0}, "הר ברכה, ישראל", 21, true, 2, 850),
            new City(23, new int[]{32, 9, 15, 0}, new int[]{34, 50, 41, 0}, "הרצליה, ישראל", 21, true, 2, 20),
            new City(24, new int[]{31, 31, 57, 0}, new int[]{35, 5, 59, 0}, "חברון, ישראל", 21, true, 2, 927),
            new City(25, new int[]{32, 26, 9, 0}, new int[]{34, 55, 12, 0}, "חדרה, ישראל", 21, true, 2, 25),
            new City(26, new int[]{32, 50, 42, 0}, new int[]{35, 47, 33, 0}, "חיספין, ישראל", 21, true, 2, 415),
            new City(27, new int[]{32, 49, 12, 0}, new int[]{34, 59, 24, 0}, "חיפה, ישראל", 30, true, 2, 290),
            new City(28, new int[]{32, 58, 54, 0}, new int[]{35, 32, 31, 0}, "חצור הגלילית, ישראל", 21, true, 2, 340),
            new City(29, new int[]{31, 55, 59, 0}, new int[]{35, 1, 29, 0}, "חשמונאים, ישראל", 21, true, 2, 190),
            new City(30, new int[]{32, 47, 20, 0}, new int[]{35, 31, 20, 0}, "טבריה, ישראל", 21, true, 2, 0),
            new City(31, new int[]{31, 55, 48, 0}, new int[]{35, 7, 12, 0}, "טלמון, ישראל", 21, true, 2, 560),
            new City(32, new int[]{31, 52, 35, 0}, new int[]{34, 44, 16, 0}, "יבנה, ישראל", 21, true, 2, 30),
            new City(33, new int[]{31, 47, 50, 0}, new int[]{34, 49, 17, 0}, "יד בנימין, ישראל", 21, true, 2, 70),
            new City(34, new int[]{30, 59, 20, 0}, new int[]{34, 56, 2, 0}, "ירוחם, ישראל", 21, true, 2, 0),
            new City(35, new int[]{31, 46, 42, 0}, new int[]{35, 14, 9, 0}, "ירושלים, ישראל", 40, true, 2, 766),
            new City(36, new int[]{31, 12, 22, 0}, new int[]{34, 19, 36, 0}, "יתד, ישראל", 21, true, 2, 82),
            new City(37, new int[]{31, 59, 23, 0}, new int[]{34, 50, 57, 0}, "כפר חב\"ד, ישראל", 21, true, 2, 57),
            new City(38, new int[]{31, 36, 31, 0}, new int[]{35, 6, 0, 0}, "כרמי צור, ישראל", 21, true, 2, 950),
            new City(39, new int[]{32, 54, 48, 0}, new int[]{35, 17, 56, 0}, "כרמיאל, ישראל", 21, true, 2, 262),
            new City(40, new int[]{31, 56, 55, 0}, new int[]{34, 53, 20, 0}, "לוד, ישראל", 21, true, 2, 0),
            new City(41, new int[]{31, 54, 18, 0}, new int[]{35, 0, 39, 0}, "מודיעין, ישראל", 21, true, 2, 262),
            new City(42, new int[]{32, 49, 40, 0}, new int[]{35, 14, 7, 0}, "מורשת, ישראל", 21, true, 2, 309),
            new City(43, new int[]{31, 46, 38, 0}, new int[]{35, 18, 9, 0}, "מעלה אדומים, ישראל", 21, true, 2, 500),
            new City(44, new int[]{31, 48, 58, 0}, new int[]{35, 23, 39, 0}, "מצפה יריחו, ישראל", 21, true, 2, 160),
            new City(45, new int[]{33, 0, 13, 0}, new int[]{35, 5, 33, 0}, "נהריה, ישראל", 21, true, 2, 15),
            new City(46, new int[]{31, 40, 43, 0}, new int[]{35, 8, 37, 0}, "נווה דניאל, ישראל", 21, true, 2, 930),
            new City(47, new int[]{31, 52, 16, 0}, new int[]{34, 59, 29, 0}, "נוף איילון, ישראל", 21, true, 2, 164),
            new City(48, new int[]{31, 37, 48, 0}, new int[]{34, 57, 16, 0}, "נחושה, ישראל", 21, true, 2, 421),
            new City(49, new int[]{31, 44, 15, 0}, new int[]{34, 37, 21, 0}, "ניצן, ישראל", 21, true, 2, 43),
            new City(50, new int[]{31, 44, 42, 0}, new int[]{35, 3, 29, 0}, "נס הרים, ישראל", 21, true, 2, 575),
            new City(51, new int[]{31, 25, 23, 0}, new int[]{34, 35, 43, 0}, "נתיבות, ישראל", 21, true, 2, 41),
            new City(52, new int[]{32, 19, 48, 0}, new int[]{34, 51, 36, 0}, "נתניה, ישראל", 21, true, 2, 60),
            new City(53, new int[]{31, 23, 32, 0}, new int[]{35, 6, 48, 0}, "סוסיא, ישראל", 21, true, 2, 800),
            new City(54, new int[]{31, 21, 43, 0}, new int[]{34, 54, 10, 0}, "סנסנה, ישראל", 21, true, 2, 526),
            new City(55, new int[]{31, 28, 13, 0}, new int[]{34, 32, 6, 0}, "סעד, ישראל", 21, true, 2, 0),
            new City(56, new int[]{32, 0, 2, 0}, new int[]{35, 10, 38, 0}, "עטרת, ישראל", 21, true, 2, 720),
            new City(57, new int[]{32, 55, 44, 0}, new int[]{35, 4, 35, 0}, "עכו, ישראל", 21, true, 2, 10),
            new City(58, new int[]{32, 4, 12, 0}, new int[]{35, 16, 12, 0}, "עלי, ישראל", 21, true, 2, 710),
            new City(59, new int[]{31, 15, 37, 0}, new int[]{35, 12, 49, 0}, "ערד, ישראל", 21, true, 2, 570),
            new City(60, new int[]{32, 36, 34, 0}, new int[]{35, 17, 27, 0}, "עפולה, ישראל", 21, true, 2, 60),
            new City(61, new int[]{32, 3, 45, 0}, new int[]{35, 3, 11, 0}, "פדואל, ישראל", 21, true, 2, 400),
            new City(62, new int[]{31, 53, 57, 0}, new int[]{35, 13, 26, 0}, "פסגות, ישראל", 21, true, 2, 860),
            new City(63, new int[]{32, 5, 24, 0}, new int[]{34, 52, 48, 0}, "פתח תקוה, ישראל", 40, true, 2, 56),
            new City(64, new int[]{32, 59, 11, 0}, new int[]{35, 29, 34, 0}, "צפת, ישראל", 21, true, 2, 642),
            new City(65, new int[]{32, 59, 32, 0}, new int[]{35, 41, 30, 0}, "קצרין, ישראל", 21, true, 2, 320),
            new City(66, new int[]{32, 3, 23, 0}, new int[]{34, 51, 38, 0}, "קריית אונו, ישראל", 21, true, 2, 65),
            new City(67, new int[]{31, 36, 22, 0}, new int[]{34, 46, 18, 0}, "קריית גת, ישראל", 21, true, 2, 125),
            new City(68, new int[]{33, 12, 30, 0}, new int[]{35, 34, 21, 0}, "קריית שמונה, ישראל", 21, true, 2, 80),
            new City(69, new int[]{32, 10, 18, 0}, new int[]{35, 5, 52, 0}, "קרני שומרון, ישראל", 21, true, 2, 340),
            new City(70, new int[]{32, 58, 44, 0}, new int[]{35, 48, 33, 0}, "קשת, ישראל", 21, true, 2, 710),
            new City(71, new int[]{32, 5, 42, 0}, new int[]{34, 57, 29, 0}, "ראש העין, ישראל", 21, true, 2, 30),
            new City(72, new int[]{31, 57, 40, 0}, new int[]{34, 48, 38, 0}, "ראשון לציון, ישראל", 21, true, 2, 40),
            new City(73, new int[]{31, 53, 34, 0}, new int[]{34, 48, 41, 0}, "רחובות, ישראל", 21, true, 2, 49),
            new City(74, new int[]{31, 55, 43, 0}, new int[]{34, 51, 52, 0}, "רמלה, ישראל", 21, true, 2, 0),
            new City(75, new int[]{31, 42, 53, 0}, new int[]{34, 59, 58, 0}, "רמת בית שמש, ישראל", 21, true, 2, 422),
            new City(76, new int[]{32, 4, 14, 0}, new int[]{34, 49, 36, 0}, "רמת גן, ישראל", 21, true, 2, 5),
            new City(77, new int[]{32, 11, 0, 0}, new int[]{34, 53, 0, 0}, "רעננה, ישראל", 21, true, 2, 49),
            new City(78, new int[]{32, 3, 15, 0}, new int[]{35, 18, 39, 0}, "שבות רחל, ישראל", 21, true, 2, 700),
            new City(79, new int[]{32, 15, 50, 0}, new int[]{35, 11, 6, 0}, "שבי שומרון, ישראל", 21, true, 2, 350),
            new City(80, new int[]{32, 26, 25, 0}, new int[]{35, 30, 54, 0}, "שדה אליהו, ישראל", 21, true, 2, 0),
            new City(81, new int[]{31, 31, 22, 0}, new int[]{34, 35, 44, 0}, "שדרות, ישראל", 21, true, 2, 103),
            new City(82, new int[]{32, 3, 14, 0}, new int[]{35, 17, 52, 0}, "שילה, ישראל", 21, true, 2, 700),
            new City(83, new int[]{32, 4, 12, 0}, new int[]{34, 46, 12, 0}, "תל אביב, ישראל", 21, true, 2, 0),

            //-- Abroad --
            new City(84, new int[]{33, 51, 36, 1}, new int[]{151, 12, 40, 0}, "סידני, אוסטרליה", 18, false, 10, 0),
            new City(85, new int[]{34, 52, 0, 1}, new int[]{56, 10, 0, 1}, "מונטוויידאו, אורוגוואי", 18, false, -3, 43),
            new City(86, new int[]{51, 30, 26, 0}, new int[]{0, 7, 39, 1}, "לונדון, אנגליה", 18, false, 0, 24),
            new City(87, new int[]{53, 28, 0, 0}, new int[]{2, 13, 0, 1}, "מנצ'סטר, אנגליה", 18, false, 0, 38),
            new City(88, new int[]{34, 36, 13, 1}, new int[]{58, 22, 54, 1}, "בואנוס איירס, ארגנטינה", 18, false, -3, 10),
            new City(89, new int[]{30, 18, 1, 0}, new int[]{97, 44, 50, 1}, "אוסטין, ארה\"ב", 18, false, -6, 149),
            new City(90, new int[]{39, 17, 11, 0}, new int[]{76, 36, 54, 1}, "בולטימור, ארה\"ב", 18, false, -5, 10),
            new City(91, new int[]{39, 45, 3, 0}, new int[]{104, 54, 35, 1}, "דנוור, ארה\"ב", 18, false, -7, 1600),
            new City(92, new int[]{42, 19, 54, 0}, new int[]{83, 2, 51, 1}, "דטרויט, ארה\"ב", 18, false, -5, 183),
            new City(93, new int[]{38, 54, 36, 0}, new int[]{77, 1, 12, 1}, "וושינגטון די. סי., ארה\"ב", 18, false, -5, 60),
            new City(94, new int[]{34, 3, 8, 0}, new int[]{118, 14, 36, 1}, "לוס אנג'לס, ארה\"ב", 18, false, -8, 71),
            new City(95, new int[]{25, 46, 48, 0}, new int[]{80, 12, 36, 1}, "מיאמי, ארה\"ב", 18, false, -5, 2),
            new City(96, new int[]{44, 58, 48, 0}, new int[]{93, 15, 7, 1}, "מיניאפוליס, ארה\"ב", 18, false, -6, 264),
            new City(97, new int[]{35, 7, 3, 0}, new int[]{89, 58, 16, 1}, "ממפיס, ארה\"ב", 18, false, -6, 103),
            new City(98, new int[]{40, 40, 12, 0}, new int[]{73, 56, 24, 1}, "ניו יורק, ארה\"ב", 18, false, -5, 10),
            new City(99, new int[]{37, 46, 45, 0}, new int[]{122, 25, 9, 1}, "סן פרנסיסקו, ארה\"ב", 18, false, -8, 16),
            new City(100, new int[]{41, 54, 0, 0}, new int[]{87, 39, 0, 1}, "שיקגו, ארה\"ב", 18, false, -6, 182),

            new City(101, new int[]{45, 30, 0, 0}, new int[]{9, 15, 0, 0}, "מילאנו, איטליה", 18, false, +1, 120),
            new City(102, new int[]{41, 53, 44, 0}, new int[]{12, 28, 56, 0}, "רומא, איטליה", 18, false, +1, 20),
            new City(103, new int[]{51, 13, 0, 0}, new int[]{4, 24, 0, 0}, "אנטוורפן, בלגיה", 18, false, +1, 0),

            new City(104, new int[]{23, 33, 1, 1}, new int[]{46, 38, 2, 1}, "סאו פאולו, ברזיל", 18, false, -3, 760),
            new City(105, new int[]{52, 22, 29, 0}, new int[]{4, 53, 32, 0}, "אמסטרדם, הולנד", 18, false, +1, 2),

            new City(106, new int[]{29, 6, 0, 1}, new int[]{26, 13, 0, 0}, "בלומפונטיין, דרום אפריקה", 18, false, +2, 1395),
            new City(107, new int[]{29, 51, 0, 1}, new int[]{31, 1, 0, 0}, "דרבן, דרום אפריקה", 18, false, +2, 0),
            new City(108, new int[]{26, 12, 16, 1}, new int[]{28, 2, 44, 0}, "יוהנסבורג, דרום אפריקה", 18, false, +2, 1753),

            new City(109, new int[]{33, 55, 0, 1}, new int[]{18, 25, 0, 0}, "קייפטאון, דרום אפריקה", 18, false, +2, 0),
            new City(110, new int[]{42, 9, 18, 0}, new int[]{19, 7, 15, 0}, "זאבליאק, מונטנגרו", 18, false, +1, 1435),
            new City(111, new int[]{55, 51, 29, 0}, new int[]{4, 15, 32, 1}, "גלאזגו, סקוטלנד", 18, false, 0, 0),

            new City(112, new int[]{52, 13, 47, 0}, new int[]{21, 0, 44, 0}, "ורשה, פולין", 18, false, +1, 100),
            new City(113, new int[]{50, 3, 53, 0}, new int[]{19, 56, 42, 0}, "קראקוב, פולין", 18, false, +1, 219),
            new City(114, new int[]{8, 59, 0, 0}, new int[]{79, 31, 0, 1}, "פנמה סיטי, פנמה", 18, false, -5, 2),
            new City(115, new int[]{43, 17, 51, 0}, new int[]{5, 22, 38, 0}, "מרסיי, צרפת", 18, false, +1, 0),
            new City(116, new int[]{48, 51, 36, 0}, new int[]{2, 20, 24, 0}, "פריז, צרפת", 18, false, +1, 100),
            new City(117, new int[]{43, 39, 0, 0}, new int[]{79, 23, 0, 1}, "טורונטו, קנדה", 18, false, -5, 76),
            new City(118, new int[]{45, 30, 32, 0}, new int[]{73, 33, 15, 1}, "מונטריאול, קנדה", 18, false, -5, 0),
            new City(119, new int[]{42, 38, 27, 0}, new int[]{18, 6, 32, 0}, "דוברובניק, קרואטיה", 18, false, +1, 21),
            new City(120, new int[]{47, 22, 48, 0}, new int[]{8, 32, 24, 0}, "ציריך, שוויץ", 18, false, +1, 408)
        };
        // Defaults when a key is missing: Purim on the 14th only, censor on, city index 34, font 4
        // (which loads no glyph bitmaps), size 2 and auto-hide on. A saved city index must lie
        // within the 120 entries, or the array access throws.
        SharedPreferences pf = getPreferences(MODE_PRIVATE);
        purimDay = pf.getInt("purimDay", 1);
        censor = pf.getBoolean("censor", true);
        vaanenu = pf.getBoolean("vaanenu", false);
        doctor = pf.getBoolean("doctor", false);
        doctorNames = pf.getString("doctorNames", "");
        city = cities[pf.getInt("city", 34)];
        chul = !city.isInIsrael;
        summerTime = pf.getBoolean("summerTime", false);
        font = pf.getInt("font", 4);
        ratio = pf.getInt("ratio", 2);
        defaultNusach = pf.getInt("nusach", 0);
        nightMode = pf.getBoolean("night", false);
        autoHide = pf.getBoolean("autoHide", true);
        autoDnd = pf.getBoolean("autoDnd", false);
        reverse = pf.getBoolean("reverse", false);
        String specialTextS = pf.getString("specialText", "red");
        String koteretTextS = pf.getString("koteretText", "blue");
        // A stored string other than the four colour names gives null.
        specialText = (specialTextS.compareTo("red") == 0) ? RED :
                (specialTextS.compareTo("blue") == 0) ? BLUE :
                        (specialTextS.compareTo("green") == 0) ? GREEN :
                                (specialTextS.compareTo("purple") == 0) ? PURPLE : null;
        koteretText = (koteretTextS.compareTo("red") == 0) ? RED :
                (koteretTextS.compareTo("blue") == 0) ? BLUE :
                        (koteretTextS.compareTo("green") == 0) ? GREEN :
                                (koteretTextS.compareTo("purple") == 0) ? PURPLE : null;
        // The order matters. loadLetters needs font, ratio and nightMode. setDayData needs city
        // and summerTime. showMain needs tf, so the typefaces must be created before it runs.
        loadLetters();
        setDayData();
        ezraTF = tf = Typeface.createFromAsset(getAssets(), "SILEOTSR.ttf");
        hadasimTF = Typeface.createFromAsset(getAssets(), "HadasimCLM-Regular.ttf");
        shofarTF = Typeface.createFromAsset(getAssets(), "ShofarRegular.ttf");
        alefTF = Typeface.createFromAsset(getAssets(), "Alef-Regular.ttf");
        showMain();
    }

    /**
     * Loads the 54 glyph bitmaps for fonts 1 and 2 from the asset folder letters1 or letters2,
     * files 1.PNG to 54.PNG. Each is scaled by ratio and inverted in night mode. For any other
     * font the arrays keep what they held. An exception, such as a missing file, is logged and
     * ends the loop, so later glyphs stay from the previous load. The recolour cache is dropped in
     * every case, because its entries were made from the old glyphs.
     */
    private void loadLetters() {
        try {
            if (font < 3) {
                for (int i = 0; i < 54; i++) {
                    AssetManager assets = getAssets();
                    InputStream in = assets.open("letters" + font + "/" + (i + 1) + ".PNG");
                    // Scaling comes before inversion, and widths records the scaled width, so
                    // spacing in drawString grows with ratio.
                    letters[i] = getImageByRatio(BitmapFactory.decodeStream(in), ratio);
                    in.close();
                    if (nightMode) letters[i] = negativeImage(letters[i]);
                    widths[i] = letters[i].getWidth();
                }
                // letterHeight comes from the first glyph and is the base for every nikud height
                // in getHeightOfNikud.
                letterHeight = letters[0].getHeight();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        coloredLetters = null;
        // System.gc only asks the runtime to reclaim the dropped bitmaps; it does not force a
        // collection.
        System.gc();

    }

    public void showMain() {
        // mode is set first. goBack finishes the activity from this screen.
        mode = Modes.MAIN;
        View l = getLayoutInflater().inflate(R.layout.main, null, false);

        Button nusach = (Button) l.findViewById(R.id.nusach);
        nusach.setTypeface(tf);
        nusach.setTextSize(30);
        nusach.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Cleared so that back from the prayer menu, when it was reached through the
                // nusach screen, returns to that screen.
                defaultPressed = false;
                showNusach();
            }
        });

        // This local shadows the defaultNusach field. Its button skips the nusach screen: it fixes
        // nusach to "s" and sets defaultPressed, so back from the prayer menu returns to the main
        // screen.
        Button defaultNusach = (Button) l.findViewById(R.id.defaultNusach);
        defaultNusach.setVisibility(View.VISIBLE);
        defaultNusach.setTypeface(tf);
        defaultNusach.setTextSize(30);
        defaultNusach.setText("תפריט תפילות");
        defaultNusach.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Tfilon.this.nusach = "s";
                defaultPressed = true;
                showTfilaMenu();
            }
        });

        Button tehilim = (Button) l.findViewById(R.id.tehilim);
        tehilim.setTypeface(tf);
        tehilim.setTextSize(30);
        tehilim.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                defaultPressed = false;
                showTehilimTypeMenu();
            }
        });

        Button help = (Button) l.findViewById(R.id.help);
        help.setTypeface(tf);
        help.setTextSize(30);
        help.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showHelp();
            }
        });


        Button yortzait = (Button) l.findViewById(R.id.yortzait);
        yortzait.setTypeface(tf);
        yortzait.setTextSize(30);
        yortzait.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showYortzait();
            }
        });

        Button about = (Button) l.findViewById(R.id.about);
        about.setTypeface(tf);
        about.setTextSize(30);
        about.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showAbout();
            }
        });

        Button zmanim = (Button) l.findViewById(R.id.zmanim);
        zmanim.setTypeface(tf);
        zmanim.setTextSize(30);
        zmanim.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showZmanim();
            }
        });

        Button settings = (Button) l.findViewById(R.id.settings);
        settings.setTypeface(tf);
        settings.setTextSize(30);
        settings.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showSettings();
            }
        });

        Button korona = (Button) l.findViewById(R.id.korona);
        korona.setTypeface(tf);
        korona.setTextSize(30);
        korona.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showKorona();
            }
        });

        // actionBar false leaves out the skip button, which needs a current page.
        showViewWithBar(l, getString(R.string.app_name), false);

    }

    public void showNusach() {
        View l = getLayoutInflater().inflate(R.layout.nusach, null, false);
        Button ashkenaz = (Button) l.findViewById(R.id.ashkenaz);
        ashkenaz.setTypeface(tf);
        ashkenaz.setTextSize(30);
        ashkenaz.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                nusach = "a";
                showTfilaMenu();
            }
        });

        Button sfard = (Button) l.findViewById(R.id.sfard);
        sfard.setTypeface(tf);
        sfard.setTextSize(30);
        sfard.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                nusach = "s";
                showTfilaMenu();
            }
        });

        Button em = (Button) l.findViewById(R.id.em);
        em.setTypeface(tf);
        em.setTextSize(30);
        em.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                nusach = "em";
                showTfilaMenu();
            }
        });

        showViewWithBar(l, getString(R.string.nusach_selection_button), false);
        // mode is set after the view is shown; nothing in between reads it.
        mode = Modes.NUSACH;

    }

    public void showTehilimTypeMenu() {
        View l = getLayoutInflater().inflate(R.layout.tehilimmenu, null, false);
        Button books = (Button) l.findViewById(R.id.tehilimMenuByBooks);
        books.setTypeface(tf);
        books.setTextSize(30);
        books.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showTehilimBooksMenu();
            }
        });

        Button days = (Button) l.findViewById(R.id.tehilimMenuByDays);
        days.setTypeface(tf);
        days.setTextSize(30);
        days.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showTehilimDaysMenu();
            }
        });

        Button daysWeek = (Button) l.findViewById(R.id.tehilimMenuByWeekDays);
        daysWeek.setTypeface(tf);
        daysWeek.setTextSize(30);
        daysWeek.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showTehilimDaysWeekMenu();
            }
        });

        Button tzahal = (Button) l.findViewById(R.id.tzahal);
        tzahal.setTypeface(tf);
        tzahal.setTextSize(30);
        tzahal.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showTzahal();
            }
        });

        Button daysElul = (Button) l.findViewById(R.id.tehilimMenuByElulDays);
        // getDayData sets TEHILIMELUL during Elul and Tishrei 1 to 9, and it stays true
        // afterwards. The Elul button is shown only while it is set.
        if (TEHILIMELUL) {
            daysElul.setTypeface(tf);
            daysElul.setTextSize(30);
            daysElul.setText("לחודש אלול ועשי\"ת");
            daysElul.setVisibility(View.VISIBLE);
            daysElul.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    showTehilimElulDaysMenu();
                }
            });
        } else daysElul.setVisibility(View.GONE);


        showViewWithBar(l, "ספר תהילים", false);
        mode = Modes.THEILIMTYPEMENU;
    }

    public void showTehilimBooksMenu() {
        View l = getLayoutInflater().inflate(R.layout.tehilimbooks, null, false);
        String hebBooks[] = {"ראשון", "שני", "שלישי", "רביעי", "חמישי"};
        for (int i = 0; i < hebBooks.length; i++) {
            final int ii = i;
            // Button ids are looked up by name, tehilimSefer1 to tehilimSefer5. The layout must
            // define each one, or findViewById returns null and setTypeface throws.
            Button sefer = (Button) l.findViewById(getResources().getIdentifier("tehilimSefer" + (i + 1), "id", this.getPackageName()));
            sefer.setTypeface(tf);
            sefer.setTextSize(30);
            sefer.setText("ספר " + hebBooks[i]);
            sefer.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // mode is set before showPage so back from the page returns to this books
                    // menu. The assets are tehilim/book1 to tehilim/book5.
                    mode = Modes.THEILIMBYBOOK;
                    showPage("tehilim/book" + (ii + 1), "ספר " + hebBooks[ii], 0);
                }
            });
        }

        showViewWithBar(l, "חלוקה לפי ספר", false);
        mode = Modes.THEILIMBOOKMENU;

    }

    public void showTehilimDaysMenu() {
        View l = getLayoutInflater().inflate(R.layout.tehilimdays, null, false);

        Button today = (Button) l.findViewById(R.id.tehilimDayThis);
        today.setTypeface(tf);
        today.setTextSize(30);
        today.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mode = Modes.THEILIMBYDAY;
                // dom_this is a separate asset for the current day of the month.
                showPage("tehilim/dom_this", "היום בחודש", 0);
            }
        });

        String hebLetters[] = {"א'", "ב'", "ג'", "ד'", "ה'", "ו'", "ז'", "ח'", "ט'", "י'", "י\"א", "י\"ב", "י\"ג", "י\"ד", "ט\"ו", "ט\"ז", "י\"ז", "י\"ח", "י\"ט", "כ'", "כ\"א", "כ\"ב", "כ\"ג", "כ\"ד", "כ\"ה", "כ\"ו", "כ\"ז", "כ\"ח", "כ\"ט", "ל'"};
        // The thirty labels match ids tehilimDay1 to tehilimDay30 and assets tehilim/dom1 to
        // tehilim/dom30.
        for (int i = 0; i < hebLetters.length; i++) {
            final int ii = i;
            Button day = (Button) l.findViewById(getResources().getIdentifier("tehilimDay" + (i + 1), "id", this.getPackageName()));
            day.setTypeface(tf);
            day.setTextSize(30);
            day.setText(hebLetters[i] + " לחודש");
            day.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    mode = Modes.THEILIMBYDAY;
                    showPage("tehilim/dom" + (ii + 1), hebLetters[ii] + " לחודש", 0);
                }
            });
        }

        showViewWithBar(l, "חלוקה לפי ימי החודש", false);
        mode = Modes.THEILIMDAYMENU;

    }

    public void showTehilimElulDaysMenu() {
        View l = getLayoutInflater().inflate(R.layout.tehilimelul, null, false);

        Button today = (Button) l.findViewById(R.id.tehilimElulDayThis);
        today.setTypeface(tf);
        today.setTextSize(30);
        today.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mode = Modes.THEILIMBYDAYELUL;
                showPage("tehilim/elul_this", "הסדר הנוכחי", 0);
            }
        });


        String hebLetters[] = {"א'", "ב'", "ג'", "ד'", "ה'", "ו'", "ז'", "ח'", "ט'", "י'", "י\"א", "י\"ב", "י\"ג", "י\"ד", "ט\"ו", "ט\"ז", "י\"ז", "י\"ח", "י\"ט", "כ'", "כ\"א", "כ\"ב", "כ\"ג", "כ\"ד"};
        // Twenty-four fixed readings, with ids tehilimElulDay1 to tehilimElulDay24 and assets
        // tehilim/elul1 to tehilim/elul24.
        for (int i = 0; i < hebLetters.length; i++) {
            final int ii = i;
            Button day = (Button) l.findViewById(getResources().getIdentifier("tehilimElulDay" + (i + 1), "id", this.getPackageName()));
            day.setTypeface(tf);
            day.setTextSize(30);
            day.setText("סדר " + hebLetters[i]);
            day.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    mode = Modes.THEILIMBYDAYELUL;
                    showPage("tehilim/elul" + (ii + 1), "סדר " + hebLetters[ii], 0);
                }
            });
        }

        // When getFirstDayElul returns 3, buttons 26 and 27 show the readings labelled 25 and 26,
        // from assets elul26 and elul27. Otherwise button 25 shows asset elul25. Buttons not
        // touched here keep the visibility the layout gives them.
        int first = getFirstDayElul();
        if (first != 3) {
            Button day = (Button) l.findViewById(R.id.tehilimElulDay25);
            day.setTypeface(tf);
            day.setTextSize(30);
            day.setText("סדר כ\"ה");
            day.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    mode = Modes.THEILIMBYDAYELUL;
                    showPage("tehilim/elul25", "סדר כ\"ה", 0);
                }
            });
            day.setVisibility(View.VISIBLE);
        } else {
            Button day = (Button) l.findViewById(R.id.tehilimElulDay26);
            day.setTypeface(tf);
            day.setTextSize(30);
            day.setText("סדר כ\"ה");
            day.setVisibility(View.VISIBLE);
            day.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    mode = Modes.THEILIMBYDAYELUL;
                    showPage("tehilim/elul26", "סדר כ\"ה", 0);
                }
            });

            day = (Button) l.findViewById(R.id.tehilimElulDay27);
            day.setTypeface(tf);
            day.setTextSize(30);
            day.setText("סדר כ\"ו");
            day.setVisibility(View.VISIBLE);
            day.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    mode = Modes.THEILIMBYDAYELUL;
                    showPage("tehilim/elul27", "סדר כ\"ו", 0);
                }
            });
        }


        // Button 28 and asset elul28 are used for the eve of Yom Kippur in both cases.
        Button day = (Button) l.findViewById(R.id.tehilimElulDay28);
        day.setTypeface(tf);
        day.setTextSize(30);
        day.setText("ערב יום כיפור");
        day.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mode = Modes.THEILIMBYDAYELUL;
                showPage("tehilim/elul28", "ערב יום כיפור", 0);
            }
        });


        showViewWithBar(l, "לחודש אלול ועשי\"ת", false);
        mode = Modes.THEILIMELULMENU;

    }


    public void showTehilimDaysWeekMenu() {
        View l = getLayoutInflater().inflate(R.layout.tehilimdaysweek, null, false);
        Button today = (Button) l.findViewById(R.id.tehilimDayWeekThis);
        today.setTypeface(tf);
        today.setTextSize(30);
        today.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mode = Modes.THEILIMBYDAYWEEK;
                showPage("tehilim/dow_this", "היום בשבוע", 0);
            }
        });

        String hebDayInWeek[] = {"ראשון", "שני", "שלישי", "רביעי", "חמישי", "שישי", "שבת קודש"};
        for (int i = 0; i < hebDayInWeek.length; i++) {
            final int ii = i;
            // Seven buttons, ids tehilimDayWeek1 to tehilimDayWeek7, open assets tehilim/dow1 to
            // tehilim/dow7; dow_this is the current weekday.
            Button dayWeek = (Button) l.findViewById(getResources().getIdentifier("tehilimDayWeek" + (i + 1), "id", this.getPackageName()));
            dayWeek.setTypeface(tf);
            dayWeek.setTextSize(30);
            dayWeek.setText("יום " + hebDayInWeek[i]);
            dayWeek.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    mode = Modes.THEILIMBYDAYWEEK;
                    showPage("tehilim/dow" + (ii + 1), "יום " + hebDayInWeek[ii], 0);
                }
            });
        }

        showViewWithBar(l, "חלוקה לפי ימי השבוע", false);
        mode = Modes.THEILIMDAYWEEKMENU;

    }

    /**
     * Builds the prayer menu from the day masks. Buttons that depend on the day are relabelled or
     * hidden according to tempDay, the mask that applies now. The candle and zmirot checks also
     * look at today's mask, so they apply on the evening before as well.
     */
    public void showTfilaMenu()
	{
        long tempDay;
        if (sunset) // after sunset, the next day's data applies
            tempDay = nextDayData;
        else
            tempDay = dayData;

        // dataForSy keeps today's mask even after sunset, for the mazon branch that lets the user
        // choose the day.
        long dataForSy = dayData;

        mode = Modes.TFILAMENU;
    	
    	View v = (this.getLayoutInflater().inflate(R.layout.tfilamenu, null, false));
    	
    	Button b = (Button) v.findViewById(R.id.ashkama);
    	b.setTypeface(tf);
        b.setTextSize(30);
    	b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                showTfila("ashkama", "השכמת הבוקר", 0);
            }
        });

        Button bShacharit = (Button) v.findViewById(R.id.shacharit);
        final String sShacharit;
        // When MUSAF is set in the current mask the morning button is relabelled; the page file is
        // shacharit either way.
        if ((tempDay & MUSAF) == 0)
            sShacharit=getString(R.string.shacharit);
        else
            sShacharit=getString(R.string.shacharit_musaf);
        bShacharit.setText(sShacharit);
    	bShacharit.setTypeface(tf);
        bShacharit.setTextSize(30);
    	bShacharit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                showTfila("shacharit", sShacharit,0);
            }
        });
    	
    	b = (Button) v.findViewById(R.id.mincha);
        final String sMincha;
        // The label changes on days with KIPURKATAN, and showMincha passes it on as the page
        // title.
        if ((tempDay&KIPURKATAN) == 0)
            sMincha = getString(R.string.mincha);
        else
            sMincha = "מנחה ותפילת יום כיפור קטן";   // NOT STRING RESOURCE!!!!
    	b.setText(sMincha);
    	b.setTypeface(tf);
        b.setTextSize(30);
    	b.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
                showMincha(sMincha);
			}
		});
    	
    	b = (Button) v.findViewById(R.id.arvit);
        final String sArvit;
        // After sunset tempDay is the next day's mask, so SUN there means it is Saturday night.
        if (((tempDay & SUN) != 0) && (sunset))
            sArvit = "ערבית ומוצ\"ש";
        else
            sArvit = getString(R.string.arvit);
    	b.setText(sArvit);
    	b.setTypeface(tf);
        b.setTextSize(30);
    	b.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
                showArvit(sArvit);
			}
		});

        b = (Button) v.findViewById(R.id.mita);
        b.setTypeface(tf);
        b.setTextSize(30);
        b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                showTfila("mita", getString(R.string.mita), 0);
            }
        });

        b = (Button) v.findViewById(R.id.chatzot);
        b.setTypeface(tf);
        b.setTextSize(30);
        b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                showChatzot();
            }
        });

        b = (Button) v.findViewById(R.id.mazon);
        b.setTypeface(tf);
        b.setTextSize(30);
        {
            // These are the seven bits readFile's ZMIROT keyword tests: ZOTCHANUKA, ZMIROTPURIM,
            // LAGBAOMER, ALACOL, RH, ASHER1 and ASHER2. If the current mask has any of them, the
            // page opens directly with whichDay 0.
            if (((tempDay & ZOTCHANUKA) == ZOTCHANUKA) || ((tempDay & ZMIROTPURIM) == ZMIROTPURIM) ||
                    ((tempDay & LAGBAOMER) == LAGBAOMER) ||
                    ((tempDay & ALACOL) == ALACOL) || ((tempDay & RH) == RH) ||
                    ((tempDay & ASHER1) == ASHER1) || ((tempDay & ASHER2) == ASHER2))
            {
                final String sMazon = getString(R.string.mazon) + " ו" + "זמירות";
                b.setText(sMazon);
                b.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showTfila("mazon", sMazon, 0);
                    }
                });
            } else
                if(sunset && (((dataForSy & ZOTCHANUKA) == ZOTCHANUKA) ||
                        ((dataForSy & ZMIROTPURIM) == ZMIROTPURIM) ||
                        ((dataForSy & LAGBAOMER) == LAGBAOMER) ||
                        ((dataForSy & ALACOL) == ALACOL) || ((dataForSy & RH) == RH) ||
                        ((dataForSy & ASHER1) == ASHER1) || ((dataForSy & ASHER2) == ASHER2)))
                {
                    // Reached only after sunset, when today but not the coming day is such a day.
                    // showMazon then opens dialog 3, which chooses between today's and tomorrow's
                    // mask.
                    final String sMazon = getString(R.string.mazon) + " ו" + "זמירות";
                    b.setText(sMazon);
                    b.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showMazon(sMazon);
                        }
                    });
                } else {
                    // Any other day gets the plain title and whichDay 0.
                    final String sMazon = getString(R.string.mazon);
                    b.setText(sMazon);
                    b.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showTfila("mazon", sMazon, 0);
                        }
                    });
                }
        }

        b = (Button) v.findViewById(R.id.shalosh);
        b.setTypeface(tf);
        b.setTextSize(30);
        b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                showTfila("shalosh", getString(R.string.shalosh), 0);
            }
        });

        b = (Button) v.findViewById(R.id.shevaBrachot);
        b.setTypeface(tf);
        b.setTextSize(30);
        b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                showTfila("shevaBrachot", getString(R.string.sheva_brachot), 0);
            }
        });

        b = (Button) v.findViewById(R.id.brit);
        b.setTypeface(tf);
        b.setTextSize(30);
        b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                showTfila("brit", getString(R.string.brit), 0);
            }
        });

        b = (Button) v.findViewById(R.id.nefashot);
        b.setTypeface(tf);
        b.setTextSize(30);
        b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                showTfila("nefashot", getString(R.string.nefashot), 0);
            }
        });

        b = (Button) v.findViewById(R.id.yatzar);
        b.setTypeface(tf);
        b.setTextSize(30);
        b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                showTfila("yatzar", getString(R.string.yatzar), 0);
            }
        });

        b = (Button) v.findViewById(R.id.derech);
        b.setTypeface(tf);
        b.setTextSize(30);
        b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                showTfila("derech", getString(R.string.derech), 0);
            }
        });

        b = (Button) v.findViewById(R.id.tfilot);
        b.setTypeface(tf);
        b.setTextSize(30);
        b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                showTfila("tfilot", "תפילות והוספות", 0);
            }
        });

        b = (Button) v.findViewById(R.id.levana);
        b.setTypeface(tf);
        b.setTextSize(30);
        // Hidden and disabled unless LEVANA is set, which getDayData does on days 6 to 17 of every
        // month.
        if ((tempDay & LEVANA) == 0)
        {
            b.setVisibility(View.GONE);
            b.setEnabled(false);
        }
        else
        {
            b.setTypeface(tf);
            b.setTextSize(30);
            b.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    showTfila("levana", getString(R.string.levana), 0);
                }
            });
        }

        b = (Button) v.findViewById(R.id.shoeva);
        // Shown only on SUCOT days, which getDayData sets for Tishrei 16 to 21.
        if ((tempDay & SUCOT) == 0)
        {
            b.setVisibility(View.GONE);
            b.setEnabled(false);
        }
        else
        {
            b.setTypeface(tf);
            b.setTextSize(30);
            b.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    showTfila("shoeva", "סדר שמחת בית השואבה", 0);
                }
            });
        }

        b = (Button) v.findViewById(R.id.omer);
        if ((tempDay & OMER) == 0)
        {
            b.setVisibility(View.GONE);
            b.setEnabled(false);
        }
        else
        {
            b.setTypeface(tf);
            b.setTextSize(30);
            b.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    showTfila("omer", getString(R.string.omer), 0);
                }
            });
        }

        b = (Button) v.findViewById(R.id.nerot);
        // Both masks are checked regardless of sunset, so the candle button also shows on the day
        // before Chanuka, when only nextDayData has CHANUKA.
        if (((nextDayData & CHANUKA) == 0) && ((dayData & CHANUKA) == 0))
        {
            b.setVisibility(View.GONE);
            b.setEnabled(false);
        }
        else
        {
            b.setTypeface(tf);
            b.setTextSize(30);
            b.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    showTfila("nerot", getString(R.string.nerot), 0);
                }
            });
        }

        // For "s" the whole title is replaced by a fixed one. "a" and "em" append the nusach name,
        // and any other value leaves only the prefix.
        String s = String.format("%s ", getString(R.string.nusach));
        if (nusach.equals("a"))
            s += getString(R.string.ashkenaz);
        else if (nusach.equals("s"))
            s = "תפריט תפילות";
        else if (nusach.equals("em"))
            s += getString(R.string.edot_mizrach);


        showViewWithBar(v, s, false);
	}

    public void showMincha(String sTitle)
    {
        // After sunset, dialog 1 asks whether mincha is for today or tomorrow. Before sunset the
        // page uses whichDay 0, which resolves to dayData.
        if (sunset)
            this.showDialog(1);
        else
            showTfila("mincha", sTitle, 0);
    }

    public void showArvit(String sTitle)
    {
        // After sunset or before sunrise the page opens with whichDay 0, which reads nextDayData
        // or dayData according to sunset. Only between sunrise and sunset does dialog 2 ask which
        // day is meant.
        if (sunset || !sunrise)
            showTfila("arvit", sTitle, 0);
        else
            this.showDialog(2);
    }

    public void showMazon(String sTitle)
    {
        // Dialog 3 asks only after sunset; otherwise the page opens for the current mask.
        if (sunset)
            showDialog(3);
        else
            showTfila("mazon", sTitle, 0);
    }

    /**
     * Wraps v in a screen with a black title bar holding a back icon, the title and, when
     * actionBar is true, a skip icon. With auto-hide on and an ObservableScrollView as v, the bar
     * sits in its own small ScrollView stacked over v, scrolls in step with v and snaps fully in
     * or out. Otherwise the bar sits above v in a vertical layout. The result replaces the whole
     * content view.
     */
    public void showViewWithBar(View v, String title, boolean actionBar)
    {
        // Returning false from onTouchEvent ignores the user's drags, so this scroll view moves
        // only when the listener below scrolls it.
        final ScrollView scroll = new ScrollView(this) {
            @Override
            public boolean onTouchEvent(MotionEvent ev) {
                return false;
            }
        };

        final ViewGroup main;

        // The stacking FrameLayout is used only in this case. Two later checks repeat the same
        // test, and all three must stay in agreement.
        if (v instanceof ObservableScrollView && autoHide)
            main = new FrameLayout(this);
        else {
            LinearLayout linearMain = new LinearLayout(this);
            linearMain.setOrientation(LinearLayout.VERTICAL);
            main = linearMain;
        }

        final LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Ten density-independent pixels converted to screen pixels: at density 2.0 the padding is
        // 20 px.
        int padding = (int) (10 * res.getDisplayMetrics().density);
        ImageView bBack = new ImageView(this);
        bBack.setImageResource(R.drawable.ic_back);
        // A weight of 0.1 for each icon and 0.9 for the title share the bar's width.
        bBack.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0.1f));
        bBack.setPadding(padding, padding, padding / 2, padding);

        bBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                goBack();
            }
        });
        layout.addView(bBack);

        AutoResizeTextView tvTitle = new AutoResizeTextView(this);
        tvTitle.setText(title);
        tvTitle.setPadding(padding, tvTitle.getPaddingTop(), padding, tvTitle.getPaddingBottom());
        tvTitle.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 0.9f));
        tvTitle.setTypeface(tf);
        tvTitle.setSingleLine();
        tvTitle.setGravity(locale_gravity | Gravity.CENTER_VERTICAL);

        layout.addView(tvTitle);

        ImageView bSkips = null;
        if (actionBar)
        {
            bSkips = new ImageView(this);
            bSkips.setImageResource(R.drawable.ic_skips_light);

            bSkips.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0.1f));
            bSkips.setPadding(padding / 2, padding, padding, padding);

            bSkips.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // Only showPage passes actionBar true, and it sets curPage first, so the skip
                    // icon has a page whose context menu it can open.
                    curPage.showContextMenu();
                }
            });
            layout.addView(bSkips);

            bSkips.setBackgroundColor(Color.BLACK);
        }

        layout.setBackgroundColor(Color.BLACK);
        bBack.setBackgroundColor(Color.BLACK);
        tvTitle.setBackgroundColor(Color.BLACK);

        // the title bar scrolls away together with the content and snaps fully in or out
        if (v instanceof ObservableScrollView && autoHide)
        {
            final ObservableScrollView observableScroll = (ObservableScrollView)v;
            observableScroll.setScrollViewListener(new ScrollViewListener() {

                @Override
                public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy)
                {
                    // Each content scroll moves the bar's scroll view by the same amount.
                    // Scrolling the content down 30 px hides 30 px of the bar, until the bar's
                    // range runs out. With showBarAtFinish set, the bar glides back to fully shown
                    // instead.
                    if (scrollView.showBarAtFinish)
                        scroll.smoothScrollTo(0, 0);
                    else
                        scroll.smoothScrollBy(x - oldx, y - oldy);
                }

                @Override
                public void onScrollFinished(ObservableScrollView scrollView) {
                    if (scrollView.showBarAtFinish) {
                        this.showBar();
                        scrollView.showBarAtFinish = false;
                        return;
                    }

                    // The bar view's range is its child's height minus its own, which here is one
                    // bar height. At or below half the range it snaps back to 0 (shown), otherwise
                    // to the end (hidden). With a range of 100, a position of 40 scrolls by -40
                    // and a position of 70 by +30.
                    int scrollYmax = scroll.getChildAt(0).getHeight() - scroll.getHeight();
                    int curScrollY = scroll.getScrollY();
                    float scrollToDec = (float)curScrollY/scrollYmax;
                    int res;

                    if (scrollToDec <= 0.5)
                        scroll.smoothScrollBy(0, res = -curScrollY);
                    else
                        scroll.smoothScrollBy(0, res = scrollYmax - curScrollY);

                    // The content moves by the same amount, so it stays aligned with the bar. The
                    // listener is detached meanwhile; otherwise this scroll would feed back into
                    // onScrollChanged and move the bar a second time.
                    ScrollViewListener tmp = scrollView.getScrollViewListener();
                    scrollView.setScrollViewListener(null);
                    scrollView.smoothScrollBy(0, res);
                    scrollView.setScrollViewListener(tmp);
                }

                @Override
                public void showBar() {
                    // scrollTo jumps without animation, unlike the smooth scrolls above.
                    scroll.scrollTo(0, 0);
                }
            });
        }

        // In the auto-hide case the bar goes into the inner scroll view below, not into the main
        // layout.
        if (!(v instanceof ObservableScrollView) || !autoHide)
            main.addView(layout);
        // A FrameLayout draws its children in order, so v added here lies under the bar container
        // added last.
        main.addView(v);

        if (v instanceof ObservableScrollView && autoHide)
        {
            // spaceDistance stacks the bar above a blank view of the same height, and scrollStuff
            // clips it to one bar height. The inner scroll can therefore travel exactly one bar
            // height, from fully shown to fully hidden.
            final LinearLayout spaceDistance = new LinearLayout(this), scrollStuff = new LinearLayout(this);
            spaceDistance.setOrientation(LinearLayout.VERTICAL);
            scrollStuff.setOrientation(LinearLayout.VERTICAL);
            View s = new View(this);
            // measure(0, 0) passes unspecified size specs and yields the bar's natural height
            // before any layout pass.
            layout.measure(0, 0);
            int height = layout.getMeasuredHeight();
            s.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, height, 0.5f));
            layout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0.5f));
            spaceDistance.addView(layout);
            spaceDistance.addView(s);

            spaceDistance.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            scroll.addView(spaceDistance);

            scrollStuff.addView(scroll);
            scrollStuff.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
            scroll.setVerticalScrollBarEnabled(false);
            scroll.scrollTo(0, 0);
            scroll.setEnabled(false);

            // A Page also receives the bar height through addStub.
            if (v instanceof Page)
                ((Page) v).addStub(height);

            main.addView(scrollStuff);
        }

        tvTitle.setTextSize(60);
        // setContentView swaps the whole screen; no view from the previous screen is kept.
        setContentView(main);
        main.invalidate();
    }

    public void showPage(String fileName, String title, int whichDay)
	{
        // An empty title falls back to the file name.
        if (title.equals(""))
            title = fileName;

        // With auto do-not-disturb on, silencing is requested whenever a page opens, and goBack
        // undoes it.
        if (autoDnd)
            ToggleDoNotDisturb(true);

        // curPage is replaced before the view is shown, so the skip icon and the key and menu
        // handlers reach the new page.
        curPage = new Page(fileName, this, whichDay);
        curPage.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        showViewWithBar(curPage, title, true);
        // Registering the page routes its context menu through onCreateContextMenu and
        // onContextItemSelected, which both delegate to curPage.
        registerForContextMenu(curPage);
    }

    /**
     * On API 23 and above, true silences notifications and false restores them. Without
     * notification-policy access, true opens the system access screen and changes nothing. It
     * silences only when the filter is currently all, and restores only when the filter is none
     * and this class did the silencing. Below API 23 it does nothing.
     */
    @TargetApi(23)
    private void ToggleDoNotDisturb(boolean toggle) {
        if (Build.VERSION.SDK_INT >= 23) {
            NotificationManager mNM = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            if (toggle && !mNM.isNotificationPolicyAccessGranted()) {
                Intent intent = new Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS);
                startActivity(intent);
                return;
            }

            if (mNM.getCurrentInterruptionFilter() == NotificationManager.INTERRUPTION_FILTER_ALL && toggle) {
                isChangeDnd = true;
                mNM.setInterruptionFilter(NotificationManager.INTERRUPTION_FILTER_NONE);
            } else if (mNM.getCurrentInterruptionFilter() == NotificationManager.INTERRUPTION_FILTER_NONE && isChangeDnd && !toggle)
                mNM.setInterruptionFilter(NotificationManager.INTERRUPTION_FILTER_ALL);
        }
    }

    /**
     * Runs when settings are saved with auto do-not-disturb on, so access is requested at that
     * point rather than when the first page opens.
     */
    @TargetApi(23)
    private void TStartDoNotDisturb() {
        if (Build.VERSION.SDK_INT >= 23) {
            NotificationManager mNM = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            if (!mNM.isNotificationPolicyAccessGranted()) {
                Intent intent = new Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS);
                startActivity(intent);
            }
        }
    }

	public void showTfila(String fileName, String title, int whichDay)
	{
        mode = Modes.TFILA;

        // Recomputing here means a menu left open across sunset still opens the page with fresh
        // masks and a fresh sunset flag.
        setDayData();
    	// The file name is the nusach, an underscore and the prayer name, for example
    	// "a_shacharit".
    	showPage(nusach+"_"+fileName, title, whichDay);
	}

    public void showChatzot()
    {
        mode = Modes.TFILA;

        // tikun_chatzot has no nusach prefix, unlike the files showTfila opens.
        setDayData();
        showPage("tikun_chatzot", getString(R.string.chatzot), 0);
    }

	public void showYortzait()
	{
        // HELP mode makes back return to the main screen.
        mode = Modes.HELP;
		showPage("yortzait", "לוח יארצייט", 0);
	}

	public void showHelp()
	{
        mode = Modes.HELP;
		showPage("help", getString(R.string.help_button), 0);
	}

	public void showTzahal()
	{
        mode = Modes.THEILIMRATZON;
        showPage("tzahal", "תהילים לעת רצון", 0);
	}

	public void showKorona()
	{
        mode = Modes.HELP;
		showPage("korona", "תפילה לתקופת הקורונה", 0);
	}


	public void showAbout() {
		ScrollView sv = new ScrollView(this);
		TextView tv = new TextView(this);
		String aboutText = String.format("<h1>%s</h1>", getString(R.string.about_title));
		try {
			// If the package is not found, the version line is left out and the page still shows.
			aboutText += String.format("<h5>%s %s</h5>", getString(R.string.version_title), getPackageManager().getPackageInfo("bav.sbav", PackageManager.GET_ACTIVITIES).versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		tv.setText(Html.fromHtml(aboutText + "<h5>© כל הזכויות שמורות למוציאים לאור</h5><p>מהדורה זו של סידור בית אהרן וישראל מבית תפילון המיוחדת לחסידות קארלין סטאלין נעשתה ברשותו של משה לוי יוצר תוכנת הסידור החינמי \"תפילון\" שנתן וחזר ונתן את הסכמתו ועזרתו, תודתנו נתונה לו וחן חן לו על הסכמתו.</p><p>למעבר לדף ההורדות של התוכנה <a href='http://app-downloads.example'>הקש כאן</a>:</p><p>ניתן לשלוח הערות ותיקונים למייל:</p><h5><a href='mailto:feedback@mail.example'>feedback@mail.example</a></h5><h5><a href='http://app-downloads.example/sidur/Tfilon.apk'>לעדכון גרסה</a></h5><p><h5>התוכנה מוקדשת לכבוד ולזכר נשמת רבותינו הקדושים והטהורים מסטאלין קארלין נבג\"מ ת.נ.צ.ב.ה.</h5>ולזכות א.נ.ב.ל.מ. לברכה והצלחה.</p><p>זכור בכל עת את מרכז מוסדותנו הקדושים:</p><h5><a href='https://www.matara.pro/nedarimplus/online/?mosad=YOUR_MOSAD_ID'>הקש כאן לתרומות למרכז המוסדות</a></h5><h5><a href='tel:1800000000'>הקש כאן לחיוג לתרומה למוסדות</a></h5>"));
		tv.setTypeface(tf);
		tv.setGravity(locale_gravity);
		// LinkMovementMethod makes the links in the HTML respond to taps.
		tv.setMovementMethod(LinkMovementMethod.getInstance());
		// The colours follow night mode. The scroll view gets the same background, so no strip of
		// the other colour shows.
		tv.setBackgroundColor((nightMode ? Color.BLACK : Color.WHITE));
		tv.setTextColor((nightMode ? Color.WHITE : Color.BLACK));
		sv.setBackgroundColor((!nightMode ? Color.WHITE : Color.BLACK));

		sv.addView(tv);

		sv.setScrollBarStyle(ScrollView.SCROLLBARS_OUTSIDE_OVERLAY);
		sv.setPadding(0, 0, 0, 0);
		showViewWithBar(sv, getString(R.string.about_button), false);
		mode = Modes.ABOUT;
	}
	/**
	 * Preselects every control from the fields. The censor, night, font, size and colour controls
	 * change their fields at once and redraw the example page. The other controls are read only
	 * when Save runs, and Cancel reloads exactly the live ones.
	 */
	public void showSettings() {

		final View v = getLayoutInflater().inflate(R.layout.settings, null, false);
		ToggleButton tg1 = (ToggleButton) v.findViewById(R.id.tglVaanenu);
		tg1.setChecked(vaanenu);
		tg1.setTypeface(tf);
		ToggleButton tg4 = (ToggleButton) v.findViewById(R.id.tglCensor);
		tg4.setChecked(censor);
		tg4.setTypeface(tf);
		tg4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				censor = isChecked;
				refreshExamplePage(v);
			}
		});
		ToggleButton tg2 = (ToggleButton) v.findViewById(R.id.tglDoctor);
		tg2.setChecked(doctor);
		tg2.setTypeface(tf);
		ToggleButton tg3 = (ToggleButton) v.findViewById(R.id.tglDST);
		tg3.setChecked(summerTime);
		tg3.setTypeface(tf);
		ToggleButton tgNight = (ToggleButton) v.findViewById(R.id.tglNight);
		tgNight.setChecked(nightMode);
		tgNight.setTypeface(tf);
		tgNight.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				nightMode = isChecked;
				// Only fonts 1 and 2 use glyph bitmaps, so only they need the inversion redone.
				if (font == 1 || font == 2) loadLetters();
				refreshExamplePage(v);
			}
		});
		final ToggleButton tg5 = (ToggleButton) v.findViewById(R.id.tglAutoHide);
		tg5.setChecked(autoHide);
		tg5.setTypeface(tf);

		final ToggleButton tg6 = (ToggleButton) v.findViewById(R.id.tglAutoDnd);
		tg6.setChecked(autoDnd);
		tg6.setTypeface(tf);

		final ToggleButton tg7 = (ToggleButton) v.findViewById(R.id.tglReverse);
		tg7.setChecked(reverse);
		tg7.setTypeface(tf);

		Spinner s = (Spinner) v.findViewById(R.id.spnrCity);

		s.setAdapter(getArrayAdapter(cities, Gravity.RIGHT));
		// Spinner positions follow array order, so innerId - 1 selects the current city.
		s.setSelection(city.innerId - 1);
		Spinner purims = (Spinner)v.findViewById(R.id.spnrPurim);
		purims.setAdapter(getArrayAdapter(res.getStringArray(R.array.purim_options), locale_gravity));
		purims.setSelection(purimDay - 1);
		Spinner fonts = (Spinner) v.findViewById(R.id.spnrFont);
		fonts.setAdapter(getArrayAdapter(new String[]{"System", "Tahoma", "Ezra SIL", "Hadasim", "Shofar", "Alef"}, Gravity.LEFT));
		fonts.setSelection(font - 1);
		fonts.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				font = position + 1;
				if (font == 1 || font == 2) loadLetters();
				refreshExamplePage(v);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {}
		});
		Spinner sizes = (Spinner) v.findViewById(R.id.spnrSize);
		sizes.setAdapter(getArrayAdapter(res.getStringArray(R.array.font_sizes), locale_gravity));
		sizes.setSelection(ratio - 1);
		sizes.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				ratio = position + 1;
				if (font == 1 || font == 2) loadLetters();
				refreshExamplePage(v);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {}
		});
		Spinner nusachim = (Spinner) v.findViewById(R.id.spnrNusach);
		nusachim.setAdapter(getArrayAdapter(res.getStringArray(R.array.nusachim), locale_gravity));
		nusachim.setSelection(defaultNusach);
		final Spinner specialColor = (Spinner) v.findViewById(R.id.spnrSpecialColor);
		specialColor.setAdapter(getArrayAdapter(res.getStringArray(R.array.colors), locale_gravity));
		if (specialText == RED) specialColor.setSelection(0);
		else if (specialText == BLUE) specialColor.setSelection(1);
		else if (specialText == GREEN) specialColor.setSelection(2);
		else if (specialText == PURPLE) specialColor.setSelection(3);
		specialColor.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
						@Override
						public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
							// A position beyond the four colours gives null.
							specialText = (position == 0 ? RED : position == 1 ? BLUE : position == 2 ? GREEN : position == 3 ? PURPLE : null);
							refreshExamplePage(v);
						}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {}
		});
		Spinner koteretColor = (Spinner) v.findViewById(R.id.spnrKoteretColor);
		koteretColor.setAdapter(getArrayAdapter(res.getStringArray(R.array.colors), locale_gravity));
		if (koteretText == RED) koteretColor.setSelection(0);
		else if (koteretText == BLUE) koteretColor.setSelection(1);
		else if (koteretText == GREEN) koteretColor.setSelection(2);
		else if (koteretText == PURPLE) koteretColor.setSelection(3);
		koteretColor.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				koteretText = (position == 0 ? RED : position == 1 ? BLUE : position == 2 ? GREEN : position == 3 ? PURPLE : null);
				refreshExamplePage(v);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {}
		});

		EditText et = (EditText) v.findViewById(R.id.etDoctor);
		et.setTypeface(tf);
		et.setGravity(Gravity.RIGHT);
		et.setText(doctorNames);
		TextView tv1 = (TextView) v.findViewById(R.id.tv1);
		tv1.setTypeface(tf);
		tv1.setText(Html.fromHtml(getString(R.string.city_explain)));
		tv1.setGravity(locale_gravity);
		TextView tvNusach = (TextView) v.findViewById(R.id.tvNusach);
		tvNusach.setTypeface(tf);
		tvNusach.setGravity(locale_gravity);
		TextView vaanenu_title = (TextView) v.findViewById(R.id.vaanenu_title);
		vaanenu_title.setTypeface(tf);
		vaanenu_title.setGravity(locale_gravity);
		TextView doctor_title = (TextView) v.findViewById(R.id.doctor_title);
		doctor_title.setTypeface(tf);
		doctor_title.setGravity(locale_gravity);
		TextView tv4 = (TextView) v.findViewById(R.id.tv4);
		tv4.setTypeface(tf);
		tv4.setText("שמות ליה\"ר לחולים (עברית בלבד):");
		tv4.setGravity(locale_gravity);
		TextView tv5 = (TextView)v.findViewById(R.id.tv5);
		tv5.setTypeface(tf);
		tv5.setText(String.format("%s:", getString(R.string.purim_day_explain)));
		tv5.setGravity(locale_gravity);
		TextView dst_explain = (TextView) v.findViewById(R.id.dst_explain);
		dst_explain.setTypeface(tf);
		dst_explain.setGravity(locale_gravity);
		TextView dst_title = (TextView) v.findViewById(R.id.dst_title);
		dst_title.setTypeface(tf);
		dst_title.setGravity(locale_gravity);
		TextView tv7 = (TextView) v.findViewById(R.id.tv7);
		tv7.setTypeface(tf);
		tv7.setText(String.format("%s:", getString(R.string.font_name)));
		tv7.setGravity(locale_gravity);
		TextView tv8 = (TextView) v.findViewById(R.id.tv8);
		tv8.setTypeface(tf);
		tv8.setText(String.format("%s:", getString(R.string.font_size)));
		tv8.setGravity(locale_gravity);
		TextView tv9 = (TextView) v.findViewById(R.id.tv9);
		tv9.setTypeface(tf);
		tv9.setText(String.format("%s:", getString(R.string.special_text)));
		tv9.setGravity(locale_gravity);
		TextView tv10 = (TextView) v.findViewById(R.id.tv10);
		tv10.setTypeface(tf);
		tv10.setText(String.format("%s:", getString(R.string.koteret_text)));
		tv10.setGravity(locale_gravity);
		TextView tv11 = (TextView) v.findViewById(R.id.tv11);
		tv11.setTypeface(tf);
		tv11.setText("אם חלק מהטקסטים, כגון זמני היום ועוד מוצגים על מכשירך הפוכים סמן \"הפוך טקסט\":");
		tv11.setGravity(locale_gravity);
		((TextView) v.findViewById(R.id.night_mode_explain)).setTypeface(tf);
		((TextView) v.findViewById(R.id.auto_hide_explain)).setTypeface(tf);
		((TextView) v.findViewById(R.id.auto_dnd_explain)).setTypeface(tf);
		((TextView) v.findViewById(R.id.dnd_explain2)).setTypeface(tf);
		// The page's OK and cancel buttons share their listeners with dialog 0.
		Button ok = (Button) v.findViewById(R.id.ok);
		ok.setTypeface(tf);
		ok.setTextSize(30);
		ok.setOnClickListener(settingsSaveListener);
		Button cancel = (Button) v.findViewById(R.id.cancel);
		cancel.setTypeface(tf);
		cancel.setTextSize(30);
		cancel.setOnClickListener(settingsCancelListener);
		refreshExamplePage(v);
		showViewWithBar(v, getString(R.string.settings_button), false);
		mode = Modes.SETTINGS;
	}
	/**
	 * Replaces the preview with a fresh Page built from the asset settings_example, so it draws
	 * with the current field values.
	 */
	public void refreshExamplePage(View v) {
		LinearLayout ll = (LinearLayout)v.findViewById(R.id.pageLinearLayout);
		ll.removeAllViews();
		Page lp = new Page("settings_example", this, 0);
		ll.addView(lp, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1));
		lp.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				// On touch down, every enclosing ScrollView is told not to intercept, so drags
				// scroll the preview; up or cancel gives the gesture back. Returning false lets
				// the page handle the event as well.
				if (motionEvent.getAction() == MotionEvent.ACTION_DOWN)
					requestDisallowParentInterceptTouchEvent(view, true);
				else if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL)
					requestDisallowParentInterceptTouchEvent(view, false);
				return false;
			}

			// Keeps enclosing ScrollViews from stealing touches from the example page
			private void requestDisallowParentInterceptTouchEvent(View v, Boolean disallow) {
				// Every ancestor that is a View is visited, not just the nearest, so all nested
				// scroll views release the gesture.
				while (v.getParent() != null && v.getParent() instanceof View) {
					if (v.getParent() instanceof ScrollView) {
						v.getParent().requestDisallowInterceptTouchEvent(disallow);
					}
					v = (View) v.getParent();
				}
			}
		});
	}

	/**
	 * Spinner adapter whose rows use tf at 20 sp with the given gravity. Each item is shown
	 * through its toString, so cities appear as City's own text.
	 */
	public ArrayAdapter<Object> getArrayAdapter(final Object[] items,
			final int gravity) {
		final ArrayAdapter<Object> adapter = new ArrayAdapter<Object>(
				this, android.R.layout.simple_spinner_item, items) {

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View view = super.getView(position, convertView, parent);
				TextView myText = (TextView) view;
				myText.setTypeface(tf);
				myText.setTextSize(20);
				myText.setGravity(gravity | Gravity.CENTER_VERTICAL);

				return view;
			}

			@Override
			public View getDropDownView(int position, View convertView,
					ViewGroup parent) {
				// The cast relies on the platform's simple_spinner_dropdown_item being a
				// CheckedTextView. Drop-down rows wrap to at most two lines, so long names fit.
				CheckedTextView view = (CheckedTextView) super
						.getDropDownView(position, convertView, parent);
				view.setTypeface(tf);
				view.setTextSize(20);
				view.setGravity(gravity | Gravity.CENTER_VERTICAL);
				view.setSingleLine(false);
				view.setMaxLines(2);
				view.setLayoutParams(new AbsListView.LayoutParams(
						AbsListView.LayoutParams.MATCH_PARENT,
						AbsListView.LayoutParams.WRAP_CONTENT));

				return view;
			}
		};

		adapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		return adapter;
	}

	/**
	 * Shows zmanimText as the last setTickerAndSun call left it; opening this screen does not
	 * recompute the times.
	 */
	public void showZmanim() {
		/* Creating mainContainer */
		ScrollView mainContainer = new ScrollView(this);

		TextView zmanimTextView = new TextView(this);
		zmanimTextView.setText(Html
				.fromHtml(zmanimText));

		zmanimTextView.setTypeface(tf);
		zmanimTextView.setGravity(locale_gravity);
		zmanimTextView.setBackgroundColor((nightMode) ? Color.BLACK
				: Color.WHITE);
		zmanimTextView.setTextColor((nightMode) ? Color.WHITE : Color.BLACK);

		mainContainer.setBackgroundColor((nightMode) ? Color.BLACK
				: Color.WHITE);
		mainContainer.addView(zmanimTextView);
		mainContainer.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_INSET);
		mainContainer.setPadding(0, 0, 0, 0);
		showViewWithBar(mainContainer, getString(R.string.zmanim_button), false);
		mode = Modes.ZMANIM;
	}

	/* ***************************** */
	/* ** Helping non-static fields */
	/* ***************************** */

	public String readFile(final String path) {
		// Reads the whole asset at path into memory and decodes it as UTF-8. Any failure to open,
		// read or decode returns the same short error text between "([" and "])" lines instead of
		// throwing.
		String text = null;

		/* Reading tfila from the file */
		InputStream is = null;

		try {
			is = getAssets().open(path);
		} catch (Exception e) {
			e.printStackTrace();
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

		// The first character is dropped, so every asset must begin with one character to discard,
		// such as a byte order mark. An empty file makes substring throw.
		return text.substring(1);

	}

	public long getNowDayData(int whichDay) {

		// && binds tighter than ||, so this reads as (sunset && whichDay == 0) || whichDay == 2.
		// whichDay 2 always uses the next day, 0 uses it only after sunset, and every other
		// value uses today.
		return (sunset && whichDay == 0 || whichDay == 2) ? nextDayData : dayData;

	}
    /**
     * Returns kria[1] after sunset, since slot 1 holds the next day's reading.
     */
    public String getNowKria() {
        return (sunset) ? kria[1] : kria[0];
    }

    /**
     * Builds the flag mask for the date jewDay days after today. As side effects it sets chul,
     * kria[jewDay] and the three boolean flag fields. Bits are ORed in a fixed order, and some
     * later tests read bits set earlier, such as the Sunday, Tachanun, Lamnatzeach and Hallel
     * rules.
     */
    public long getDayData(int jewDay) {

		EventData.resetDisplaySettings();

		LocationHolder loc = new LocationHolder();

        // chul follows the city on every call, so a changed setting takes effect at the next
        // computation.
        if (city.isInIsrael) {
            chul = false;
            loc.holidayStyle = 0;
        } else {
            chul = true;
            loc.holidayStyle = 1;
        }

		DateHolder hd = new DateHolder();

		hd.acceptCurrentDate();
		// jewDay is 0 or 1, since it also indexes kria below.
		hd.incrementDay(jewDay);

		/* here I find current parasha index */
		int sedraIndex = Sedrot.getSedraIndex(hd, loc);

        String[] sedraNames = {"bereshit","noach","lech_lecha","vayera","chayei_sara","toledot","vayetze",
                "vayishlach","vayeshev","miketz","vayigash","vaychi","shemot","vaera","bo","beshalach","yitro",
                "mishpatim","teruma","tetzave","ki_tisa","vayakhel","pekudei","vayikra","tzav","shemini","tazria",
                "metzora","acharei_mot","kedoshim","emor","behar","bechukotai","bemidbar","naso","behaalotecha",
                "shelach_lecha","korach","chukat","balak","pinechas","matot","masei","devarim","vaetchanan","ekev",
                "ree","shofetim","ki_tetze","ki_tavo","nitzavim","vayelech","haazinu","vezot_haberacha"};

        // Index -1 leaves the slot as it was. Any other index is used directly into these 54
        // names, so their order must match Sedrot's numbering.
        if (sedraIndex != -1) {
            kria[jewDay] = sedraNames[sedraIndex];
        }

		/* Months count from Nisan (0) to Adar II (12), week days from Sunday (0) */
		int day = hd.dateHebrew.day;
		int month = hd.dateHebrew.month;

		long DAYDATA = 0L;

		int weekDay = HebCalendar.getDayOfWeek(hd.dateAbsolute);

		int year = hd.dateHebrew.year;

		/* Setting this is in leap year */
		boolean leapYear = HebCalendar.isLeapYear(year);

		if (leapYear)
			DAYDATA |= LEAP;

		/* Monday */
		if (weekDay == 1)
			DAYDATA |= MON_THU | MON | TORA;

		/* Tuesday */
		if (weekDay == 2) {
			DAYDATA |= TUE;
		}

		/* Wednesday */
		if (weekDay == 3) {
			DAYDATA |= WED;
		}

		/* Thursday */
		if (weekDay == 4) {
			DAYDATA |= MON_THU | THU | TORA;
		}

		/* Friday */
		if (weekDay == 5) {
			DAYDATA |= FRI;
		}

		/* setting the days right after a holiday */
		if (month == 0 && (day == 16 || day == 22 || (chul && (day == 17 || day == 23)))
				|| (month == 2 && (day == 7 || (chul && day == 8)))
				|| month == 6
						&& (day == 3 || day == 11 || day == 16 || day == 23 || (chul && (day == 17 || day == 24)))) {
			// && binds tighter than ||, so the test is three alternatives: Nisan 16 and 22 (plus
			// 17 and 23 outside Israel), Sivan 7 (plus 8), and Tishrei 3, 11, 16 and 23 (plus 17
			// and 24).
			DAYDATA |= CHONANTANU | HAVDALA;
		}

		/* setting rosh chodesh */
		if (day == 1 || day == 30) {
			// Day 30 is marked too, as the first of two Rosh Chodesh days when the month before
			// has 30 days. The reading key "rh" can still be overwritten by the Chanuka rules
			// below.
			DAYDATA |= RH | TORA;
            kria[jewDay] = "rh";
		}

		/* setting rosh chodesh Adar II */
		if (leapYear) {
			// Adar is month 11 and Adar II is month 12, so in a leap year Adar 30 and Adar II 1
			// get KAPARAT_PASHA.
			if (month == 11 && day == 30 || month == 12 && day == 1)
				DAYDATA |= KAPARAT_PASHA;

		}

		/* setting SUCOT day 16..21 */
		if (month == 6 && (day >= 16 && day <= 21)) {
			// Tishrei 16 to 21 only; day 15 is not flagged here. Example: day 18 gives the reading
			// "sucot3", or "sucot3_chul" outside Israel. Day 21 also gets HOSHANA_RABA.
			DAYDATA |= TORA | SUCOT;

			if (day == 21)
				DAYDATA |= HOSHANA_RABA;

            kria[jewDay] = "sucot" + (day - 15);
            if (chul) kria[jewDay] += "_chul";

        }
		/* from Tishrei 23 until Nisan 14 */
		if (month == 6 && day >= 23 || (month >= 7) || (month == 0 && day <= 14)) {
			// Winter runs from Tishrei 23 through all of months 7 to 12 up to Nisan 14. Every
			// other day gets SUMMER_TAL, so exactly one of the two bits is set.
			DAYDATA |= WINTER_TAL;
		} else {
			DAYDATA |= SUMMER_TAL;
		}

		/* Setting the tal umatar season */

		if (chul) {
			// Outside Israel, winter starts by the civil date: secular month 11 from day 5, or
			// from day 6 when yearS % 4 == 3, then secular months 0 and 1, plus Hebrew months 10
			// onward and Nisan up to the 14th. Example: 2023 % 4 == 3, so in yearS 2023 the start
			// is day 6.
			DateData ds = hd.dateSecular;
			int dayS = ds.day;
			int monthS = ds.month;
			int yearS = ds.year;
			if ((monthS == 11 && (dayS >= (yearS % 4 == 3 ? 6 : 5)))

					|| monthS == 0 || monthS == 1
                    || month >= 10
					|| (month == 0 && day <= 14)) {
				DAYDATA |= WINTER_BRACHA;
			} else {
				DAYDATA |= SUMMER_BRACHA;
			}

		} else {
			// In Israel, winter starts on Cheshvan 7 (month 7, day 7) and ends on Nisan 14.
			if (month == 7 && day >= 7 || (month >= 8) || (month == 0 && day <= 14)) {
				DAYDATA |= WINTER_BRACHA;

			} else {
				DAYDATA |= SUMMER_BRACHA;
			}

		}

		/*
		 * Purim and Taanit Esther fall in Adar II in a leap year, in Adar otherwise
		 */
		if (leapYear) {


			// Example with purimDay 2: Adar II 14 fails the first half of the test and Adar II 15
			// passes the second, so only the 15th gets PURIM. Both days still get ZMIROTPURIM
			// below.
			if ((month == 12 && (day == 14 && (purimDay & 1) != 0 || day == 15 && (purimDay & 2) != 0))) {
				DAYDATA |= PURIM | MEGILAT_ESTER | TORA;
				kria[jewDay] = "purim";
			}
			// Taanit Esther
			if ((month == 12 && (day == 13 || (day == 11 && weekDay == 4)))) {
				// The fast falls on the 13th, or on the 11th when that is a Thursday.
				DAYDATA |= TAANIT | TORA | SLICHOT | ESTER;
                kria[jewDay] = "taanit";
			}

			if ((month == 12 && day == 14 && weekDay == 5)) {
				DAYDATA |= MEGILAT_ESTER;
			}

			// Sunday the 16th gets PURIM_MESHULASH_TACHANUN_MESSAGE only when the 15th is not
			// among the selected days.
			if ((month == 12 && day == 16 && weekDay == 0 && (purimDay & 2) == 0)) {
				DAYDATA |= PURIM_MESHULASH_TACHANUN_MESSAGE;
			}

            if (month == 12 && (day >= 14 && day <= 15)) {
                DAYDATA |= ZMIROTPURIM;
            }
        } else {
			// The same rules apply to Adar, month 11, in a common year.
			if ((month == 11 && (day == 14 && (purimDay & 1) != 0 || day == 15 && (purimDay & 2) != 0))) {
				DAYDATA |= PURIM | MEGILAT_ESTER | TORA;
                kria[jewDay] = "purim";
			}
			// Taanit Esther
			if ((month == 11 && (day == 13 || (day == 11 && weekDay == 4)))) {
				DAYDATA |= TAANIT | TORA | SLICHOT | ESTER;
                kria[jewDay] = "taanit";
			}

			if ((month == 11 && day == 14 && weekDay == 5)) {
				DAYDATA |= MEGILAT_ESTER;
			}

			if ((month == 11 && day == 16 && weekDay == 0 && (purimDay & 2) == 0)) {
				DAYDATA |= PURIM_MESHULASH_TACHANUN_MESSAGE;
			}

			if (month == 11 && (day >= 14 && day <= 15)) {
				DAYDATA |= ZMIROTPURIM;
			}
		}

		/* setting PESACH day 15,16..21 */
		if (month == 0 && (day >= 15 && day <= 21)) {
			// Nisan 15 to 21. The key is "pesach" + (day - 15), so day 15 gives "pesach0". Day 18
			// on a Sunday and day 19 on a Monday override it with "pesach2" and "pesach3".
			DAYDATA |= TORA | PESACH;
            kria[jewDay] = ("pesach" + (day - 15));

            if (day == 18 && weekDay == 0) kria[jewDay] = "pesach2";
            if (day == 19 && weekDay == 1) kria[jewDay] = "pesach3";

        }

		/* setting Tishrei 1..10 */
		if (month == 6 && (day >= 1 && day <= 10)) {
			// Tishrei 1 to 10 are AYT and SLICHOT, and KIPUR marks day 9.
			DAYDATA |= AYT | SLICHOT;
			if (day == 9)
				DAYDATA |= KIPUR;
		}
		if (month == 6 && (day == 11)) {
			DAYDATA |= FIRE | TISHREI_11;
		}

		// Tisha b'Av, or the 10th when it is postponed to Sunday
		if (month == 4 && (day == 9 || (day == 10 && weekDay == 0))) {
			// The 10th counts only when it is a Sunday.
			DAYDATA |= TISHAA_BEAV | TAANIT | TORA;
            kria[jewDay] = "tishaa_beav";
		}

		if (month == 4 && (day == 10 || day == 11) && weekDay == 1) {
			// HAVDALA is set on Av 10 or 11 only when that day is a Monday.
			DAYDATA |= HAVDALA;
		}

		if (weekDay == 0) {
			// SUN, CHONANTANU and FIRE are set on every Sunday. After sunset on Saturday, pages
			// read nextDayData, so these Sunday bits are what the Saturday-night texts see.
			DAYDATA |= SUN | CHONANTANU | FIRE;
			// KADOSH is withheld on Nisan 10 to 21, Sivan 1 to 6, Elul 25 onward, Tishrei 5 to 15
			// and 17 to 22, and on Tisha b'Av or Purim. Example: Tishrei 16 passes both Tishrei
			// terms, while Tishrei 12 fails the second one.
			if ((month != 0 || day < 10 || day > 21) && (month != 2 || day > 6) && (month != 5 || day < 25)
					&& (month != 6 || (day < 5 || day >= 10) && (day < 10 || day > 22 || day == 16))
					&& (DAYDATA & TISHAA_BEAV) != TISHAA_BEAV && (DAYDATA & PURIM) != PURIM) {
				DAYDATA |= KADOSH;
            }
			// Tisha b'Av gets TISHAA_BEAV_FIRE in place of HAVDALA, and EM_KADOSH is skipped on
			// Purim and Tisha b'Av.
			DAYDATA |= ((DAYDATA & TISHAA_BEAV) == 0L) ? HAVDALA : TISHAA_BEAV_FIRE;
			if ((DAYDATA & PURIM) == 0L && (DAYDATA & TISHAA_BEAV) == 0L) {
				DAYDATA |= EM_KADOSH;
			}
		}
		/* Setting the omer days, Nisan 16 until Sivan 5 */
		if (month == 1 || (month == 0 && day >= 16) || (month == 2 && day <= 5))
			DAYDATA |= OMER;
		/* Setting FAST_DAY */
		if (month == 6 && (day == 3 || (day == 4 && weekDay == 0))

				|| (month == 9 && day == 10)

				|| (month == 3 && (day == 17 || (day == 18 && weekDay == 0)))) {
			// The fasts are Tishrei 3 (or 4 on a Sunday), Tevet 10, and Tammuz 17 (or 18 on a
			// Sunday). Each also gets its own bit below, so readFile can tell which fast it is.
			DAYDATA |= TAANIT | TORA | SLICHOT;

            kria[jewDay] = "taanit";

			if (month == 3) {
				DAYDATA |= TAMMUZ_17;
			} else if (month == 6) {
				DAYDATA |= GEDALYA;
			} else if (month == 9) {
				DAYDATA |= TEVET_10;
			}
		}

        // Chanuka
        if ((month == 8 && day >= 25)) {
            // Kislev 25 to 30. The key is "chanuka" + (day - 24), so the 25th gives "chanuka1";
            // day 30 is Rosh Chodesh and uses "rhTevet6" instead.
            DAYDATA |= CHANUKA | TORA;
            kria[jewDay] = "chanuka" + (day - 24);
            if (day == 30) kria[jewDay] = "rhTevet6";
        }

        // Chanuka days in Tevet depend on whether Kislev has 30 days
        if (month == 9) {
            // The check relies on dateHebrew.day staying 30 only when Kislev has a 30th day. With
            // 30 days Chanuka ends on Tevet 2: Tevet 1 is day 7 ("rhTevet7") and Tevet 2 is day 8
            // with ZOTCHANUKA. With 29 days Tevet 1 is day 6 ("rhTevet6") and Tevet 3 is day 8.
            DateData dtmp = new DateData(30, 8, year); // Kislev 30
            DateHolder hdtmp = new DateHolder();
            hdtmp.acceptHebrewDate(dtmp,true);
            if (hdtmp.dateHebrew.day == 30) {
                if (day <= 2) {
                    DAYDATA |= CHANUKA | TORA;
                    kria[jewDay] = "chanuka" + (day + 6);
                    if (day == 1) kria[jewDay] = "rhTevet7";
                }
                if (day == 2) {
                    DAYDATA |= ZOTCHANUKA;
                }
            } else {
                if (day <= 3) {
                    DAYDATA |= CHANUKA | TORA;
                    kria[jewDay] = "chanuka" + (day + 5);
                    if (day == 1) kria[jewDay] = "rhTevet6";
                }
                if (day == 3) {
                    DAYDATA |= ZOTCHANUKA;
                }
            }
        }

		/* From Av 30 until Tishrei 21 */
		if (month == 4 && day == 30 || month == 5 || month == 6 && day <= 21) {
			// From Av 30 through all of Elul to Tishrei 21.
			DAYDATA |= LEDAVID;
		}

		/* Setting tachanun */
		if (day != 1 && day != 30 && month != 0
				&& (month != 1 || day > 6 && day != 23 && day != 18 && day < 28 && (day > 19 || day < 14))
				&& (month != 2 || day > 16) && (month != 2 || day != 23)
				&& (month != 4 || day != 9 && (day != 10 || weekDay != 0) && day != 11 && day != 15)
				&& (month != 5 || day != 29) && (month != 3 || day != 22) && (month != 7 || day != 14)
				&& (month != 8 || day != 18 && day != 10) && (month != 8 || day != 19) && (month != 8 || day != 21)
				&& month != 6 && (DAYDATA & CHANUKA) != CHANUKA && (month != 10 || day != 15)
				&& (month != 11 || day != 14 && day != 15)
				&& ((DAYDATA & NOLEAP) != NOLEAP || day < 11 || day > 17)
				&& (month != 12 || day < 11 || day > 17)) {
			// Shacharit tachanun is off on Rosh Chodesh, all of Nisan and Tishrei, and Chanuka. It
			// is also off on Iyar 1 to 6, 14 to 19, 23 and from 28; Sivan 1 to 16 and 23; the
			// listed dates in Av, Elul, Tammuz, Cheshvan, Kislev and Shevat; Adar 14 and 15; and
			// Adar II 11 to 17. Example: Iyar 18 fails the Iyar term, so the bit stays clear.
			DAYDATA |= SHACHARIT_TACHANUN;
        }

		// Needs shacharit tachanun and neither AYT nor OMER. In Israel the year must also not
		// divide by 7. Example: 5782 = 7 × 826, so no day of 5782 gets it in Israel.
		if (((DAYDATA & SHACHARIT_TACHANUN) == SHACHARIT_TACHANUN) && ((DAYDATA & AYT) == 0L) && ((DAYDATA & OMER) == 0L)) {
			if (chul || (!chul && year % 7 != 0)) {
				DAYDATA |= TIKUN_RACHEL;
			}
		}

		// Stricter than the shacharit rule. It also excludes every 29th, Fridays (weekDay 5), Av 8
		// and 14, Kislev 24, Shevat 14 and Adar 13, and it uses its own Iyar range (13 to 20) and
		// Sivan range (1 to 17).
		if (day != 1 && day != 30 && day != 29 && month != 0
				&& (month != 1 || day > 6 && (day < 13 || day > 20) && day < 28) && (month != 2 || day > 17)
				&& (month != 2 || day != 23) && (month != 3 || day != 22)
				&& (month != 4 || day != 9 && (day != 10 || weekDay != 0) && day != 8 && day != 15 && day != 11
						&& day != 14)
				&& month != 6 && (DAYDATA & CHANUKA) != CHANUKA && (month != 7 || day != 14)
				&& (month != 8 || day != 18 && day != 10 && day != 19 && day != 21)
				&& (DAYDATA & KIPURKATAN) != KIPURKATAN && (month != 8 || day != 24)
				&& (month != 10 || day != 15 && day != 14) && (month != 11 || day != 13 && day != 14 && day != 15)
				&& ((DAYDATA & NOLEAP) != NOLEAP || day < 11 || day > 17)
				&& (month != 12 || day < 11 || day > 17) && weekDay != 5) {
			DAYDATA |= MINCHA_TACHANUN;
        }

		// && binds tighter than ||, so HALLEL is set on Rosh Chodesh outside Chanuka, or on any
		// Pesach day. Chanuka and Sukkot get both HALLEL and FULL_HALLEL next.
		if ((DAYDATA & RH) == RH && ((DAYDATA & CHANUKA) != CHANUKA) || ((DAYDATA & PESACH) == PESACH)) {
			DAYDATA |= HALLEL;
		}
		if (((DAYDATA & CHANUKA) == CHANUKA) || ((DAYDATA & SUCOT) == SUCOT)) {
			DAYDATA |= HALLEL | FULL_HALLEL;
		}

		if ((DAYDATA & SUCOT) == SUCOT || (DAYDATA & RH) == RH || (DAYDATA & PESACH) == PESACH) {
			// MUSAF is set on Sukkot, Rosh Chodesh and Pesach; the shacharit label in
			// showTfilaMenu follows this bit.
			DAYDATA |= MUSAF;
		}

		/* fast days outside Tishrei */
		if ((DAYDATA & TAANIT) == TAANIT && month != 6) {
			// Set on every fast outside Tishrei, so NO_GEDALYA stays clear on the Tishrei fast.
			DAYDATA |= NO_GEDALYA;
		}

		// Lamnatzeach is off on Chanuka, Tisha b'Av, MUSAF days, Purim days of either Adar, and
		// Tishrei 9, 21 and 23 (and 24 abroad). It is also off on Sivan 7, Nisan 22, and the 16th
		// of the Purim month when purimDay includes the 15th. MUSAF is set above, so this test
		// must stay after it.
		if ((DAYDATA & CHANUKA) != CHANUKA && (month != 4 || day != 9 && (day != 10 || weekDay != 0))
				&& (DAYDATA & MUSAF) != MUSAF && (month != 11 || day != 14 && day != 15)
				&& (month != 12 || day != 14 && day != 15)
				&& (month != 6 || day != 9 && day != 21 && day != 23 && (!chul || day != 24))
				&& (month != 2 || day != 7) && (month != 0 || day != 22)
				&& (leapYear || month != 11 || day != 16 || (purimDay & 2) == 0)
				&& (!leapYear || month != 12 || day != 16 || (purimDay & 2) == 0)) {
			DAYDATA |= LAMNATZEACH;
		}

		if ((month != 0 || day < 14 || day > 21) && (month != 6 || day != 9)) {
			// TODA is off on Nisan 14 to 21 and on Tishrei 9.
			DAYDATA |= TODA;
		}

		/* Tamuz 17 until Av 9 */
		if (month == 3 && day >= 17 || month == 4 && day <= 9) {
			// Tammuz 17 through Av 9.
			DAYDATA |= THREE_WEEKS;
		}

		if (month == 0 && day == 19 || month == 1 && day == 6 || month == 2 && day == 17 || month == 4 && day == 15
				|| month == 3 && day == 22 || month == 6 && day == 26
				|| month == 8 && (day == 18 || day == 19 || day == 21) || month == 7 && day == 14) {
			// Fixed dates. readFile's ZMIROT and ALACOL keywords and the mazon button test this
			// bit.
			DAYDATA |= ALACOL;
		}

		if (month == 1 && day == 18) {
			DAYDATA |= LAGBAOMER;
        }

		if (month == 0 && day == 19) {
			DAYDATA |= AHRON1;
        }

		if (month == 2 && day == 17) {
			DAYDATA |= AHRON2;
        }

		if (month == 6 && day == 26) {
			DAYDATA |= ASHER1;
        }

		if (month == 4 && day == 15) {
			DAYDATA |= ASHER2;
        }

		if (month == 8 && (day == 21 || day == 20 && weekDay == 5)
				|| month == 2 && (day == 17 || day == 16 && weekDay == 5 || day == 18 && weekDay == 0)
				|| month == 1 && (day == 6 || day == 5 && weekDay == 5 || day == 7 && weekDay == 0)) {
			// Kislev 21, Sivan 17 and Iyar 6, each moved to the Friday before or the Sunday after
			// when it falls on Saturday. Example: Kislev 20 on a Friday means the 21st is a
			// Saturday. The flag is a field and stays true once set.
			LEMANTZION = true;
		}

		if (month == 5 || month == 6 && day <= 9) {
			TEHILIMELUL = true;
		}

		/* Yom Kippur Katan before Nisan and before Elul */
		if (leapYear ? month == 12 && (day == 29 || (day == 27 || day == 28) && weekDay == 4)
				: month == 11 && (day == 29 || (day == 27 || day == 28) && weekDay == 4)) {
			// The 29th of the month before Nisan, or the Thursday before when the 29th falls on
			// Friday or Saturday. A Thursday 28th puts the 29th on Friday; a Thursday 27th puts it
			// on Saturday.
			DAYDATA |= KIPURKATAN;
		}
		if (month == 4 && (day == 29 || (day == 27 || day == 28) && weekDay == 4)) {
			// The same rule applies in Av.
			DAYDATA |= KIPURKATAN;
		}

		if (month == 9 && day >= 14 && weekDay == 1 || month == 10 && day <= 26 && weekDay == 1
				|| month == 9 && day >= 17 && weekDay == 4 || month == 10 && day <= 29 && weekDay == 4) {
			// Mondays from Tevet 14 and Thursdays from Tevet 17, continuing to Mondays up to
			// Shevat 26 and Thursdays up to Shevat 29.
			DAYDATA |= SHOVVIM2;
		}

		// NISAN1 - for shemone esre of 1st Nisan
		if (month == 0) {
			// NISAN1 is set for every day of Nisan, not only the 1st.
			NISAN1 = true;
		}

        // Monday, Thursday and Monday of Iyar and Cheshvan
        if (month == 1 && day >= 5 && day <= 10 && weekDay == 1
                || month == 1 && day >= 8 && day <= 13 && weekDay == 4
                || month == 1 && day >= 12 && day <= 17 && weekDay == 1
                || month == 7 && day >= 5 && day <= 10 && weekDay == 1
                || month == 7 && day >= 8 && day <= 13 && weekDay == 4
                || month == 7 && day >= 12 && day <= 17 && weekDay == 1) {
             // A Monday on day 5 to 10, a Thursday on day 8 to 13 and a Monday on day 12 to 17, in
             // both Iyar and Cheshvan.
             DAYDATA |= SLICHOTBAB;
        }

		if ((day >= 6 && day <= 17)) {
			// LEVANA is set on days 6 to 17 of every month. It drives the levana button and
			// readFile's LEVANA keyword.
			DAYDATA |= LEVANA;
        }

		return DAYDATA;
	}

	/**
	 * Returns today's mask; it also overwrites kria[0] and the shared fields as getDayData does.
	 */
	public long getDayData() {

		return getDayData(0);

	}

	/**
	 * Hebrew day of the month, taken from tomorrow's date after sunset.
	 */
	public long getDayInMonth() {

		EventData.resetDisplaySettings();
		DateHolder hd = new DateHolder();
		hd.acceptCurrentDate();
		if (sunset) hd.incrementDay(1);
		return hd.dateHebrew.day;

	}

	/**
	 * Day of the week with Sunday as 0, for tomorrow's date after sunset.
	 */
	public int getWeekDay() {


		EventData.resetDisplaySettings();
		DateHolder hd = new DateHolder();
		hd.acceptCurrentDate();
		if (sunset) hd.incrementDay(1);

        return HebCalendar.getDayOfWeek(hd.dateAbsolute);

	}

	/**
	 * Omer count from HebCalendar for the date whichDay selects; setTickerAndSun passes 0.
	 */
	public int getOmerDay(int whichDay) {
		
		EventData.resetDisplaySettings();
		
		DateHolder dh = new DateHolder();
		
		dh.acceptCurrentDate();
		
		// A whichDay of 2 always advances to the next day, 0 advances only after sunset, and any
		// other value never advances.
		if((sunset && whichDay == 0) || whichDay == 2)
			dh.incrementDay(1);
		
		
		return HebCalendar.getOmerDay(dh);
	}
	/**
	 * Tishrei 15 to 21 map to 1 to 7, using tomorrow's date after sunset; any other date gives 0.
	 * Example: Tishrei 16 gives 2, which readFile's LULAV_SHEHECHEYANU keyword checks for.
	 */
	public int getSucotDay() {
		
		EventData.resetDisplaySettings();
		
		DateHolder dh = new DateHolder();
		
		dh.acceptCurrentDate();
		
		if(sunset)
			dh.incrementDay(1);
		
		DateData dh2 = dh.dateHebrew;
		if (dh2.month==6 && dh2.day>=15 && dh2.day<=21)
			return (dh2.day-14);
		return 0;
	}
	
	/**
	 * Kislev 24 gives 0 (the eve) and Kislev 25 to 30 give 1 to 6. In Tevet the count continues to
	 * 8 by the same Kislev-length test as getDayData. Any other date gives -1. After sunset the
	 * next day is used. Example: Tevet 3 after a 29-day Kislev gives 8, which setTickerAndSun
	 * marks as the last day.
	 */
	public int getChanukaDay()
	{
		EventData.resetDisplaySettings();
		
		DateHolder dh = new DateHolder();
		
		dh.acceptCurrentDate();
		
		if(sunset)
			dh.incrementDay(1);

		DateData dh2 = dh.dateHebrew;
		
		if (dh2.month == 8 && dh2.day>=24)
		{
			return dh2.day - 24;
		}
		if (dh2.month==9)
		{
			// check whether the previous month has a 30th day
			DateHolder dhe29 = new DateHolder();
			DateData ddhe = new DateData(30,8,dh2.year);
			dhe29.acceptHebrewDate(ddhe, true);
			if (dhe29.dateHebrew.day==30)
			{
				if (dh2.day<=2)
					return dh2.day+6;
			} else
			{
				if (dh2.day<=3)
					return dh2.day+5;
			}
		}

		return -1;
	}
	
	/**
	 * Number of the Elul tehilim reading for today, or for tomorrow after sunset, counting only
	 * days that have one. It returns -1 outside Elul and Tishrei 1 to 9, on Saturdays, on Fridays
	 * other than the 29th and Tishrei 9, and on Tishrei 1 and 2.
	 */
	public int getElulTehilimDay()
	{
		EventData.resetDisplaySettings();
		
		DateHolder dh = new DateHolder();
		
		dh.acceptCurrentDate();
		
		if(sunset)
			dh.incrementDay(1);

		DateData dh2 = dh.dateHebrew;
		int dow = HebCalendar.getDayOfWeek(dh.dateAbsolute);
		
		//only from the start of month 5 up to the 9th of month 6
		if ((dh2.month!= 5) && !(dh2.month== 6 && dh2.day <= 9))
			return -1;
		//skip the days that have no tehilim, including the 1st and 2nd of Tishrei
		if (((dow==5) && !((dh2.day == 29) || ((dh2.month == 6) && (dh2.day == 9)))) || (dow==6) || ((dh2.month== 6) && ((dh2.day==1) || (dh2.day==2))))
			return -1;
		
		int ai = 0;
		if (dh2.month==5)
		{
			int dofmonth = dh2.day;
			// First week of Elul: while dow + 1 >= day no Friday or Saturday has passed since the
			// 1st, so the reading number is the day itself; otherwise two days are taken off.
			// Example: Elul 5 on a Sunday (dow 0) gives 5 - 2 = 3.
			if (dofmonth<=7)
			{
				if (dow+1>=dh2.day)
					return 0+dofmonth;
				return 0+dofmonth-(2);
			} else
			{
				// Later weeks: each full week of the month adds 5 readings (Sunday to Thursday),
				// plus the remainder, and ai removes a weekend passed inside the partial week.
				// Example: Elul 10 on a Tuesday (dow 2) has remainder 3; 3 - 2 is not above 2, so
				// the result is 1 × 5 + 3 = 8.
				int remainder = dofmonth%7;
				if ((remainder >dow) && (remainder-dow>2))
					ai=-2;
				return 0+(dofmonth/7)*5+remainder+ai;
			}
		
		}
		else //tishrei
		{
			// Tishrei continues the count from 21. Day 9 is always reading 28, and the 8th on a
			// Thursday or the 7th on a Wednesday gives 27 or 26. todelete is 2 by default, 1 for
			// days 4 to 6 falling Sunday to Tuesday, and 0 for days 3 to 6 falling Monday to
			// Thursday. Example: Tishrei 3 on a Monday gives 21 + 3 - 0 - 2 = 22.
			int dofmonth = dh2.day;
			int todelete = 2;
			if (dh2.day==9)
				return 28;
			if ((dh2.day==8) && (dow==4))
				return 27;
			if ((dh2.day==7) && (dow==3))
				return 26;
			if (((dh2.day==4) && (dow==0)) || ((dh2.day==5) && (dow==1)) || ((dh2.day==6) && (dow==2)))
				todelete=1;
			if (((dh2.day==3) && (dow==1)) || ((dh2.day==4) && (dow==2)) || ((dh2.day==5) && (dow==3)) || ((dh2.day==6) && (dow==4)))
				todelete=0;
			if (dofmonth<=7)
			{
				if (dow>=dh2.day)
					return 21+dofmonth-todelete;
				return 21+dofmonth-todelete-(2);
			} else
			{
				int remainder = dofmonth%7;
				return (21+(dofmonth/7)*5+remainder-todelete);
			}
		}
	}
	
	/**
	 * Weekday, with Sunday as 0, of Elul 1 for the current Elul. In Tishrei it first steps back
	 * one Hebrew month, then moves back to day 1. showTehilimElulDaysMenu treats the value 3
	 * specially.
	 */
	public int getFirstDayElul()
	{
		EventData.resetDisplaySettings();
		
		DateHolder dh = new DateHolder();
		
		dh.acceptCurrentDate();
		
		if(sunset)
			dh.incrementDay(1);

		DateData dh2 = dh.dateHebrew;
		if (dh2.month==6) //tishrei, go back to elul
			dh.incrementHebMonth(-1);
		if (dh2.day>1) //not the 1st of the month
		{
			// Moving back day - 1 days lands on the 1st; from day 12 it moves back 11.
			dh.incrementDay(-(dh2.day)+1);
		}
		//find the day of week of the 1st of the month
		return HebCalendar.getDayOfWeek(dh.dateAbsolute);

	}
	/**
	 * Nisan 1 to 13 give the day number and any other date gives 0; after sunset the next day
	 * counts.
	 */
	public int getNesieimDay() {
		
		EventData.resetDisplaySettings();
		
		DateHolder dh = new DateHolder();
		
		dh.acceptCurrentDate();
		
		if(sunset)
			dh.incrementDay(1);
		
		DateData dh2 = dh.dateHebrew;
		if (dh2.month==0 && dh2.day>=1 && dh2.day<=13)
			return (dh2.day);
		return 0;
		
	}
	
	/**
	 * Day of the month for the monthly tehilim cycle, using tomorrow's date after sunset. It
	 * probes day 30 of this month: if the day stays 30 the month is full and the day is returned.
	 * In a 29-day month, days up to 28 are returned as they are and the 29th becomes 31.
	 */
	public int getTehilimDayInMonth() {

		EventData.resetDisplaySettings();

		DateHolder dh = new DateHolder();

		dh.acceptCurrentDate();

		if (sunset)
			dh.incrementDay(1);

		DateData dh2 = dh.dateHebrew;

		DateData dh29 = new DateData(30, dh2.month, dh2.year);
		DateHolder dhe29 = new DateHolder();

		dhe29.acceptHebrewDate(dh29, true);

		if (dhe29.dateHebrew.day == 30)
		{
			return dh2.day;
		} else if (dh2.day < 29)
		{
			return dh2.day;
		} else
		{
			return 31;
		}

	}

	/**
	 * Returns the asset named fileName when the keyword in occurence, compared case-insensitively,
	 * holds for the mask that getNowDayData(whichDay) gives, and "" otherwise. Most keywords test
	 * one bit of that mask, NO forms test that the bit is clear, and a few combine bits or read
	 * fields. Each hex literal equals a named flag: 0x2000000L is SUN (1 << 25) and 0x400000000L
	 * is MUSAF (1L << 34). An unknown keyword also gives "".
	 */
	public String readFile(String fileName, String occurence, int whichDay){
		
		
		// The mask is fetched once per call. LULAV_SHEHECHEYANU and CHANUKA1 also call getSucotDay
		// or getChanukaDay, which use sunset rather than whichDay.
		long h = getNowDayData(whichDay);
		
		// Only the branch whose keyword matches can pass. If its test fails, no later branch
		// matches that word, so the result is "". Combined keywords: TFILIN needs no Tisha b'Av,
		// Sukkot or Pesach; ZMIROT uses the mazon button's seven bits; MONTHUTACHANUN needs
		// MON_THU and shacharit tachanun; LERECHAPAYIM needs LAMNATZEACH and MON_THU; VAANENU
		// needs the setting and WINTER_BRACHA; AVINU_MALKENU_KIPUR needs KIPUR on a Friday;
		// SHIROPEND and SHIROPENND are opposites over MUSAF, Chanuka and Purim.
		if(occurence.toUpperCase().equals("SUN") && (h&0x2000000L)== 0x2000000L)
			return readFile(fileName);
		else if(occurence.toUpperCase().equals("NOSUN") && (h&0x2000000L)== 0l)
			return readFile(fileName);
		
		else if(occurence.toUpperCase().equals("MON") && (h&0x4000000L)== 0x4000000L)
			return readFile(fileName);
		else if(occurence.toUpperCase().equals("TUE") && (h&0x8000000L)== 0x8000000L)
			return readFile(fileName);
		else if(occurence.toUpperCase().equals("WED") && (h&0x10000000L)== 0x10000000L)
			return readFile(fileName);
		else if(occurence.toUpperCase().equals("THU") && (h&0x20000000L)== 0x20000000L)
			return readFile(fileName);
		else if(occurence.toUpperCase().equals("FRI") && (h&0x40000000L)== 0x40000000L)
			return readFile(fileName);
		else if(occurence.toUpperCase().equals("NOFRI") && (h&0x40000000L)== 0l)
			return readFile(fileName);
		
		else if(occurence.toUpperCase().equals("EM_KADOSH") && (h&0x10000000000L)== 0x10000000000L)
			return readFile(fileName);		
		else if(occurence.toUpperCase().equals("KADOSH") && (h&0x8000000000L)== 0x8000000000L)
			return readFile(fileName);
		else if(occurence.toUpperCase().equals("NOKADOSH") && (h&0x8000000000L)== 0l)
			return readFile(fileName);
		else if(occurence.toUpperCase().equals("CHONANTANU") && (h&0x20000000000L)== 0x20000000000L)
			return readFile(fileName);
		else if(occurence.toUpperCase().equals("NOCHONANTANU") && (h&0x20000000000L)== 0l)
			return readFile(fileName);
		else if(occurence.toUpperCase().equals("HAVDALA") && (h&0x40000000000L)== 0x40000000000L)
			return readFile(fileName);
		else if(occurence.toUpperCase().equals("FIRE") && (h&0x1000000000000L)== 0x1000000000000L)
			return readFile(fileName);
		else if(occurence.toUpperCase().equals("TISHAABEAVFIRE") && (h&0x20000000000000L)== 0x20000000000000L)
			return readFile(fileName);
		
		else if(occurence.toUpperCase().equals("MONTHU") && (h&0x800000L)== 0x800000L)
			return readFile(fileName);
		else if(occurence.toUpperCase().equals("NOMONTHU") && (h&0x800000L)== 0l)
			return readFile(fileName);
		else if(occurence.toUpperCase().equals("MONTHUTACHANUN") && (h&0x800000L)== 0x800000L && (h&0x200000L)== 0x200000L)
			return readFile(fileName);
		else if(occurence.toUpperCase().equals("RH") && (h&1L)== 1L)
			return readFile(fileName);
		else if(occurence.toUpperCase().equals("NORH") && (h&1L)== 0l)
			return readFile(fileName);
		else if(occurence.toUpperCase().equals("KAPARATPASHA") && (h&2L)== 2L)
			return readFile(fileName);
		else if(occurence.toUpperCase().equals("NOKAPARATPASHA") && (h&2L)== 0l)
			return readFile(fileName);
		else if(occurence.toUpperCase().compareTo("LEAP") == 0 && (h&4L)== 4L)
			return readFile(fileName);
		else if(occurence.toUpperCase().compareTo("NOLEAP") == 0 && (h&4L)== 0l)
			return readFile(fileName);
		else if(occurence.toUpperCase().compareTo("TFILIN") == 0 && (h&0x10000L)== 0l && (h&0x80L)== 0l && (h&0x100L)== 0l)
			return readFile(fileName);
		else if(occurence.toUpperCase().compareTo("NOTFILIN") == 0 && (((h&0x10000L)== 0x10000L) || ((h&0x80L)== 0x80L) || ((h&0x100L)== 0x100L)))
			return readFile(fileName);
		else if(occurence.toUpperCase().compareTo("NOCHOLAMOED") == 0 && (h&0x80L)== 0l && (h&0x100L)== 0l)
			return readFile(fileName);
		else if(occurence.toUpperCase().compareTo("SHIRLAMAALOT") == 0 && (h&8L)== 0l && (h&0x10L)== 0l && (h&0x80L)== 0l && (h&0x100L)== 0l)
			return readFile(fileName);
		else if(occurence.toUpperCase().compareTo("ZMIROT") == 0 && ((h&0x2000000000000L)== 0x2000000000000L || (h&0x200000000L)== 0x200000000L || (h&0x800000000000000L)== 0x800000000000000L || (h&0x4000000000000000L)== 0x4000000000000000L || (h&1L)== 1L || (h&0x200000000000000L)== 0x200000000000000L || (h&0x400000000000000L)== 0x400000000000000L))
			return readFile(fileName);
		else if(occurence.toUpperCase().compareTo("ALACOL") == 0 && ((h&0x4000000000000000L)== 0x4000000000000000L || (h&0x800000000000000L)== 0x800000000000000L))
			return readFile(fileName);
		
		else if(occurence.toUpperCase().equals("SUCOT") && (h&0x80L)== 0x80L)
			return readFile(fileName);
		else if(occurence.toUpperCase().equals("LULAV_SHEHECHEYANU") && (h&0x80L)== 0x80L && getSucotDay() == 2 && (h&0x2000000L)== 0x2000000L)
			return readFile(fileName);
		else if(occurence.toUpperCase().equals("PESACH") && (h&0x100L)== 0x100L)
			return readFile(fileName);
		else if(occurence.toUpperCase().equals("CHANUKA") && (h&8L)== 8L)
			return readFile(fileName);
		else if(occurence.toUpperCase().equals("NISAN1") && NISAN1)
			return readFile(fileName);
		else if(occurence.toUpperCase().equals("AHRON2") && (h&0x100000000000000L)== 0x100000000000000L)
			return readFile(fileName);
		else if(occurence.toUpperCase().equals("ASHER1") && (h&0x200000000000000L)== 0x200000000000000L)
			return readFile(fileName);
		else if(occurence.toUpperCase().equals("ASHER2") && (h&0x400000000000000L)== 0x400000000000000L)
			return readFile(fileName);
		else if(occurence.toUpperCase().equals("ZOTCHANUKA") && (h&0x2000000000000L)== 0x2000000000000L)
			return readFile(fileName);
		else if(occurence.toUpperCase().equals("LEMANTZION") && LEMANTZION)
			return readFile(fileName);
		else if(occurence.toUpperCase().equals("NOLEMANTZION") && !LEMANTZION)
			return readFile(fileName);
		
		else if(occurence.toUpperCase().equals("KIPURKATAN") && (h&0x4000000000000L)== 0x4000000000000L)
			return readFile(fileName);
		else if(occurence.toUpperCase().equals("PURIM") && (h&0x10L)== 0x10L)
			return readFile(fileName);
		else if(occurence.toUpperCase().equals("NOPURIM") && (h&0x10L)== 0l)
			return readFile(fileName);
		else if(occurence.toUpperCase().equals("LEVANA") && (h&0x10000000000000L)== 0x10000000000000L)
			return readFile(fileName);
		else if(occurence.toUpperCase().equals("AYT") && (h&0x200L)== 0x200L)
			return readFile(fileName);		
		else if(occurence.toUpperCase().equals("NOAYT") && (h&0x200L)== 0l)
			return readFile(fileName);	
		else if(occurence.toUpperCase().equals("SUMMERTAL") && (h&0x1000L)== 0x1000L)
			return readFile(fileName);
		else if(occurence.toUpperCase().equals("WINTERTAL") && (h&0x2000L)== 0x2000L)
			return readFile(fileName);
		else if(occurence.toUpperCase().equals("SUMMERBRACHA") && (h&0x4000L)== 0x4000L)
			return readFile(fileName);
		else if(occurence.toUpperCase().equals("WINTERBRACHA") && (h&0x8000L)== 0x8000L)
			return readFile(fileName);
		else if(occurence.toUpperCase().equals("TISHAABEAV") && (h&0x10000L)== 0x10000L)
			return readFile(fileName);
		else if(occurence.toUpperCase().equals("NOTISHAABEAV") && (h&0x10000L)== 0l)
			return readFile(fileName);
		
		else if(occurence.toUpperCase().equals("TAANIT") && (h&0x20000L)== 0x20000L)
			return readFile(fileName);
		else if(occurence.toUpperCase().equals("SHOVVIM2") && (h&0x1000000000000000L)== 0x1000000000000000L)
			return readFile(fileName);	
		else if(occurence.toUpperCase().equals("NOTAANIT") && (h&0x20000L)== 0l)
			return readFile(fileName);
		else if(occurence.toUpperCase().equals("NOGEDALYA") && (h&0x1000000L)== 0x1000000L)
			return readFile(fileName);
		else if(occurence.toUpperCase().equals("HOSHANARABA") && (h&0x40000L)== 0x40000L)
			return readFile(fileName);
		else if(occurence.toUpperCase().equals("NOHOSHANARABA") && (h&0x40000L)== 0l)
			return readFile(fileName);
		else if(occurence.toUpperCase().equals("ZMIROTPURIM") && (h&0x200000000L)== 0x200000000L)
			return readFile(fileName);
		else if(occurence.toUpperCase().equals("OMER") && (h&0x80000L)== 0x80000L)
			return readFile(fileName);
		else if(occurence.toUpperCase().equals("CHANUKA1") && (getChanukaDay() == 1 || getChanukaDay() == 0))
			return readFile(fileName);
		else if(occurence.toUpperCase().equals("LEDAVID") && (h&0x100000L)== 0x100000L)
			return readFile(fileName);
		else if(occurence.toUpperCase().equals("SHACHARITTACHANUN") && (h&0x200000L)== 0x200000L)
			return readFile(fileName);
		else if(occurence.toUpperCase().equals("NOSHACHARITTACHANUN") && (h&0x200000L)== 0l)
			return readFile(fileName);
		else if(occurence.toUpperCase().equals("MINCHATACHANUN") && (h&0x400000L)== 0x400000L)
			return readFile(fileName);
		else if(occurence.toUpperCase().equals("NOMINCHATACHANUN") && (h&0x400000L)== 0l)
			return readFile(fileName);
		else if(occurence.toUpperCase().equals("HALLEL") && (h&0x80000000L)== 0x80000000L)
			return readFile(fileName);
		else if(occurence.toUpperCase().equals("FULLHALLEL") && (h&0x100000000L)== 0x100000000L)
			return readFile(fileName);
		else if(occurence.toUpperCase().equals("VAANENU") && vaanenu && (h&0x8000L)== 0x8000L)
			return readFile(fileName);
		else if(occurence.toUpperCase().equals("DOCTOR") && doctor)
			return readFile(fileName);
		else if(occurence.toUpperCase().equals("SHATZ") && shatz)
			return readFile(fileName);
		else if(occurence.toUpperCase().equals("NOSHATZ") && !shatz)
			return readFile(fileName);
		else if(occurence.toUpperCase().equals("MAGDIL") && (h&0x400000000L)== 0l)
			return readFile(fileName);
		else if(occurence.toUpperCase().equals("MIGDOL") && (h&0x400000000L)== 0x400000000L)
			return readFile(fileName);
		else if(occurence.toUpperCase().equals("LAMNATZEACH") && (h&0x800000000L)== 0x800000000L)
			return readFile(fileName);
		else if(occurence.toUpperCase().equals("NOLAMNATZEACH") && (h&0x800000000L)== 0l)
			return readFile(fileName);
		else if(occurence.toUpperCase().equals("LERECHAPAYIM") && (h&0x800000000L)== 0x800000000L && (h&0x800000L)== 0x800000L)
			return readFile(fileName);
		else if(occurence.toUpperCase().equals("SHIRSHELYOMATEND") && (h&0x10000L)== 0l && (h&0x400000000L)== 0l)
			return readFile(fileName);
		else if(occurence.toUpperCase().equals("SHIROPEND") && (h&0x400000000L)== 0l && (h&8L)== 0l && (h&0x10L)== 0l)
			return readFile(fileName);
		else if(occurence.toUpperCase().equals("SHIROPENND") && ((h&0x400000000L)== 0x400000000L || (h&8L)== 8L || (h&0x10L)== 0x10L))
			return readFile(fileName);
		else if(occurence.toUpperCase().equals("TORA") && (h&0x1000000000L)== 0x1000000000L)
			return readFile(fileName);
		else if(occurence.toUpperCase().equals("NOTORA") && (h&0x1000000000L)== 0l)
			return readFile(fileName);
		else if(occurence.toUpperCase().equals("TODA") && (h&0x2000000000L)== 0x2000000000L)
			return readFile(fileName);
		else if(occurence.toUpperCase().equals("NOTODA") && (h&0x2000000000L)== 0l)
			return readFile(fileName);
		else if(occurence.toUpperCase().equals("NOMUSAF") && (h&0x400000000L)== 0l)
			return readFile(fileName);
		else if(occurence.toUpperCase().equals("MUSAF") && (h&0x400000000L)== 0x400000000L)
			return readFile(fileName);
		else if(occurence.toUpperCase().equals("SLICHOTBAB") && (h&0x2000000000000000L)== 0x2000000000000000L)
			return readFile(fileName);
		else if(occurence.toUpperCase().equals("SLICHOT") && (h&0x80000000000L)== 0x80000000000L)
			return readFile(fileName);
		else if(occurence.toUpperCase().equals("NOSLICHOT") && (h&0x80000000000L)== 0l)
			return readFile(fileName);
		else if(occurence.toUpperCase().compareTo("17TAMMUZ") == 0 && (h&0x100000000000L)== 0x100000000000L)
			return readFile(fileName);
		else if(occurence.toUpperCase().compareTo("GEDALYA") == 0 && (h&0x800000000000L)== 0x800000000000L)
			return readFile(fileName);
		else if(occurence.toUpperCase().compareTo("10TEVET") == 0 && (h&0x400000000000L)== 0x400000000000L)
			return readFile(fileName);
		else if(occurence.toUpperCase().compareTo("ESTER") == 0 && (h&0x200000000000L)== 0x200000000000L)
			return readFile(fileName);
		else if(occurence.toUpperCase().equals("AVEL") && avel && (h&0x100L)== 0l && (h&0x80L)== 0l)
			return readFile(fileName);
		else if(occurence.toUpperCase().equals("NOAVEL") && (!avel || ((h&0x100L)== 0x100L || (h&0x80L)== 0x80L)))
			return readFile(fileName);
		else if(occurence.toUpperCase().equals("CHUL") && chul)
			return readFile(fileName);
		else if(occurence.toUpperCase().equals("ISRAEL") && !chul)
			return readFile(fileName);
		else if(occurence.toUpperCase().equals("KIPUR") && (h&0x400L)== 0x400L)
			return readFile(fileName);
		else if(occurence.toUpperCase().equals("11TISHREI") && (h&0x800L)== 0x800L)
			return readFile(fileName);
		else if(occurence.toUpperCase().equals("AVINU_MALKENU_KIPUR") && (h&0x400L)== 0x400L && (h&0x40000000L)== 0x40000000L)
			return readFile(fileName);
		else if(occurence.toUpperCase().equals("RACHEL") && (h&0x40000000000000L)== 0x40000000000000L)
			return readFile(fileName);
		else if(occurence.toUpperCase().equals("NORACHEL") && (h&0x40000000000000L)== 0l)
			return readFile(fileName);
		else if(occurence.toUpperCase().equals("THREEWEEKS") && (h&0x4000000000L)== 0x4000000000L)
			return readFile(fileName);
		else
			return "";
	}

	/**
	 * Works out today's sunrise and sunset for the city and sets sunset and sunrise by comparing
	 * them with the device clock. It then rebuilds zmanimText: the date, notices, day labels, daf
	 * yomi, Shabbat or festival times and the day's zmanim. It ends by recomputing both masks. All
	 * times are seconds after local midnight.
	 */
	public void setTickerAndSun()	{
		int hour ;
		int minute ;
		int sunSetTime;
		int sunRiseTime;

		// This local shadows the field, so the notices can describe the evening's coming day
		// without changing the field.
		long dayData = this.dayData;	// replaced by the next day's data after sunset

		EventData.resetDisplaySettings();
		DateHolder dh = new DateHolder();
		dh.acceptCurrentDate();


		LocationHolder cl= new LocationHolder();
		cl.acceptLatitude(city.latitude);
		cl.acceptLongitude(city.longitude);
		cl.acceptElevation(city.elevation);

		int[] timezonetime = {0,0,0};	// hours, minutes, negative offset flag
		double t =city.gmtOffset;
		if (t<0) {
			t= -t;
			timezonetime[2]=1;
		}
		else timezonetime[2]=0;
		// Example: gmtOffset -5 gives {5, 0, 1}; an offset of 5.5 would give 30 in the minutes
		// slot.
		timezonetime[0] = (int) t;
		timezonetime[1] = ((int) ((t-timezonetime[0])*60));

		// dstMode follows the user's summer-time setting, not the device clock.
		if (summerTime) cl.dstMode=1;		// in summer time
		else  cl.dstMode=0;		// winter time

		cl.acceptTimeZone(timezonetime);

		sunSetTime = cl.getSunSetTime(dh);
		// Example: 68400 seconds is 19 hours and 0 minutes.
		hour = toHour(sunSetTime);
		minute = toMinute(sunSetTime);	

		sunRiseTime =  cl.getSunRiseTime(dh);
		int hrise = toHour(sunRiseTime);
		int mrise = toMinute(sunRiseTime);	

		cl.acceptElevation(0);    // without elevation
		// The elevation-free times are the base of the halachic hour in tempHour and of the midday
		// and mincha times below.
		int sNoElevS = cl.getSunSetTime(dh);  // sunset  time without elevation
		int sNoElevR = cl.getSunRiseTime(dh);  // sunrise time without elevation

		Calendar calendar= Calendar.getInstance();
		int hour1 = calendar.get(Calendar.HOUR_OF_DAY);
		int minute1 = calendar.get(Calendar.MINUTE);
		boolean isFriday=false;
		boolean isWednesday=false;
		boolean isThursday=false;

		// days of the week are counted from 0 (Sunday)
		if (HebCalendar.getDayOfWeek(dh.dateAbsolute) == 5) 	isFriday=true;
		else if (HebCalendar.getDayOfWeek(dh.dateAbsolute) == 4) 	isThursday=true;
		else if (HebCalendar.getDayOfWeek(dh.dateAbsolute) == 3) 	isWednesday=true;

		zmanimText = "<h1>זמני היום ל" + city + "</h1><h3>שים לב!</h3><h4>אסור להשתמש בזמנים אלו הלכה למעשה וצריך לקחת בחשבון סטייה אפשרית של כמה דקות.</h4><h4>הזמנים מוצגים על פי שעון "+(summerTime?"קיץ":"חורף")+". אם עכשיו במדינתך נהוג כיום שעון "+(summerTime?"חורף":"קיץ")+" אנא היכנס להגדרות ובחר באפשרות זו.</h4><h5>אם הזמנים מוצגים הפוך, היכנס למסך ההגדרות וסמן את התיבה \"הפוך טקסט\".</h5>";


		// The test uses only the device's hour and minute, so at 19:00 with sunset at 19:00 it
		// already counts as after sunset. dh then moves to tomorrow and the local mask becomes
		// nextDayData, so the date line names the coming day.
		if( (hour1>hour) || (hour1==hour && minute1>=minute) ){	  // if it after sunset , check the data of the next day 
			sunset=true;
			dh.incrementDay(1);
			dayData=nextDayData;
		}
		else sunset=false;
		// sunrise records only whether the clock has passed today's sunrise; showArvit uses it
		// together with sunset.
		if( (hour1>hrise) || (hour1==hrise && minute1>=mrise) )	 sunrise =true;
		else sunrise=false;

		// Example: sunrise at 21600 (6:00) and sunset at 64800 (18:00) give 43200 / 12 = 3600
		// seconds.
		float tempHour = temporaryHour(sNoElevR, sNoElevS);			// one halachic hour , for calculating the " zman kriat shma".
		String []daysNames={"א'", "ב'", "ג'", "ד'", "ה'", "ו'", "ז'" , "ח'", "ט'" , "י'", "י\"א", "י\"ב", "י\"ג",
				"י\"ד", "ט\"ו", "ט\"ז" , "י\"ז", "י\"ח" , "י\"ט" , "כ'","כ\"א", "כ\"ב", "כ\"ג", "כ\"ד", "כ\"ה","כ\"ו" ,"כ\"ז" ,"כ\"ח" ,"כ\"ט","ל'"};
		String []monthsNames=res.getStringArray(R.array.hebmonths);

		DateData dateData = dh.dateHebrew;
		int day=dateData.day; //get the day in the month 
		int month=dateData.month; //get the month
		boolean leapYear = HebCalendar.isLeapYear(dateData.year);   // is it a leap year

		// day runs from 1 to 30, so day - 1 indexes the 30 names.
		String dayName=daysNames[day-1];  // get the day in the month
		String monthName;  // get the month in hebrew
		// Adar II is month 12, and in a leap year month 11 is labelled Adar I; all other months
		// come from the hebmonths array.
		if (month==12) 	monthName="אדר ב'";
		else if (leapYear && month==11) 	monthName="אדר א'"; 
		else  monthName=monthsNames[month]; // get the month in hebrew

		if (sunset==true)	{			// its after sunset , use the data of yesterday.
			// Once the date line is ready, dh steps back to today and day and month are read
			// again, so the eve checks, sedra names and daf yomi below use today's date.
			dh.incrementDay(-1);
			day=dateData.day;
			month=dateData.month;
		}

		if( city.isInIsrael)  {
			chul=false;
			cl.holidayStyle=0;
		} 
		else {           // chul laaretz
			chul=true;
			cl.holidayStyle=1;
		}

		zmanimText+="<h4>"+(sunset?"אור ל":"")+dayName+" ב"+monthName+"</h4>";
		// getYortzait2 and getYortzait use the civil date with no sunset shift.
		zmanimText+="<h4>"+getYortzait2()+"</h4>";
		zmanimText+="<h4>"+getYortzait()+"</h4>";

		// getOmerDay(0) follows sunset, as the local mask here does.
		if ((dayData&OMER)==OMER)	zmanimText+="<h4>"+getOmerDay(0)+" ימים לעומר</h4>";
		if ((dayData&THREE_WEEKS)==THREE_WEEKS)	zmanimText+="<h4>שלושת השבועות (בין המצרים)</h4>";
		if ((dayData&AYT)==AYT)	zmanimText+="<h4>עשרת ימי תשובה</h4>";	
		if ((dayData&SLICHOTBAB)==SLICHOTBAB)	zmanimText+="<h4>תענית שני חמישי שני</h4>";
		if ((dayData&LAGBAOMER)==LAGBAOMER)	zmanimText+="<h4>ל\"ג בעומר</h4>";	
		if ((dayData&RH)==RH || (dayData&SUCOT)==SUCOT || (dayData&PESACH)==PESACH)	{
			if ((dayData&RH)==RH) 	zmanimText+="<h4>ראש חודש</h4>";	
			else if ((dayData&SUCOT)==SUCOT) {
				zmanimText+="<h4>סוכות</h4>";
				if ((dayData&HOSHANA_RABA)==HOSHANA_RABA)	zmanimText+="<h4>הושענה רבה</h4>";
			} else zmanimText+="<h4>פסח</h4>";
			zmanimText+="<h4>יעלה ויבא</h4>";		
		}
		if ((dayData&CHANUKA)==CHANUKA || (dayData&PURIM)==PURIM) {
			if ((dayData&CHANUKA)==CHANUKA) {		
				// Example: Tevet 2 after a 30-day Kislev gives candle 8 and adds the zot chanuka
				// line.
				zmanimText+="<h4>חנוכה נר "+getChanukaDay()+"</h4>";
				if( getChanukaDay()==8 ) zmanimText+="<h4>זאת חנוכה</h4>";
			}
			else zmanimText+="<h4>פורים</h4>";	 // purim
			zmanimText+="<h4>על הניסים</h4>";	
		}  

		if ((dayData&TAANIT)==TAANIT) {
			if ((dayData&TISHAA_BEAV)==TISHAA_BEAV)	zmanimText+="<h4>תשעה באב</h4>";
			else if (!sunset) zmanimText+="<h4>תענית</h4>";  // other fasts are shown only before sunset
		}

		// getDayData sets exactly one TAL bit and one BRACHA bit, so two of these four lines
		// always appear.
		if ((dayData&WINTER_TAL)==WINTER_TAL)  	zmanimText+="<h4>משיב הרוח ומוריד הגשם</h4>";
		if ((dayData&SUMMER_TAL)==SUMMER_TAL)  	zmanimText+="<h4>מוריד הטל</h4>";

		if ((dayData&WINTER_BRACHA)==WINTER_BRACHA)  	zmanimText+="<h4>ותן טל ומטר</h4>";
		if ((dayData&SUMMER_BRACHA)==SUMMER_BRACHA)  zmanimText+="<h4>ברכנו</h4>";

		DateData baseDate=new DateData(21,  11,  5765);
		DateHolder dBaseData= new DateHolder();
		dBaseData.acceptHebrewDate(baseDate,true); // this date in 5765 is the first "daf" in Shas
		Shas.setLengthOfShas();
		// The daf comes from the number of days between the base date and today's absolute day.
		zmanimText+="<h4>דף יומי: "+Shas.getDaf(dh.dateAbsolute-dBaseData.dateAbsolute)+"</h4>";	

		boolean erevYomTov=false;			// erev yom tov that is not followed by shabbat
		boolean twoDays=false;				// two holy days in a row
		boolean threeDays=false;			// three holy days in a row
		boolean motzeiYomTov=false;
		boolean motzeiShabbatYomTov=false;
		if (!sunset)	{
			// Example: Elul 29 on a Wednesday is followed by two festival days on Thursday and
			// Friday and then Shabbat, so threeDays. On any other weekday it is twoDays, and the
			// end is a Saturday night when the eve is a Thursday.
			if (day==29 && month==5 )	{ 	// erev Rosh Hashana
				if (isWednesday)	threeDays=true;
				else {
					twoDays=true;
					if (isThursday)	motzeiShabbatYomTov=true;
					else	motzeiYomTov=true;
				}
			}
			else if ((month==6 && (day==9||day==14||day==21)) || (month==0 && (day==14||day==20)) || (month==2 && day==5))  {  // erev Yom Kippur, Sukkot, Shmini Atzeret, Pesach, seventh day of Pesach, Shavuot
				// In Israel, and for Yom Kippur everywhere, the festival lasts one day. A Thursday
				// eve runs into Shabbat as two days, and a Friday eve puts the festival on
				// Shabbat. Abroad, two festival days follow, or three when the eve is a Wednesday.
				if (!chul || (month==6 && day==9))	{
					if (isThursday)	twoDays=true;
					else if (isFriday)	{
						erevYomTov=true;
						motzeiShabbatYomTov=true;
					}
					else	{
						erevYomTov=true;
						motzeiYomTov=true;
					}
				}
				else if (isWednesday)	threeDays=true;
				else {
					twoDays=true;
					if (isThursday)	motzeiShabbatYomTov=true;
					else	motzeiYomTov=true;
				}
			}
			else if (isFriday && ((month==0 && day==13) || (month==2 && day==4)))   // shabbat followed by yom tov
			{ 
				// A Friday that is Nisan 13 or Sivan 4 means Shabbat is followed by the festival:
				// two days in Israel, three abroad.
				if (chul)	threeDays=true;
				else  	twoDays=true;
				motzeiYomTov=true;
			}
		}

		// Fridays and festival eves get the parasha or eve line, candle lighting and the two end
		// times.
		if(isFriday || erevYomTov || twoDays || threeDays ){	// show sedrot and candle lighting 
			String []parashat= Sedrot.getSedrotNames(dh, cl);
			if( (parashat!=null) && isFriday) {
				zmanimText+="<h4>ערב שבת "+parashat[0]+(parashat.length==2?"-"+parashat[1]:"")+"</h4>";
			}
			else if(isFriday) {
				if (erevYomTov) zmanimText+="<h4>ערב שבת ויו\"ט</h4>";
				else zmanimText+="<h4>ערב שבת חוה\"מ</h4>";
			}
			else zmanimText+="<h4>ערב יו\"ט</h4>";

			if(twoDays) zmanimText+="<h4>2 ימים רצופים</h4>";
			else if(threeDays) zmanimText+="<h4>3 ימים רצופים</h4>";
			// Candle lighting is sunset minus shabbatTime minutes: sunset at 68400 with 40 minutes
			// gives 68400 - 2400 = 66000, which is 18:20.
			zmanimText+="<h4>הדלקת נרות: "+ toTime(sunSetTime-city.shabbatTime*60)+"</h4>";  
			// tomorrowhd moves to the last holy day, so the later end time uses that day's sunset.
			DateHolder tomorrowhd = new DateHolder();
			tomorrowhd.acceptCurrentDate();
			// show the end times of the last holy day
			if (twoDays)	tomorrowhd.incrementDay(2);
			else if (threeDays)  tomorrowhd.incrementDay(3);
			else	tomorrowhd.incrementDay(1);
			cl.acceptElevation(city.elevation);
			int tomorrowsunset = cl.getSunSetTime(tomorrowhd);
			cl.acceptElevation(0);

			zmanimText+="<h4>"+(motzeiYomTov?"מוציו\"ט":(motzeiShabbatYomTov?"מוצשויו\"ט":"מוצ\"ש"))+": "+toTime(cl.timeUTCtoLocal(SunRiseSet.recalcZenithAngleUTC(354600)))+"</h4>";   
			// The later end time is that sunset plus 72 minutes: 68400 + 4320 = 72720, which is
			// 20:12.
			zmanimText+="<h4>"+(motzeiYomTov?"מוציו\"ט":(motzeiShabbatYomTov?"מוצשויו\"ט":"מוצ\"ש"))+" (רבינו תם): "+toTime(tomorrowsunset+72*60)+"</h4>";
			cl.getSunSetTime(dh);			// reset for other calculations
		}

		int alotHashachar=cl.timeUTCtoLocal(SunRiseSet.recalcZenithAngleUTC(-395280));	// zman of alot hashachar
		int tzeitHakochavim=cl.timeUTCtoLocal(SunRiseSet.recalcZenithAngleUTC(345420));	// set to three stars
		float tempHourMgen = temporaryHour(alotHashachar, cl.timeUTCtoLocal(SunRiseSet.recalcZenithAngleUTC(395280)));		// one halachic hour for calculating zmanim that based on alot hashachar

		zmanimText+="<h4>עלות השחר: "+toTime(alotHashachar)+"</h4>";  	
		zmanimText+="<h4>משיכיר: "+toTime(cl.timeUTCtoLocal(SunRiseSet.recalcZenithAngleUTC(-363600)))+"</h4>";  	
		zmanimText+="<h4>הנץ החמה: "+toTime(sunRiseTime)+"</h4>";  	
		// The Shema deadlines are three halachic hours after the day's start, tefila four and
		// midday six. Example for the sNoElevR-based time: 21600 with tempHour 3600 gives 21600 +
		// 10800 = 32400, which is 9:00.
		zmanimText+="<h4>סזק\"ש (מג\"א): "+toTime((int)(3*tempHourMgen)+alotHashachar)+"</h4>";  
		zmanimText+="<h4>סזק\"ש (גר\"א): "+toTime(sNoElevR+(int)((3* tempHour)))+"</h4>";  
		zmanimText+="<h4>סזת\"פ (מג\"א): "+toTime(alotHashachar+(int)((4* tempHourMgen)))+"</h4>";  
		zmanimText+="<h4>סזת\"פ (גר\"א): "+toTime(sNoElevR+(int)((4* tempHour)))+"</h4>";  
		int chatzot=(int)((6* tempHour));
		zmanimText+="<h4>חצות היום: "+toTime(sNoElevR+chatzot)+"</h4>";  

		// with short halachic hours, half an hour after midday
		zmanimText+="<h4>מנחה גדולה: "+toTime(tempHour<3600?(sNoElevR+chatzot+1800) :(sNoElevR+ (int)((6.5*tempHour))) )+"</h4>";  
		// Mincha ketana is 9.5 halachic hours after sunrise, and plag hamincha is 10.75.
		zmanimText+="<h4>מנחה קטנה: "+toTime(sNoElevR+ (int)((9.5*tempHour)))+"</h4>"; 
		zmanimText+="<h4>פלג המנחה: "+toTime(sNoElevR+ (int)((10.75*tempHour)))+"</h4>"; 
		zmanimText+="<h4>שקיעה: "+toTime(sunSetTime)+"</h4>";
		zmanimText+="<h4>צאה\"כ: "+toTime(tzeitHakochavim)+"</h4>";

		// Both masks are recomputed last, so later callers see the masks for the current date; the
		// local mask used above was copied before this point.
		this.dayData=getDayData();
		nextDayData=getDayData(1);  // set nextdayData with next day data for next time
	}

    /**
     * Builds the memorial and event notices (as HTML) for the current Hebrew date.
     */
    public String getYortzait2() {

        // Uses the current civil date with no sunset shift. Each matching date adds one fixed HTML
        // heading; most dates match none and give "".
        DateHolder dateHolder = new DateHolder();
        dateHolder.acceptCurrentDate();
        DateData hebT = dateHolder.dateHebrew;

        int day = hebT.day;
        int month = hebT.month;

        // In a leap year the months after the inserted one shift by one
        if (HebCalendar.isLeapYear(hebT.year)) {
            if (month == 11)
                month = 12;
            else if (month == 12)
                month = 13;
        }

        String str = "";

        if (month == 8 && day == 18)
            str += "<h4>\u05d9\u05d5\u05de\u05d0 \u05d3\u05d4\u05d9\u05dc\u05d5\u05dc\u05d0 \u05e9\u05dc \u05d4\u05e8\u05d4\"\u05e7 \u05e8' \u05d1\u05e8\u05d5\u05da \u05de\u05de\u05d6'\u05d9\u05d1\u05d5\u05d6' \u05d1\u05d4\u05e8\u05d4\"\u05e7 \u05e8' \u05d9\u05d7\u05d9\u05d0\u05dc \u05de\u05d9\u05db\u05dc \u05d5\u05d4\u05e6\u05d3\u05e7\u05ea \u05d0\u05d3\u05dc \u05e2\"\u05d4 \u05d1\u05ea \u05d4\u05d1\u05e2\u05e9\"\u05d8 \u05d4\u05e7' \u05d6\u05e6\u05d5\u05e7\"\u05dc \u05d6\u05d9\u05e2\"\u05d0 - \u05ea\u05e7\u05e2\"\u05d1</h4>";


        if (month == 0 && day == 19)
            str += "<h4>\u05d9\u05d5\u05dd \u05d4\u05d4\u05d9\u05dc\u05d5\u05dc\u05d0 \u05e9\u05dc \u05db\"\u05e7 \u05d0\u05d3\u05de\u05d5\"\u05e8 \u05d4\u05e8\u05d4\"\u05e7 \u05e8' \u05d0\u05d4\u05e8\u05df \u05d4\u05d2\u05d3\u05d5\u05dc \u05de\u05e7\u05d0\u05e8\u05dc\u05d9\u05df \u05d1\u05df \u05d4\u05e8\u05d4\"\u05e6 \u05e8' \u05d9\u05e2\u05e7\u05d1 \u05d4\u05e0\u05e1\u05ea\u05e8 \u05d6\u05e6\u05d5\u05e7\"\u05dc \u05d6\u05d9\u05e2\"\u05d0 - \u05ea\u05e7\u05dc\"\u05d1</h4>";


        if (month == 2 && day == 17)
            str += "<h4>\u05d9\u05d5\u05dd \u05d4\u05d4\u05d9\u05dc\u05d5\u05dc\u05d0 \u05e9\u05dc \u05db\"\u05e7 \u05d0\u05d3\u05de\u05d5\"\u05e8 \u05d4\u05d6\u05e7\u05df \u05d4\u05e8\u05d4\"\u05e7 \u05e8' \u05d0\u05d4\u05e8\u05df \u05de\u05e7\u05d0\u05e8\u05dc\u05d9\u05df \u05d1\u05df \u05d4\u05e8\u05d4\"\u05e7 \u05e8' \u05d0\u05e9\u05e8 \u05d4\u05d6\u05e7\u05df \u05de\u05e1\u05d8\u05d0\u05dc\u05d9\u05df \u05d6\u05e6\u05d5\u05e7\"\u05dc \u05d6\u05d9\u05e2\"\u05d0 - \u05ea\u05e8\u05dc\"\u05d1, \u05d5\u05de\u05e0\u05d5\"\u05db \u05d1\u05de\u05dc\u05d9\u05e0\u05d5\u05d1</h4>";

        if (month == 4 && day == 11)
            str += "<h4>\u05d9\u05d5\u05dd \u05d6\u05d4 \u05e0\u05e7\u05d1\u05e2 \u05dc\u05d9\u05d5\u05dd \u05d4\u05d4\u05d9\u05dc\u05d5\u05dc\u05d0 \u05e9\u05dc \u05db\"\u05e7 \u05d0\u05d3\u05de\u05d5\"\u05e8 \u05d4\u05e8\u05d4\"\u05e7 \u05e8' \u05d0\u05d4\u05e8\u05df \u05de\u05e1\u05d8\u05d0\u05dc\u05d9\u05df - \u05d5\u05d5\u05e8\u05e9\u05d4 \u05d4\u05d9\"\u05d3 \u05d1\u05e0\u05d5 \u05e9\u05dc \u05de\u05e8\u05d5 \u05d0\u05d5\u05e8 \u05d9\u05e9\u05e8\u05d0\u05dc \u05d6\u05e6\u05d5\u05e7\"\u05dc \u05d6\u05d9\u05e2\"\u05d0 - \u05ea\u05e9\"\u05d1</h4>";


        if (month == 6 && day == 26)
            str += "<h4>\u05d9\u05d5\u05dd \u05d4\u05d4\u05d9\u05dc\u05d5\u05dc\u05d0 \u05e9\u05dc \u05db\"\u05e7 \u05d0\u05d3\u05de\u05d5\"\u05e8 \u05d4\u05e8\u05d4\"\u05e7 \u05e8' \u05d0\u05e9\u05e8 \u05d4\u05d6\u05e7\u05df \u05de\u05e1\u05d8\u05d0\u05dc\u05d9\u05df \u05d1\u05df \u05de\u05e8\u05df \u05d4\u05e8\u05d4\"\u05e7 \u05e8' \u05d0\u05d4\u05e8\u05df \u05d4\u05d2\u05d3\u05d5\u05dc \u05de\u05e7\u05d0\u05e8\u05dc\u05d9\u05df \u05d6\u05e6\u05d5\u05e7\"\u05dc \u05d6\u05d9\u05e2\"\u05d0 - \u05ea\u05e7\u05e4\"\u05d6</h4>";

        if (month == 4 && day == 15)
            str += "<h4>\u05d9\u05d5\u05dd \u05d4\u05d4\u05d9\u05dc\u05d5\u05dc\u05d0 \u05e9\u05dc \u05db\"\u05e7 \u05d0\u05d3\u05de\u05d5\"\u05e8 \u05d4\u05e6\u05e2\u05d9\u05e8 \u05d4\u05e8\u05d4\"\u05e7 \u05e8' \u05d0\u05e9\u05e8 \u05de\u05e1\u05d8\u05d0\u05dc\u05d9\u05df \u05d1\u05df \u05de\u05e8\u05df \u05d4\u05e8\u05d4\"\u05e7 \u05e8' \u05d0\u05d4\u05e8\u05df \u05d6\u05e6\u05d5\u05e7\"\u05dc \u05d6\u05d9\u05e2\"\u05d0 - \u05ea\u05e8\u05dc\"\u05d2, \u05d5\u05de\u05e0\u05d5\"\u05db \u05d1\u05d3\u05e8\u05d5\u05d4\u05d1\u05d9\u05d8\u05e9</h4>";

        if (month == 3 && day == 22)
            str += "<h4>\u05d9\u05d5\u05de\u05d0 \u05d3\u05d4\u05d9\u05dc\u05d5\u05dc\u05d0 \u05e9\u05dc \u05db\"\u05e7 \u05de\u05e8\u05df \u05d0\u05d3\u05de\u05d5\"\u05e8 \u05d4\u05e8\u05d4\"\u05e7 \u05e8' \u05e9\u05dc\u05de\u05d4 \u05de\u05e7\u05d0\u05e8\u05dc\u05d9\u05df \u05d1\"\u05e8 \u05de\u05d0\u05d9\u05e8 (\u05d4\u05e0\u05d5\"\u05de \u05d9\u05d5\u05d8\u05d0) \u05d4\u05d9\"\u05d3 \u05d6\u05e6\u05d5\u05e7\"\u05dc \u05d6\u05d9\u05e2\"\u05d0 - \u05ea\u05e7\u05e0\"\u05d1, \u05d5\u05de\u05e0\u05d5\"\u05db \u05d1\u05dc\u05d5\u05d3\u05de\u05d9\u05e8</h4>";

        if (month == 8 && day == 21)
            str += "<h4>\u05d9\u05d5\u05de\u05d0 \u05d3\u05d4\u05d9\u05dc\u05d5\u05dc\u05d0 \u05e9\u05dc \u05db\"\u05e7 \u05de\u05e8\u05df \u05d0\u05d3\u05de\u05d5\"\u05e8 \u05d4\u05e8\u05d4\"\u05e7 \u05e8' \u05d9\u05d5\u05d7\u05e0\u05df \u05de\u05e1\u05d8\u05d0\u05dc\u05d9\u05df \u05e7\u05d0\u05e8\u05dc\u05d9\u05df \u05d1\u05e0\u05d5 \u05e9\u05dc \u05de\u05e8\u05df \u05d4\u05e8\u05d4\"\u05e7 \u05d0\u05d5\u05e8 \u05d9\u05e9\u05e8\u05d0\u05dc \u05de\u05e1\u05d8\u05d0\u05dc\u05d9\u05df \u05d6\u05e6\u05d5\u05e7\"\u05dc \u05d6\u05d9\u05e2\"\u05d0 - \u05ea\u05e9\u05d8\"\u05d6, \u05d5\u05de\u05e0\u05d5\"\u05db \u05d1\u05d8\u05d1\u05e8\u05d9\u05d4 \u05ea\"\u05d5</h4>";

        if (month == 1 && day == 6)
            str += "<h4>\u05d9\u05d5\u05de\u05d0 \u05d3\u05d4\u05d9\u05dc\u05d5\u05dc\u05d0 \u05e9\u05dc \u05db\"\u05e7 \u05de\u05e8\u05df \u05d0\u05d3\u05de\u05d5\"\u05e8 \u05d4\u05e8\u05d4\"\u05e7 \u05e8' \u05d9\u05e2\u05e7\u05d1 \u05d7\u05d9\u05d9\u05dd \u05d1\u05e0\u05d5 \u05e9\u05dc \u05de\u05e8\u05df \u05d4\u05e8\u05d4\"\u05e7 \u05d0\u05d5\u05e8 \u05d9\u05e9\u05e8\u05d0\u05dc \u05de\u05e1\u05d8\u05d0\u05dc\u05d9\u05df \u05d6\u05e6\u05d5\u05e7\"\u05dc \u05d6\u05d9\u05e2\"\u05d0 - \u05ea\u05e9\"\u05d5, \u05d5\u05de\u05e0\u05d5\"\u05db \u05d1\u05d3\u05d9\u05d8\u05e8\u05d5\u05d9\u05d8</h4>";


        if (month == 8 && day == 19)
            str += "<h4>\u05d9\u05d5\u05de\u05d0 \u05d3\u05d4\u05d9\u05dc\u05d5\u05dc\u05d0 \u05e9\u05dc \u05d4\u05e8\u05d4\"\u05e7 \u05e8' \u05d3\u05d1 \u05d1\u05e2\u05e8 \u05d1\"\u05e8 \u05d0\u05d1\u05e8\u05d4\u05dd '\u05d4\u05de\u05d2\u05d9\u05d3 \u05de\u05de\u05e2\u05d6\u05e8\u05d9\u05d8\u05e9' \u05d6\u05e6\"\u05dc \u05d6\u05d9\u05e2\"\u05d0 - \u05ea\u05e7\u05dc\"\u05d2</h4>";

        if (month == 7 && day == 14)
            str += "<h4>\u05d9\u05d5\u05dd \u05d6\u05d4 \u05e0\u05e7\u05d1\u05e2 \u05dc\u05d9\u05d5\u05dd \u05d4\u05d4\u05d9\u05dc\u05d5\u05dc\u05d0 \u05e9\u05dc \u05db\"\u05e7 \u05d0\u05d3\u05de\u05d5\"\u05e8 \u05d4\u05e8\u05d4\"\u05e7 \u05e8' \u05d0\u05d1\u05e8\u05d4\u05dd \u05d0\u05dc\u05d9\u05de\u05dc\u05da \u05de\u05e7\u05d0\u05e8\u05dc\u05d9\u05df \u05d4\u05d9\"\u05d3 \u05d1\u05e0\u05d5 \u05e9\u05dc \u05de\u05e8\u05df \u05d0\u05d5\u05e8 \u05d9\u05e9\u05e8\u05d0\u05dc \u05d6\u05e6\u05d5\u05e7\"\u05dc \u05d6\u05d9\u05e2\"\u05d0 - \u05ea\u05e9\"\u05d2</h4>";

        if (month == 5 && day == 29)
            str += "<h4>\u05d9\u05d5\u05dd \u05d4\u05d9\u05dc\u05d5\u05dc\u05d0 \u05e9\u05dc \u05d4\u05d0\u05d3\u05de\u05d5\u05e8\u05d9\"\u05dd \u05d4\u05e8\u05d4\"\u05e7 \u05e8' \u05d0\u05e9\u05e8 \u05d5\u05d4\u05e8\u05d4\"\u05e7 \u05e8' \u05de\u05e9\u05d4 \u05de\u05e1\u05d8\u05d0\u05dc\u05d9\u05df \u05d1\u05e0\u05d9 \u05d4\u05e8\u05d4\"\u05e7 \u05de\u05e8\u05d5 \u05d0\u05d5\u05e8 \u05d9\u05e9\u05e8\u05d0\u05dc \u05d6\u05e6\u05d5\u05e7\"\u05dc \u05d4\u05d9\"\u05d3 \u05d6\u05d9\u05e2\"\u05d0, \u05d5\u05d0\u05de\u05dd \u05d4\u05e6\u05d3\u05e7\u05e0\u05d9\u05ea \u05de\u05e8\u05ea \u05d1\u05e8\u05db\u05d4 \u05e9\u05d9\u05d9\u05e0\u05d3\u05d9\u05dc \u05e2\"\u05d4 \u05d0\u05e9\u05ea \u05de\u05e8\u05df \u05d0\u05d5\u05e8 \u05d9\u05e9\u05e8\u05d0\u05dc \u05de\u05e1\u05d8\u05d0\u05dc\u05d9\u05df \u05d6\u05e6\u05d5\u05e7\"\u05dc - \u05ea\u05e9\"\u05d1</h4>";

        if (month == 1 && day == 23)
            str += "<h4>\u05d9\u05d5\u05dd \u05d4\u05d4\u05e6\u05dc\u05d4 - \u05d1\u05d9\u05d5\u05dd \u05d6\u05d4 \u05e2\u05dc\u05d4 \u05de\u05e8\u05df \u05d0\u05d3\u05de\u05d5\"\u05e8 \u05d4\u05e8\u05d4\"\u05e7 \u05e8' \u05d9\u05d5\u05d7\u05e0\u05df \u05de\u05e1\u05d8\u05d0\u05dc\u05d9\u05df \u05e7\u05d0\u05e8\u05dc\u05d9\u05df \u05d6\u05e6\u05d5\u05e7\"\u05dc \u05de\u05e2\u05de\u05e7 \u05d4\u05d1\u05db\u05d0, \u05dc\u05d0\u05e8\u05e5 \u05d9\u05e9\u05e8\u05d0\u05dc \u05dc\u05d4\u05d7\u05d9\u05d5\u05ea \u05e2\u05dd \u05e8\u05d1</h4>";

        if (month == 2 && day == 23) {
            str += "<h4>\u05d1\u05d9\u05d5\u05dd \u05d6\u05d4 \u05e0\u05db\u05ea\u05d1\u05d5 \u05d0\u05d9\u05d2\u05e8\u05d5\u05ea \u05e9\u05e0\u05d9\u05d5\u05ea \u05e2\"\u05d9 \u05d0\u05e1\u05ea\u05e8 \u05d4\u05de\u05dc\u05db\u05d4 \u05dc\u05d1\u05d8\u05dc \u05d2\u05d6\u05d9\u05e8\u05ea \u05d4\u05de\u05df \u05d4\u05e8\u05e9\u05e2</h4>";
        }


        return str;
    }


    /**
     * The yahrzeits of today's Hebrew date, from the table that the page "yortzait" shows: the
     * lines "day - text" under the heading with this month's name. Empty on a day with none.
     */
    public String getYortzait() {
        // Scans the yortzait asset line by line. A line between "{[" and "]}" becomes the current
        // heading. A later line is kept when it contains " - ", sits under this month's heading,
        // and its part before " - " has today's day value; matches are joined with <br>. If
        // readFile fails, its error text has no matching heading, so the result is empty.
        DateHolder dateHolder = new DateHolder();
        dateHolder.acceptCurrentDate();
        DateData hebT = dateHolder.dateHebrew;
        String month = res.getStringArray(R.array.hebmonths)[hebT.month];
        // In a leap year month 11 is named Adar I, the same name setTickerAndSun uses.
        if (HebCalendar.isLeapYear(hebT.year) && hebT.month == 11)
            month = "אדר א'";

        String str = "", heading = "";
        boolean inHeading = false;
        // Example: under this month's heading, a line starting כ"ה - matches the 25th.
        for (String line : readFile("yortzait").split("\r?\n")) {
            line = line.trim();
            if (line.equals("{["))
                inHeading = true;
            else if (line.equals("]}"))
                inHeading = false;
            else if (inHeading)
                heading = line;
            else if (heading.equals(month) && line.contains(" - ")
                    && hebrewNumber(line.substring(0, line.indexOf(" - "))) == hebT.day)
                str += (str.isEmpty() ? "" : "<br>") + line;
        }
        return str;
    }

    /**
     * The value of a day written in Hebrew letters: ט"ו gives 15.
     */
    private int hebrewNumber(String day) {
        // Characters outside these two strings, such as quotes and the geresh, add nothing.
        // Example: כ"ה gives 20 + 5 = 25. Values up to 39 can be formed.
        String units = "אבגדהוזחט", tens = "יכל";
        int n = 0;
        for (char c : day.toCharArray()) {
            if (units.indexOf(c) >= 0)
                n += units.indexOf(c) + 1;
            else if (tens.indexOf(c) >= 0)
                n += (tens.indexOf(c) + 1) * 10;
        }
        return n;
    }

    /**
     * The masks come first, then setTickerAndSun, which sets sunset, builds zmanimText from the
     * masks and recomputes them.
     */
    public void setDayData() {
        dayData = getDayData();
        nextDayData = getDayData(1);
        setTickerAndSun();
    }

    /**
     * Pads single digits: 7 gives "07".
     */
    public String toTwoDigits(int value) {
        return ((value < 10) ? "0" : "") + value;
    }

    /**
     * Example: 45900 seconds gives 12 hours, and toMinute gives 45900 % 3600 / 60 = 45.
     */
    public int toHour(int seconds) {
        return seconds / 3600;
    }

    public int toMinute(int seconds) {
        return seconds % 3600 / 60;
    }

    /**
     * With reverse on, each part is reversed and their order is swapped, so 12:45 becomes "54:21"
     * and reads correctly where the display reverses the text.
     */
    public String toTime(int seconds) {
        String str1 = Integer.toString(toHour(seconds));
        if (reverse)
            str1 = (new StringBuffer(str1)).reverse().toString();
        String str2 = toTwoDigits(toMinute(seconds));
        if (reverse)
            str2 = (new StringBuffer(str2)).reverse().toString();
        return (reverse) ? (str2 + ":" + str1) : (str1 + ":" + str2);
    }

    /**
     * Integer scale with filtering off, so each pixel becomes a ratio × ratio block and glyph
     * edges stay sharp.
     */
    private Bitmap getImageByRatio(Bitmap bitmap, int scale) {
        return Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() * scale, bitmap.getHeight() * scale, false);
    }

    /**
     * Draws the text right to left starting at x, placing each nikud mark relative to the
     * letter drawn before it.
     */
    final void drawString(String text, Canvas canvas, int x, int y, byte red, byte green, byte blue) {
        // Starts 2 px left of x, matching the 2 px getWidthOfString starts with. A '~' is skipped
        // when censor is off and drawn as '-' when it is on. A space moves the position 4 × ratio;
        // a letter moves it by its width plus (3 - font) × ratio, which is 2 × ratio for font 1
        // and ratio for font 2.
        int current = x - 2;
        int dHeight = y;
        char[] chars = text.toCharArray();
        char previousLetter = '\000';
        for (int index = 0; index < chars.length; index++) {
            if (chars[index] == '~') {
                if (!censor)
                    continue;
                chars[index] = '-';
            }
            if (chars[index] == ' ') {
                current -= 4 * ratio;
            } else if (!isNikud(chars[index])) {
                // A glyph that cannot be made is logged and skipped without moving the position.
                Bitmap bg = getDifferentColor(chars[index], red, green, blue);
                if (bg == null) {
                    Log.d("" + text, "" + text);
                } else {
                    canvas.drawBitmap(bg, (current - getWidthOfChar(chars[index])), dHeight, null);
                    current -= getWidthOfChar(chars[index]) + (3 - font) * ratio;
                    previousLetter = chars[index];
                }
            } else {
                Bitmap bitmap = getDifferentColor(chars[index], red, green, blue);
                if (bitmap == null) {
                    Log.d("" + text, "" + text);
                } else {
                    // Nikud do not move the position. They are placed from current, which already
                    // lies past the previous letter, using that letter's offsets.
                    canvas.drawBitmap(bitmap, (current - getWidthOfChar(chars[index]) - getWidthOfNikud(chars[index], previousLetter) + (3 - font) * ratio), (getHeightOfNikud(chars[index], previousLetter) + dHeight), null);
                }
            }
        }
    }

    /**
     * Must add up the same advances drawString uses, since split wraps lines by this width.
     * Carriage returns and nikud add nothing.
     */
    private int getWidthOfString(String text) {
        int i = 2;
        char[] chars = text.toCharArray();
        for (char c : chars) {
            if (c == ' ') {
                i += 4 * ratio;
            } else if (c != '\r' && !isNikud(c)) {
                i += getWidthOfChar(c) + (3 - font) * ratio;
            }
        }
        return i;
    }

    // Nikud glyphs occupy indices 37 to 51 of the font
    private boolean isNikud(char c) {
        int index = getIndexOfChar(c);
        return (index >= 37 && index <= 51);
    }

    /**
     * A character with no glyph counts as 0, except '~' with censor on, which measures as '-'.
     */
    private int getWidthOfChar(char c) {
        int index = getIndexOfChar(c);
        return (index != -1) ? widths[index] : ((c == '~' && censor) ? (getWidthOfChar('-')) : 0);
    }


	/**
	 * A character's position in this string is its glyph index in letters and widths; a character
	 * not in the string gives -1.
	 */
	public int getIndexOfChar(char ch) {
		String whichChars = "\u05d0\u05d1\u05d2\u05d3\u05d4\u05d5\u05d6\u05d7\u05d8\u05d9\u05db\u05dc\u05de\u05e0\u05e1\u05e2\u05e4\u05e6\u05e7\u05e8\u05e9\u05ea\u05da\u05dd\u05df\u05e3\u05e5.,:'()[]-\"\u05b0\u05b1\u05b2\u05b3\u05b4\u05b5\u05b6\u05b7\u05b8\u05c2\u05c1\u05b9\u05bc\u05bbK?;";
		return whichChars.indexOf(ch);
	}

	/**
	 * Horizontal offset of a mark relative to its letter, per font. Every path in case 1 returns,
	 * so it never falls into default. Centred marks use -(letter width / 2 + mark width / 2): a 20
	 * px letter and a 6 px mark give -13. Dagesh and dots use fixed steps times ratio.
	 */
	private int getWidthOfNikud(char nikud, char letter) {
		switch (font) {
		case 1:
			if ((nikud == 'K') || (nikud == 1467))// KVZ
				return -(getWidthOfChar(letter) / 2 + widths[getIndexOfChar(nikud)] / 2);
			else if (nikud == 1468)// DAGESH
				switch (letter) {
				case 'א':
				case 'ה':
				case 'ט':
				case 'מ':
				case 'ס':
				case 'פ':
				case 'ק':
					return -5 * ratio;
				case 'ב':
				case 'ך':
				case 'כ':
				case 'ר':
					return -4 * ratio;
				case 'ג':
				case 'נ':
				case 'צ':
					return -2 * ratio;
				case 'ד':
				case 'ל':
					return -3 * ratio;
				case 'ו':
				case 'ז':
				case 'י':
					return -1 * ratio;
				case 'ש':
					return -8 * ratio;
				case 'ת':
					return -7 * ratio;
				default:
					return 0;
				}
			else if (nikud == 1473)
				return -10 * ratio;// Shin dot
			else if (nikud == 1474) {// Sin dot
				if (letter == 'ש')
					return -2 * ratio;
				else
					return 0;
			} else
				switch (nikud) {
				case 1456:
				case 1457:
				case 1458:
				case 1459:
				case 1460:
				case 1461:
				case 1462:
				case 1463:
				case 1464:
					return -(getWidthOfChar(letter) / 2 + widths[getIndexOfChar(nikud)] / 2);

				case 1465:// Holam
					if (letter == 'ו')
						return -3 * ratio;
					else
						return 0;
				default:
					// Other marks subtract half the mark's width instead of adding it: widths 20
					// and 6 give -7.
					return -(getWidthOfChar(letter) / 2 - widths[getIndexOfChar(nikud)] / 2);
				}
		default:
			if ((nikud == 'K') || (nikud == 1467))// KVZ
				return -(getWidthOfChar(letter) / 2 + widths[getIndexOfChar(nikud)] / 2);
			else if (nikud == 1468)// DAGESH
				switch (letter) {
				case 'א':
				case 'ב':
				case 'ה':
				case 'ך':
				case 'כ':
				case 'ק':
				case 'ר':
					return -4 * ratio;
				case 'ג':
				case 'ד':
				case 'נ':
					return -2 * ratio;
				case 'ו':
				case 'ז':
				case 'י':
				case 'צ':
					return -1 * ratio;
				case 'ט':
				case 'מ':
					return -5 * ratio;
				case 'ל':
					return -3 * ratio;
				case 'ס':
				case 'פ':
				case 'ש':
				case 'ת':
					return -6 * ratio;
				default:
					return 0;
				}
			else if (nikud == 1473)
				return -10 * ratio;// Shin dot
			else if (nikud == 1474) {// Sin dot
				if (letter == 'ש')
					return -1 * ratio;
				else
					return 0;
			} else
				switch (nikud) {
				case 1456:
				case 1457:
				case 1458:
				case 1459:
				case 1460:
				case 1461:
				case 1462:
				case 1463:
				case 1464:
					return -(getWidthOfChar(letter) / 2 + widths[getIndexOfChar(nikud)] / 2);

				case 1465:// Holam
					if (letter == 'ו')
						return -2 * ratio;
					else
						return 0;
				default:
					return -(getWidthOfChar(letter) / 2 - widths[getIndexOfChar(nikud)] / 2);
				}

		}
	}

	/**
	 * Vertical offset added to the line's y. Marks below the letter use letterHeight - 3 × ratio,
	 * the dagesh uses a letter-dependent point inside the letter, and the dots use a small
	 * negative value above its top.
	 */
	private int getHeightOfNikud(char nikud, char letter) {
		switch (font) {
		case 1:
			if ((nikud == 'K') || (nikud == 1467))// Kvutza
				return letterHeight - 3 * ratio;
			else if (nikud == 1468)// Dagesh
				switch (letter) {
				case 'א':
					return letterHeight - 7 * ratio;
				case 'ב':
				case 'ד':
				case 'ה':
				case 'ו':
				case 'ז':
				case 'ך':
				case 'כ':
				case 'נ':
				case 'ס':
				case 'ר':
				case 'ת':
					return letterHeight - 11 * ratio;
				case 'ג':
				case 'י':
				case 'פ':
					return letterHeight - 13 * ratio;
				case 'ט':
				case 'מ':
				case 'צ':
				case 'ש':
					return letterHeight - 10 * ratio;
				case 'ל':// Lamed
				case 'ק':// Kuf
					return letterHeight - 12 * ratio;
				default:
					return 0;
				}
			else if ((nikud == 1473) || (nikud == 1474))// Shin and sin dots
				return -2 * ratio;
			else
				switch (nikud) {
				// Sheva through Qamats
				case 1456:
				case 1457:
				case 1458:
				case 1459:
				case 1460:
				case 1461:
				case 1462:
				case 1463:
				case 1464:
					return letterHeight - 3 * ratio;
				case 1465:// Holam
					if (letter == 'ל')
						return -4 * ratio;
					else
						return -2 * ratio;
				default:
					// Any other mark gets letterHeight - 1000, a large negative offset that draws
					// it far above the line.
					return letterHeight - 1000;
				}
		default:
			if ((nikud == 'K') || (nikud == 1467))// Kvutza
				return letterHeight - 3 * ratio;
			else if (nikud == 1468)// Dagesh
				switch (letter) {
				case 'א':
					return letterHeight - 7 * ratio;
				case 'ב':
				case 'ג':
				case 'ד':
				case 'ה':
				case 'ו':
				case 'ז':
				case 'ט':
				case 'ך':
				case 'כ':
				case 'ל':
				case 'מ':
				case 'נ':
				case 'ס':
				case 'ק':
				case 'ר':
				case 'ת':
					return letterHeight - 10 * ratio;
				case 'י':
					return letterHeight - 11 * ratio;
				case 'פ':
				case 'צ':
				case 'ש':
					return letterHeight - 9 * ratio;
				default:
					return 0;
				}
			else if ((nikud == 1473) || (nikud == 1474))// Shin and sin dots
				return -1 * ratio;
			else
				switch (nikud) {
				// Sheva through Qamats
				case 1456:
				case 1457:
				case 1458:
				case 1459:
				case 1460:
				case 1461:
				case 1462:
				case 1463:
				case 1464:
					return letterHeight - 3 * ratio;
				case 1465:// Holam
					if (letter == 'ל')
						return -2 * ratio;
					else
						return -1 * ratio;
				default:
					return letterHeight - 1000;
				}

		}
	}

	/**
	 * Breaks txt into trimmed lines no wider than width wherever a space allows. It keeps its
	 * cursor state in the m_ fields, so two splits must not run at once. A single word wider than
	 * the line is kept whole on its own line.
	 */
	public Vector<String> split(String txt, int width) {
		m_txt = txt;
		m_length = txt.length();
		m_width = width;
		m_position = 0;
		m_start = 0;
		Vector<String> vector = new Vector<String>();
		while (hasMoreLines()) {
			vector.addElement(nextLine().trim());

		}
		return vector;
	}

	/**
	 * The loop ends once m_position reaches the end of the text.
	 */
	private boolean hasMoreLines() {
		return m_position < m_length;
	}

	// Return the next line of text taking word wrap into account and
	// return it.
	private String nextLine() {
		// Takes the text from m_start up to the break that next() finds, then skips one space or
		// newline there, so the next line does not start with it.
		int length = m_txt.length();
		int i = next();
		if (m_start < length && i <= length) {
			String ret = m_txt.substring(m_start, i);
			m_start = i;
			if ((m_txt.length() - 1 > m_start)
					&& ((m_txt.charAt(m_start) == '\n') || (m_txt.charAt(m_start) == ' '))) {
				// m_position moves together with m_start here, keeping both past the skipped
				// separator.
				m_position++;
				m_start++;
			}
			return ret;
		}
		return null;
	}

	private int next() {
		// Grows the line one word at a time from m_position, measuring with getWidthOfString,
		// until the next word would exceed m_width or a newline ends the line.
		int position = getNextWord(m_position);
		int length = getWidthOfString(m_txt.substring(m_position, position));
		int lastSpace = -1;
		// Find the last space that still fits on the line
		while (position < m_length && length <= m_width) {
			if (m_txt.charAt(position) == ' ') {
				lastSpace = position;
			} else if (m_txt.charAt(position) == '\n') {
				lastSpace = position;
				break;
			}
			position++;
			if (position < m_length) {
				position = getNextWord(position);
				length = getWidthOfString(m_txt.substring(m_position, position));
			}
		}

		// Four outcomes: the rest fits, so the line ends at the end of the text; the last space is
		// at the start, so one character is consumed; no space was found, so the whole first word
		// is taken even if it is too wide; otherwise the line ends at the last space that fitted.
		// Example: three 40 px words in a 90 px width break after the second word.
		if (position == m_length && length <= m_width) {
			m_position = position;
		} else if (lastSpace == m_position) {
			m_position = m_position + 1;
		} else if (lastSpace < m_position) {
			m_position = position;
		} else {
			m_position = lastSpace;
		}
		return m_position;

	}

	/**
	 * Index of the nearest space or newline at or after position, or the text length when there is
	 * neither.
	 */
	private int getNextWord(int position) {
		int i1 = m_txt.indexOf(' ', position);
		int j = m_txt.indexOf('\n', position);
		if (i1 == -1)
			i1 = m_length;
		if (j == -1)
			j = m_length;
		if (i1 < j)
			return i1;
		else
			return j;
	}

	/*
	 * End of line breaking utility
	 */

	/**
	 * Returns a different colored version of the letter (or creates it if it
	 * doesn't exist).
	 */
	private Bitmap getDifferentColor(char letter, byte red, byte green, byte blue) {

		// which is -1 for a character with no glyph. letters[-1] then throws, the catch logs it
		// and returns null, and drawString skips the character.
		int which = getIndexOfChar(letter);

		// Check if we have already created a letter of this color
		long hash = ((long) font << 32) + (which << 24) + (red << 16) + (green << 8) + blue;
		// The key packs font from bit 32 and the glyph index from bit 24, plus the three colour
		// bytes. The bytes are signed, so a red of 255 is stored as -1 and contributes -65536. On
		// the first call the table is created and the lookup is skipped.
		if (coloredLetters == null)
			coloredLetters = new Hashtable<Long, Bitmap>();
		else if (coloredLetters.get(hash) != null)
			return (coloredLetters.get(hash));
		Bitmap letterCopy=null;
		
		// An all-zero colour uses the glyph bitmap itself, unchanged, and still caches it.
		if(red==0&&green==0&&blue==0)
			try {
							
				letterCopy = letters[which];
				
				
			} catch (Exception e) {
				Log.d(letter + "", letter + "");
				return null;
			}
		else{
		int color = Color.rgb(red & 0xFF, green & 0xFF, blue & 0xFF);

		// Create a new letter

		
		
		try {
			letterCopy = letters[which];
		} catch (Exception e) {
			Log.d(letter + "", letter + "");
			return null;
		}
		// Make a mutable copy
		
		letterCopy = letterCopy.copy(Bitmap.Config.ARGB_8888, true);
		for (int i = 0; i < letterCopy.getWidth(); i++)
			for (int j = 0; j < letterCopy.getHeight(); j++) {
				int pixColor = letterCopy.getPixel(i, j);
				if (nightMode) {
					if (((pixColor >> 16 & 0xFF) == 255) || ((pixColor >> 8 & 0xFF) == 255)
							|| ((pixColor & 0xFF) == 255))
						letterCopy.setPixel(i, j, color);
				} else if (((pixColor >> 16 & 0xFF) != 255) || ((pixColor >> 8 & 0xFF) != 255)
						|| ((pixColor & 0xFF) != 255))
					letterCopy.setPixel(i, j, color);
			}
		}
		// The cache lives until loadLetters sets it to null.
		coloredLetters.put(hash, letterCopy);
		return letterCopy;
	}

	/**
	 * The matrix maps each colour channel c to 255 - c and keeps alpha, so white becomes black and
	 * a grey of 200 becomes 55. The copy is drawn onto itself through the filter.
	 */
	public Bitmap negativeImage(Bitmap sourceImage) {
		float[] colorTransform = { -1, 0, 0, 0, 255, 0, -1, 0, 0, 255, 0, 0, -1, 0, 255, 0, 0, 0, 1, 0 };
		ColorMatrix colorMatrix = new ColorMatrix();
		colorMatrix.set(colorTransform);
		ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(colorMatrix);
		Bitmap resultImage = sourceImage.copy(Bitmap.Config.ARGB_8888, true);
		Paint paint = new Paint();
		paint.setColorFilter(colorFilter);

		Canvas myCanvas = new Canvas(resultImage);
		myCanvas.drawBitmap(resultImage, 0, 0, paint);
		return resultImage;
	}

	/**
	 * Called when back key pressed
	 * 
	 * @return true if need to do nothing else, null to call original function
	 */
	public Boolean goBack() {
		// Every back press also asks ToggleDoNotDisturb to restore notifications, which it does
		// only if it silenced them. Every current Modes value has a case, so null, which lets
		// onKeyDown fall through, comes back only for a value added without one.
		if (autoDnd)
			ToggleDoNotDisturb(false);
		switch (mode) {
		case HELP:
		case ABOUT:
		case ZMANIM:
		case NUSACH:
		case THEILIMTYPEMENU:
			showMain();
			break;
		// defaultPressed records whether the menu was reached from the main screen's direct button
		// or through the nusach screen.
		case TFILAMENU:
			if (defaultPressed) {
				showMain();
			} else {
				showNusach();
			}
			break;
		case TFILA:
			showTfilaMenu();
			break;
		case THEILIMBOOKMENU:
		case THEILIMDAYMENU:
		case THEILIMDAYWEEKMENU:
		case THEILIMELULMENU:
		case THEILIMRATZON:
			showTehilimTypeMenu();
			break;
		case THEILIMBYBOOK:
			showTehilimBooksMenu();
			break;
		case THEILIMBYDAY:
			showTehilimDaysMenu();
			break;
		case THEILIMBYDAYWEEK:
			showTehilimDaysWeekMenu();
			break;
		case THEILIMBYDAYELUL:
			showTehilimElulDaysMenu();
			break;
		case SETTINGS:
			// From settings, back opens dialog 0, which offers save, discard or stay.
			showDialog(0);
			break;
		case MAIN:
			finish();
			break;
		default:
			return null;
		}
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back returns goBack's result. Arrow keys go to the current page in the text-page modes
		// unless font is 3, and the menu key goes to it in the same modes. Any other key is passed
		// to super and then reported as handled.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Boolean back = goBack();
			if (back != null)
				return back;
		}
		// Handle LRUD and context menu buttons in text pages
		else if (((keyCode == KeyEvent.KEYCODE_DPAD_LEFT) || (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT)
				|| (keyCode == KeyEvent.KEYCODE_DPAD_UP) || (keyCode == KeyEvent.KEYCODE_DPAD_DOWN))
				&& ((mode == Modes.TFILA) || (mode == Modes.HELP) || (mode == Modes.THEILIMBYBOOK)
						|| (mode == Modes.THEILIMBYDAY) || (mode == Modes.THEILIMBYDAYWEEK) || (mode == Modes.THEILIMBYDAYELUL))
				&& (font != 3))
			return curPage.onKeyDown(keyCode, event);
		else if ((keyCode == KeyEvent.KEYCODE_MENU)
				// Filter pages that don't need context menu
				&& ((mode == Modes.TFILA) || (mode == Modes.HELP) || (mode == Modes.THEILIMBYBOOK)
						|| (mode == Modes.THEILIMBYDAY) || (mode == Modes.THEILIMBYDAYWEEK) || (mode == Modes.THEILIMBYDAYELUL)))
			return curPage.onKeyDown(keyCode, event);

		super.onKeyDown(keyCode, event);
		return true;
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		// Only Page views are registered, in showPage, so curPage is the view this menu belongs
		// to.
		curPage.createContext(menu);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// The page handles the item, and the selection is always reported as consumed.
		curPage.contextSelect(item);
		return true;
	}


	/**
	 * Builds each of the four managed dialogs once: 0 saves settings, 1 is mincha, 2 is arvit and
	 * 3 is mazon, each with two choices and a cancel. Their button listeners are bound here, once,
	 * so the listener fields must already be set.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		LayoutInflater inflater;
		AlertDialog.Builder B;
		Dialog d;

		switch (id) {
		case 0:

			inflater = (LayoutInflater) Tfilon.this.getApplicationContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View layout = inflater.inflate(R.layout.dialog,
					(ViewGroup) findViewById(R.id.dialog_root));

			TextView tmp = (TextView) layout.findViewById(R.id.tvDialog);
			tmp.setTypeface(tf);

			Button yes = (Button) layout.findViewById(R.id.dialogSave);
			yes.setTypeface(tf);

			yes.setOnClickListener(settingsSaveListener);

			Button no = (Button) layout.findViewById(R.id.dialogDontSave);
			no.setTypeface(tf);

			no.setOnClickListener(settingsCancelListener);

			Button cancel = (Button) layout.findViewById(R.id.dialogCancel);
			cancel.setTypeface(tf);

			cancel.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					dismissDialog(0);

				}
			});

			B = new AlertDialog.Builder(this);
			B.setView(layout);
			d = B.create();

			// The dialog is shown before its window attributes are read, then widened to the full
			// screen width.
			d.show();

			WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
			lp.copyFrom(d.getWindow().getAttributes());
			lp.width = WindowManager.LayoutParams.FILL_PARENT;

			d.getWindow().setAttributes(lp);

			return d;

		case 1:

			inflater = (LayoutInflater) Tfilon.this.getApplicationContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View layout2 = inflater.inflate(R.layout.late_mincha,
					(ViewGroup) findViewById(R.id.dialog_root));

			TextView tmp2 = (TextView) layout2
					.findViewById(R.id.minchaTvDialog);
			tmp2.setTypeface(tf);

			Button yes2 = (Button) layout2.findViewById(R.id.dialogMinchaNextDay);
			yes2.setTypeface(tf);

			yes2.setOnClickListener(minchaNextDayListener);

			Button no2 = (Button) layout2.findViewById(R.id.dialogMinchaPrevDay);
			no2.setTypeface(tf);

			no2.setOnClickListener(minchaPrevDayListener);

			Button cancel2 = (Button) layout2.findViewById(R.id.dialogMinchaCancel);
			cancel2.setTypeface(tf);

			cancel2.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					dismissDialog(1);

				}
			});

			B = new AlertDialog.Builder(this);
			B.setView(layout2);
			d = B.create();

			d.show();

			WindowManager.LayoutParams lp2 = new WindowManager.LayoutParams();
			lp2.copyFrom(d.getWindow().getAttributes());
			lp2.width = WindowManager.LayoutParams.FILL_PARENT;

			d.getWindow().setAttributes(lp2);

			return d;
			
		case 2:

			inflater = (LayoutInflater) Tfilon.this.getApplicationContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View layout3 = inflater.inflate(R.layout.early_arvit,
					(ViewGroup) findViewById(R.id.dialog_root));

			TextView tmp3 = (TextView) layout3
					.findViewById(R.id.arvitTvDialog);
			tmp3.setTypeface(tf);

			Button yes3 = (Button) layout3.findViewById(R.id.dialogArvitNextDay);
			yes3.setTypeface(tf);

			yes3.setOnClickListener(arvitNextDayListener);

			Button no3 = (Button) layout3.findViewById(R.id.dialogArvitPrevDay);
			no3.setTypeface(tf);

			no3.setOnClickListener(arvitPrevDayListener);

			Button cancel3 = (Button) layout3.findViewById(R.id.dialogArvitCancel);
			cancel3.setTypeface(tf);

			cancel3.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					dismissDialog(2);

				}
			});

			B = new AlertDialog.Builder(this);
			B.setView(layout3);
			d = B.create();

			d.show();

			WindowManager.LayoutParams lp3 = new WindowManager.LayoutParams();
			lp3.copyFrom(d.getWindow().getAttributes());
			lp3.width = WindowManager.LayoutParams.FILL_PARENT;

			d.getWindow().setAttributes(lp3);

			return d;
			
		case 3:

			inflater = (LayoutInflater) Tfilon.this.getApplicationContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View layout4 = inflater.inflate(R.layout.late_mazon,
					(ViewGroup) findViewById(R.id.dialog_root));

			TextView tmp4 = (TextView) layout4
					.findViewById(R.id.mazonTvDialog);
			tmp4.setTypeface(tf);

			Button yes4 = (Button) layout4.findViewById(R.id.dialogMazonNextDay);
			yes4.setTypeface(tf);

			yes4.setOnClickListener(mazonNextDayListener);

			Button no4 = (Button) layout4.findViewById(R.id.dialogMazonPrevDay);
			no4.setTypeface(tf);

			no4.setOnClickListener(mazonPrevDayListener);

			Button cancel4 = (Button) layout4.findViewById(R.id.dialogMazonCancel);
			cancel4.setTypeface(tf);

			cancel4.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					dismissDialog(3);

				}
			});

			B = new AlertDialog.Builder(this);
			B.setView(layout4);
			d = B.create();

			d.show();

			WindowManager.LayoutParams lp4 = new WindowManager.LayoutParams();
			lp4.copyFrom(d.getWindow().getAttributes());
			lp4.width = WindowManager.LayoutParams.FILL_PARENT;

			d.getWindow().setAttributes(lp4);

			return d;
			
		default:
			return null;
		}
	}

	// an end before the start is taken as on the next day.
	public float temporaryHour(int start, int end) {
		// Example: a start of 82800 (23:00) and an end of 3600 (1:00) give 3600 + 86400 - 82800 =
		// 7200, so one twelfth is 600 seconds.
		if (end < start) {
			end += 24 * 3600;
		}
		return (end - start) / 12f;
	}

}
