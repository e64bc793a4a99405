/*
 * Holds a float with a minimum, a maximum and a default. setValue and setPosition clamp into the
 * range, and the position maps the range linearly onto 0 to 1.
 */
package com.symedex.arto.effect;

/**
 * A named setting of an effect, kept within its range.
 */
public class Parameter {
	private final String mName;
	private final float mMin, mMax, mDefault;
	private float mValue;

	public Parameter(String name, float min, float max, float value) {
		mName = name;
		mMin = min;
		mMax = max;
		mDefault = value;
		mValue = value;
	}

	public String getName() {
		return mName;
	}

	public float getValue() {
		return mValue;
	}

	public void setValue(float value) {
		mValue = Math.max(mMin, Math.min(mMax, value));
	}

	/** The value as a share of the range, from 0 to 1. */
	public float getPosition() {
		return (mValue - mMin) / (mMax - mMin);
	}

	public void setPosition(float position) {
		// With min 0.5 and max 4.0, a position of 0.5 gives 2.25; positions outside 0 to 1 are
		// clamped to the bounds by setValue.
		setValue(mMin + position * (mMax - mMin));
	}

	public void reset() {
		mValue = mDefault;
	}

	@Override
	public String toString() {
		// Darkness at 2.0 in 0.5 to 4.0 prints as "darkness 43%".
		return mName + " " + Math.round(getPosition() * 100) + "%";
	}
}
