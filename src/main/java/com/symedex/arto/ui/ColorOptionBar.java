/*
 * Fills an action bar with one holder button per colour and tints each holder's image. A tap is
 * reported by reading the tint back from the tapped button's image.
 */
package com.symedex.arto.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.symedex.arto.Resource;

/**
 * A bar of colour swatches; a tap on one hands its colour to the listener.
 */
public class ColorOptionBar extends ActionBar {

	public interface Listener {
		void onColorPicked(Color color);
	}

	private static final Color[] COLORS = { Color.WHITE, Color.BLACK,
			Resource.LIGHT_PINK, Resource.LIGHT_RED, Resource.LIGHT_ORANGE, Resource.LIGHT_YELLOW,
			Resource.LIGHT_GREEN, Resource.LIGHT_CYAN, Resource.LIGHT_BLUE, Resource.LIGHT_PURPLE,
			Resource.DRAK_PINK, Resource.DRAK_RED, Resource.DRAK_ORANGE, Resource.DRAK_YELLOW,
			Resource.DRAK_GREEN, Resource.DRAK_CYAN, Resource.DRAK_BLUE, Resource.DRAK_PURPLE };

	public ColorOptionBar(final Listener listener) {
		super(null, new OptionBar(), null);
		mCenter.setCommandHandler(new CommandButton.Handler() {
			@Override
			public void handleCommand(String command, Button sender) {
				// The colour travels as the image tint set in the loop below, so the sender must
				// be one of these swatches.
				listener.onColorPicked(((UIButton) sender).getImage().getColor());
			}
		});
		// The picked swatch stands on a white ground.
		mCenter.setButtonBgColor(Color.CLEAR, Resource.BLUE_80, Color.WHITE);
		for (Color color : COLORS) {
			// Every swatch carries the same resource name, so the command cannot tell them apart;
			// only the tint differs.
			UIButton swatch = (UIButton) mCenter.addButton(Resource.ColorHolder);
			swatch.getImage().setColor(color);
		}
	}

	public void unsetPickedColor() {
		mCenter.uncheckAll();
	}
}
