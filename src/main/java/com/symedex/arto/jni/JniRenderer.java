/*
 * Declares the native renderer's entry points as static methods: texture copy and resize, scissor
 * clipping and export. texture2pixels must run before pixels2bytes, because the encoder works on
 * the pixels that call left in the library's buffer.
 */
package com.symedex.arto.jni;

import com.badlogic.gdx.math.Matrix4;

/**
 * The native renderer (library "Arto", loaded by the activity). Every method but pixels2bytes
 * works on the GL context current on the calling thread.
 */
public final class JniRenderer {
	/**
	 * Values for the format argument of pixels2bytes.
	 */
	public static final int FORMAT_JPG = 0;
	public static final int FORMAT_PNG = 1;

	/** Copies texture srcTex into dstTex of the same size. */
	public static native void copy(int dstTex, int srcTex, int w, int h);

	/** Scales srcTex (srcW x srcH) into dstTex (w x h) with linear filtering. */
	public static native void resize(int dstTex, int w, int h, int srcTex, int srcW, int srcH);

	/**
	 * Clips drawing to the window rectangle that the area w x h at the origin of transform covers.
	 * @return false, with no clipping switched on, when that rectangle is empty.
	 */
	public static native boolean scissorOn(Matrix4 transform, float x, float y, float w, float h,
			float scaleX, float scaleY, float width, float height);

	/**
	 * Switches off the clipping that a scissorOn returning true switched on.
	 */
	public static native void scissorOff();

	/** Reads the texture's RGBA pixels, row 0 first, into the library's buffer. */
	public static native void texture2pixels(int texHandle, int w, int h);

	/** Encodes the pixels read by the last texture2pixels as a JPEG or PNG file; needs no GL. */
	public static native byte[] pixels2bytes(int format, int quality);
}
