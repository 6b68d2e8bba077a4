/*
 * Callbacks an ObservableScrollView makes as it scrolls and when a scroll comes to rest, plus
 * showBar.
 */
package bav.sbav;

/**
 * Told by an ObservableScrollView of its scrolling, so the title bar can follow the page.
 */
public interface ScrollViewListener {
	void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy);

	// The finger is lifted and the scroll is at rest, a fling included
	void onScrollFinished(ObservableScrollView scrollView);

	void showBar();
}
