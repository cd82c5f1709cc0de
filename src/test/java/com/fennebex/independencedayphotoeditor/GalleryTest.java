/*
 * Robolectric tests of picking a background from the gallery. The bottom button in column 3 must
 * start a chooser around ACTION_PICK, and the picked file's Uri is sent back as the chooser's
 * result. The crop Intent that the editor starts next is run through CropImageActivity, and that
 * activity's result is sent back as well. A picture with known colours shows which part of the
 * crop becomes the background.
 */
package com.fennebex.independencedayphotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;

import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

	/** Picks the file in the gallery and runs the crop that the editor then asks for. */
	static void pick(InsertBackgroundActivity activity, File picture) {
		Editor.button(activity, 3, true);
		ShadowActivity editor = shadowOf(activity);
		Intent chooser = editor.getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
		// receiveResult delivers the result to the editor's onActivityResult under the request
		// code the chooser was started with.
		editor.receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		Intent crop = editor.getNextStartedActivity();
		// setup runs the cropper through its lifecycle, and whatever result code and Intent it set
		// are handed back to the editor.
		ShadowActivity cropper = shadowOf(Robolectric.buildActivity(CropImageActivity.class, crop).setup().get());
		editor.receiveResult(crop, cropper.getResultCode(), cropper.getResultIntent());
	}

	@Test
	public void pickedPictureBecomesTheBackgroundAsItsCentredSquare() throws Exception {
		InsertBackgroundActivity activity = Editor.start();
		// 400 by 200: red at both ends, and the centred square green on its left half, blue on its right.
		Bitmap picture = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888);
		picture.eraseColor(Color.RED);
		for (int x = 100; x < 300; x++) {
			for (int y = 0; y < 200; y++) {
				// Columns 100 to 199 are green and 200 to 299 are blue, so the centred 200 by 200
				// square splits into halves.
				picture.setPixel(x, y, x < 200 ? Color.GREEN : Color.BLUE);
			}
		}
		File file = File.createTempFile("picked", ".png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		pick(activity, file);
		Bitmap background = Editor.background(activity);
		// The 200 by 200 square comes back as a 600 by 600 background.
		assertEquals(600, background.getWidth());
		assertEquals(600, background.getHeight());
		// Green at x 5 and blue at x 595 show that the red ends were cut off.
		assertEquals(Color.GREEN, background.getPixel(5, 300));
		assertEquals(Color.BLUE, background.getPixel(595, 300));

		File unreadable = File.createTempFile("picked", ".png");
		// An empty file, which cannot be decoded as a picture.
		new FileOutputStream(unreadable).close();
		pick(activity, unreadable);
		// assertSame requires the very same bitmap object, so the failed pick left the background
		// untouched.
		assertSame(background, Editor.background(activity));
	}
}
