/*
 * Robolectric tests of the editor screen as the manifest launches it. They cover its layout and
 * starting state, the cut-out read from external storage at start, the background and sticker
 * lists, the colour dialog and the back button. Touches go through Editor in screen pixels, and
 * buttons are named by row and column.
 */
package com.fennebex.independencedayphotoeditor;

import static com.fennebex.independencedayphotoeditor.Editor.asset;
import static com.fennebex.independencedayphotoeditor.Editor.background;
import static com.fennebex.independencedayphotoeditor.Editor.colorAt;
import static com.fennebex.independencedayphotoeditor.Editor.near;
import static com.fennebex.independencedayphotoeditor.Editor.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;

import com.fennebex.independencedayphotoeditor.c.StickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class EditorTest {

	@Test
	public void startShowsTheEditor() throws Exception {
		InsertBackgroundActivity activity = Editor.start();
		// FLAG_FULLSCREEN is tested as one bit, since other window flags may be set as well.
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		FrameLayout main = activity.findViewById(R.id.ln1);
		int buttons = 0;
		for (int i = 0; i < main.getChildCount(); i++) {
			// Only direct Button children of ln1 are counted.
			buttons += main.getChildAt(i) instanceof Button ? 1 : 0;
		}
		assertEquals(8, buttons);
		// sameAs compares size, config and every pixel, so the starting background must be exactly
		// asset b4.
		assertTrue(background(activity).sameAs(asset("Background/b4.jpg")));
		// There are two children before any sticker, and the sticker tests count up from here.
		assertEquals(2, Editor.editingArea(activity).getChildCount());
		assertEquals(View.VISIBLE, activity.listview.getVisibility());
		assertEquals(View.GONE, activity.listSticker.getVisibility());
		// Only the last permission request is checked, and it must include WRITE_EXTERNAL_STORAGE.
		assertTrue(Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions)
				.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));
	}

	@Test
	public void startShowsTheCutOutAsTheFirstSticker() throws Exception {
		Bitmap cutOut = asset("Sticker/sticker_7.png");
		// The cut-out must be in place before the editor starts, since the editor reads it at
		// start.
		try (FileOutputStream out = new FileOutputStream(new File(Environment.getExternalStorageDirectory(),
				"temporary_new_cut_out_tai.png"))) {
			cutOut.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		InsertBackgroundActivity activity = Editor.start();
		// Pixel 100,100 is the centre of the 200 by 200 sticker, which a centred sticker puts at
		// screen 160, 207.
		assertTrue(near(cutOut.getPixel(100, 100), colorAt(activity, 160, 207)));
	}

	/** Items are 60 pixels wide; drags scroll the list to its end, where the last item shows at the right. */
	static void scrollToEnd(InsertBackgroundActivity activity, HorizontalListView list) {
		// Drags repeat until one no longer changes scrollX, which means the clamp at the end has
		// been reached. The starting value of -1 forces the first drag, since scrollX never goes
		// below 0.
		for (int scrolled = -1; scrolled != list.getScrollX();) {
			scrolled = list.getScrollX();
			// A 280-pixel drag to the left, at the lists' height of y 390.
			Editor.drag(activity, 300, 390, 20, 390);
		}
	}

	@Test
	public void listsLoadTheTappedBackgroundAndSticker() throws Exception {
		InsertBackgroundActivity activity = Editor.start();
		// The first item spans x 0 to 60, so x 30 taps item 0, which is b0.
		tap(activity, 30, 390);
		assertTrue(background(activity).sameAs(asset("Background/b0.jpg")));
		scrollToEnd(activity, activity.listview);
		// Scrolling does not select anything, so the background is still b0.
		assertTrue(background(activity).sameAs(asset("Background/b0.jpg")));
		tap(activity, 300, 390);
		// At the end of the list, x 300 lands on the last item, b59.
		assertTrue(background(activity).sameAs(asset("Background/b59.jpg")));

		// Bottom column 2 swaps the background list for the sticker list.
		Editor.button(activity, 2, true);
		assertEquals(View.GONE, activity.listview.getVisibility());
		assertEquals(View.VISIBLE, activity.listSticker.getVisibility());
		scrollToEnd(activity, activity.listSticker);
		StickerView cutOut = activity.mCurrentView;
		tap(activity, 300, 390);
		assertNotSame(cutOut, activity.mCurrentView);
		// The tapped sticker becomes a new current sticker on top, so the area's centre shows
		// sticker_31.
		assertTrue(near(asset("Sticker/sticker_31.png").getPixel(100, 100), colorAt(activity, 160, 207)));

		// Bottom column 0 swaps back to the background list.
		Editor.button(activity, 0, true);
		assertEquals(View.VISIBLE, activity.listview.getVisibility());
		assertEquals(View.GONE, activity.listSticker.getVisibility());
	}

	@Test
	public void colorOkMakesTheColourTheBackground() throws Exception {
		InsertBackgroundActivity activity = Editor.start();
		// Top column 1 opens the colour dialog, and its positive button applies the chosen colour.
		Editor.button(activity, 1, false);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// idle runs the work posted to the main thread before the checks.
		Editor.idle();
		// A plain colour removes the image bitmap and puts activity.color in the view's background
		// instead.
		assertNull(background(activity));
		assertEquals(activity.color, ((ColorDrawable) activity.imageViewBackground.getBackground()).getColor());
		// near compares only red, green and blue, each within 11, and ignores alpha.
		assertTrue(near(0xffac3342, activity.color));
	}

	@Test
	public void backClosesTheEditor() throws Exception {
		InsertBackgroundActivity activity = Editor.start();
		Editor.button(activity, 0, false);
		// Top column 0 finishes the editor.
		assertTrue(activity.isFinishing());
	}
}
