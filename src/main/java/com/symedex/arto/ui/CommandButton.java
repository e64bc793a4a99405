/*
 * Gives a button a handler and passes the button's name as the command when it is clicked.
 * Subclasses can override onUp to act besides, or instead of, the handler.
 */
package com.symedex.arto.ui;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.symedex.arto.Resource;

/**
 * A button that hands its command (its name) to a handler when tapped.
 */
public class CommandButton extends UIButton {

	public interface Handler {
		void handleCommand(String command, Button sender);
	}

	private final Handler mHandler;

	public CommandButton(String command, String bgImage, Handler handler) {
		super(command, bgImage);
		mHandler = handler;
	}

	public CommandButton(String command, Handler handler) {
		this(command, Resource.ButtonBg, handler);
	}

	/** A button showing the given icon, e.g. a sharing client's. */
	public CommandButton(String command, Texture icon) {
		super(new TextureRegionDrawable(new TextureRegion(icon)), command, Resource.ButtonBg,
				Resource.BLACK_80, Resource.BLUE_80, null);
		// An icon button has no handler, so a tap does nothing unless a subclass overrides
		// onClicked or onUp.
		mHandler = null;
	}

	@Override
	protected void onClicked() {
		onUp();
	}

	/** Invoked when the button is released over itself. */
	protected void onUp() {
		if (mHandler != null) {
			// The name is the command given at construction.
			mHandler.handleCommand(getName(), this);
		}
	}
}
