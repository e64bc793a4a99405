/*
 * A table of six full-width text buttons stacked with 12 units between them. Each button overrides
 * onClicked to call one platform method. The table centres itself on its stage every time it lays
 * out.
 */
package com.symedex.arto.ui;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton.TextButtonStyle;
import com.symedex.arto.Arto;
import com.symedex.arto.Resource;

/**
 * The ways to give feedback, each a text button handing on to the platform: rate, follow on
 * Facebook, +1, e-mail, more apps and the website. It starts hidden.
 */
public class FeedbackPanel extends Table {

	/** The buttons are texts on plain rectangles. */
	private static TextButtonStyle rect() {
		return Resource.getTextButtonStyle(Resource.RectTextButtonStyle);
	}

	public FeedbackPanel() {
		defaults().fillX().space(12);
		// Each add is followed by row, so the buttons stack top to bottom in this order.
		add(new TextCommandButton(Resource.LabelRateUs, null, rect()) {
			@Override protected void onClicked() { Arto.platform().rateUs(); }
		}).row();
		add(new TextCommandButton(Resource.LabelLikeUs, null, rect()) {
			@Override protected void onClicked() { Arto.platform().likeUs(); }
		}).row();
		add(new TextCommandButton(Resource.LabelPlus1Us, null, rect()) {
			@Override protected void onClicked() { Arto.platform().plus1Us(); }
		}).row();
		add(new TextCommandButton(Resource.LabelEmailUs, null, rect()) {
			@Override protected void onClicked() { Arto.platform().emailUs(); }
		}).row();
		add(new TextCommandButton(Resource.LabelMoreApps, null, rect()) {
			@Override protected void onClicked() { Arto.platform().visitOurAppsPage(); }
		}).row();
		add(new TextCommandButton(Resource.VisitUs, null, rect()) {
			@Override protected void onClicked() { Arto.platform().visitOurWebsite(); }
		});
		hide();
	}

	public void hide() {
		setVisible(false);
	}

	public void show() {
		setVisible(true);
	}

	@Override
	public void layout() {
		// Centred on the stage, at its preferred size.
		Stage stage = getStage();
		// Until the panel is on a stage there is nothing to centre in, and its bounds stay as they
		// are.
		if (stage != null) {
			// Bounds are set before super.layout, so the children are laid out at the final size.
			// On an 800 x 480 stage, a 300 x 400 panel goes to 250, 40.
			setBounds((stage.getWidth() - getPrefWidth()) * 0.5f, (stage.getHeight() - getPrefHeight()) * 0.5f,
					getPrefWidth(), getPrefHeight());
		}
		super.layout();
	}
}
