package com.velsania.smpler;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	@Test public void padPlaysBuiltInSound() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.c1.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		assertTrue(shadowOf(main.soundpool).wasResourcePlayed(R.raw.bom));
	}
}
