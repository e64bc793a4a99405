/*
 * Bar for the importing step, holding a single command button in the toolbar's right slot. The
 * button is enabled only while a photo is present, and its command asks the UI stage for the next
 * panel. The rotation calls lay out the same toolbar again along the bottom or the right.
 */
package com.symedex.arto.ui;

import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.symedex.arto.Arto;
import com.symedex.arto.Resource;

/**
 * The importing panel's bar: "next" goes on with the photo already in the frame.
 */
public class ImportingSidePanel extends SidePanel implements CommandButton.Handler {
	private final Toolbar mToolbar = new Toolbar(this);
	private final CommandButton mNext = new CommandButton(Resource.Next, this);

	public ImportingSidePanel() {
		super(Side.BOTTOM);
		mToolbar.setRightSlot(mNext);
		// The first layout follows the stage's current orientation, and portrait puts the toolbar
		// along the bottom.
		placeToolbar(mToolbar, Arto.instance().getUIStage().isPortrait());
	}

	/** Going on needs a photo in the frame. */
	public void enableNavigation(boolean hasEffect, boolean hasPhoto) {
		if (hasPhoto) mNext.enable(); else mNext.disable();
	}

	@Override
	public void handleCommand(String command, Button sender) {
		// The command string is not checked, so any command from this panel's buttons advances the
		// flow.
		Arto.instance().getUIStage().nextPanel();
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
