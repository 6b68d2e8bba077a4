/*
 * Builds a vertical list of line views from an asset text. read() substitutes the day's numbers,
 * follows include lines recursively and fills the parallel lines and kinds vectors. The
 * constructor then turns each line into a LetterLine for fonts below 3, or into a TextView
 * otherwise. Heading views are kept in order, so a heading's index serves both as its context-menu
 * item id and as its place in the list the left and right keys walk.
 */
package bav.sbav;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import java.util.Vector;

/**
 * A scrolling page of text read from an asset file. A line "([" opens and "])" closes special
 * text, "{[" opens and "]}" closes a heading, "<KEYWORD file>" brings in the file when the keyword
 * holds for the day and "<file>" brings it in always; every other line is text.
 */
public class Page extends ObservableScrollView {
	public static final int TEXT = 0, SPECIAL = 1, HEADING = 2;
	private static final Colored BLACK = new Colored(0, (byte) 0, (byte) 0, (byte) 0);

	private Tfilon tfilon;
	// The day the text follows: 0 by sunset, 1 the day now ending, 2 the coming day
	private int whichDay;
	private LinearLayout layout;
	// The lines shown, after includes and replacements, and the kind of each one
	public Vector<String> lines = new Vector<String>();
	public Vector<Integer> kinds = new Vector<Integer>();
	// Each heading line and its view, in the order of the menu items
	private Vector<String> headingTitles = new Vector<String>();
	private Vector<View> headings = new Vector<View>();
	/**
	 * The current block kind is a field, not a local, so a "([" or "{[" opened in one file stays
	 * in force through the files it includes and after they return.
	 */
	private int kind = TEXT;

	public Page(String fileName, Tfilon tfilon, int whichDay) {
		super(tfilon);
		this.tfilon = tfilon;
		this.whichDay = whichDay;
		layout = new LinearLayout(tfilon);
		layout.setOrientation(LinearLayout.VERTICAL);
		setBackgroundColor(tfilon.nightMode ? Color.BLACK : Color.WHITE);
		addView(layout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		read(tfilon.readFile(fileName));
		for (int i = 0; i < lines.size(); i++) {
			View v = (tfilon.font < 3) ? new LetterLine(lines.get(i), color(kinds.get(i))) : textLine(lines.get(i), kinds.get(i));
			layout.addView(v, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			if (kinds.get(i) == HEADING) {
				headingTitles.add(lines.get(i));
				headings.add(v);
			}
		}
	}

	// Reads one text; what its include lines bring in is read the same way
	private void read(String text) {
		// Tokens are replaced in the whole text before it is split, and read() runs again for each
		// included file, so tokens there are replaced too; @kria and @doctor are always replaced,
		// while the others have their values computed only when the token is present.
		text = text.replace("@kria", String.valueOf(tfilon.getNowKria()));
		if (text.contains("@omer"))
			text = text.replace("@omer", Integer.toString(tfilon.getOmerDay(whichDay)));
		if (text.contains("@nesiim"))
			text = text.replace("@nesiim", Integer.toString(tfilon.getNesieimDay()));
		if (text.contains("@dom"))
			text = text.replace("@dom", Integer.toString(tfilon.getTehilimDayInMonth()));
		if (text.contains("@dow"))
			text = text.replace("@dow", Integer.toString(tfilon.getWeekDay() + 1));
		if (text.contains("@elul"))
			text = text.replace("@elul", Integer.toString(tfilon.getElulTehilimDay()));
		text = text.replace("@doctor", String.valueOf(tfilon.doctorNames));
		// Blank lines, marker lines and include lines add no entry to lines or kinds.
		for (String line : text.split("\r?\n")) {
			String t = line.trim();
			if (t.equals("(["))
				kind = SPECIAL;
			else if (t.equals("{["))
				kind = HEADING;
			else if (t.equals("])") || t.equals("]}"))
				kind = TEXT;
			else if (t.startsWith("<") && t.endsWith(">")) {
				String[] include = t.substring(1, t.length() - 1).trim().split(" +");
				read(include.length == 1 ? tfilon.readFile(include[0]) : tfilon.readFile(include[1], include[0], whichDay));
			} else if (t.length() > 0) {
				// '~' is left out, or shown as '-' under censor, as drawString does
				lines.add(t.replace("~", tfilon.censor ? "-" : ""));
				kinds.add(kind);
			}
		}
	}

	private Colored color(int kind) {
		return kind == SPECIAL ? tfilon.specialText : kind == HEADING ? tfilon.koteretText : BLACK;
	}

	// A line in one of the fonts 3 to 6, drawn by a TextView
	private TextView textLine(String text, int kind) {
		TextView tv = new TextView(tfilon);
		tv.setText(text);
		Typeface[] fonts = { tfilon.ezraTF, tfilon.hadasimTF, tfilon.shofarTF, tfilon.alefTF };
		// Font 3 gives ezraTF, 4 hadasimTF, 5 shofarTF, and 6 or above alefTF; the clamp keeps the
		// index within 0 … 3.
		tv.setTypeface(fonts[Math.min(Math.max(tfilon.font - 3, 0), 3)]);
		// With a ratio of 0.5 the size is 10 + 4 = 14 sp.
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10 + 8 * tfilon.ratio);
		tv.setGravity(tfilon.locale_gravity);
		// Plain text follows night mode; special and heading text use their stored colour, masked
		// with 0xFF so that a byte stored as -56 gives 200.
		Colored c = color(kind);
		if (kind == TEXT)
			tv.setTextColor(tfilon.nightMode ? Color.WHITE : Color.BLACK);
		else
			tv.setTextColor(Color.rgb(c.red & 0xFF, c.green & 0xFF, c.blue & 0xFF));
		return tv;
	}

	// A line in font 1 or 2, wrapped to the view's width and drawn with the letter pictures
	private class LetterLine extends View {
		private String text;
		private Colored color;
		private Vector<String> rows = new Vector<String>();

		LetterLine(String text, Colored color) {
			super(tfilon);
			this.text = text;
			this.color = color;
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			int width = MeasureSpec.getSize(widthMeasureSpec);
			// Rows are rebuilt at every measure for the width given, and onDraw draws whatever the
			// last measure left, each row letterHeight pixels below the one before.
			rows = tfilon.split(text, width);
			setMeasuredDimension(width, rows.size() * tfilon.letterHeight);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			for (int i = 0; i < rows.size(); i++)
				tfilon.drawString(rows.get(i), canvas, getWidth(), i * tfilon.letterHeight, color.red, color.green, color.blue);
		}
	}

	/**
	 * Leaves height pixels of blank room above the first line, for the bar that slides over the
	 * page.
	 */
	public void addStub(int height) {
		View stub = new View(tfilon);
		// Index 0 puts the blank view before every line; heading positions are read with getTop()
		// only when needed, so they already include this room.
		layout.addView(stub, 0, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
	}

	/**
	 * One menu item per heading; the item id is the heading's number.
	 */
	public void createContext(ContextMenu menu) {
		for (int i = 0; i < headings.size(); i++)
			menu.add(0, i, i, headingTitles.get(i));
	}

	public void contextSelect(MenuItem item) {
		// The item id indexes headings directly, as createContext set it.
		scrollTo(0, headings.get(item.getItemId()).getTop());
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_UP:
			scrollBy(0, -getHeight());
			return true;
		case KeyEvent.KEYCODE_DPAD_DOWN:
			scrollBy(0, getHeight());
			return true;
		// Both the left and right keys compare strictly, so a heading already at the top of the
		// screen is passed over and the key moves on to the one before or after it.
		case KeyEvent.KEYCODE_DPAD_LEFT:
			// The previous heading: the last one above the top of the screen
			for (int i = headings.size() - 1; i >= 0; i--)
				if (headings.get(i).getTop() < getScrollY()) {
					scrollTo(0, headings.get(i).getTop());
					break;
				}
			return true;
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			for (View heading : headings)
				if (heading.getTop() > getScrollY()) {
					scrollTo(0, heading.getTop());
					break;
				}
			return true;
		case KeyEvent.KEYCODE_MENU:
			showContextMenu();
			return true;
		default:
			return super.onKeyDown(keyCode, event);
		}
	}
}
