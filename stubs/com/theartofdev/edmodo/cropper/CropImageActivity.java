// Stand-in for the image cropping library, which no registry here serves. It crops at once, with no
// screen: the largest centred part of the asked aspect ratio (the whole picture where none is asked),
// written as a PNG to the app's cache folder and returned by its file Uri.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class CropImageActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		try {
			InputStream in = getContentResolver().openInputStream(intent.getData());
			Bitmap picture = BitmapFactory.decodeStream(in);
			in.close();
			if (picture == null) {
				throw new IOException("Cannot decode " + intent.getData());
			}
			int aspectX = intent.getIntExtra(CropImage.EXTRA_ASPECT_X, picture.getWidth());
			int aspectY = intent.getIntExtra(CropImage.EXTRA_ASPECT_Y, picture.getHeight());
			int width = Math.min(picture.getWidth(), picture.getHeight() * aspectX / aspectY);
			int height = width * aspectY / aspectX;
			Bitmap cropped = Bitmap.createBitmap(picture, (picture.getWidth() - width) / 2,
					(picture.getHeight() - height) / 2, width, height);
			File file = File.createTempFile("cropped", ".png", getCacheDir());
			FileOutputStream out = new FileOutputStream(file);
			cropped.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			setResult(RESULT_OK, new Intent().setData(Uri.fromFile(file)));
		} catch (Exception e) {
			setResult(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE, new Intent().putExtra(CropImage.EXTRA_ERROR, e));
		}
		finish();
	}
}
