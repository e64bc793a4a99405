/*
 * Owns the two stages for the life of the GL surface. initInstance must run before anything calls
 * instance() or platform(), and create() must run before the getters, resize or dispose, because
 * the stages are null until then. Each render() first runs at most one task queued by
 * setPreRunningTask. It then clears the screen and steps and draws the photo stage, then the UI
 * stage, so the UI lies on top. An exception anywhere in that frame is caught, so the render loop
 * keeps going.
 */
package com.symedex.arto;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.symedex.arto.effect.Effect;
import com.symedex.arto.toolbox.SystemInfo;

/**
 * The libGDX application: the photo stage under the UI stage. The platform hands in its services
 * and the effect makers before the GL surface exists; create() builds the rest on the GL thread.
 */
public class Arto extends ApplicationAdapter {
	private static Arto mInstance = null;

	private final Platform mPlatform;
	private final Effect.Maker[] mEffectMakers;
	private PhotoStage mPhotoStage;
	private UIStage mUIStage;
	private Runnable mPreRunningTask;
	private boolean mFailed;

	private Arto(Platform platform, Effect.Maker[] effectMakers) {
		mPlatform = platform;
		mEffectMakers = effectMakers;
	}

	/**
	 * Replaces any earlier instance; this single static is what instance() and platform() return.
	 */
	public static Arto initInstance(Platform platform, Effect.Maker... effectMakers) {
		mInstance = new Arto(platform, effectMakers);
		return mInstance;
	}

	public static Arto instance() {
		return mInstance;
	}

	public static Platform platform() {
		return mInstance.mPlatform;
	}

	@Override
	public void create() {
		Resource.init();
		// Asked once here, on the GL thread; image loading reads it from other threads.
		SystemInfo.getMaxTextureSize();
		mPhotoStage = new PhotoStage();
		mUIStage = new UIStage();
		mUIStage.createPanels(mEffectMakers);
		// The UI stage comes first in the multiplexer, so it sees each input event before the
		// photo stage does.
		Gdx.input.setInputProcessor(new InputMultiplexer(mUIStage, mPhotoStage));
	}

	@Override
	public void resize(int width, int height) {
		mPhotoStage.getViewport().update(width, height, true);
		mUIStage.resize(width, height);
	}

	@Override
	public void render() {
		Runnable task;
		// The task is taken out under the lock and run outside it, so a caller of
		// setPreRunningTask on another thread does not wait for the task to finish.
		synchronized (this) {
			task = mPreRunningTask;
			mPreRunningTask = null;
		}
		try {
			if (task != null) {
				task.run();
			}
			Gdx.gl.glClearColor(0, 0, 0, 1);
			Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
			float delta = Gdx.graphics.getDeltaTime();
			mPhotoStage.act(delta);
			mPhotoStage.draw();
			mUIStage.act(delta);
			mUIStage.draw();
		} catch (Exception e) {
			// The platform's error dialog shows the first failure; later frames do not ask again.
			if (!mFailed) {
				mFailed = true;
				mPlatform.showErrorHandlerDialog(e.toString());
			}
		}
	}

	@Override
	public void dispose() {
		mUIStage.dispose();
		mPhotoStage.dispose();
		Resource.release();
	}

	public PhotoStage getPhotoStage() {
		return mPhotoStage;
	}

	public UIStage getUIStage() {
		return mUIStage;
	}

	/** Runs the task on the GL thread before the next frame is drawn. */
	public synchronized void setPreRunningTask(Runnable task) {
		// A second call before the next frame replaces the first task, so only the latest one
		// runs.
		mPreRunningTask = task;
	}

	public void pickChoosedPicture(Texture picture, boolean sharable) {
		mUIStage.getImportingPanel().onGetImage(picture, sharable);
	}

	/** Leaves whatever panel is showing for the importing panel, then runs the task. */
	public void resetToImportingPhase(final Runnable task) {
		setPreRunningTask(new Runnable() {
			@Override
			public void run() {
				mUIStage.resetToImportingPanel();
				task.run();
			}
		});
	}
}
