package bav.sbav;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TfilonTest {
	@Test
	public void startsToTheMainScreenWithItsButtons() {
		Tfilon app = Robolectric.buildActivity(Tfilon.class).setup().get();
		assertEquals(Tfilon.Modes.MAIN, Tfilon.mode);
		for (int id : new int[] { R.id.nusach, R.id.defaultNusach, R.id.tehilim, R.id.help, R.id.yortzait,
				R.id.about, R.id.zmanim, R.id.settings, R.id.korona })
			assertTrue(app.findViewById(id).isShown());
	}
}
