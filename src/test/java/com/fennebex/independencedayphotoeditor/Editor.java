package com.fennebex.independencedayphotoeditor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Starts the app as its manifest does and works it with touches on the screen. */
final class Editor {

	static InsertBackgroundActivity start() throws Exception {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		InsertBackgroundActivity activity = (InsertBackgroundActivity) Robolectric.buildActivity(launcher, launch).setup().get();
		idle();
		return activity;
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Presses at the first point, moves to the second and lets go, in screen pixels. */
	static void drag(Activity activity, float x1, float y1, float x2, float y2) {
		long down = SystemClock.uptimeMillis();
		touch(activity, down, MotionEvent.ACTION_DOWN, x1, y1);
		touch(activity, down, MotionEvent.ACTION_MOVE, (x1 + x2) / 2, (y1 + y2) / 2);
		touch(activity, down, MotionEvent.ACTION_MOVE, x2, y2);
		touch(activity, down, MotionEvent.ACTION_UP, x2, y2);
		idle();
	}

	static void tap(Activity activity, float x, float y) {
		long down = SystemClock.uptimeMillis();
		touch(activity, down, MotionEvent.ACTION_DOWN, x, y);
		touch(activity, down, MotionEvent.ACTION_UP, x, y);
		idle();
	}

	private static void touch(Activity activity, long down, int action, float x, float y) {
		MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
		activity.getWindow().getDecorView().dispatchTouchEvent(event);
		event.recycle();
	}

	/** Taps the button in the given column of the top or the bottom row. */
	static void button(Activity activity, int column, boolean bottom) {
		int width = InsertBackgroundActivity.width;
		tap(activity, column * width / 4 + width / 8, bottom ? InsertBackgroundActivity.height - 10 : 10);
	}

	static FrameLayout editingArea(InsertBackgroundActivity activity) {
		return (FrameLayout) activity.imageViewBackground.getParent();
	}

	/** The colour that the editing area shows at a point of the screen, as save and share capture it. */
	static int colorAt(InsertBackgroundActivity activity, float x, float y) {
		FrameLayout area = editingArea(activity);
		return InsertBackgroundActivity.getBitmapFromView(area).getPixel((int) (x - area.getX()), (int) (y - area.getY()));
	}

	static Bitmap asset(String name) {
		return InsertBackgroundActivity.getBitmapFromAsset(RuntimeEnvironment.getApplication(), name);
	}

	static Bitmap background(InsertBackgroundActivity activity) {
		return ((BitmapDrawable) activity.imageViewBackground.getDrawable()).getBitmap();
	}

	static boolean near(int expected, int actual) {
		return Math.abs(Color.red(expected) - Color.red(actual)) < 12 && Math.abs(Color.green(expected) - Color.green(actual)) < 12
				&& Math.abs(Color.blue(expected) - Color.blue(actual)) < 12;
	}
}
