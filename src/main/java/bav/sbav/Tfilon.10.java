package bav.sbav;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.util.Log;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import java.util.Hashtable;
import java.util.Vector;

public class Tfilon extends Activity {
	// Widths of the characters
	public int widths[];
	// Bitmaps of the characters
	public Bitmap letters[];
	// The real height of a letter with or without nikud,for positioning nikud
	public int letterHeight;

	// Does default button pressed? TODO:find a better way
	public boolean defaultPressed;
	// The page currently shown
	public Page curPage;

	public static enum Modes {
		MAIN, NUSACH, TFILAMENU, TFILA, THEILIMTYPEMENU, THEILIMBOOKMENU, THEILIMDAYMENU, THEILIMELULMENU, THEILIMDAYWEEKMENU, THEILIMBYBOOK, THEILIMBYDAY, THEILIMBYDAYWEEK, THEILIMBYDAYELUL, THEILIMRATZON, HELP, ABOUT, SETTINGS, ZMANIM
	};

	// the current mode
	public static Modes mode;
	// The selected font number
	public int font;
	// A Hashtable containing the letters we create for different colors
	public Hashtable<Long, Bitmap> coloredLetters;
	// The width ratio of the screen
	public int ratio;
	// Automatically turn on silent mode?
	public boolean autoDnd;
	// Night mode?
	public boolean nightMode;

	/*
	 * The following code refers to the line breaking utility.
	 */
	String m_txt;
	int m_width;
	int m_position;
	int m_start;
	int m_length;

	/**
	 * Position of ch in this table. It is also the index into widths and letters, and -1 means the
	 * character is not in the table.
	 */
	public int getIndexOfChar(char ch) {
		String whichChars = "\u05d0\u05d1\u05d2\u05d3\u05d4\u05d5\u05d6\u05d7\u05d8\u05d9\u05db\u05dc\u05de\u05e0\u05e1\u05e2\u05e4\u05e6\u05e7\u05e8\u05e9\u05ea\u05da\u05dd\u05df\u05e3\u05e5.,:'()[]-\"\u05b0\u05b1\u05b2\u05b3\u05b4\u05b5\u05b6\u05b7\u05b8\u05c2\u05c1\u05b9\u05bc\u05bbK?;";
		return whichChars.indexOf(ch);
	}

	/**
	 * Horizontal offset of a point mark from its letter. Negative values pull it back over the
	 * letter. Font 1 has its own table and every other font uses the default one. The fixed
	 * offsets scale with ratio, so with ratio 2 a dagesh in 'ש' under font 1 moves by -16.
	 */
	private int getWidthOfNikud(char nikud, char letter) {
		switch (font) {
		case 1:
			// Centres the mark on the letter. For a letter 20 wide and a mark 6 wide this gives
			// -(10 + 3) = -13.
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
					// The mark's half width is subtracted here, not added. A letter 20 wide and a
					// mark 6 wide give -(10 - 3) = -7.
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
	 * Vertical position of a point mark. Marks under the letter are measured from letterHeight,
	 * and dots above it get small negative values.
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
	 * Breaks txt into lines no wider than width pixels, splitting at spaces and newlines, and
	 * trims each line. The state lives in the m_ fields, so two splits must not run at the same
	 * time.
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
	 * The loop ends once m_position reaches the last index.
	 */
	private boolean hasMoreLines() {
		return m_position < m_length - 1;
	}

	// Return the next line of text taking word wrap into account and
	// return it.
	private String nextLine() {
		int length = m_txt.length();
		int i = next();
		if (m_start < length && i <= length) {
			String ret = m_txt.substring(m_start, i);
			m_start = i;
			// Skips one separator after the break so the next line does not begin with a space or
			// newline.
			if ((m_txt.length() - 1 > m_start)
					&& ((m_txt.charAt(m_start) == '\n') || (m_txt.charAt(m_start) == ' '))) {
				m_position++;
				m_start++;
			}
			return ret;
		}
		return null;
	}

	/**
	 * Moves m_position to the end of the next line and returns it. It grows the line word by word
	 * and measures the drawn width of the whole span from m_position.
	 */
	private int next() {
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

		// The whole rest of the text fits, so it becomes one line.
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
	 * Index of the nearest space or newline at or after position, or m_length if neither follows.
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

		// which is -1 for characters outside the table. letters[-1] then throws, and the catch
		// blocks log it and return null.
		int which = getIndexOfChar(letter);

		// Check if we have already created a letter of this color
		long hash = ((long) font << 32) + (which << 24) + (red << 16) + (green << 8) + blue;
		if (coloredLetters == null)
			coloredLetters = new Hashtable<Long, Bitmap>();
		else if (coloredLetters.get(hash) != null)
			return (coloredLetters.get(hash));
		Bitmap letterCopy=null;
		
		// Black uses the original bitmap without copying it, and that bitmap is what gets cached.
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
				// In night mode, pixels with any channel at 255 take the colour. Otherwise every
				// pixel that is not pure white is recoloured, which keeps the white background.
				if (nightMode) {
					if (((pixColor >> 16 & 0xFF) == 255) || ((pixColor >> 8 & 0xFF) == 255)
							|| ((pixColor & 0xFF) == 255))
						letterCopy.setPixel(i, j, color);
				} else if (((pixColor >> 16 & 0xFF) != 255) || ((pixColor >> 8 & 0xFF) != 255)
						|| ((pixColor & 0xFF) != 255))
					letterCopy.setPixel(i, j, color);
			}
		}
		coloredLetters.put(hash, letterCopy);
		return letterCopy;
	}

	/**
	 * Inverts each RGB channel (255 - value) and keeps alpha, so (10, 200, 255) becomes (245, 55,
	 * 0).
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
		// Silent mode is switched off on every back press when autoDnd is set, before the screen
		// changes.
		if (autoDnd)
			ToggleDoNotDisturb(false);
		// Each mode goes back to its parent screen, and MAIN closes the activity. Modes not listed
		// return null so the key falls through to the default handler.
		switch (mode) {
		case HELP:
		case ABOUT:
		case ZMANIM:
		case NUSACH:
		case THEILIMTYPEMENU:
			showMain();
			break;
		case TFILAMENU:
			// defaultPressed means the prayer menu was reached through the default button, which
			// skips the nusach screen, so back goes straight to main.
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
		// Arrow keys go to the page only in text modes and not with font 3. The menu key goes to
		// the page in the same modes whatever the font.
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

		// Any key not handled above reaches the default handler, but true is returned regardless.
		super.onKeyDown(keyCode, event);
		return true;
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		// curPage must be set before a context menu can be opened.
		curPage.createContext(menu);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		curPage.contextSelect(item);
		return true;
	}

}
