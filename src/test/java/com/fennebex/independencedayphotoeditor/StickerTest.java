package com.fennebex.independencedayphotoeditor;

import static com.fennebex.independencedayphotoeditor.Editor.colorAt;
import static com.fennebex.independencedayphotoeditor.Editor.drag;
import static com.fennebex.independencedayphotoeditor.Editor.near;
import static com.fennebex.independencedayphotoeditor.Editor.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.widget.FrameLayout;

import com.fennebex.independencedayphotoeditor.c.StickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StickerTest {

	// Sticker/sticker_0.png, 200 by 200, lands centred in the 320 by 320 editing area 47 pixels down:
	// its corners are at x 60 and 260, y 107 and 307, and its centre at 160, 207.
	@Test
	public void stickersAreSelectedMovedCopiedScaledRotatedAndDeleted() throws Exception {
		InsertBackgroundActivity activity = Editor.start();
		FrameLayout area = Editor.editingArea(activity);
		Editor.button(activity, 2, true);
		tap(activity, 30, 390);
		StickerView first = activity.mCurrentView;
		assertEquals(3, area.getChildCount());
		int sticker = colorAt(activity, 160, 207);
		int background = colorAt(activity, 10, 60);
		assertTrue(near(Color.RED, colorAt(activity, 60, 107)));

		tap(activity, 10, 60);
		assertTrue(near(sticker, colorAt(activity, 160, 207)));
		assertFalse(near(Color.RED, colorAt(activity, 60, 107)));

		drag(activity, 160, 207, 200, 207);
		assertSame(first, activity.mCurrentView);
		assertTrue(near(background, colorAt(activity, 75, 207)));
		assertTrue(near(sticker, colorAt(activity, 285, 207)));

		tap(activity, 300, 107);
		StickerView copy = activity.mCurrentView;
		assertNotSame(first, copy);
		assertEquals(4, area.getChildCount());

		// The copy's scale and rotate control goes from 45 to 135 degrees around the centre, and 1.3
		// times as far: the delete control turns to the top right and the picture grows.
		drag(activity, 260, 307, 30, 337);
		assertTrue(near(Color.RED, colorAt(activity, 290, 77)));
		assertTrue(near(sticker, colorAt(activity, 160, 207 + 110)));

		tap(activity, 290, 77);
		assertEquals(3, area.getChildCount());
		assertFalse(near(Color.RED, colorAt(activity, 290, 77)));
	}
}
