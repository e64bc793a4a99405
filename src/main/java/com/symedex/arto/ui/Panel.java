/*
 * Base for the full-stage tables of each step. Subclasses add round main-action buttons, handle
 * their commands and help, and may tint the photo or claim touches that nothing else took. show
 * and hide fade the table's alpha and switch its visibility and touchability together, so a hidden
 * panel neither draws nor takes input.
 */
package com.symedex.arto.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.symedex.arto.Resource;
import com.symedex.arto.ui.InfoLabel.Alignment;
import com.symedex.arto.ui.InfoLabel.Spacing;

/**
 * One step of the flow (importing, effect, finishing, exporting), filling the UI stage. The UI
 * stage shows one panel at a time and moves between them forward and backward.
 */
public abstract class Panel extends Table implements CommandButton.Handler {

	public enum Transition {
		FORWARD, BACKWARD
	}

	public Panel() {
		setFillParent(true);
	}

	/** A large round button for one of the panel's main actions, with its label below it. */
	protected CommandButton addMainAction(String command, String label) {
		CommandButton button = new CommandButton(command, Resource.RoundButtonBg, this);
		button.setInfoLabel(label, Alignment.BOTTOM, Spacing.REGULAR);
		// expandX shares the row's spare width among the buttons, so several main actions spread
		// evenly across the panel.
		add(button).expandX();
		return button;
	}

	/** Hides the panel at once. */
	public void hide() {
		clearActions();
		setVisible(false);
		setTouchable(Touchable.disabled);
	}

	public void hide(float duration, Transition transition) {
		clearActions();
		// Input is cut off at once while the fade runs, and visibility only goes off when the fade
		// has ended.
		setTouchable(Touchable.disabled);
		addAction(Actions.sequence(Actions.fadeOut(duration), Actions.visible(false)));
	}

	public void show(float duration, Transition transition) {
		clearActions();
		getColor().a = 0;
		setVisible(true);
		// childrenOnly lets touches on the table's empty area pass through to what lies behind it,
		// while its buttons still respond.
		setTouchable(Touchable.childrenOnly);
		addAction(Actions.fadeIn(duration));
	}

	@Override
	public abstract void handleCommand(String command, Button sender);

	public abstract void showHelp();

	/** The colour laid over the photo while this panel shows. */
	public Color tint() {
		return Color.CLEAR;
	}

	/**
	 * A touch on the UI stage that no actor took. Returns true when the panel used it, false to let
	 * it go on to the photo.
	 */
	public boolean onUnhandledTouch() {
		return false;
	}

	/**
	 * These helpers order visibility around the fade. A label is hidden only after it has faded
	 * out, and it is shown before it fades in.
	 */
	static Action hideLabelAction(float duration) {
		return Actions.sequence(Actions.fadeOut(duration), Actions.visible(false));
	}

	static Action showLabelAction(float duration) {
		return Actions.sequence(Actions.visible(true), Actions.fadeIn(duration));
	}
}
