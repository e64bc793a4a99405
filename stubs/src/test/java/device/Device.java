package device;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.symedex.arto.toolbox.FrameBuffer;
import com.badlogic.gdx.utils.ScreenUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.Proxy;
import java.util.concurrent.TimeUnit;

import javax.microedition.khronos.opengles.GL10;

import org.lwjgl.glfw.GLFW;
import org.lwjgl.opengl.GL;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * Device stand-in: the phone's screen, GPU and GL thread for an activity that Robolectric runs.
 * The GL is Mesa's, in a hidden GLFW window under Xvfb; the GL thread's frames are drawn on the
 * calling thread, and touches go in as the phone sends them, as MotionEvents to the GL view.
 */
public class Device<T extends Activity> {
	private static final int WINDOW = 1024;
	private static long window = 0;

	public final ActivityController<T> controller;
	public final T activity;
	public final AndroidGraphics graphics;
	private final GL10 gl10;

	/** Starts the activity as Android would, then gives its GL surface the size w x h. */
	public Device(Class<T> activityClass, Intent intent, int width, int height) throws Exception {
		controller = Robolectric.buildActivity(activityClass, intent).setup();
		activity = controller.get();
		if (window == 0) {
			GLFW.glfwInit();
			GLFW.glfwWindowHint(GLFW.GLFW_VISIBLE, GLFW.GLFW_FALSE);
			window = GLFW.glfwCreateWindow(WINDOW, WINDOW, "device", 0, 0);
		}
		GLFW.glfwMakeContextCurrent(window);
		GL.createCapabilities();
		Constructor<?> c = Class.forName("com.badlogic.gdx.backends.lwjgl3.Lwjgl3GL20").getDeclaredConstructor();
		c.setAccessible(true);
		final GL20 gl = (GL20) c.newInstance();
		graphics = (AndroidGraphics) Gdx.graphics;
		graphics.setGL20(gl);
		Gdx.gl = Gdx.gl20 = gl;
		gl10 = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] { GL10.class },
				(proxy, method, args) -> {
					if (method.getName().equals("glViewport")) {
						gl.glViewport((int) args[0], (int) args[1], (int) args[2], (int) args[3]);
					}
					return null;
				});
		graphics.onSurfaceChanged(gl10, width, height);
		frames(2);
	}

	/**
	 * Draws frames 16 ms apart on Robolectric's clock (which libGDX's frame time reads here),
	 * letting the UI thread's work that falls due run between them.
	 */
	public void frames(int n) {
		for (int i = 0; i < n; i++) {
			ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
			graphics.onDrawFrame(gl10);
		}
		ShadowLooper.idleMainLooper();
	}

	/** Draws frames until the condition holds, at most for the given number of frames. */
	public boolean frameUntil(java.util.function.BooleanSupplier condition, int maxFrames) throws InterruptedException {
		for (int i = 0; i < maxFrames && !condition.getAsBoolean(); i++) {
			frames(1);
			// Background work (image loading) runs on real threads.
			Thread.sleep(5);
		}
		return condition.getAsBoolean();
	}

	public void resize(int width, int height) {
		graphics.onSurfaceChanged(gl10, width, height);
		frames(1);
	}

	/** One touch event at (x, y) in screen pixels, origin top-left, then a frame. */
	public void touch(int action, float x, float y, long downTime) {
		View view = graphics.getView();
		MotionEvent e = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
		view.dispatchTouchEvent(e);
		e.recycle();
		frames(1);
	}

	/** A drag in screen pixels (origin top-left), in the given number of moves. */
	public void drag(float x0, float y0, float x1, float y1, int steps) {
		long down = SystemClock.uptimeMillis();
		touch(MotionEvent.ACTION_DOWN, x0, y0, down);
		for (int i = 1; i <= steps; i++) {
			touch(MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / steps, y0 + (y1 - y0) * i / steps, down);
		}
		touch(MotionEvent.ACTION_UP, x1, y1, down);
	}

	public void tap(float x, float y) {
		drag(x, y, x, y, 0);
	}

	/** Taps the middle of an actor of the UI. */
	public void tap(Actor actor) {
		Vector2 p = actor.localToStageCoordinates(new Vector2(actor.getWidth() * 0.5f, actor.getHeight() * 0.5f));
		tap(p.x, graphics.getHeight() - p.y);
	}

	/** A texture's pixels, read back from the GL: the pixmap's first row is the texture's. */
	public static Pixmap pixels(Texture texture) {
		FrameBuffer fb = new FrameBuffer(texture);
		fb.begin();
		Pixmap p = Pixmap.createFromFrameBuffer(0, 0, texture.getWidth(), texture.getHeight());
		fb.end();
		fb.dispose();
		return p;
	}

	/** The screen as drawn by the last frame, upright: its first row is the top of the screen. */
	public Pixmap screenshot() {
		int w = graphics.getWidth(), h = graphics.getHeight();
		Pixmap bottomUp = ScreenUtils.getFrameBufferPixmap(0, 0, w, h);
		Pixmap upright = new Pixmap(w, h, Pixmap.Format.RGBA8888);
		for (int y = 0; y < h; y++) {
			upright.drawPixmap(bottomUp, 0, h - 1 - y, w, 1, 0, y, w, 1);
		}
		bottomUp.dispose();
		return upright;
	}
}
