/*
 * Lays out a set of buttons as options: each added button joins a ButtonGroup whose minimum and
 * maximum checked counts (0 and 1 by default) limit how many can be checked. OptionButton reads
 * the bar's command handler and colors when it is constructed, so these must be set before buttons
 * are created. After adds, relayout arranges the direct children in one row in portrait or one
 * column in landscape. Spacing is a multiple of the first child's size, and every button is
 * unchecked when the minimum is zero.
 */
package com.symedex.arto.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Array;
import com.symedex.arto.Arto;
import com.symedex.arto.Resource;

public class OptionBar extends Table {
	
	private ButtonGroup<Button> mButtonGroup;
	/**
	 * When false, a row is pushed left and a column to the top; when true they stay centered.
	 */
	private boolean mCenterAligned = false;
	
	/**
	 * Zero means no space between buttons.
	 */
	private float mSpaceMultiplier = 0.0f;
	
	public class OptionButton extends CommandButton {

		private Label mCaption;
		
		public OptionButton(String command) {
			this(command, Color.CLEAR, Resource.BLUE_80, Color.CLEAR);
		}
		
		public OptionButton(String command,
			Color upBgColor, Color downBgColor, Color checkedBgColor) {
				
			this(command, null, upBgColor, downBgColor, checkedBgColor);
		}
		
		public OptionButton(String command, String caption) {
			this(command, caption, Color.CLEAR, Resource.BLUE_80, Color.CLEAR);
		}

		public OptionButton(String command, String caption,
				Color upBgColor, Color downBgColor, Color checkedBgColor) {
				
			// The handler is read from the bar at this moment, so a later setCommandHandler does
			// not reach an existing button.
			super(command, "large-button-bg", OptionBar.this.mCommandHandler);
			
			// With a null or empty caption no label is made and getCaption returns null.
			if (caption != null && !caption.isEmpty()) {
				mCaption = new Label(caption, Resource.instance(), "default");
				addActor(mCaption);
			}
			setUpBgColor(upBgColor);
			setDownBgColor(downBgColor);
			setCheckedBgColor(checkedBgColor);
		}
		
		public Label getCaption()
		{
			return mCaption;
		}
		
		@Override
		public void layout() {
			super.layout();
			if (mCaption != null) {
				// Centers the caption horizontally and sets its y to minus 60% of its height, so
				// it hangs below the button's bottom edge.
				mCaption.setX((getPrefWidth() - mCaption.getPrefWidth()) * 0.5f);
				mCaption.setY(-mCaption.getPrefHeight() * 0.6f);
			}
		}
	}

	private Color mButtonBgColor = Color.CLEAR;
	private Color mButtonDownBgColor = Resource.BLUE_80;
	private Color mButtonCheckedBgColor = Color.CLEAR;
	
	/**
	 * Defaults allow zero or one checked button at a time.
	 */
	private int mMinCheckedButton = 0;
	private int mMaxCheckedButton = 1;

	CommandButton.Handler mCommandHandler;

	public OptionBar() {
		super();
		// The group must exist before any button is added, since every add also registers with it.
		resetButtonGroup();
	}

	public OptionBar(CommandButton.Handler commandHandler) {
		this();
		mCommandHandler = commandHandler;
	}

	private void relayout() {
		if (Arto.instance().getUIStage().isPortrait())
			rotateToHorizontal();
		else
			rotateToVertical();

		// Clears checks only when the minimum checked count is zero.
		uncheckAll();
	}
	
	public Button addButton(Button button) {
		add(button);
		mButtonGroup.add(button);
		relayout();
		return button;
	}

	/**
	 * Adds into a nested table without relayout; the rotate methods move only direct children, so
	 * the nested table moves as one cell.
	 */
	protected Button addButton(Table table, Button button) {
		table.add(button);
		mButtonGroup.add(button);
		return button;
	}

	public Button addButton(String command) {
		return addButton(new OptionButton(command, mButtonBgColor,
											mButtonDownBgColor, mButtonCheckedBgColor));
	}

	public Button addButton(String command, String caption) {
		return addButton(new OptionButton(command, caption, mButtonBgColor,
											mButtonDownBgColor, mButtonCheckedBgColor));
	}

	public void addButtons(Button... buttons) {
		for (Button button : buttons) {
			add(button);
			mButtonGroup.add(button);
		}
		relayout();
	}

	public void addButtons(String... commands) {
		// Each goes through addButton(String), so a subclass can dress its buttons.
		for (String command : commands) {
			// Each call already runs relayout, so relayout runs once per button and once more at
			// the end.
			addButton(command);
		}
		relayout();
	}

	protected Array<Button> getButtons() {
		return mButtonGroup.getButtons();
	}

	public Button getChecked() {
		return mButtonGroup.getChecked();
	}

	public Button getOption(int i) {
		return mButtonGroup.getButtons().get(i);
	}

	public Button getOption(String name) {
		for (Button button : mButtonGroup.getButtons())
			if (button.getName() == name)
				return button;

		// Null when no button matches.
		return null;
	}

	/**
	 * Builds a button without adding it, so callers can adjust it before addButton.
	 */
	protected OptionButton makeButton(String command, String caption) {
		return new OptionButton(command, caption, mButtonBgColor,
				mButtonDownBgColor, mButtonCheckedBgColor);
	}

	/**
	 * Removal does not run relayout; the remaining cells keep their arrangement until the next
	 * add.
	 */
	public void removeButton(Button button) {
		mButtonGroup.remove(button);
		removeActor(button);
	}

	public void removeButtons(Button[] buttons) {
		for (Button button : buttons) {
			mButtonGroup.remove(button);
			removeActor(button);
		}
	}

	protected void resetButtonGroup() {
		mButtonGroup = new ButtonGroup<Button>();
		mButtonGroup.setMaxCheckCount(mMaxCheckedButton);
		mButtonGroup.setMinCheckCount(mMinCheckedButton);

	}

	public void rotateToHorizontal() {

		// The children are copied before clearChildren so they can be re-added in the same order;
		// with multiplier 0.5 and a first child 80 wide, each cell gets 40 px of space left and
		// right.
		Actor[] buttons = getChildren().toArray();
		if (buttons != null && buttons.length > 0) {
			float space = mSpaceMultiplier * buttons[0].getWidth();
			clearChildren();
			for (Actor button : buttons)
				add(button).space(0, space, 0, space).center();

			if (!mCenterAligned)
				left();
		}
	}

	public void rotateToVertical() {

		Actor[] buttons = getChildren().toArray();
		if (buttons != null && buttons.length > 0) {
			float space = mSpaceMultiplier * buttons[0].getHeight();
			clearChildren();
			for (Actor button : buttons) {
				// Each child gets its own row, giving a single column.
				row().expandX();
				add(button).space(space, 0, space, 0).center();
			}
			if (!mCenterAligned)
				top();
		}
	}

	public void setButtonBgColor(Color color) {
		setButtonBgColor(color, color);
	}

	/**
	 * The down color is reused for the checked state; the one-argument form uses a single color
	 * for all three states.
	 */
	public void setButtonBgColor(Color upColor, Color downColor) {
		setButtonBgColor(upColor, downColor, downColor);
	}

	public void setButtonBgColor(Color upColor, Color downColor,
			Color checkedBgColor) {
		mButtonBgColor = upColor;
		mButtonDownBgColor = downColor;
		mButtonCheckedBgColor = checkedBgColor;
	}

	public void setCenterAligned(boolean cent) {
		mCenterAligned = cent;
	}

	public void setCommandHandler(CommandButton.Handler handler) {
		mCommandHandler = handler;
	}

	/**
	 * Applied to the current group at once and remembered, so resetButtonGroup keeps the limits.
	 */
	public void setMinMaxCheckedButton(int minCheck, int maxCheck) {
		mMaxCheckedButton = maxCheck;
		mMinCheckedButton = minCheck;

		mButtonGroup.setMaxCheckCount(mMaxCheckedButton);
		mButtonGroup.setMinCheckCount(mMinCheckedButton);
	}
	
	/**
	 * @param spaceMultiplier The spacing between buttons relative to the size of the first button.
	 */
	public void setSpaceMultiplier(float spaceMultiplier) {
		mSpaceMultiplier = spaceMultiplier;
	}

	protected void uncheckAll() {
		if (mMinCheckedButton == 0)
			mButtonGroup.uncheckAll();
	}
}
