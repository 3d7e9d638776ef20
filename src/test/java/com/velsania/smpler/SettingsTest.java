/*
 * Drives the settings screen opened from MainActivity with the very intent MainActivity starts,
 * then checks what its widgets show, what accept and cancel do, the store link and the file
 * chooser. Accept's intent is launched as a new MainActivity so the values it carries are read
 * back from that activity's fields and pads. The chooser is driven through the latest AlertDialog:
 * entries lists its item texts and pick clicks one by its text.
 */
package com.velsania.smpler;

import static com.velsania.smpler.MainActivityTest.accepted;
import static com.velsania.smpler.MainActivityTest.launch;
import static com.velsania.smpler.MainActivityTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.MotionEvent;
import android.widget.Adapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	/** Opens settings from the main screen's settings button, with the intent that button sends. */
	static settings open(MainActivity main) {
		main.d1.performClick();
		// The intent d1 started is taken off the shadow's queue and used to build and set up
		// settings.
		return Robolectric.buildActivity(settings.class, shadowOf(main).getNextStartedActivity()).setup().get();
	}

	static String text(settings s, int id) {return ((TextView) s.findViewById(id)).getText().toString();}
	static boolean checked(settings s, int id) {return ((ToggleButton) s.findViewById(id)).isChecked();}
	static int volume(settings s) {return ((SeekBar) s.findViewById(R.id.volumetext)).getProgress();}

	/**
	 * Item texts of the latest alert dialog in adapter order, read afresh on each call, so after a
	 * pick it gives the listing then current.
	 */
	static List<String> entries() {
		Adapter adapter = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getAdapter();
		List<String> entries = new ArrayList<>();
		for (int i = 0; i < adapter.getCount(); i++) entries.add(adapter.getItem(i).toString());
		return entries;
	}

	/**
	 * indexOf gives -1 for a text not listed, so entries must be named exactly as shown.
	 */
	static void pick(String entry) {shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(entries().indexOf(entry));}

	@Test public void showsWhatItWasGiven() {
		// accepted("5", a.wav) turns all three toggles on with polyphony 5, quality 2 and volume
		// 40; info1 reads Using for the set user1 and info2 reads CH2 for the unset user2.
		settings s = open(launch(accepted("5", "/sounds/a.wav")));
		assertTrue(checked(s, R.id.toggleButton1) && checked(s, R.id.toggleButton2) && checked(s, R.id.toggleButton3));
		assertEquals("5", text(s, R.id.polifoniatext));
		assertEquals("2", text(s, R.id.wtftext));
		assertEquals(40, volume(s));
		assertEquals("Using", text(s, R.id.info1));
		assertEquals("CH2", text(s, R.id.info2));
	}

	@Test public void acceptStartsMainWithTheEditedValues() {
		settings s = open(launch(accepted("5", "/sounds/a.wav")));
		((EditText) s.findViewById(R.id.polifoniatext)).setText("6");
		((SeekBar) s.findViewById(R.id.volumetext)).setProgress(70);
		// One click turns toggleButton2 off; the new MainActivity has loop off while d4 and d1
		// stay lit, so this toggle carries loop.
		s.findViewById(R.id.toggleButton2).performClick();
		s.findViewById(R.id.accept).performClick();
		Intent sent = shadowOf(s).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), sent.getComponent().getClassName());
		MainActivity main = launch(sent);
		assertEquals(6, main.polifonia);
		assertEquals(2, main.srcQuality);
		assertEquals("/sounds/a.wav", main.user1);
		MainActivityTest.touch(main.c1, MotionEvent.ACTION_DOWN);
		assertEquals(0.7f, shadowOf(main.soundpool).getResourcePlaybacks(R.raw.bom).get(0).leftVolume, 1e-6);
		assertEquals(0, main.loop);
		assertEquals(R.drawable.ch0off, shown(main.d5));
		assertEquals(R.drawable.ch0on, shown(main.d4));
		assertEquals(R.drawable.ch0on, shown(main.d1));
	}

	@Test public void cancelResetsTheWidgetsAndSendsNothing() {
		settings s = open(launch(accepted("5")));
		// Cancel resets to the defaults rather than to what was received: toggles off, polyphony
		// 8, quality 3, volume 100, and it starts nothing.
		s.findViewById(R.id.cancel).performClick();
		assertFalse(checked(s, R.id.toggleButton1) || checked(s, R.id.toggleButton2) || checked(s, R.id.toggleButton3));
		assertEquals("8", text(s, R.id.polifoniatext));
		assertEquals("3", text(s, R.id.wtftext));
		assertEquals(100, volume(s));
		assertNull(shadowOf(s).getNextStartedActivity());
	}

	@Test public void moreFromMainMenuAndSettingsOpensTheStorePage() {
		MainActivity main = launch(new Intent());
		shadowOf(main).clickMenuItem(R.id.more);
		Intent fromMain = shadowOf(main).getNextStartedActivity();
		// fromMain is taken first, so open, which takes the next started intent, gets the settings
		// one.
		settings s = open(main);
		s.findViewById(R.id.more).performClick();
		for (Intent sent : new Intent[]{fromMain, shadowOf(s).getNextStartedActivity()}) {
			assertEquals(Intent.ACTION_VIEW, sent.getAction());
			assertTrue(sent.getDataString().startsWith("https://play.google.com/store/apps/developer?id="));
		}
	}

	@Test public void fileChooserBrowsesFoldersAndPicksAFile() throws Exception {
		File root = Environment.getExternalStorageDirectory();
		File kit = new File(root, "kit");
		// Under the storage root: folder kit holding a.wav and b.txt, plus a hidden file .hidden.
		assertTrue(kit.mkdirs() && new File(kit, "a.wav").createNewFile() && new File(kit, "b.txt").createNewFile());
		assertTrue(new File(root, ".hidden").createNewFile());
		settings s = open(launch(new Intent()));
		Button info3 = s.findViewById(R.id.info3);
		info3.performClick();
		// The root listing shows only kit, leaving out .hidden.
		assertEquals(List.of("kit"), entries());
		pick("kit");
		// Inside a folder, Up comes first, then its files, three entries in all here.
		assertEquals("Up", entries().get(0));
		assertTrue(entries().containsAll(List.of("a.wav", "b.txt")) && entries().size() == 3);
		pick("Up");
		assertEquals(List.of("kit"), entries());
		pick("kit");
		pick("a.wav");
		// Picking through info3 sets that button's text and users[2], the third user slot, with no
		// toast for .wav.
		assertEquals("a.wav", info3.getText().toString());
		assertEquals(new File(kit, "a.wav").getPath(), new File(s.users[2]).getPath());
		assertNull(ShadowToast.getLatestToast());
		info3.performClick();
		pick("b.txt");
		assertEquals("b.txt", info3.getText().toString());
		// A .txt pick is still taken but warns by toast.
		assertEquals("WARNING: extension .txt maybe not suported ", ShadowToast.getTextOfLatestToast());
	}

	/** Storage that is a file (cannot be listed), then a folder that cannot be made under it. */
	@Test public void fileChooserOpensWhenStorageCannotBeListedOrMade() throws Exception {
		File file = new File(Environment.getExternalStorageDirectory(), "storage");
		assertTrue(file.createNewFile());
		// The first case points storage at this plain file, the second at a path beneath it.
		for (File storage : new File[]{file, new File(file, "music")}) {
			ShadowEnvironment.setExternalStorageDirectory(storage.toPath());
			// Counts shown dialogs before clicking info1, so any new dialog shows the chooser
			// opened.
			int shown = ShadowDialog.getShownDialogs().size();
			open(launch(new Intent())).findViewById(R.id.info1).performClick();
			assertTrue(ShadowDialog.getShownDialogs().size() > shown);
		}
	}
}
