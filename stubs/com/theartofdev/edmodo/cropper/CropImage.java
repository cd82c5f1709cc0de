// Stand-in for the image cropping library, which no registry here serves: starts CropImageActivity
// and reads its result.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public final class CropImage {

	public static final int CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203;
	public static final int CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE = 204;
	static final String EXTRA_ASPECT_X = "aspect_x", EXTRA_ASPECT_Y = "aspect_y", EXTRA_ERROR = "error";

	public static ActivityBuilder activity(Uri uri) {
		return new ActivityBuilder(uri);
	}

	/** Null when there is no result Intent, as after a cancelled crop. */
	public static ActivityResult getActivityResult(Intent data) {
		return data == null ? null
				: new ActivityResult(data.getData(), (Exception) data.getSerializableExtra(EXTRA_ERROR));
	}

	public static final class ActivityBuilder {
		private final Intent intent = new Intent();

		ActivityBuilder(Uri uri) {
			intent.setData(uri);
		}

		public ActivityBuilder setAspectRatio(int aspectRatioX, int aspectRatioY) {
			intent.putExtra(EXTRA_ASPECT_X, aspectRatioX).putExtra(EXTRA_ASPECT_Y, aspectRatioY);
			return this;
		}

		public ActivityBuilder setGuidelines(CropImageView.Guidelines guidelines) {
			// The guidelines argument is ignored in this stub, whereas the library's builder
			// stores it in its crop options.
			return this;
		}

		public void start(Activity activity) {
			activity.startActivityForResult(intent.setClass(activity, CropImageActivity.class),
					CROP_IMAGE_ACTIVITY_REQUEST_CODE);
		}
	}

	public static final class ActivityResult {
		private final Uri uri;
		private final Exception error;

		ActivityResult(Uri uri, Exception error) {
			this.uri = uri;
			this.error = error;
		}

		public Uri getUri() {
			return uri;
		}

		public Exception getError() {
			return error;
		}
	}
}
