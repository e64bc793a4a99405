/*
 * A bottom-attached side panel that holds only a toolbar, with previous and next in its slots.
 * Commands come back to this panel, which asks the UI stage to change panels, and rotation
 * re-places the toolbar.
 */
package com.symedex.arto.ui;

import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.symedex.arto.Arto;
import com.symedex.arto.Resource;

/**
 * The exporting panel's bar: "previous" goes back to finishing, "next" starts over with a new
 * photo.
 */
public class ExportingSidePanel extends SidePanel implements CommandButton.Handler {
	private final Toolbar mToolbar = new Toolbar(this);
	private final CommandButton mNext = new CommandButton(Resource.Next, this);

	public ExportingSidePanel() {
		super(Side.BOTTOM);
		mToolbar.setLeftSlot(new CommandButton(Resource.Prev, this));
		mToolbar.setRightSlot(mNext);
		placeToolbar(mToolbar, Arto.instance().getUIStage().isPortrait());
	}

	public Button getNextButton() {
		return mNext;
	}

	@Override
	public void handleCommand(String command, Button sender) {
		// Commands are compared by reference, and anything other than the next command, not only
		// previous, goes to the previous panel.
		if (command == Resource.Next) {
			Arto.instance().getUIStage().resetToImportingPanel();
		} else {
			Arto.instance().getUIStage().prevPanel();
		}
	}

	@Override
	public void rotateToHorizontal() {
		placeToolbar(mToolbar, true);
	}

	@Override
	public void rotateToVertical() {
		placeToolbar(mToolbar, false);
	}
}
