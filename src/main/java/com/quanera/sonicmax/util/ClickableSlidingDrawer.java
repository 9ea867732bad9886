/*
 * Before the drawer claims a touch, each direct child of the handle is checked. If the touch falls
 * on a clickable child, the drawer declines the touch, so that child receives it as a click
 * instead of the drawer opening or closing. Children nested deeper are not checked.
 */
package com.quanera.sonicmax.util;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SlidingDrawer;

/**
 * A SlidingDrawer whose handle holds buttons: a touch on one of them goes to that button instead
 * of being taken by the drawer.
 */
public class ClickableSlidingDrawer extends SlidingDrawer {

	public ClickableSlidingDrawer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		View handle = getHandle();
		if (handle instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) handle;
			Rect frame = new Rect();
			for (int i = 0; i < group.getChildCount(); i++) {
				View child = group.getChildAt(i);
				child.getDrawingRect(frame);
				// The drawing rect is in the child's own coordinates; offsetting moves it into the
				// drawer's coordinates, the same space as the event's x and y.
				offsetDescendantRectToMyCoords(child, frame);
				if (child.isClickable() && frame.contains((int) event.getX(), (int) event.getY())) {
					return false;
				}
			}
		}
		return super.onInterceptTouchEvent(event);
	}
}
