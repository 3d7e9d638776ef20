package com.velsania.smpler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	@Test public void padPlaysBuiltInSound() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.c1.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		assertTrue(shadowOf(main.soundpool).wasResourcePlayed(R.raw.bom));
	}

	@Test public void padsAreSquareAndRowsSpanTheScreen() {
		for (String width : new String[]{"w360dp", "w411dp"}) {
			RuntimeEnvironment.setQualifiers(width);
			MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
			int screen = main.getResources().getDisplayMetrics().widthPixels;
			assertEquals(main.c12.getWidth(), main.c12.getHeight());
			assertTrue(width, main.c12.getRight() > screen - 4 && main.c12.getRight() <= screen);
		}
	}
}
