package bav.sbav;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

/**
 * Activity that swaps whole screens into view. The static mode records which screen is currently
 * shown, and each show method sets it last.
 */
public class Tfilon extends Activity {
	public static Modes mode;
	public enum Modes {MAIN, NUSACH, TFILAMENU, TFILA, THEILIMTYPEMENU, THEILIMBOOKMENU, THEILIMDAYMENU, THEILIMELULMENU, THEILIMDAYWEEKMENU, THEILIMBYBOOK, THEILIMBYDAY, THEILIMBYDAYWEEK, THEILIMBYDAYELUL, THEILIMRATZON, HELP, ABOUT, SETTINGS, ZMANIM}
	public static Resources res;
	public City city;
	public int defaultNusach, ratio, font, locale_gravity, purimDay;
	public Colored koteretText, specialText;
	public boolean reverse, autoHide, nightMode, doctor, summerTime, vaanenu, censor, autoDnd;
	public String doctorNames;
	public Typeface tf;
	// Listeners for the Settings Save and Cancel buttons
	public View.OnClickListener settingsSaveListener,  settingsCancelListener;
	/**
	 * The settings screen compares these by reference, so specialText and koteretText must hold
	 * one of these exact instances to be preselected.
	 */
	public final Colored RED,
			BLUE,
			GREEN,
			PURPLE;
	public City[] cities;

	public void showAbout() {
		ScrollView sv = new ScrollView(this);
		TextView tv = new TextView(this);
		String aboutText = String.format("<h1>%s</h1>", getString(R.string.about_title));
		// If the package lookup fails, the trace is printed and the version heading is left out,
		// but the rest of the page is still shown.
		try {
			aboutText += String.format("<h5>%s %s</h5>", getString(R.string.version_title), getPackageManager().getPackageInfo("bav.sbav", PackageManager.GET_ACTIVITIES).versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		tv.setText(Html.fromHtml(aboutText + "<h5>© כל הזכויות שמורות למוציאים לאור</h5><p>מהדורה זו של סידור בית אהרן וישראל מבית תפילון המיוחדת לחסידות קארלין סטאלין נעשתה ברשותו של משה לוי יוצר תוכנת הסידור החינמי \"תפילון\" שנתן וחזר ונתן את הסכמתו ועזרתו, תודתנו נתונה לו וחן חן לו על הסכמתו.</p><p>למעבר לדף ההורדות של התוכנה <a href='http://app-downloads.example'>הקש כאן</a>:</p><p>ניתן לשלוח הערות ותיקונים למייל:</p><h5><a href='mailto:feedback@mail.example'>feedback@mail.example</a></h5><h5><a href='http://app-downloads.example/sidur/Tfilon.apk'>לעדכון גרסה</a></h5><p><h5>התוכנה מוקדשת לכבוד ולזכר נשמת רבותינו הקדושים והטהורים מסטאלין קארלין נבג\"מ ת.נ.צ.ב.ה.</h5>ולזכות א.נ.ב.ל.מ. לברכה והצלחה.</p><p>זכור בכל עת את מרכז מוסדותנו הקדושים:</p><h5><a href='https://www.matara.pro/nedarimplus/online/?mosad=YOUR_MOSAD_ID'>הקש כאן לתרומות למרכז המוסדות</a></h5><h5><a href='tel:1800000000'>הקש כאן לחיוג לתרומה למוסדות</a></h5>"));
		tv.setTypeface(tf);
		tv.setGravity(locale_gravity);
		// Without a movement method, the anchors in the HTML would render but not respond to taps.
		tv.setMovementMethod(LinkMovementMethod.getInstance());
		tv.setBackgroundColor((nightMode ? Color.BLACK : Color.WHITE));
		tv.setTextColor((nightMode ? Color.WHITE : Color.BLACK));
		// The scroll view gets the same background as the text, so no other colour shows around it
		// in either mode.
		sv.setBackgroundColor((!nightMode ? Color.WHITE : Color.BLACK));

		sv.addView(tv);

		sv.setScrollBarStyle(ScrollView.SCROLLBARS_OUTSIDE_OVERLAY);
		sv.setPadding(0, 0, 0, 0);
		showViewWithBar(sv, getString(R.string.about_button), false);
		mode = Modes.ABOUT;
	}
	public void showSettings() {

		// Only the censor, night mode, font, size and colour controls write their fields as they
		// change, so the example page can show the result. The other toggles are only preset here.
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
		// The spinner is zero-based while innerId is one-based: innerId 1 selects position 0.
		// purimDay, font and ratio below follow the same minus-one rule.
		s.setSelection(city.innerId - 1);
		Spinner purims = (Spinner)v.findViewById(R.id.spnrPurim);
		purims.setAdapter(getArrayAdapter(res.getStringArray(R.array.purim_options), locale_gravity));
		purims.setSelection(purimDay - 1);
		Spinner fonts = (Spinner) v.findViewById(R.id.spnrFont);
		// The order of this list defines the font numbers: position 0 is font 1 (System) and
		// position 5 is font 6 (Alef).
		fonts.setAdapter(getArrayAdapter(new String[]{"System", "Tahoma", "Ezra SIL", "Hadasim", "Shofar", "Alef"}, Gravity.LEFT));
		fonts.setSelection(font - 1);
		fonts.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				font = position + 1;
				// loadLetters is called only for font 1 or 2. The night mode and size listeners
				// use the same check, so a change there reloads only for those two fonts.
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
		// Unlike the other spinners, defaultNusach is used as a zero-based position directly.
		nusachim.setSelection(defaultNusach);
		final Spinner specialColor = (Spinner) v.findViewById(R.id.spnrSpecialColor);
		specialColor.setAdapter(getArrayAdapter(res.getStringArray(R.array.colors), locale_gravity));
		// If specialText matches none of the four instances, no selection is made and the spinner
		// stays at its default position.
		if (specialText == RED) specialColor.setSelection(0);
		else if (specialText == BLUE) specialColor.setSelection(1);
		else if (specialText == GREEN) specialColor.setSelection(2);
		else if (specialText == PURPLE) specialColor.setSelection(3);
		// The listener is attached after the selection is made, so a callback for that initial
		// selection writes back the value already held.
		specialColor.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
						@Override
						public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
							// Positions 0 to 3 follow the order RED, BLUE, GREEN, PURPLE, which
							// must match the colors array. Any other position stores null.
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
		Button ok = (Button) v.findViewById(R.id.ok);
		ok.setTypeface(tf);
		ok.setTextSize(30);
		ok.setOnClickListener(settingsSaveListener);
		Button cancel = (Button) v.findViewById(R.id.cancel);
		cancel.setTypeface(tf);
		cancel.setTextSize(30);
		cancel.setOnClickListener(settingsCancelListener);
		// Called once here so the preview reflects the current values before any control is
		// touched.
		refreshExamplePage(v);
		showViewWithBar(v, getString(R.string.settings_button), false);
		mode = Modes.SETTINGS;
	}
	public void refreshExamplePage(View v) {
		LinearLayout ll = (LinearLayout)v.findViewById(R.id.pageLinearLayout);
		// The example page is rebuilt from scratch on each change, so any earlier one is removed
		// first and only one is ever shown.
		ll.removeAllViews();
		Page lp = new Page("settings_example", this, 0);
		ll.addView(lp, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1));
		lp.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				// Ancestor scroll views are blocked from intercepting on press and released on
				// lift or cancel. Without the release, the settings screen would stay unable to
				// scroll.
				if (motionEvent.getAction() == MotionEvent.ACTION_DOWN)
					requestDisallowParentInterceptTouchEvent(view, true);
				else if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL)
					requestDisallowParentInterceptTouchEvent(view, false);
				// Returning false lets the page still receive and handle the touch itself.
				return false;
			}

			// Keeps enclosing ScrollViews from stealing touches from the example page
			private void requestDisallowParentInterceptTouchEvent(View v, Boolean disallow) {
				// Walks up through every ancestor and stops at the first parent that is not a
				// View. Every ScrollView on the way is told, not just the nearest one.
				while (v.getParent() != null && v.getParent() instanceof View) {
					if (v.getParent() instanceof ScrollView) {
						v.getParent().requestDisallowInterceptTouchEvent(disallow);
					}
					v = (View) v.getParent();
				}
			}
		});
	}
}
