/*
 * Static device queries: screen density comes from the platform on every call, while the GL
 * maximum texture size is read once and kept in a static field.
 */
package com.symedex.arto.toolbox;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.utils.BufferUtils;
import com.symedex.arto.Arto;

import java.nio.IntBuffer;

/**
 * Facts about the device that the core needs.
 */
public class SystemInfo {
	/**
	 * Zero marks the size as not yet read from the GL.
	 */
	private static int mMaxTextureSize = 0;

	public static float getPixelsPerInch() {
		return Arto.platform().getPixelsPerInch();
	}

	/**
	 * The GL is asked on the first call, which must be on the GL thread; later calls from any
	 * thread get the kept answer.
	 */
	public static int getMaxTextureSize() {
		if (mMaxTextureSize == 0) {
			IntBuffer size = BufferUtils.newIntBuffer(16);
			Gdx.gl.glGetIntegerv(GL20.GL_MAX_TEXTURE_SIZE, size);
			mMaxTextureSize = size.get(0);
		}
		return mMaxTextureSize;
	}
}
