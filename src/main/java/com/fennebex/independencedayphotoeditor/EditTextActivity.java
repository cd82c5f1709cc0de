/*
 * Lets the user type a text and, on Done, draws a non-empty text in black at 40 density-scaled
 * pixels onto a bitmap cut to the text's width and line height, then saves it as a PNG. After the
 * write it sets a static flag on InsertBackgroundActivity and a boolean preference, and then
 * closes. An empty text only closes. A failed write is only printed, and the screen closes either
 * way.
 */
package com.fennebex.independencedayphotoeditor;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Draws the typed text onto a transparent bitmap and writes it as temporary_new_cut_out_text_tai.png
 * in the external storage root, where InsertBackgroundActivity.onResume picks it up as a sticker.
 */
public class EditTextActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_text);
		final EditText editText = findViewById(R.id.editText);
		findViewById(R.id.buttonDone).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String text = editText.getText().toString();
				// An empty text writes no file and sets neither flag, so the editor gets no new
				// sticker; EditTextTest checks that the count stays the same.
				if (text.length() > 0) {
					saveText(text);
				}
				// finish runs only after saveText returns, so the file is complete before the
				// editor resumes.
				finish();
			}
		});
	}

	private void saveText(String text) {
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.BLACK);
		paint.setTextSize(40 * getResources().getDisplayMetrics().density);
		// The width is the measured advance rounded up, and the height is descent minus the
		// negative ascent: ascent -37.1 and descent 9.8 give ceil(46.9) = 47 rows.
		Bitmap bitmap = Bitmap.createBitmap((int) Math.ceil(paint.measureText(text)),
				(int) Math.ceil(paint.descent() - paint.ascent()), Bitmap.Config.ARGB_8888);
		// Putting the baseline at minus ascent places the top of the tallest glyph at row 0 and
		// leaves room for the descent at the bottom.
		new Canvas(bitmap).drawText(text, 0, -paint.ascent(), paint);
		try {
			FileOutputStream out = new FileOutputStream(new File(Environment.getExternalStorageDirectory(),
					"temporary_new_cut_out_text_tai.png"));
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			// Both flags are set only after the stream closes without an exception, so a failed
			// write raises neither.
			InsertBackgroundActivity.isTextOK = true;
			PreferenceManager.getDefaultSharedPreferences(this).edit()
					.putBoolean("com.tai.cutout.bubble_id.true", true).apply();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
