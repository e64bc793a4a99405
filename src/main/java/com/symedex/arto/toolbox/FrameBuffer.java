/*
 * Wraps a GL framebuffer object whose colour attachment is an existing texture, so drawing between
 * begin and end lands in that texture. The constructor attaches the texture and puts back whatever
 * framebuffer was bound. begin saves the current binding and viewport, and end restores them.
 * Calls must pair and may not nest on one instance, because a second begin overwrites the saved
 * state.
 */
package com.symedex.arto.toolbox;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.utils.BufferUtils;
import com.badlogic.gdx.utils.Disposable;

import java.nio.IntBuffer;

/**
 * Draws into a given texture: between begin() and end(), GL output goes to the texture, with the
 * viewport covering it.
 */
public class FrameBuffer implements Disposable {
	private final Texture mTarget;
	private final int mHandle;
	private final IntBuffer mViewport = BufferUtils.newIntBuffer(16);
	private final IntBuffer mPrevious = BufferUtils.newIntBuffer(16);

	public FrameBuffer(Texture target) {
		mTarget = target;
		mHandle = Gdx.gl.glGenFramebuffer();
		// The constructor binds its own framebuffer only long enough to attach the texture, so the
		// previous binding is read first and restored at once.
		Gdx.gl.glGetIntegerv(GL20.GL_FRAMEBUFFER_BINDING, mPrevious);
		Gdx.gl.glBindFramebuffer(GL20.GL_FRAMEBUFFER, mHandle);
		Gdx.gl.glFramebufferTexture2D(GL20.GL_FRAMEBUFFER, GL20.GL_COLOR_ATTACHMENT0, GL20.GL_TEXTURE_2D,
				target.getTextureObjectHandle(), 0);
		Gdx.gl.glBindFramebuffer(GL20.GL_FRAMEBUFFER, mPrevious.get(0));
	}

	public void begin() {
		Gdx.gl.glGetIntegerv(GL20.GL_VIEWPORT, mViewport);
		Gdx.gl.glGetIntegerv(GL20.GL_FRAMEBUFFER_BINDING, mPrevious);
		Gdx.gl.glBindFramebuffer(GL20.GL_FRAMEBUFFER, mHandle);
		Gdx.gl.glViewport(0, 0, mTarget.getWidth(), mTarget.getHeight());
	}

	public void end() {
		Gdx.gl.glBindFramebuffer(GL20.GL_FRAMEBUFFER, mPrevious.get(0));
		Gdx.gl.glViewport(mViewport.get(0), mViewport.get(1), mViewport.get(2), mViewport.get(3));
	}

	@Override
	public void dispose() {
		Gdx.gl.glDeleteFramebuffer(mHandle);
	}
}
