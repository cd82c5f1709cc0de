/*
 * Robolectric tests of saving and sharing the edited photo into a folder of external storage. Each
 * test sets background b1 and sticker_0, presses a top-row button and inspects the activity that
 * the editor starts: the done screen for save, a chooser for share.
 */
package com.fennebex.independencedayphotoeditor;

import static com.fennebex.independencedayphotoeditor.Editor.near;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class SaveShareTest {

	/**
	 * The folder the photo must land in; failedSaveSaysSo blocks it with a plain file of the same
	 * name.
	 */
	private final File folder = new File(Environment.getExternalStorageDirectory(), "Republic Day Photo Editor");

	@Before
	public void runSavesInPlace() {
		// AsyncTasks run on the calling thread, so the save has finished by the time the tap
		// returns.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	/** Background b1 with sticker_0 in edit, then the button in the given column of the top row. */
	private Intent edit(int column) throws Exception {
		InsertBackgroundActivity activity = Editor.start();
		// With items 60 pixels wide, x 90 taps the second background item, b1.
		Editor.tap(activity, 90, 390);
		Editor.button(activity, 2, true);
		// After the switch to stickers, x 30 taps sticker_0, which is left in edit with its
		// controls drawn.
		Editor.tap(activity, 30, 390);
		Editor.button(activity, column, false);
		// This is the done screen for column 3 or the share chooser for column 2.
		return shadowOf(activity).getNextStartedActivity();
	}

	private InsertBackgroundDoneActivity doneScreen(Intent intent) {
		assertEquals(InsertBackgroundDoneActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(InsertBackgroundDoneActivity.class, intent).setup().get();
	}

	private static String text(InsertBackgroundDoneActivity done) {
		return ((TextView) done.findViewById(R.id.textPath)).getText().toString();
	}

	@Test
	public void saveWritesTheEditingAreaAndShowsIt() throws Exception {
		InsertBackgroundDoneActivity done = doneScreen(edit(3));
		String path = text(done);
		// A drawable in the image shows that the file at the path was decoded.
		assertNotNull(((ImageView) done.findViewById(R.id.imagePhoto)).getDrawable());
		assertEquals(folder, new File(path).getParentFile());
		Bitmap photo = BitmapFactory.decodeFile(path);
		int background = Editor.asset("Background/b1.jpg").getPixel(100, 100);
		// The photo holds the editing area only, so photo pixel 160,160 is the sticker's centre in
		// area coordinates, not screen ones.
		assertTrue(near(background, photo.getPixel(10, 10)));
		assertTrue(near(Editor.asset("Sticker/sticker_0.png").getPixel(100, 100), photo.getPixel(160, 160)));
		// The sticker's delete control, drawn only in edit, would stand at its top left corner.
		assertTrue(near(background, photo.getPixel(60, 60)));
	}

	@Test
	public void shareOffersTheSavedFile() throws Exception {
		Intent chooser = edit(2);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		// getPath works because EXTRA_STREAM is a file Uri that points straight at the saved file.
		File file = new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
		assertEquals(folder, file.getParentFile());
		assertTrue(BitmapFactory.decodeFile(file.getPath()).getWidth() > 0);
	}

	@Test
	public void failedSaveSaysSo() throws Exception {
		// A plain file with the folder's name keeps the folder from being created, so the save has
		// to fail.
		assertTrue(folder.createNewFile());
		assertEquals("The photo was not saved.", text(doneScreen(edit(3))));
		// The blocking file is still not a directory after the failed save.
		assertFalse(folder.isDirectory());
	}
}
