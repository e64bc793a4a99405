package com.symedex.arto.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.symedex.arto.Arto;
import com.symedex.arto.Resource;
import com.symedex.arto.effect.Effect;

/**
 * Builtin presets, read from internal assets, with this class set as its own command handler.
 */
class EffectSidePanel$Presets extends PresetBar implements CommandButton$Handler {
	
	final EffectSidePanel mPanel;
	
	public EffectSidePanel$Presets(EffectSidePanel panel) {
		super();
		mPanel = panel;
		setCommandHandler(this);
	}

	@Override
	protected String getPresetIconPath(String fn) {
		return Resource.getBuiltinPresetIconDir(fn);
	}

	@Override
	protected String getPresetPath(String fn) {
		return Resource.getBuiltinPresetDir(fn);
	}
	
	@Override
	public void handleCommand(final String path, Button sender) {
		// The work runs under a progress dialog, and here it only recomputes the attached effect's
		// output.
		Arto.platform().startProgressDialog(new Runnable() {
			@Override
			public void run() {
				mPanel.mAttachedEffect.afterEffect();				
			}
		});
	}

	@Override
	protected FileHandle makeFileHandle(String fn) {
		return Gdx.files.internal(fn);
	}
	
	public void update(Effect effect) {
		// No follow-up work is done after the reset.
		reset(effect, new Runnable() {
			@Override
			public void run() {
			}
		});
	}
}
