/*
 * Drives photo effect editing on top of the photo frame. A forward show makes an effect from the
 * first maker, links it to the side panel and pushes it onto the frame, and a backward hide pops
 * it off again. Showing also turns the frame's effect on, shows the zoom indicator and help
 * button, and on early visits schedules a paged help tour. Layout pins the instant-save button to
 * the stage's top-right corner in portrait and its bottom-left corner in landscape.
 */
package com.symedex.arto.ui;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.symedex.arto.Arto;
import com.symedex.arto.Resource;
import com.symedex.arto.Settings;
import com.symedex.arto.UIStage;
import com.symedex.arto.UIStage.HelpOverlay;
import com.symedex.arto.effect.Effect;
import com.symedex.arto.ui.InfoOverlay.Info.Anchor;

public class EffectPanel extends Panel {
	
	/**
	 * Effect factories; only index 0 is ever used, by pushEffect during a forward show.
	 */
	private Effect.Maker[] mEffectMakers;	
	private EffectSidePanel mSidePanel;
	private InstantSaveButton mInstantSaveButton;
	
	public EffectPanel(Effect.Maker... effectMakers) {		
		mEffectMakers = effectMakers;
		
		mSidePanel = new EffectSidePanel();
		addActor(mSidePanel);
		
		mInstantSaveButton = new InstantSaveButton(this);
		addActor(mInstantSaveButton);		
		
		// The panel starts hidden and appears only through show.
		hide();
	}
	
	private void popEffect() {
		Arto.instance().getPhotoStage().getPhotoFrame().popEffect();
	}
	
	/**
	 * The effect is linked to the side panel before it reaches the frame, and the progress dialog
	 * stays up while the effect is made and pushed.
	 */
	private void pushEffect(int index) {
		Arto.platform().startProgressDialog();		
		Effect effect = mEffectMakers[index].make();
		effect.linkActionPanel(mSidePanel);
		Arto.instance().getPhotoStage().getPhotoFrame().pushEffect(effect);		
		Arto.platform().dismissProgressDialog();		
	}
	
	/**
	 * Each addPage ends one step of the tour, giving eight pages in order: the frame, a preset
	 * button, slide up, slide sideways, apply, instant save, the help button and a closing page.
	 */
	final void showNewUserHelp() {
		PhotoFrame frame = Arto.instance().getPhotoStage().getPhotoFrame();		
		final HelpOverlay overlay = Arto.instance().getUIStage().addHelpOverlay();
		overlay.setBackgroundColor(Resource.BLACK_80);		
		overlay.addHelp(frame, "Arto, recreate your photo", 1.25f);		
		overlay.addPage();
		overlay.addHelp(mSidePanel.getBuiltPresetButton(1), "Select a preset to start", 1.25f, Anchor.S, 0.0f, 0.0f, Anchor.E, 0.0f, 0.0f);
		overlay.addPage();				
		Image touchUp = new Image(Resource.get("touch-dragged-up"));			
		overlay.addHelp(frame, touchUp, touchUp.getPrefWidth() * 0.25f, "Slide UP to select the effect parameters");			
		overlay.addPage();
		Image touchX = new Image(Resource.get("touch-dragged-x"));
		overlay.addHelp(frame, touchX, touchX.getPrefWidth() * 0.25f, "Slide LEFT/RIGHT to adjust the effect");
		overlay.addPage();
		Button apply = mSidePanel.getApplyButton();
		overlay.addHelp(apply, "Apply the effect and\ncontinue to the next page", 1.25f, Anchor.SE, 0.0f, -apply.getPrefHeight() * 0.2f);
		overlay.addPage();
		// The anchor follows the corner the button is placed in by layout, which changes with
		// orientation.
		if(Arto.instance().getUIStage().isPortrait()) {		
			overlay.addHelp(mInstantSaveButton, "Tap to instant save your photo", 1.25f, Anchor.NE);
		} else {		
			overlay.addHelp(mInstantSaveButton, "Tap to instant save your photo", 1.25f, Anchor.SW);
		}
		overlay.addPage();
		overlay.addHelp(Arto.instance().getUIStage().getHelpButton(), "Tap to show helps", 1.25f, Anchor.NW);		
		overlay.addPage();
		overlay.addHelp(Arto.instance().getPhotoStage().getPhotoFrame(), "Awesome, you are now ready to Arto", 1.25f);				
		overlay.show(0.25f);		
	}
	
	public float getSidePanelMargin() {
		return mSidePanel.getMargin();
	}
	
	@Override public void handleCommand(String command, Button button) {
	}
	
	/**
	 * A backward hide undoes the push from a forward show. The effect is disabled and the side
	 * panel view is reset on every hide, whatever the transition.
	 */
	@Override public void hide(float duration, Transition transition) {
		if(transition == Transition.BACKWARD) {
			popEffect();
		}		
		Arto.instance().getPhotoStage().getPhotoFrame().enableEffect(false);		
		mSidePanel.setViewFit();		
		super.hide(duration, transition);
	}
	
	@Override public void layout() {
		super.layout();
		float instantSaveWidth = mInstantSaveButton.getPrefWidth();
		float instantSaveHeight = mInstantSaveButton.getPrefHeight();				
		UIStage uiStage = Arto.instance().getUIStage();				
		if(uiStage.isPortrait()) {
			// TEMP_VECTOR_0 is a shared scratch vector, so it is set and read straight away. For
			// example, a 480x800 stage and a 64x64 button give the stage point (416, 736), which
			// is then converted into the parent's local space.
			Vector2 pos = Resource.TEMP_VECTOR_0.set(uiStage.getWidth() - instantSaveWidth,  uiStage.getHeight() - instantSaveHeight);
			mInstantSaveButton.getParent().stageToLocalCoordinates(pos);
			mInstantSaveButton.setPosition(pos.x, pos.y);			
		} else {
			Vector2 pos = Resource.TEMP_VECTOR_0.set(0, 0);
			mInstantSaveButton.getParent().stageToLocalCoordinates(pos);			
			mInstantSaveButton.setPosition(pos.x, pos.y);
		}
	}
	
	@Override public boolean onUnhandledTouch() {
		return mSidePanel.onUnhandledTouch();		
	}
	
	@Override public void show(float duration, Transition transition) {
		if(transition == Transition.FORWARD) {
			pushEffect(0);
		}		
		Arto.instance().getPhotoStage().getPhotoFrame().enableEffect(true);	
		super.show(duration, transition);
		
		Arto.instance().getUIStage().showZoomIndicator();
		Arto.instance().getUIStage().showHelpButton(true);

		// Actions.after waits for the panel's current actions, such as the show transition, and
		// then adds a 2 second delay. The shown-count goes up when the tour is scheduled, not when
		// it appears.
		if(Settings.toShowHelp(EffectPanel.class)) {
			addAction(Actions.after(Actions.sequence(Actions.delay(2.0f), Actions.run(new Runnable() { @Override public void run() { showNewUserHelp(); } }))));		
			Settings.incTimesOfHelpShown(EffectPanel.class);			
		}
	}
	
	/**
	 * Short labels over the current controls, unlike the paged tour for new users.
	 */
	@Override public void showHelp() {
		final HelpOverlay overlay = Arto.instance().getUIStage().addHelpOverlay();
		mSidePanel.attachHelps(overlay);		
		if(Arto.instance().getUIStage().isPortrait()) {
			overlay.addHelp(mInstantSaveButton, "instant save", Anchor.E);			
		} else {
			overlay.addHelp(mInstantSaveButton, "instant save", Anchor.W);
		}				
		overlay.show();		
	}
	
	final static class InstantSaveButton extends ImageButton {		
		public InstantSaveButton(EffectPanel panel) {
			super("ui-instant-save-button", "ui-instant-save-button-over");
			addCaptureListener(new InstantSaveClickListener(this, Resource.TAP_DISTANCE_IN_INCHS, panel));			
		}		
	}
	
}
