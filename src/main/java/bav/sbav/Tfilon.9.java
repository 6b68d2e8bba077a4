package bav.sbav;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.Log;

import bav.sbav.moladlib.DateData;
import bav.sbav.moladlib.DateHolder;
import bav.sbav.moladlib.HebCalendar;

public class Tfilon extends Activity {

    public int font;
    public boolean censor;
    public int ratio;
    public boolean reverse;
    public long dayData;
    public long nextDayData;
    /**
     * Glyph widths indexed by getIndexOfChar and read by getWidthOfChar.
     */
    public int[] widths;

    /**
     * Builds the memorial and event notices (as HTML) for the current Hebrew date.
     */
    public String getYortzait2() {

        DateHolder dateHolder = new DateHolder();
        dateHolder.acceptCurrentDate();
        DateData hebT = dateHolder.dateHebrew;

        int day = hebT.day;
        int month = hebT.month;

        // In a leap year the months after the inserted one shift by one
        if (HebCalendar.isLeapYear(hebT.year)) {
            // The else-if is needed, because two separate ifs would turn 11 into 12 and then into
            // 13. All date checks below compare against the remapped month.
            if (month == 11)
                month = 12;
            else if (month == 12)
                month = 13;
        }

        // Stays empty when no date matches. Each matching check appends its own h4, so a day
        // listed twice yields both notices in the order of these checks.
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
     * Both fields are set before setTickerAndSun is called.
     */
    public void setDayData() {
        dayData = getDayData();
        nextDayData = getDayData(1);
        setTickerAndSun();
    }

    /**
     * Pads 0 to 9 with a leading zero (7 gives "07"). Values of 10 and above are unchanged.
     */
    public String toTwoDigits(int value) {
        return ((value < 10) ? "0" : "") + value;
    }

    public int toHour(int seconds) {
        return seconds / 3600;
    }

    /**
     * 3725 s leaves 125 s past the hour, which gives 2 minutes.
     */
    public int toMinute(int seconds) {
        return seconds % 3600 / 60;
    }

    /**
     * With reverse, each part is reversed and the parts swap places, which equals the whole normal
     * string reversed. 3725 s gives "1:02", or "20:1" when reversed. Hours do not wrap, so 90000 s
     * gives "25:00".
     */
    public String toTime(int seconds) {
        String str1 = (new StringBuffer(Integer.toString(toHour(seconds)))).toString();
        if (reverse)
            str1 = (new StringBuffer(str1)).reverse().toString();
        String str2 = (new StringBuffer(toTwoDigits(toMinute(seconds)))).toString();
        if (reverse)
            str2 = (new StringBuffer(str2)).reverse().toString();
        return (reverse) ? (str2 + ":" + str1) : (str1 + ":" + str2);
    }

    private Bitmap getImageByRatio(Bitmap bitmap, int scale) {
        // Multiplies both sides by an integer scale (10×12 at scale 2 gives 20×24). Filtering is
        // off, so pixels are copied without smoothing.
        return Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() * scale, bitmap.getHeight() * scale, false);
    }

    /**
     * Draws the text right to left starting at x, placing each nikud mark relative to the
     * letter drawn before it.
     */
    final void drawString(String text, Canvas canvas, int x, int y, byte red, byte green, byte blue) {
        int current = x - 2;
        int dHeight = y;
        char[] chars = text.toCharArray();
        // Stays '\000' until a letter is drawn, so a mark before any letter is placed against that
        // value. Only letters whose bitmap exists update it.
        char prausim = '\000';
        for (int index = 0; index < chars.length; index++) {
            // '~' is skipped entirely unless censor is set. Under censor it is drawn and spaced as
            // '-'.
            if (chars[index] == '~') {
                if (!censor)
                    continue;
                chars[index] = '-';
            }
            if (chars[index] == ' ') {
                // A space advances 4 * ratio and draws nothing.
                current -= 4 * ratio;
            } else if (!isNikud(chars[index])) {
                Bitmap bg = getDifferentColor(chars[index], red, green, blue);
                // With no bitmap the character is only logged. The pen does not move and the
                // previous letter stays as it was.
                if (bg == null) {
                    Log.d("" + text, "" + text);
                } else {
                    canvas.drawBitmap(bg, (current - getWidthOfChar(chars[index])), dHeight, null);
                    // The advance is glyph width + (3 - font) * ratio. With font 1 and ratio 2 the
                    // gap is 4 px, and with font above 3 letters overlap.
                    current -= getWidthOfChar(chars[index]) + (3 - font) * ratio;
                    prausim = chars[index];
                }
            } else {
                Bitmap bitmap = getDifferentColor(chars[index], red, green, blue);
                if (bitmap == null) {
                    Log.d("" + text, "" + text);
                } else {
                    // A nikud mark does not move the pen. It is placed against the letter drawn
                    // just before it, shifted by offsets looked up for the pair of mark and
                    // previous letter. The spacing term is added back so the position is measured
                    // from that letter's left edge, not from the gap after it.
                    canvas.drawBitmap(bitmap, (current - getWidthOfChar(chars[index]) - getWidthOfNikud(chars[index], prausim) + (3 - font) * ratio), (getHeightOfNikud(chars[index], prausim) + dHeight), null);
                }
            }
        }
    }

    /**
     * Mirrors the spacing of drawString: the same 2 px start, spaces and letters counted, nikud
     * and '\r' skipped. Two letters of width 5 and 6 with font 2 and ratio 1 give 2 + 6 + 7 = 15.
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
        // A character not found in the font (index -1) counts as a letter, not nikud.
        int index = getIndexOfChar(c);
        return (index >= 37 && index <= 51);
    }

    private int getWidthOfChar(char c) {
        int index = getIndexOfChar(c);
        // Characters missing from the font have width 0, except '~' under censor, which takes the
        // width of '-'. widths must hold an entry for every index getIndexOfChar returns.
        return (index != -1) ? widths[index] : ((c == '~' && censor) ? (getWidthOfChar('-')) : 0);
    }

}
