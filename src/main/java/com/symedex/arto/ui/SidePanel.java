/*
 * Table that docks to the bottom or the right edge of the stage and recomputes its bounds at each
 * layout from its side and preferred size. The nested Toolbar keeps a left slot, a list of centre
 * buttons and a right slot, and rebuilds its cells as a row or a column when rotated. placeToolbar
 * puts one toolbar in the panel and docks the panel on the matching side.
 */
package com.symedex.arto.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Array;
import com.symedex.arto.Resource;
import com.symedex.arto.UIStage;

/**
 * A panel's bar along one side of the screen: the bottom in portrait, the right in landscape.
 */
public class SidePanel extends Table {

	public enum Side {
		BOTTOM, RIGHT
	}

	/**
	 * A row (or, on the right side, a column read from the top) of buttons between a left and a right slot.
	 */
	public static class Toolbar extends Table {

		/** A toolbar toggle; onChange hears each change of its checked state. */
		public static class ToolbarButton extends UIButton {

			/** A toggle, or with sticky false a button that is checked only while pressed. */
			public ToolbarButton(String id, boolean sticky) {
				this(id, Resource.BLUE_80);
				if (!sticky) {
					addListener(new InputListener() {
						@Override
						public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
							// Returning true makes this listener receive the matching touchUp,
							// which unchecks the button, and each of the two changes fires
							// onChange.
							setChecked(true);
							return true;
						}

						@Override
						public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
							setChecked(false);
						}
					});
				}
			}

			public ToolbarButton(String id, Color checkedColor) {
				super(id, Resource.SmallButtonBg, Resource.BLACK_80, Resource.BLUE_80, checkedColor);
				// The change listener hears every change of the checked state, whether it comes
				// from a tap or from setChecked in code.
				addListener(new ChangeListener() {
					@Override
					public void changed(ChangeEvent event, Actor actor) {
						onChange(ToolbarButton.this);
					}
				});
			}

			protected void onChange(Button sender) {
			}
		}

		protected final SidePanel mPanel;
		protected Actor mLeft, mRight;
		private final Array<Actor> mCenter = new Array<Actor>();

		public Toolbar(SidePanel panel) {
			mPanel = panel;
		}

		/** The button joins the toolbar at once; the rotations lay it out between the slots. */
		public void addCenterButton(Actor button) {
			mCenter.add(button);
			// The button gets a cell right away, so it has a parent even before the first rotation
			// rebuilds the cells.
			add(button);
		}

		public void setLeftSlot(Actor actor) {
			mLeft = actor;
		}

		public void setRightSlot(Actor actor) {
			mRight = actor;
		}

		public Actor getLeftSlot() {
			return mLeft;
		}

		public Actor getRightSlot() {
			return mRight;
		}

		/** Shows or hides the slot actors at the toolbar's ends. */
		public void showSideActor(boolean show) {
			if (mLeft != null) mLeft.setVisible(show);
			if (mRight != null) mRight.setVisible(show);
		}

		private Cell<?> addSlot(Actor slot) {
			// A missing slot still gets an empty expanding cell, so the centre buttons stay
			// grouped between the two ends.
			return slot != null ? add(slot) : add();
		}

		public void rotateToHorizontal() {
			clearChildren();
			addSlot(mLeft).expandX().left();
			for (Actor button : mCenter) {
				// Each centre button is padded by a tenth of its own width on both sides, so two
				// 60-wide buttons end up 12 apart.
				add(button).pad(0, button.getWidth() * 0.1f, 0, button.getWidth() * 0.1f);
			}
			addSlot(mRight).expandX().right();
		}

		public void rotateToVertical() {
			clearChildren();
			addSlot(mLeft).expandY().top();
			for (Actor button : mCenter) {
				// row() before each button stacks the buttons in one column under the left slot.
				row();
				add(button).pad(button.getHeight() * 0.1f, 0, button.getHeight() * 0.1f, 0);
			}
			row();
			addSlot(mRight).expandY().bottom();
		}
	}

	private Side mSide;

	public SidePanel(Side side) {
		mSide = side;
	}

	public void setAttachingSide(Side side) {
		mSide = side;
		// The new side is applied at the next layout, which invalidateHierarchy schedules.
		invalidateHierarchy();
	}

	public void attachHelps(UIStage.HelpOverlay helps) {
	}

	public void rotateToHorizontal() {
	}

	public void rotateToVertical() {
	}

	/** For a panel that is one toolbar: lays it along the bottom, or with horizontal false the right side. */
	protected void placeToolbar(Toolbar toolbar, boolean horizontal) {
		clearChildren();
		if (horizontal) {
			toolbar.rotateToHorizontal();
			// fillX stretches the toolbar to the panel's width, so the slots reach both ends of
			// the bar.
			add(toolbar).expandX().fillX();
			setAttachingSide(Side.BOTTOM);
		} else {
			toolbar.rotateToVertical();
			add(toolbar).expandY().fillY();
			setAttachingSide(Side.RIGHT);
		}
	}

	@Override
	public void layout() {
		// Stretches along its side of the stage, as thick as its content needs.
		Stage stage = getStage();
		if (stage != null) {
			if (mSide == Side.BOTTOM) {
				// Bounds are set before super.layout so the cells are laid out at the final size,
				// and off the stage the current bounds are kept.
				setBounds(0, 0, stage.getWidth(), getPrefHeight());
			} else {
				// On the right, x is the stage width minus the bar's thickness, so a 120-wide bar
				// on an 800-wide stage starts at 680.
				setBounds(stage.getWidth() - getPrefWidth(), 0, getPrefWidth(), stage.getHeight());
			}
		}
		super.layout();
	}
}
