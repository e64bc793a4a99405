/*
 * Exercises the native renderer's JNI calls inside a real OpenGL context taken from an invisible
 * GLFW window, because the native code draws with the current context. A helper uploads RGB arrays
 * as RGBA textures. encode reads a texture into the native pixel buffer and encodes it, and decode
 * reads the bytes back with ImageIO, so colours can be compared channel by channel within a
 * tolerance. The tests check linear downsizing and copying, PNG and JPEG output, and the scissor
 * area derived from a transform.
 */
package com.symedex.arto.jni;

import static org.junit.Assert.*;
import static org.lwjgl.opengl.GL11.*;

import com.badlogic.gdx.math.Matrix4;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import javax.imageio.ImageIO;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.lwjgl.BufferUtils;
import org.lwjgl.glfw.GLFW;
import org.lwjgl.opengl.GL;
import org.robolectric.RobolectricTestRunner;

/** Runs in Robolectric's sandbox, where the app loads the same libraries: a JVM lets one class loader load each. */
@RunWith(RobolectricTestRunner.class)
public class JniRendererTest {
	/** 4x2, row 0 first: red, green, blue, white / black, grey, yellow, cyan. */
	private static final int[] SMALL = { 0xff0000, 0x00ff00, 0x0000ff, 0xffffff, 0x000000, 0x808080, 0xffff00, 0x00ffff };

	@BeforeClass
	public static void glContext() {
		// The shared C++ runtime is loaded before the library that links against it.
		System.loadLibrary("gnustl_shared");
		System.loadLibrary("Arto");
		assertTrue(GLFW.glfwInit());
		// The hidden-window hint must be set before the window is created; the context is then
		// made current and capabilities created, so that GL11 calls and the native code have a
		// context to use.
		GLFW.glfwWindowHint(GLFW.GLFW_VISIBLE, GLFW.GLFW_FALSE);
		GLFW.glfwMakeContextCurrent(GLFW.glfwCreateWindow(64, 64, "test", 0, 0));
		GL.createCapabilities();
	}

	private static int texture(int w, int h, int[] rgb) {
		// Four bytes per pixel; a null rgb skips the fill, giving a texture of the right size that
		// serves only as a render target.
		ByteBuffer pixels = BufferUtils.createByteBuffer(w * h * 4);
		for (int i = 0; rgb != null && i < rgb.length; i++)
			pixels.put((byte) (rgb[i] >> 16)).put((byte) (rgb[i] >> 8)).put((byte) rgb[i]).put((byte) 255);
		// The puts moved the buffer position to the end, so it is rewound for GL to read from the
		// start.
		pixels.rewind();
		int tex = glGenTextures();
		glBindTexture(GL_TEXTURE_2D, tex);
		glTexImage2D(GL_TEXTURE_2D, 0, GL_RGBA, w, h, 0, GL_RGBA, GL_UNSIGNED_BYTE, pixels);
		return tex;
	}

	private static byte[] encode(int tex, int w, int h, int format, int quality) {
		// texture2pixels must run before pixels2bytes, which encodes whatever was last read; the
		// JPEG test relies on this to encode one readout twice.
		JniRenderer.texture2pixels(tex, w, h);
		return JniRenderer.pixels2bytes(format, quality);
	}

	private static BufferedImage decode(byte[] file) throws IOException {
		return ImageIO.read(new ByteArrayInputStream(file));
	}

	/**
	 * Compares the blue, green and red bytes in turn (shifts 0, 8, 16) and ignores alpha; the hex
	 * of the actual value names a failure.
	 */
	private static void assertNear(int expected, int actual, int tolerance) {
		for (int shift = 0; shift < 24; shift += 8)
			assertEquals(Integer.toHexString(actual), expected >> shift & 255, actual >> shift & 255, tolerance);
	}

	@Test
	public void resizeFiltersLinearlyAndCopyCopies() throws IOException {
		int small = texture(4, 2, SMALL), half = texture(2, 1, null), copy = texture(2, 1, null);
		JniRenderer.resize(half, 2, 1, small, 4, 2);
		JniRenderer.copy(copy, half, 2, 1);
		BufferedImage image = decode(encode(copy, 2, 1, JniRenderer.FORMAT_PNG, 0));
		// Red (R 255 to 0x60 with 0+0+128) averages, per channel, as R (255+0+0+128)/4≈96=0x60, G
		// (0+255+0+128)/4≈96=0x60, B 128/4=32=0x20.
		assertNear(0x606020, image.getRGB(0, 0), 2); // mean of red, green, black, grey
		// R (0+255+255+0)/4≈128=0x80, G (0+255+255+255)/4≈191≈0xc0, B (255+255+0+255)/4≈191≈0xc0,
		// within the tolerance of 2.
		assertNear(0x80c0c0, image.getRGB(1, 0), 2); // mean of blue, white, yellow, cyan
	}

	@Test
	public void pixels2bytesEncodesPngAndJpeg() throws IOException {
		int[] quarters = new int[16 * 16];
		for (int i = 0; i < quarters.length; i++)
			quarters[i] = SMALL[i / 128 * 4 + i % 16 / 8];
		int tex = texture(16, 16, quarters);
		BufferedImage png = decode(encode(tex, 16, 16, JniRenderer.FORMAT_PNG, 0));
		for (int i = 0; i < quarters.length; i++)
			assertEquals(quarters[i], png.getRGB(i % 16, i / 16) & 0xffffff);
		byte[] jpg90 = JniRenderer.pixels2bytes(JniRenderer.FORMAT_JPG, 90);
		byte[] jpg100 = JniRenderer.pixels2bytes(JniRenderer.FORMAT_JPG, 100);
		assertTrue(jpg100.length > jpg90.length);
		BufferedImage jpg = decode(jpg90);
		// Starts at row 4, column 4 (i=68) and steps 136, which is eight rows and eight columns,
		// to row 12, column 12: the centres of two diagonal quarters, away from the edges where
		// JPEG blurs colours together.
		for (int i = 4 * 16 + 4; i < quarters.length; i += 8 * 16 + 8)
			assertNear(quarters[i], jpg.getRGB(i % 16, i / 16), 24);
	}

	@Test
	public void scissorOnClipsToTheArea() {
		Matrix4 transform = new Matrix4().setToTranslationAndScaling(10, 20, 0, 2, 2, 1);
		glClearColor(0, 0, 0, 1);
		glClear(GL_COLOR_BUFFER_BIT);
		// With translation 10,20 and scale 2, the test expects a 16 by 8 pixel region whose
		// corners are window pixels (10,20) and (25,27), matching the 8 by 4 size doubled; only
		// that region turns red under the second clear.
		assertTrue(JniRenderer.scissorOn(transform, 10, 20, 8, 4, 2, 2, 0, 0));
		glClearColor(1, 0, 0, 1);
		glClear(GL_COLOR_BUFFER_BIT);
		JniRenderer.scissorOff();
		assertFalse(glIsEnabled(GL_SCISSOR_TEST));
		ByteBuffer window = BufferUtils.createByteBuffer(64 * 64 * 4);
		glReadPixels(0, 0, 64, 64, GL_RGBA, GL_UNSIGNED_BYTE, window);
		int red = 0;
		for (int i = 0; i < 64 * 64; i++)
			if (window.get(i * 4) != 0)
				red++;
		assertEquals(16 * 8, red);
		// glReadPixels starts at the bottom row, so the red byte of pixel (x,y) is at (y*64+x)*4;
		// these two checks are the first and last corners of the expected region.
		assertNotEquals(0, window.get((20 * 64 + 10) * 4));
		assertNotEquals(0, window.get((27 * 64 + 25) * 4));

		// A zero width leaves no area, so scissorOn returns false and scissoring stays disabled.
		assertFalse(JniRenderer.scissorOn(transform, 10, 20, 0, 4, 2, 2, 0, 0));
		assertFalse(glIsEnabled(GL_SCISSOR_TEST));
	}
}
