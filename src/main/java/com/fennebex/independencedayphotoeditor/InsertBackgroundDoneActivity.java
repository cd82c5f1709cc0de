/*
 * Reads the saved photo's path from the extra named by InsertBackgroundActivity.LINK_PHOTO. A null
 * or empty path shows a fixed message and leaves the image empty. Otherwise the file is decoded at
 * full size into the image, and its path is shown as text.
 */
package com.fennebex.independencedayphotoeditor;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

/** Shows the photo that InsertBackgroundActivity saved, with its path, or says that it was not saved. */
public class InsertBackgroundDoneActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_insert_background_done);
		String link = getIntent().getStringExtra(InsertBackgroundActivity.LINK_PHOTO);
		TextView textPath = findViewById(R.id.textPath);
		if (TextUtils.isEmpty(link)) {
			// SaveShareTest.failedSaveSaysSo expects exactly this message.
			textPath.setText("The photo was not saved.");
		} else {
			((ImageView) findViewById(R.id.imagePhoto)).setImageBitmap(BitmapFactory.decodeFile(link));
			textPath.setText(link);
		}
	}
}
