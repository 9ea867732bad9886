/*
 * At each press, checks whether the touch hit a row's drag handle. If it did, the list takes the
 * whole gesture and ignores moves; on release it reports the row under the finger to DropListener.
 * dragFrom holds the pressed row's position from the press until the release or cancel.
 * INVALID_POSITION means no drag is in progress, and touches then behave as in a plain ListView.
 */
package com.quanera.sonicmax.util;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.quanera.sonicmax.R;

/**
 * A ListView whose rows are dragged by their handle, the row view with id drag, and dropped on
 * another row. The drop hands both positions to the DropListener.
 */
public class DragSortListView extends ListView {

	public interface DropListener {
		void drop(int from, int to);
	}

	private DropListener dropListener;
	private int dragFrom = INVALID_POSITION;

	public DragSortListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDropListener(DropListener dropListener) {
		this.dropListener = dropListener;
	}

	/**
	 * A press on a row's handle starts a drag, which this view then keeps to itself.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			dragFrom = handlePosition((int) ev.getX(), (int) ev.getY());
		}
		// Returning true takes the gesture away from the row views from the press onward.
		return dragFrom != INVALID_POSITION || super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (dragFrom == INVALID_POSITION) {
			return super.onTouchEvent(ev);
		}
		int action = ev.getAction();
		if (action == MotionEvent.ACTION_UP) {
			int to = pointToPosition((int) ev.getX(), (int) ev.getY());
			int from = dragFrom;
			// Cleared before the callback, so a listener that changes the adapter finds no drag
			// still in progress.
			dragFrom = INVALID_POSITION;
			// Releasing outside any row, or on the starting row, ends the drag without a callback.
			if (to != INVALID_POSITION && to != from && dropListener != null) {
				dropListener.drop(from, to);
			}
		} else if (action == MotionEvent.ACTION_CANCEL) {
			dragFrom = INVALID_POSITION;
		}
		// Moves are consumed as well, and super is never called, so the list does not scroll
		// during a drag.
		return true;
	}

	private int handlePosition(int x, int y) {
		int position = pointToPosition(x, y);
		if (position == INVALID_POSITION) {
			return INVALID_POSITION;
		}
		// Children are indexed from the first visible row: position 12 with first visible position
		// 10 is child 2.
		View row = getChildAt(position - getFirstVisiblePosition());
		// A row layout with no view whose id is drag can never start a drag.
		View handle = row.findViewById(R.id.drag);
		if (handle == null) {
			return INVALID_POSITION;
		}
		Rect frame = new Rect();
		handle.getDrawingRect(frame);
		offsetDescendantRectToMyCoords(handle, frame);
		return frame.contains(x, y) ? position : INVALID_POSITION;
	}
}
