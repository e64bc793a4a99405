package com.symedex.arto.ui;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.symedex.arto.Arto;
import com.symedex.arto.Resource;
import com.symedex.arto.UIStage$HelpOverlay;
import com.symedex.arto.effect.Effect;

/**
 * Toolbar with previous and next slots, the AB, presets and view toggles, and a move button placed
 * by hand next to the view toggle.
 */
class EffectSidePanel$EffectToolbar extends SidePanel$Toolbar implements CommandButton$Handler {
	
	private SidePanel$Toolbar$ToolbarButton mABToggle;
	CheckCommandButton mMover;
	private SidePanel$Toolbar$ToolbarButton mCustomPresetsToggle;
	private EffectSidePanel$EffectToolbar$ViewToggle mViewToggle;
	
	public EffectSidePanel$EffectToolbar(final EffectSidePanel panel) {
		super(panel);
		
		mABToggle = new SidePanel$Toolbar$ToolbarButton("AB", false) {		
			@Override
			protected void onChange(Button sender) {
				DisplayProcessor outout = Arto.instance().getPhotoStage().getOutputProc();
				// Checked shows the before-image and unchecked the after-image. Both come from the
				// previous effect when there is one, otherwise from this effect. The view is set
				// back to fit.
				Effect e = panel.mAttachedEffect.prevEffect() != null ?
						   panel.mAttachedEffect.prevEffect() : panel.mAttachedEffect;
				outout.setSource(isChecked() ? e.beforeEffect() :
										   e.afterEffect());
				mViewToggle.setChecked(false);
				// disable dragging
				DragScrollPane autoFitView = Arto.instance().getPhotoStage().getContentPane();
				autoFitView.setFlinging(false);
				autoFitView.setFlingable(false);
				autoFitView.setDraggable(false);
			}
		};
		addCenterButton(mABToggle);
		
		mCustomPresetsToggle =
			new SidePanel$Toolbar$ToolbarButton("presets", Resource.BLUE_80) {
			@Override
			protected void onChange(Button sender) {
				panel.toggleCustomPresetBar();
			}
		};
		addCenterButton(mCustomPresetsToggle);
		
		mViewToggle = new EffectSidePanel$EffectToolbar$ViewToggle(this);
		addCenterButton(mViewToggle);
		
		setLeftSlot(new CommandButton("previous", panel));
		setRightSlot(new CommandButton("next", panel));

		// The mover is not in a table cell. layout() places it, and it stays hidden until it is
		// made visible.
		mMover = new CheckCommandButton(
				"move", "small-button-bg", this, Resource.BLUE_80);
		mViewToggle.getParent().addActor(mMover);
		mMover.setVisible(false);
	}

	public void attachHelps(UIStage$HelpOverlay helps) {
		// When the view toggle is checked, the fit and move hints are shown. Otherwise the 100%,
		// presets and AB hints are shown.
		if (mViewToggle.isChecked()) {
			if (Arto.instance().getUIStage().isPortrait()) {
				helps.addHelp(mViewToggle,
						  "tap to\nfit screen",
						  InfoOverlay$Info$Anchor.SE, 0.0f,
						  -mViewToggle.getPrefHeight() * 0.25f);
				
				helps.addHelp(mMover,
							  "select to\nmove the photo",
							  InfoOverlay$Info$Anchor.S, 0.0f,
							  mMover.getPrefHeight() * 0.5f);
			} else {
				helps.addHelp(mViewToggle,
						  "tap to\nfit screen",
						  InfoOverlay$Info$Anchor.E);
				
				helps.addHelp(mMover,
							  "select to\nmove the photo",
							  InfoOverlay$Info$Anchor.NE,
							  mMover.getPrefWidth() * 0.2f,
							  mMover.getPrefHeight() * 0.2f);
			}
		} else {
			if (Arto.instance().getUIStage().isPortrait()) {
				helps.addHelp(mViewToggle, "tap to\nshow 100%",
							  InfoOverlay$Info$Anchor.SW, 0.0f,
							  -mViewToggle.getPrefHeight() * 0.25f);
				
				helps.addHelp(mCustomPresetsToggle, "custom presets",
							  InfoOverlay$Info$Anchor.S, 0.0f,
							  mCustomPresetsToggle.getPrefHeight() * 0.5f);
				
				helps.addHelp(mABToggle,
							  "pressed to\nshow original",
							  InfoOverlay$Info$Anchor.SE, 0.0f,
							  -mABToggle.getPrefHeight() * 0.25f);
			} else {		
				helps.addHelp(mViewToggle, "tap to\nshow 100%",
							  InfoOverlay$Info$Anchor.N);
				
				helps.addHelp(mCustomPresetsToggle, "custom presets",
							  InfoOverlay$Info$Anchor.SE,
							  mCustomPresetsToggle.getPrefWidth() * 0.25f, 0.0f);
				
				helps.addHelp(mABToggle,
							  "pressed to\nshow original",
							  InfoOverlay$Info$Anchor.S);
			}
		}
		if (Arto.instance().getUIStage().isPortrait()) {
			Button mLeft = (Button) this.mLeft;
			helps.addHelp(mLeft,
						  "cancel and\ngo back to prev page",
						  InfoOverlay$Info$Anchor.NW, 0.0f, mLeft.getPrefHeight() * 0.25f);
			
			Button mRight = (Button) this.mRight;
			helps.addHelp(mRight,
						  "apply and\ncontinue to next page",
						  InfoOverlay$Info$Anchor.NE, 0.0f, mRight.getPrefHeight() * 0.25f);
		} else {
			helps.addHelp((Button) this.mLeft,
						  "cancel and\ngo back to prev page",
						  InfoOverlay$Info$Anchor.E);
			helps.addHelp((Button) this.mRight,
					  	  "apply and\ncontinue to next page",
					  	  InfoOverlay$Info$Anchor.E);
		}
	}

	@Override
	public void handleCommand(String cmd, Button sender) {
		// Only "move" is handled here, and its checked state switches photo move mode.
		if (cmd == "move") {
			Arto.instance().getPhotoStage().enableMoveMode(sender.isChecked());
		}
	}

	public boolean isMoveMode() {
		return mMover.isChecked();
	}

	@Override
	public void layout() {
		super.layout();
		
		// The shared temp vector holds a value only during this call. The view toggle's origin is
		// converted into the mover parent's coordinates.
		Vector2 p = Resource.TEMP_VECTOR_0.set(0.0f, 0.0f);
		mViewToggle.localToStageCoordinates(p);
		mMover.getParent().stageToLocalCoordinates(p);
		// The mover is offset by 1.1 toggle sizes. For a 40-wide toggle that is 44 to the right in
		// portrait, and 44 below in landscape.
		if (Arto.instance().getUIStage().isPortrait()) {
			mMover.setPosition(p.x + mViewToggle.getPrefWidth() * 1.1f, p.y);
		} else {
			mMover.setPosition(p.x, p.y - mViewToggle.getPrefHeight() * 1.1f);
		}
	}

	@Override
	public void rotateToHorizontal() {
		super.rotateToHorizontal();
		// The mover is re-added after the base rebuild, so it belongs to this toolbar in both
		// orientations.
		addActor(mMover);
	}

	@Override
	public void rotateToVertical() {
		super.rotateToVertical();
		addActor(mMover);
	}

	public void uncheckCustomPresetsToggle() {
		mCustomPresetsToggle.setChecked(false);
	}

	public void uncheckViewToggle() {
		mViewToggle.setChecked(false);
	}

}
