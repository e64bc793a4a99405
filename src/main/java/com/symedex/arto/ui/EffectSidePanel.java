package com.symedex.arto.ui;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.symedex.arto.Arto;
import com.symedex.arto.Resource;
import com.symedex.arto.UIStage$HelpOverlay;
import com.symedex.arto.effect.Effect;

/**
 * Effect tuning panel. It holds a toolbar plus a stack with the builtin and custom preset bars,
 * and only one bar is shown at a time. It attaches at the bottom in horizontal layout and on the
 * right in vertical layout.
 */
public class EffectSidePanel extends SidePanel implements CommandButton$Handler {

	EffectSidePanel$ActionListener mActionListener;

	Effect mAttachedEffect;
	EffectSidePanel$EffectToolbar mToolbar = new EffectSidePanel$EffectToolbar(this);

	private EffectSidePanel$BuiltinPresetBar mBuiltinPresetBar = new EffectSidePanel$BuiltinPresetBar(this);
	private EffectSidePanel$CustomPresetBar mCustomPresetBar;
	private Stack mActionBarStack = new Stack();
	
	public EffectSidePanel() {
		super(SidePanel$Side.BOTTOM);
		
		mActionBarStack.add(mBuiltinPresetBar);
		
		mCustomPresetBar = new EffectSidePanel$CustomPresetBar(this);
		mActionBarStack.add(mCustomPresetBar);
		// The custom bar starts hidden, so the builtin presets are what the panel shows first.
		mCustomPresetBar.hide();
		
		rotateToHorizontal();
	}
	
	private void attachPhotoAdjustHelp(UIStage$HelpOverlay helps) {
		Table t = new Table();
		Image up = new Image(Resource.get("touch-dragged-up"));
		float w = up.getPrefWidth(), h = up.getPrefHeight();
		t.add(up).size(w, h).padRight(w * 0.25f);
		t.add(new InfoOverlay$Info("to select the effect parameters"))
			.left();
		t.row().padTop(0.4f * h);
		t.add(new Image(Resource.get("touch-dragged-x"))).size(w, h)
		.padRight(w * 0.25f);
		t.add(new InfoOverlay$Info("to adjust the selected parameters"))
			.left();
		t.setSize(t.getPrefWidth(), t.getPrefHeight());
		if (Arto.instance().getUIStage().isPortrait()) {
			helps.addHelp(Arto.instance().getPhotoStage().getPhotoFrame(),
						  t, 0.0f, t.getPrefHeight() * 0.5f);
		} else {
			helps.addHelp(Arto.instance().getPhotoStage().getPhotoFrame(),
					  	  t, -t.getPrefWidth() * 0.15f, 0.0f);
		}
	}
	
	/**
	 * f is true when the custom bar is hidden and about to be shown. Leaving the custom bar turns
	 * off removing mode first, so the minus button and preset colours reset. The side actor is
	 * hidden before custom presets appear and comes back only with the builtin bar. The incoming
	 * bar is shown after the outgoing bar's actions finish.
	 */
	final void toggleCustomPresetBar() {
		boolean f = mCustomPresetBar.isHidden();
		if (!f) {
			mCustomPresetBar.enableRemovingMode(false);
		}
		final ActionBar a = f ? mBuiltinPresetBar : mCustomPresetBar;
		final ActionBar b = f ? mCustomPresetBar : mBuiltinPresetBar;
		if (f) {
			mToolbar.showSideActor(false);
		}
		a.hide();
		a.addAction(Actions.after(Actions.run(new Runnable() {
			@Override
			public void run() {
				b.show();
				if (!f) {
					mToolbar.showSideActor(true);
				}
			}
		})));
	}
	
	@Override
	public void attachHelps(UIStage$HelpOverlay helps) {
		// The custom bar adds nothing while it is hidden. Toolbar and photo-drag hints are added
		// only while the builtin bar is visible.
		mCustomPresetBar.attachHelps(helps);
		if (!mBuiltinPresetBar.isVisible()) {
			return;
		}
		mToolbar.attachHelps(helps);
		attachPhotoAdjustHelp(helps);
	}
	
	public Button getApplyButton() {
		return (Button) mToolbar.getRightSlot();
	}

	public Button getBuiltPresetButton(int index) {
		return mBuiltinPresetBar.getCenter().getOption(index);
	}

	/**
	 * This is the panel's thickness across its attaching side.
	 */
	public float getMargin() {
		return Math.min(getPrefWidth(), getPrefHeight());
	}

	@Override
	public void handleCommand(String cmd, Button sender) {
		// The listener gets the command first, and the built-in handling runs only when there is
		// no listener or it returns false.
		if (mActionListener == null || !mActionListener.onAction(cmd)) {
			if (cmd == "next") {
				Arto.instance().getUIStage().nextPanel();
			} else if (cmd == "previous") {
				Arto.instance().getUIStage().prevPanel();				
			} else if (cmd == "plus") {
				mCustomPresetBar.addPreset(mAttachedEffect);
			} else if (cmd == "minus") {
				// The minus button is a toggle, and its checked state selects removing mode.
				mCustomPresetBar.enableRemovingMode(sender.isChecked());
			}
		}
	}

	/**
	 * @return true if custom presets are closed (by this method), otherwise false
	 */
	public boolean onUnhandledTouch() {
		// The bar is not closed while move mode is on, so a touch used to move the photo leaves
		// presets open.
		if (!mCustomPresetBar.isHidden() &&
			!mToolbar.isMoveMode()) {
			toggleCustomPresetBar();
			mToolbar.uncheckCustomPresetsToggle();
			return true;
		}
		return false;
	}

	@Override
	public void rotateToHorizontal() {
		clearChildren();
		
		mToolbar.rotateToHorizontal();
		mBuiltinPresetBar.rotateToHorizontal();
		mCustomPresetBar.rotateToHorizontal();
		
		add(mToolbar).expandX().fillX();
		row();
		add(mActionBarStack).expandX().fillX();
		
		setAttachingSide(SidePanel$Side.BOTTOM);
	}

	@Override
	public void rotateToVertical() {
		clearChildren();
		
		mToolbar.rotateToVertical();
		mBuiltinPresetBar.rotateToVertical();
		mCustomPresetBar.rotateToVertical();
		
		add(mToolbar).expandY().fillY();
		add(mActionBarStack).expandY().fillY();
		
		setAttachingSide(SidePanel$Side.RIGHT);
	}
	
	public void setEffect(Effect e) {
		mAttachedEffect = e;
		mBuiltinPresetBar.updatePresets(mAttachedEffect);
		mCustomPresetBar.updatePresets(mAttachedEffect);
	}
	
	public void setListener(EffectSidePanel$ActionListener l) {
		mActionListener = l;
	}

	public void setViewFit() {
		mToolbar.uncheckViewToggle();
	}

}
