package com.fennebex.independencedayphotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class EditorTest {

	static Bitmap asset(String name) {
		return InsertBackgroundActivity.getBitmapFromAsset(org.robolectric.RuntimeEnvironment.getApplication(), name);
	}

	static Bitmap background(InsertBackgroundActivity activity) {
		return ((BitmapDrawable) activity.imageViewBackground.getDrawable()).getBitmap();
	}

	@Test
	public void startShowsTheEditor() throws Exception {
		InsertBackgroundActivity activity = Editor.start();
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		FrameLayout main = (FrameLayout) activity.findViewById(R.id.ln1);
		int buttons = 0;
		for (int i = 0; i < main.getChildCount(); i++) {
			buttons += main.getChildAt(i) instanceof Button ? 1 : 0;
		}
		assertEquals(8, buttons);
		assertTrue(background(activity).sameAs(asset("Background/b4.jpg")));
		assertEquals(2, Editor.editingArea(activity).getChildCount());
		assertEquals(View.VISIBLE, activity.listview.getVisibility());
		assertEquals(View.GONE, activity.listSticker.getVisibility());
		assertTrue(Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions)
				.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));
	}
}
