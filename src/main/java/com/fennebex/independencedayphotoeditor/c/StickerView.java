/*
 * Keeps one picture and one Matrix that maps picture pixels to view pixels. place sets the matrix
 * to a centred fit, and touches post translations, scales and rotations onto it. Drawing and hit
 * tests both map the corners and centre through this same matrix, so the controls stay where they
 * are drawn. inEdit adds the outline and controls and turns on their hit tests. The listener is
 * called on ACTION_DOWN: the delete and copy controls hand the gesture over at once, while a hit
 * on the picture starts a move and reports the sticker for editing, so a listener must be set
 * before touches arrive.
 */
package com.fennebex.independencedayphotoeditor.c;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * A sticker on the editing area. It fills the area, draws its picture through a matrix and takes
 * only the touches that land on the picture or, in edit, on one of its three corner controls:
 * delete at top left, copy at top right, scale and rotate at bottom right.
 */
public class StickerView extends View {

	public interface OperationListener {
		void onDeleteClick();

		void onEdit(StickerView stickerView);

		void onTop(StickerView stickerView);
	}

	/**
	 * The mode is chosen on ACTION_DOWN and read by each ACTION_MOVE; every other action resets it
	 * to NONE.
	 */
	private static final int NONE = 0, MOVE = 1, SCALE_ROTATE = 2;

	private Bitmap bitmap;
	private final Matrix matrix = new Matrix();
	private boolean inEdit;
	private OperationListener listener;
	private int mode = NONE;
	private float lastX, lastY;
	/**
	 * The radius of each corner control, 12 density-independent pixels, used both for drawing and
	 * as the hit area.
	 */
	private final float controlRadius = 12 * getResources().getDisplayMetrics().density;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public StickerView(Context context) {
		super(context);
	}

	public void setImageBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
		place();
		invalidate();
	}

	public void setInEdit(boolean inEdit) {
		this.inEdit = inEdit;
		invalidate();
	}

	public void setOperationListener(OperationListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The picture is placed only when the view first gets a real size, so later resizes keep
		// the user's moves, scale and rotation.
		if (oldw == 0 || oldh == 0) {
			place();
		}
	}

	// Centres the picture, scaled down to fit where it is larger than the view.
	private void place() {
		// A bitmap set before layout is left for onSizeChanged to place.
		if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
			return;
		}
		// The scale is capped at 1 so small pictures keep their size: a 200 by 200 picture in a
		// 320 by 320 view gets min(1, 1.6, 1.6) = 1 and is shifted (320 - 200) / 2 = 60 each way.
		float scale = Math.min(1f, Math.min((float) getWidth() / bitmap.getWidth(),
				(float) getHeight() / bitmap.getHeight()));
		matrix.setScale(scale, scale);
		matrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2,
				(getHeight() - bitmap.getHeight() * scale) / 2);
	}

	// The picture's corners on the view, clockwise from top left, followed by its centre.
	private float[] points() {
		float w = bitmap.getWidth(), h = bitmap.getHeight();
		float[] points = {0, 0, w, 0, w, h, 0, h, w / 2, h / 2};
		// The points are mapped in place as x,y pairs, so indices 2k and 2k+1 hold corner k and
		// indices 8 and 9 hold the centre.
		matrix.mapPoints(points);
		return points;
	}

	private boolean onControl(float[] points, int corner, float x, float y) {
		// Corner k turns with the picture, so after a half turn the delete control of corner 0 can
		// sit at the bottom right.
		return Math.hypot(x - points[corner * 2], y - points[corner * 2 + 1]) <= controlRadius;
	}

	private boolean onPicture(float x, float y) {
		Matrix inverse = new Matrix();
		// The inverse maps the touch back into picture pixels, so the bounds test holds under any
		// rotation or scale.
		matrix.invert(inverse);
		float[] point = {x, y};
		inverse.mapPoints(point);
		return point[0] >= 0 && point[1] >= 0 && point[0] <= bitmap.getWidth() && point[1] <= bitmap.getHeight();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (bitmap == null) {
			return;
		}
		canvas.drawBitmap(bitmap, matrix, paint);
		if (!inEdit) {
			return;
		}
		float[] points = points();
		paint.setColor(Color.WHITE);
		paint.setStrokeWidth(2);
		for (int i = 0; i < 4; i++) {
			// (i + 1) % 4 closes the outline: the fourth side runs from the bottom left back to
			// the top left.
			canvas.drawLine(points[i * 2], points[i * 2 + 1], points[(i + 1) % 4 * 2], points[(i + 1) % 4 * 2 + 1], paint);
		}
		// Red, green and blue go to corners 0, 1 and 2, which ACTION_DOWN treats as delete, copy,
		// and scale and rotate. The bottom left corner gets no control.
		int[] colors = {Color.RED, Color.GREEN, Color.BLUE};
		for (int i = 0; i < 3; i++) {
			paint.setColor(colors[i]);
			canvas.drawCircle(points[i * 2], points[i * 2 + 1], controlRadius, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (bitmap == null) {
			return false;
		}
		float x = event.getX(), y = event.getY();
		float[] points = points();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			if (inEdit && onControl(points, 0, x, y)) {
				listener.onDeleteClick();
				// Delete and copy leave mode as NONE, so later moves in the same gesture change
				// nothing.
				return true;
			} else if (inEdit && onControl(points, 1, x, y)) {
				listener.onTop(this);
				return true;
			} else if (inEdit && onControl(points, 2, x, y)) {
				mode = SCALE_ROTATE;
			} else if (onPicture(x, y)) {
				mode = MOVE;
				listener.onEdit(this);
			} else {
				// Returning false on ACTION_DOWN outside the picture lets the gesture go to a
				// sticker below or to the background.
				return false;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// The centre is read before this move is applied, so the scale and the rotation both
			// pivot on the same point.
			float cx = points[8], cy = points[9];
			if (mode == MOVE) {
				matrix.postTranslate(x - lastX, y - lastY);
			} else if (mode == SCALE_ROTATE) {
				// The ratio of the finger's distances from the centre: moving from 100 to 130
				// pixels away scales the picture by 1.3. The rotation below adds the change in the
				// finger's angle, so going from 45 to 135 degrees turns the picture by 90.
				float scale = (float) (Math.hypot(x - cx, y - cy) / Math.hypot(lastX - cx, lastY - cy));
				matrix.postScale(scale, scale, cx, cy);
				matrix.postRotate((float) Math.toDegrees(Math.atan2(y - cy, x - cx) - Math.atan2(lastY - cy, lastX - cx)), cx, cy);
			}
			invalidate();
			break;
		default:
			mode = NONE;
		}
		// The point is stored after every handled event, so each ACTION_MOVE works from the
		// previous event, not from the down point.
		lastX = x;
		lastY = y;
		return true;
	}
}
