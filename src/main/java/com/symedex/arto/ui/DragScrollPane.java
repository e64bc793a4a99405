/*
 * Wraps scroll pane flags: scrolling is off on both axes, dragging maps to flick scrolling, and
 * flinging maps to a fling time of one second or zero.
 */
package com.symedex.arto.ui;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;

/**
 * The photo stage's content pane: its content always has the pane's size (the photo frame pans
 * the photo itself). Dragging it is off unless asked for, so that drags reach the photo's own
 * listeners.
 */
public class DragScrollPane extends ScrollPane {

	public DragScrollPane(Actor content) {
		super(content);
		setScrollingDisabled(true, true);
		setDraggable(false);
	}

	public void setDraggable(boolean draggable) {
		setFlickScroll(draggable);
	}

	public void setFlingable(boolean flingable) {
		setFlingTime(flingable ? 1.0f : 0.0f);
	}

	/** Stopping a fling halts the pane where it is. */
	public void setFlinging(boolean flinging) {
		if (!flinging) {
			// A fling with zero time and velocity replaces any fling in progress.
			fling(0.0f, 0.0f, 0.0f);
		}
	}
}
