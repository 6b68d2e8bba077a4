/*
 * Shrinks a single line of text after each layout, one pixel of text size at a time, until its
 * measured width fits between the compound paddings or the size reaches 8 px.
 */
package bav.sbav;

import android.content.Context;
import android.text.TextPaint;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * A TextView that shrinks its text until its single line fits its width.
 */
public class AutoResizeTextView extends TextView {
	private static final float MIN_TEXT_SIZE = 8;

	public AutoResizeTextView(Context context) {
		super(context);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		int width = right - left - getCompoundPaddingLeft() - getCompoundPaddingRight();
		if (width <= 0)
			return;
		String text = getText().toString();
		TextPaint paint = new TextPaint(getPaint());
		float size = getTextSize();
		// A copied paint is measured, so the view's own paint is left alone during the search; the
		// size only goes down, so a later layout starts from the size already shrunk.
		while (size > MIN_TEXT_SIZE && paint.measureText(text) > width) {
			size--;
			paint.setTextSize(size);
		}
		if (size != getTextSize())
			setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
	}
}
