/*
 * Forwards every scroll change to one listener and reports the scroll as finished once the finger
 * is up and the position has stopped changing. Touch events set touching, which the delayed checks
 * in waitForRest read. A fling toward the top raises the public showBarAtFinish flag, which
 * nothing in this class clears.
 */
package bav.sbav;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * A ScrollView that tells its ScrollViewListener of each scroll change and of the end of each
 * scroll, so the title bar can slide with the page.
 */
public class ObservableScrollView extends ScrollView {
	private ScrollViewListener scrollViewListener = null;
	// Set by a fling toward the top, so the bar is brought back when the scroll ends
	public boolean showBarAtFinish = false;
	private boolean touching = false;
	private int lastScrollY;

	public ObservableScrollView(Context context) {
		super(context);
	}

	public void setScrollViewListener(ScrollViewListener scrollViewListener) {
		this.scrollViewListener = scrollViewListener;
	}

	public ScrollViewListener getScrollViewListener() {
		return scrollViewListener;
	}

	@Override
	protected void onScrollChanged(int x, int y, int oldx, int oldy) {
		super.onScrollChanged(x, y, oldx, oldy);
		if (scrollViewListener != null)
			scrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
	}

	@Override
	public void fling(int velocityY) {
		// A negative velocity moves the content toward its top
		if (velocityY < 0)
			showBarAtFinish = true;
		super.fling(velocityY);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean handled = super.onTouchEvent(ev);
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN)
			touching = true;
		else if (ev.getActionMasked() == MotionEvent.ACTION_UP || ev.getActionMasked() == MotionEvent.ACTION_CANCEL) {
			touching = false;
			// The check starts on lift or cancel, so a fling that goes on after the lift is waited
			// out as well.
			waitForRest();
		}
		return handled;
	}

	// Checks every 100 ms until the scroll stops moving, then tells the listener once
	private void waitForRest() {
		lastScrollY = getScrollY();
		postDelayed(new Runnable() {
			@Override
			public void run() {
				// A new touch ends this chain of checks; the next lift starts a fresh one.
				if (touching)
					return;
				if (lastScrollY != getScrollY())
					waitForRest();
				else if (scrollViewListener != null)
					scrollViewListener.onScrollFinished(ObservableScrollView.this);
			}
		}, 100);
	}
}
