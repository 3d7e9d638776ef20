/*
 * Checks the sound list screen against the folder data/sounds under external storage: with no
 * folder its adapter is empty, and once the folder holds two files a new screen lists just their
 * names.
 */
package com.velsania.smpler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.widget.ListAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class ListTest {
	@Test public void listsTheSoundFilesAndIsEmptyWithoutTheFolder() throws Exception {
		// Runs before the folder is made, so the empty case is seen first.
		assertEquals(0, Robolectric.buildActivity(list.class).setup().get().getListAdapter().getCount());
		File sounds = new File(Environment.getExternalStorageDirectory(), "data/sounds");
		assertTrue(sounds.mkdirs() && new File(sounds, "a.wav").createNewFile() && new File(sounds, "b.ogg").createNewFile());
		ListAdapter shown = Robolectric.buildActivity(list.class).setup().get().getListAdapter();
		Set<Object> names = new HashSet<>();
		// Gathered into a set so the order the adapter gives does not matter.
		for (int i = 0; i < shown.getCount(); i++) names.add(shown.getItem(i));
		assertEquals(Set.of("a.wav", "b.ogg"), names);
	}
}
