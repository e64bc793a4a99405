package com.symedex.arto.ui;

import com.symedex.arto.effect.Effect;

/**
 * Bar with only a centre list of builtin presets and empty left and right slots.
 */
class EffectSidePanel$BuiltinPresetBar extends ActionBar {

	public EffectSidePanel$BuiltinPresetBar(EffectSidePanel panel) {
		super(null, new EffectSidePanel$Presets(panel), null);
	}

	private EffectSidePanel$Presets getPresets() {
		return (EffectSidePanel$Presets) mCenter;
	}
	
	public void updatePresets(Effect effect) {
		getPresets().update(effect);
	}

}
