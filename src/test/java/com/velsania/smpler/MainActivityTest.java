/*
 * Drives MainActivity under Robolectric: each test launches it with no extras or with the extras
 * accepted builds, then touches pads, clicks toggles, kit buttons and menu items, and checks
 * fields, pad images and what the SoundPool shadow recorded. As the tests below show, pad n is
 * c(n) and sounds KIT[n - 1] in the built-in kit, d4 toggles autopause and d5 toggles loop. Tests
 * that count pauses or read release install RecordingSoundPool through @Config.
 */
package com.velsania.smpler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Process;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowSoundPool.Playback;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/**
	 * Raw sound for each pad in pad order, KIT[0] for c1 to KIT[11] for c12; tests find a pad's
	 * playbacks by this index.
	 */
	static final int[] KIT = {R.raw.bom, R.raw.bom2, R.raw.kick, R.raw.bom3, R.raw.tam2, R.raw.tam,
			R.raw.sym, R.raw.symcorto, R.raw.symlargo, R.raw.vaca, R.raw.symlol, R.raw.crash};

	/**
	 * Robolectric's SoundPool shadow, also recording the streams paused and the release, which it
	 * leaves out; load(path) throws on a null path, as the real one does in new File(path).
	 */
	@Implements(SoundPool.class)
	public static class RecordingSoundPool extends ShadowSoundPool {
		/**
		 * Stream ids in call order; its size is read as the number of pause calls.
		 */
		final List<Integer> paused = new ArrayList<>();
		boolean released;
		@Implementation protected void pause(int streamID) {paused.add(streamID);}
		@Implementation protected void release() {released = true;}
		@Implementation protected int load(String path, int priority) {return super.load(new File(path).getPath(), priority);}
	}

	static boolean released(SoundPool pool) {return ((RecordingSoundPool) Shadow.extract(pool)).released;}

	/**
	 * setup runs create, start, postCreate, resume and visible, so the returned activity is laid
	 * out and ready for touches.
	 */
	static MainActivity launch(Intent intent) {return Robolectric.buildActivity(MainActivity.class, intent).setup().get();}

	/** The extras that settings' accept sends back, with the given polyphony and user paths. */
	static Intent accepted(String polifonia, String... users) {
		// Keys end in a doubled letter (polifoniaa, wtff, volumee) and carry strings, unlike the
		// typed polifonia, wtf and volume that MainActivity sends to settings; volume "40" later
		// plays as 0.4, and autopause, loop 1 and dd1 start on.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
				.putExtra("polifoniaa", polifonia).putExtra("wtff", "2").putExtra("volumee", "40")
				.putExtra("autopause", true).putExtra("loop", 1).putExtra("dd1", true);
		// users[0] becomes user1 and users[11] user12; a null element is still put, as a null
		// extra, while slots past the array are not put at all.
		for (int n = 0; n < users.length; n++) intent.putExtra("user" + (n + 1), users[n]);
		return intent;
	}

	static void touch(View pad, int action) {pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));}
	static int shown(ImageView view) {return shadowOf(view.getDrawable()).getCreatedFromResId();}
	static ImageView[] pads(MainActivity m) {return new ImageView[]{m.c1, m.c2, m.c3, m.c4, m.c5, m.c6, m.c7, m.c8, m.c9, m.c10, m.c11, m.c12};}
	/**
	 * Finds the drawable named ch plus the pad number plus the state, e.g. n 3 and "on" give
	 * ch3on; getIdentifier gives 0 when no such name exists.
	 */
	static int padImage(MainActivity main, int n, String state) {
		return main.getResources().getIdentifier("ch" + n + state, "drawable", main.getPackageName());
	}

	@Test public void launchAddsBannerAndLoadsBuiltInKitWithDefaults() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		LinearLayout layout = main.findViewById(R.id.mainLayout);
		assertTrue(layout.getChildAt(layout.getChildCount() - 1) instanceof AdView);
		touch(main.c1, MotionEvent.ACTION_DOWN);
		assertEquals(1f, shadowOf(main.soundpool).getResourcePlaybacks(R.raw.bom).get(0).leftVolume, 0);
		assertEquals(8, main.polifonia);
		assertEquals(3, main.srcQuality);
	}

	/**
	 * An unparsable polyphony drops every extra, not only polifonia: volume stays 1 though "40"
	 * was sent, user1 stays null and loop stays off.
	 */
	@Test public void extraThatIsNotANumberKeepsTheDefaults() {
		MainActivity main = launch(accepted("x", "/sounds/a.wav"));
		assertEquals(8, main.polifonia);
		assertEquals(3, main.srcQuality);
		assertEquals(1f, main.volume, 0);
		assertNull(main.user1);
		assertEquals(R.drawable.ch0off, shown(main.d5));
	}

	@Test public void padsAreSquareAndRowsSpanTheScreen() {
		for (String width : new String[]{"w360dp", "w411dp"}) {
			RuntimeEnvironment.setQualifiers(width);
			MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
			int screen = main.getResources().getDisplayMetrics().widthPixels;
			assertEquals(main.c12.getWidth(), main.c12.getHeight());
			// c12 ends its row, so its right edge may fall short of the screen width by at most 3
			// pixels.
			assertTrue(width, main.c12.getRight() > screen - 4 && main.c12.getRight() <= screen);
		}
	}

	@Config(shadows = RecordingSoundPool.class)
	@Test public void padsPlayTheirSoundAndPauseOnlyWithAutopause() {
		// accepted("8") turns autopause on with loop 1 and volume 40, so each pad plays at 0.4,
		// loops once, and pauses when released; after pad n the pause count is n.
		MainActivity main = launch(accepted("8"));
		RecordingSoundPool pool = Shadow.extract(main.soundpool);
		for (int n = 1; n <= 12; n++) {
			ImageView pad = pads(main)[n - 1];
			touch(pad, MotionEvent.ACTION_DOWN);
			Playback played = pool.getResourcePlaybacks(KIT[n - 1]).get(0);
			assertEquals(0.4f, played.leftVolume, 1e-6);
			assertEquals(1, played.loop);
			assertEquals(padImage(main, n, "on"), shown(pad));
			touch(pad, MotionEvent.ACTION_UP);
			assertEquals(padImage(main, n, "off"), shown(pad));
			assertEquals(n, pool.paused.size());
		}
		// d4 turns autopause off, after which a press and release of c1 adds no pause, leaving 12.
		main.d4.performClick();
		touch(main.c1, MotionEvent.ACTION_DOWN);
		touch(main.c1, MotionEvent.ACTION_UP);
		assertEquals(12, pool.paused.size());
	}

	@Test public void autopauseAndLoopTogglesFlipWithTheirImages() {
		MainActivity main = launch(new Intent());
		// Both toggles start off; the first pass turns them on and expects loop 1, the second
		// turns them off and expects 0.
		for (int loop = 1; loop >= 0; loop--) {
			main.d4.performClick();
			main.d5.performClick();
			int image = loop == 1 ? R.drawable.ch0on : R.drawable.ch0off;
			assertEquals(loop == 1, main.autopause);
			assertEquals(loop, main.loop);
			assertEquals(image, shown(main.d4));
			assertEquals(image, shown(main.d5));
		}
	}

	/** Kit lights and toggles after choosing a kit: the chosen kit lit, the other dark, autopause and loop off. */
	static void assertKit(MainActivity main, ImageView lit, ImageView dark) {
		assertEquals(R.drawable.pilotoon, shown(lit));
		assertEquals(R.drawable.pilotooff, shown(dark));
		assertFalse(main.autopause);
		assertEquals(0, main.loop);
		assertEquals(R.drawable.ch0off, shown(main.d4));
		assertEquals(R.drawable.ch0off, shown(main.d5));
	}

	@Test public void builtInKitFromButtonAndMenu() {
		// choice 0 picks the built-in kit with the p1 button, choice 1 with the drums_line menu
		// item.
		for (int choice = 0; choice < 2; choice++) {
			MainActivity main = launch(accepted("8"));
			// Switching to p3 and turning both toggles on first lets assertKit show that choosing
			// the kit puts them back off.
			main.p3.performClick();
			main.d4.performClick();
			main.d5.performClick();
			SoundPool pool = main.soundpool;
			if (choice == 0) main.p1.performClick(); else shadowOf(main).clickMenuItem(R.id.drums_line);
			// The pool taken after p3 is kept, and it plays every KIT sound.
			assertSame(pool, main.soundpool);
			for (int n = 0; n < 12; n++) {
				touch(pads(main)[n], MotionEvent.ACTION_DOWN);
				assertTrue(shadowOf(pool).wasResourcePlayed(KIT[n]));
			}
			assertKit(main, main.p1, main.p3);
		}
	}

	/** With user1 unset, pad 1 plays nothing rather than the sample that took its old id. */
	@Config(shadows = RecordingSoundPool.class)
	@Test public void userKitFromButtonAndMenu() {
		String[] paths = new String[12];
		// paths[0] stays null, so user1 goes in as a null extra while pads 2 to 12 get user2.wav
		// to user12.wav.
		for (int n = 1; n < 12; n++) paths[n] = "/sounds/user" + (n + 1) + ".wav";
		for (int choice = 0; choice < 2; choice++) {
			MainActivity main = launch(accepted("8", paths));
			SoundPool builtIn = main.soundpool;
			if (choice == 0) main.p3.performClick(); else shadowOf(main).clickMenuItem(R.id.user);
			// Choosing the user kit builds a new pool and releases the built-in one, then reports
			// the missing channel 1 by toast.
			assertNotSame(builtIn, main.soundpool);
			assertTrue(released(builtIn));
			assertEquals("CH1 not loaded", ShadowToast.getTextOfLatestToast());
			touch(main.c1, MotionEvent.ACTION_DOWN);
			assertFalse(shadowOf(main.soundpool).wasPathPlayed(paths[1]));
			for (int n = 1; n < 12; n++) {
				touch(pads(main)[n], MotionEvent.ACTION_DOWN);
				assertTrue(shadowOf(main.soundpool).wasPathPlayed(paths[n]));
			}
			assertKit(main, main.p3, main.p1);
		}
	}

	/** A second trip, after coming back with Back, sends the same values, and the pads keep their gain. */
	@Test public void openingSettingsSendsEveryValue() {
		// choice 0 opens settings with d1, choice 1 with the action_settings menu item.
		for (int choice = 0; choice < 2; choice++) {
			ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, accepted("5", "/sounds/a.wav")).setup();
			MainActivity main = controller.get();
			for (int trip = 0; trip < 2; trip++) {
				if (choice == 0) main.d1.performClick(); else shadowOf(main).clickMenuItem(R.id.action_settings);
				Intent sent = shadowOf(main).getNextStartedActivity();
				assertEquals(settings.class.getName(), sent.getComponent().getClassName());
				Bundle extras = sent.getExtras();
				assertTrue(extras.getBoolean("autopause"));
				assertEquals(1, extras.getInt("loop"));
				assertTrue(extras.getBoolean("dd1"));
				// Settings receives typed values: "5" arrives as int 5, "2" as int 2 and "40" as
				// float 40.
				assertEquals(5, extras.getInt("polifonia"));
				assertEquals(2, extras.getInt("wtf"));
				assertEquals(40f, extras.getFloat("volume"), 1e-4);
				assertEquals("/sounds/a.wav", extras.getString("user1"));
				// user12 is sent as a key though no twelfth path was given.
				assertTrue(extras.containsKey("user12"));
				controller.pause().resume();
			}
			touch(main.c1, MotionEvent.ACTION_DOWN);
			// The pool rebuilt on resume keeps volume 40, so pad 1 plays at 0.4.
			assertEquals(0.4f, shadowOf(main.soundpool).getResourcePlaybacks(R.raw.bom).get(0).leftVolume, 1e-6);
		}
	}

	@Test public void backMovesTaskBackAndEndsProcess() {
		MainActivity main = launch(new Intent());
		// onKeyDown for Back reports the key handled, and the shadows then record the task moved
		// back and this process killed.
		assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertTrue(shadowOf(main).isTaskMovedToBack());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	/** Pausing also releases the pool, and resuming builds one that the pads play through. */
	@Config(shadows = RecordingSoundPool.class)
	@Test public void pauseShowsALoadedInterstitialAndReleasesThePool() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		InterstitialAd interstitial = ReflectionHelpers.getField(controller.get(), "interstitial");
		SoundPool pool = controller.get().soundpool;
		// loadAd marks the ad loaded at once and show clears it, so isLoaded turning false after
		// pause means pause showed the ad.
		assertTrue(interstitial.isLoaded());
		controller.pause();
		assertFalse(interstitial.isLoaded());
		assertTrue(released(pool));
		// resume has to build a new pool, since the old one was released; pad 1 must play bom
		// through it.
		touch(controller.resume().get().c1, MotionEvent.ACTION_DOWN);
		assertTrue(shadowOf(controller.get().soundpool).wasResourcePlayed(R.raw.bom));
	}
}
