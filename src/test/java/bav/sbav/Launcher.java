/*
 * Opens the app as a user would and replays a list of taps read from a system property, then
 * reports what ends up on screen. After each tap the main looper is idled, so work posted by the
 * tap finishes before the next view lookup. `screen` is asked again for every lookup, so a dialog
 * that a tap opens becomes the target of the following taps. At the end the visible texts are
 * printed, title first, and the window is drawn into a PNG.
 */
package bav.sbav;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the app under Robolectric, its host here, as a user opens it; not a test. It taps the
 * views named in -Dtaps by id name ("back" presses the back key, "name=value" picks a spinner's
 * position or types into an edit field), then prints the shown screen's texts and writes
 * target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {
	@Test
	public void launch() throws Exception {
		// `setup()` takes the activity through create, start and resume, so its views exist before
		// the first tap.
		Tfilon app = Robolectric.buildActivity(Tfilon.class).setup().get();
		// An empty or unset property splits into one empty token, which is skipped, but the looper
		// is still idled once.
		for (String tap : System.getProperty("taps", "").trim().split("\\s+")) {
			if (tap.equals("back"))
				app.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			else if (!tap.isEmpty()) {
				// The limit of 2 keeps any later '=' in the value, so "note=a=b" gives the name
				// "note" and the value "a=b".
				String[] nv = tap.split("=", 2);
				// The id is resolved by resource name and searched on the current screen, so views
				// inside a showing dialog can be reached.
				View v = screen(app).findViewById(app.getResources().getIdentifier(nv[0], "id", "bav.sbav"));
				if (v == null)
					throw new IllegalArgumentException("No view " + nv[0] + " on this screen");
				// With a value, every view that is not a spinner is cast to EditText, so giving a
				// value to a button fails with a cast error.
				if (nv.length == 1)
					v.performClick();
				else if (v instanceof Spinner)
					((Spinner) v).setSelection(Integer.parseInt(nv[1]));
				else
					((EditText) v).setText(nv[1]);
			}
			// Runs the work the tap posted, so the next lookup and the final print see the
			// resulting screen.
			ShadowLooper.idleMainLooper();
		}
		View root = screen(app);
		// The title pass runs first, so the heading comes out ahead of the body.
		print(root, true);
		print(root, false);
		// The bitmap takes the laid-out size of the root, and `createBitmap` rejects a width or
		// height of zero.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// The path is relative to the working directory, and the target folder must already exist.
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen written to target/screen.png");
	}

	// The open dialog, or else the activity's window
	private static View screen(Tfilon app) {
		// The latest dialog may already be dismissed, so only a showing one is used.
		Dialog d = ShadowDialog.getLatestDialog();
		return (d != null && d.isShowing()) ? d.getWindow().getDecorView() : app.getWindow().getDecorView();
	}

	// Prints the title alone, or else every other text
	private static void print(View v, boolean title) {
		// A hidden view is skipped together with its whole subtree.
		if (v.getVisibility() != View.VISIBLE)
			return;
		// A Page prints its own lines instead of its child views, and only in the body pass. It is
		// never descended into, so in the title pass it prints nothing, and AutoResizeTextView
		// decides which pass a TextView belongs to.
		if (v instanceof Page && !title)
			for (String line : ((Page) v).lines)
				System.out.println(line);
		else if (v instanceof TextView && (v instanceof AutoResizeTextView) == title)
			System.out.println(((TextView) v).getText());
		else if (v instanceof ViewGroup && !(v instanceof Page))
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				print(((ViewGroup) v).getChildAt(i), title);
	}
}
