/*
 * Full-stage layer with a tinted image behind any info actors added to it. show sizes the group
 * and its background to the stage, adds it to the stage and fades it in from zero alpha. hide
 * fades it out and then removes it. A click anywhere calls onTapped, which hides it unless a
 * subclass changes that.
 */
package com.symedex.arto.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.symedex.arto.Resource;
import com.symedex.arto.UIStage;

/**
 * A layer over the whole UI stage holding informative content on a tinted background. A tap
 * anywhere on it closes it.
 */
public class InfoOverlay extends Group {

	/** A text shown on an overlay. */
	public static class Info extends Label {

		/** The point of the text that is placed at its target. */
		public enum Anchor {
			N, S, E, W, NE, NW, SE, SW
		}

		/** The side of its target that a text is placed against. */
		public enum Attachment {
			LEFT
		}

		public Info(String text) {
			super(text, Resource.instance(), "default");
		}
	}

	private final Image mBackground = new Image(Resource.get(Resource.BgWhite));

	public InfoOverlay() {
		// The background starts fully transparent, so until setBackgroundColor is called the
		// overlay is invisible but still catches taps.
		mBackground.setColor(Color.CLEAR);
		addActor(mBackground);
		addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				onTapped();
			}
		});
	}

	public void setBackgroundColor(Color color) {
		mBackground.setColor(color);
	}

	public void addInfo(Actor info) {
		addActor(info);
	}

	public void show(UIStage stage) {
		show(stage, 0.25f);
	}

	protected void show(UIStage stage, float duration) {
		setSize(stage.getWidth(), stage.getHeight());
		mBackground.setSize(getWidth(), getHeight());
		stage.addActor(this);
		// Alpha starts at 0 so the fade runs from invisible, and the children take on the group's
		// alpha when drawn.
		getColor().a = 0;
		addAction(Actions.fadeIn(duration));
	}

	public void hide() {
		// Clearing first stops a fade-in that is still running from competing with the fade-out.
		clearActions();
		addAction(Actions.sequence(Actions.fadeOut(0.25f), Actions.removeActor()));
	}

	/** A tap on the overlay closes it. */
	protected void onTapped() {
		hide();
	}
}
