/*
 * Turns a knob image to an angle and reports the matching percentage to a listener. Percentages
 * map linearly onto -135 to 135 degrees, stored angles are clamped to ±134, and each change plays
 * a 100 ms rotate animation on this view and on an optional second layer. The rotation and
 * direction fields carry over between calls. The previous direction decides whether a sign change
 * counts as a wrap past one end, which locks the dial at that end.
 */
package com.quanera.sonicmax.util;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

public class DialImage extends ImageView {
	private float rotation;
	private float y = 0;
	private int direction;
	private ImageView imgOtherLayer;
	private double lastOnRotationCall = Double.MIN_NORMAL;
	private DialRotationListener listener;

	public static abstract class DialRotationListener {
		public abstract void onRotation(double percentage);
	}

	public DialImage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public DialImage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DialImage(Context context) {
		super(context);
	}

	/**
	 * The angle is 270 * p - 135, so 0 gives -135, 0.5 gives 0 and 1 gives 135. Setting direction
	 * from the target's sign first makes a jump from 134 to a negative target fail the
	 * forward-lock test, and the reverse jump fail the backward one. A programmatic move can
	 * therefore cross the whole range.
	 */
	public double rotateTo(float percentage) {
		float rot = 270 * percentage + 44 - 179;

		if (rot >= 0) {
			direction = 1;
		} else {
			direction = -1;
		}

		Log.d(Constants.LOG, "RotateToOnReest - " + rot + ", OldRotation - " + rotation);
		updateRotation(rot);

		return rot;
	}

	public void updateRotation(float rot) {
		updateRotation(rot, true);
	}

	/**
	 * rot is the previous filtered angle, and the return value is the new one for the caller to
	 * pass back next time. Example: previous 100 and input 120 give 0.75 * 100 + 0.25 * 120 = 105.
	 */
	public double updateRotation(double rotInput, double rot) {

		// Ignore input that jumps from one end of the dial to the other
		if ((rotInput > 134 && rot < 0) || (rotInput < -134 && rot > 0)) {
			return rot;
		}

		double alpha = 0.75; // Complementary filter weight of the previous rotation
		rot = alpha * rot + (1 - alpha) * rotInput;

		updateRotation((float) (rot), true);

		return rot;
	}

	/**
	 * Lock example: rotation 130, direction 1, rot -120. The sign changes and 130 - (-120) = 250 >
	 * 180, so the dial stays at 134 with direction 0. The listener is skipped and the animation
	 * ends at 134.
	 */
	public void updateRotation(float rot, boolean animated) {
		float oldRotation = rotation;
		boolean sendOnRotationToListener = false;
		Log.d(Constants.LOG, "Rotation 1 - " + rotation);

		// Not allowing the dial to cross over between the two ends. A change of sign across more
		// than half a turn goes round the bottom, where the ends meet; a smaller one crosses the
		// middle at the top.
		if (direction >= 0 && rotation > 0 && rot < 0 && rotation - rot > 180) {
			Log.d(Constants.LOG, "Locked forward");
			rotation = 134;
			direction = 0;
		} else if (direction <= 0 && rotation < 0 && rot > 0 && rot - rotation > 180) {
			Log.d(Constants.LOG, "Locked backward");
			rotation = -134;
			direction = 0;
		} else {
			sendOnRotationToListener = true;
			if (rot > rotation) {
				direction = 1;
			} else if (rot < rotation) {
				direction = -1;
			} else {
				direction = 0;
			}
		}
		Log.d(Constants.LOG, "Rotation 2 - " + rotation);

		if (sendOnRotationToListener) {
			rotation = rot;
		}
		Log.d(Constants.LOG, "Rotation 3 - " + rotation);

		if (direction != 0 && listener != null) {
			double percentage = (rotation + 179 - 44) / 270.0;
			if (percentage > 1) {
				percentage = 1;
			} else if (percentage < 0) {
				percentage = 0;
			}
			
			// Only changes above 5% reach the listener. Since lastOnRotationCall starts near 0, the
			// first notification needs a percentage above 0.05.
			if (Math.abs(lastOnRotationCall - percentage) > 0.05) {
				lastOnRotationCall = percentage;
				listener.onRotation(percentage);
			}
		}
		Log.d(Constants.LOG, "Rotation 4 - " + rotation);

		// Clamping comes after the listener call. Example: rot 135 is reported as percentage 1.0
		// and then stored as 134.
		if (rotation > 134) {
			rotation = 134;
		} else if (rotation < -134) {
			rotation = -134;
		}
		Log.d(Constants.LOG, "Rotation 5 - " + rotation);

		Log.d(Constants.LOG, "Rotating from " + oldRotation + " to " + rotation);
		RotateAnimation rAnimAntiClockWise = new RotateAnimation(oldRotation, rotation, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		rAnimAntiClockWise.setFillAfter(true);
		rAnimAntiClockWise.setInterpolator(new LinearInterpolator());
		rAnimAntiClockWise.setDuration(100);

		startAnimation(rAnimAntiClockWise);
		if (imgOtherLayer != null) {
			imgOtherLayer.startAnimation(rAnimAntiClockWise);
		}
	}

	/**
	 * These overrides read and write only the private y field and never call the View versions.
	 */
	@Override
	public float getY() {
		return y;
	}

	@Override
	public void setY(float y) {
		this.y = y;
	}

	public void setImgOtherLayer(ImageView imgOtherLayer) {
		this.imgOtherLayer = imgOtherLayer;
	}

	public void setListener(DialRotationListener listener) {
		this.listener = listener;
	}

	/**
	 * Uses the same mapping as the listener: rotation 134 gives 269/270, about 0.996, and 0 gives
	 * 0.5.
	 */
	public double getPercentage() {
		double percentage = (rotation + 179 - 44) / 270.0;
		if (percentage > 1) {
			percentage = 1;
		} else if (percentage < 0) {
			percentage = 0;
		}
		return percentage;
	}
}
