/*
 * Lays out an option bar inside a scroll pane between two optional side actors, and rebuilds its
 * cells for either orientation. It fades itself in and out, with a hidden flag that reports the
 * new state at once while the fade is still running.
 */
package com.symedex.arto.ui;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

/**
 * A bar of a side panel: an option bar that scrolls between an actor on its left and one on its
 * right (either may be null).
 */
public class ActionBar extends Table {
	protected final Actor mLeft, mRight;
	protected final OptionBar mCenter;
	protected final ScrollPane mScrollPane;
	private boolean mHidden = false;

	public ActionBar(Actor left, OptionBar center, Actor right) {
		mLeft = left;
		mCenter = center;
		mRight = right;
		mScrollPane = new ScrollPane(center);
	}

	public OptionBar getCenter() {
		return mCenter;
	}

	public void hide() {
		mHidden = true;
		// Clearing earlier actions lets only this fade run, so a pending fade-in cannot undo the
		// hide. Touches stop at once, and visibility goes off only when the fade ends.
		clearActions();
		setTouchable(Touchable.disabled);
		addAction(Actions.sequence(Actions.fadeOut(0.2f), Actions.visible(false)));
	}

	public void show() {
		mHidden = false;
		clearActions();
		setVisible(true);
		setTouchable(Touchable.enabled);
		addAction(Actions.fadeIn(0.2f));
	}

	public boolean isHidden() {
		return mHidden;
	}

	private void addSlot(Actor slot) {
		// An empty cell stands in for a null side actor, so the scroll pane keeps the middle
		// column or row.
		if (slot != null) add(slot); else add();
	}

	public void rotateToHorizontal() {
		clearChildren();
		mCenter.rotateToHorizontal();
		mScrollPane.setScrollingDisabled(false, true);
		addSlot(mLeft);
		add(mScrollPane).expandX().fillX();
		addSlot(mRight);
	}

	public void rotateToVertical() {
		clearChildren();
		mCenter.rotateToVertical();
		mScrollPane.setScrollingDisabled(true, false);
		addSlot(mLeft);
		row();
		add(mScrollPane).expandY().fillY();
		row();
		addSlot(mRight);
	}
}
