/*
 * Robolectric tests for adding text stickers. The bottom button in column 1 must start
 * EditTextActivity. After the text is typed and Done is tapped, the editor is paused and resumed
 * by hand, as it would be on coming back to the front.
 */
package com.fennebex.independencedayphotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import androidx.test.platform.app.InstrumentationRegistry;

import com.fennebex.independencedayphotoeditor.c.StickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EditTextTest {

	/** Taps Text, types the text, taps Done and comes back to the editor. */
	private static void addText(InsertBackgroundActivity activity, String text) {
		Editor.button(activity, 1, true);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(EditTextActivity.class.getName(), intent.getComponent().getClassName());
		// The screen is built from the Intent that the editor started, so any extras reach it as
		// they would in the app.
		EditTextActivity editText = Robolectric.buildActivity(EditTextActivity.class, intent).setup().get();
		((EditText) editText.findViewById(R.id.editText)).setText(text);
		editText.findViewById(R.id.buttonDone).performClick();
		// Robolectric does not switch between activities by itself, so the editor's pause and
		// resume are driven here.
		InstrumentationRegistry.getInstrumentation().callActivityOnPause(activity);
		InstrumentationRegistry.getInstrumentation().callActivityOnResume(activity);
	}

	@Test
	public void typedTextComesBackAsAStickerInEdit() throws Exception {
		InsertBackgroundActivity activity = Editor.start();
		for (String text : new String[] {"Happy", "Day"}) {
			StickerView before = activity.mCurrentView;
			int stickers = Editor.editingArea(activity).getChildCount();
			addText(activity, text);
			// Each non-empty text adds exactly one child to the editing area and makes a new
			// current sticker.
			assertEquals(stickers + 1, Editor.editingArea(activity).getChildCount());
			assertNotSame(before, activity.mCurrentView);
		}
		addText(activity, "");
		// The area starts with 2 children and gains one for each of the two words; the empty text
		// adds none, so the count is 4.
		assertEquals(4, Editor.editingArea(activity).getChildCount());
	}
}
