/*
 * Creates every child from the adapter at once, on the first layout after an adapter is set. It
 * lays the children left to right at their own width and the list's full height, and scrolls the
 * whole row with scrollX instead of moving the children. A GestureDetector turns raw touches into
 * drags, clamped between the first and last child, and into taps, which it maps back to a child
 * through the scrolled x.
 */
package com.fennebex.independencedayphotoeditor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * Shows every view of its adapter side by side in one row, as high as the list. A drag scrolls the
 * row sideways and a tap on an item calls the OnItemClickListener with its position.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

	private ListAdapter mAdapter;
	private final GestureDetector mGestureDetector;

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// Returning true from onDown makes the detector go on to report the scrolls and
				// taps of this gesture.
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// end is how far the row reaches past the right edge: ten 60-pixel items in a
				// 320-pixel list give 600 - 320 = 280. In a row shorter than the list, end is
				// negative and the clamp below gives 0.
				int end = getChildCount() == 0 ? 0 : getChildAt(getChildCount() - 1).getRight() - getWidth();
				// distanceX is positive when the finger moves left, so adding it scrolls toward
				// later items.
				scrollTo(Math.max(0, Math.min(getScrollX() + (int) distanceX, end)), 0);
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				// Adding scrollX turns the touch into the children's coordinates, because children
				// stay laid out from x 0.
				float x = e.getX() + getScrollX();
				for (int i = 0; i < getChildCount(); i++) {
					View child = getChildAt(i);
					if (x >= child.getLeft() && x < child.getRight()) {
						// The child index is the adapter position, because onLayout adds child i
						// for position i.
						performItemClick(child, i, mAdapter.getItemId(i));
						break;
					}
				}
				return true;
			}
		});
	}

	@Override
	public ListAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		mAdapter = adapter;
		// Clearing the children makes the next onLayout rebuild them from the new adapter.
		removeAllViewsInLayout();
		requestLayout();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		// Children are created only when there are none, so later layouts re-measure and re-place
		// the existing ones.
		if (getChildCount() == 0 && mAdapter != null) {
			for (int i = 0; i < mAdapter.getCount(); i++) {
				addViewInLayout(mAdapter.getView(i, null, this), i, generateDefaultLayoutParams(), true);
			}
		}
		int x = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// An unspecified width lets each child take its natural width, while the height is
			// forced to the list's height.
			child.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.makeMeasureSpec(bottom - top, MeasureSpec.EXACTLY));
			child.layout(x, 0, x + child.getMeasuredWidth(), bottom - top);
			// x sums the widths, so the last child's right edge, which onScroll reads, is the
			// row's total width.
			x += child.getMeasuredWidth();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return mGestureDetector.onTouchEvent(event);
	}
}
